/*
 * Latest lesson as parsed from the reply, exposed through getters only. The type, online and
 * handout flags are ints, so callers compare numbers, and the times are whole seconds.
 */
package com.example.gsstuone.bean.newest;

/**
 * 最近一节课：lesson_type -1 公开课，-2 讲座，其余为普通课次
 */
public class HomeClassData {
    /**
     * A long, so ids past the int range still fit.
     */
    private long lesson_js_id;              //讲义所属课次id
    private int lesson_type;                //课次类型
    private String lesson_type_name;        //课次类型名称
    private int lesson_online_status;       //0 面授，1 在线
    private int lesson_lecture_status;      //0 讲义未开始，1 可查看讲义
    private String course_name;             //课程名称
    private String segment_name;            //课次名称
    private String subject_name;            //科目
    private String grade_name;              //年级
    private String teacher_name;            //老师
    /**
     * Seconds, not milliseconds: multiply by 1000 before using it with Date or Calendar, so 3600
     * becomes 3,600,000.
     */
    private long start_time;                //开始时间（秒）
    /**
     * Also in seconds: end_time minus start_time gives the length, so 5400 means 90 minutes.
     */
    private long end_time;                  //结束时间（秒）

    public long getLesson_js_id() {
        return lesson_js_id;
    }

    public int getLesson_type() {
        return lesson_type;
    }

    public String getLesson_type_name() {
        return lesson_type_name;
    }

    public int getLesson_online_status() {
        return lesson_online_status;
    }

    public int getLesson_lecture_status() {
        return lesson_lecture_status;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getSegment_name() {
        return segment_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
