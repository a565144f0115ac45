/*
 * A Serializable pair of public name and phone strings, whose toString renders both in quotes.
 */
package com.example.gsstuone.bean;

import java.io.Serializable;

public class TeacherList implements Serializable {

    public String teacherName;
    public String teacherPhone;

    @Override
    public String toString() {
        // For teacherName "A" and teacherPhone "1" this gives TeacherList{teacherName='A',
        // teacherPhone='1'}; a null field prints as 'null'.
        return "TeacherList{"
            + "teacherName='" + teacherName + '\''
            + ", teacherPhone='" + teacherPhone + '\'' + '}';
    }


}
