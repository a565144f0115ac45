/*
 * Reads the student record with StorageManager.loadStu(101), the same number the other helpers
 * here use, and returns its student code.
 */
package com.example.gsstuone.data;

import com.example.stuInfo.StudentData;
import com.example.utils.StorageManager;

public class StuInfo {
    //当前学生编号，无学生信息时为空串
   public static String  getStudentCode(){
        StudentData studentData;
        String studentCode;
        studentData=StorageManager.loadStu(101);
        if(studentData!=null){
            studentCode=studentData.getStudent_code();
        }else  studentCode="";
        return studentCode;
    }

}
