/*
 * Holds one lesson entry for a class list as plain mutable state: identifiers, timing, several
 * integer status codes, button-display codes, teacher, subject and grade labels, and leave
 * counters. Most fields are private behind getter/setter pairs that store and return values
 * unchanged with no validation. A handful of fields are public and are read or written directly.
 * Nothing is derived from anything else, so callers must keep related fields consistent
 * themselves. It implements Serializable without declaring serialVersionUID, so the runtime
 * derives one from the class structure, and adding or removing fields changes it.
 */
package com.example.gsstuone.bean.classlist;

import java.io.Serializable;

/**
 * Description: 课程相关信息
 */
public class ClassListData implements Serializable {

    /**
     *  类型sin 上从课- ClassToday 点点滴课
     * 日常课 系统课
     *
     */

    private int sinType;

    /**
     * Kept as a String, unlike roster_id and lesson_js_id which are long, so identifier
     * comparisons must use equals rather than numeric equality.
     */
    private String lesson_id;//课表id
    /**
     * Both times are raw long values stored as given; nothing here checks that end_time follows
     * start_time or converts units.
     */
    private long start_time;//开课时间
    private long end_time;//下课时间long

    /**
     * An int left unset reads as 0, which the value table above lists as the ended state, so a
     * fresh instance looks like a finished lesson until the setter runs.
     */
    private int lesson_status;//课程状态（1： 未上课 2：上课中  0：已下课） 废弃用
    private int lesson_online_status;//课程在线状态 暂无业务（预留ls）
    /**
     * Public with no accessors, so these two are read and assigned directly; msg stays null unless
     * some caller sets it.
     */
    public int online_state_new;
    public String msg;//提示信息

    /**
     * Same default-zero effect as lesson_status: 0 is listed as ended, so an unset status cannot
     * be told apart from a lesson that has really ended.
     */
    private int status;//在线状态（1：正常  2：缺课  3：迟到  4：补课   5：旷课  0：已下课）
    private int online_status;//在线状态（1：待上课  2：可进入   3：已进入   0：已下课） 废弃用


    /**
     * The sinType accessors sit among the field declarations but behave like the others, storing
     * and returning the int unchanged.
     */
    public int getSinType() {
        return sinType;
    }

    public void setSinType(int sinType) {
        this.sinType = sinType;
    }

    /**
     * The three menu codes share one scheme: 0 hidden, 1 clickable, 2 disabled. The setters accept
     * any int, so a value such as 3 is stored untouched and its meaning depends on whoever reads
     * it.
     */
    private int lesson_begin_menu;//上课按钮（0：不展示，1：可点击，2：不可点击）
    private int video_play_menu;//视频播放按钮（0：不展示，1：可点击，2：不可点击）
    private int video_menu;//回看视频按钮（0：不展示，1：可点击，2：不可点击）
    /**
     * Defaults to 0 until setRoster_id is called; no other member reads it.
     */
    private long roster_id;    //补课id


    private int lesson_type;//课程类型（0：精品课程  1：直播课程）
    private String lesson_type_name;//课程类型名称

    private String teacher_id;//主讲老师id
    private String teacher_name;

    private int subject_id;//课程学科id
    private String subject_name;//课程学科名称

    private int grade_id;//年级id
    private String grade_name;//年级名称

    private String course_name;//课程名称
    private String segment_name;//课程分段名称

    private long lesson_js_id;     //教师备课id
    private int lesson_lecture_status;//讲义按钮（0：不展示，1：可点击，2：不可点击）

    private String lesson_report_url;   //课程报告地址
    private int lesson_report_status;//课程报告按钮（0：不展示，1：可点击，2：不可点击）

    /**
     * The type code is stored as a bare int; nothing here maps it to the listed playback kinds.
     */
    private int type;//()回放类型（0：普通 1：精品课程id 2：积分商城id 3：小课程id）

    /**
     * The three leave counters are independent. Setting have_leave_num to 5 and used_leave_num to
     * 2 does not make surplus_leave_num 3; it keeps whatever was last set, which is 0 by default.
     */
    private int have_leave_num;     //总请假次数
    private int used_leave_num     ;//已请假次数
    private int surplus_leave_num  ;//剩余没使用次数

    private int video_status;    //回看按钮(0：不展示 1：支持回看 2：不支持回看 或不予支持)
    private String video_status_name;    //回看按钮文案

    private String status_name;//上课状态名称
    private String online_status_name;//在线状态名称

    /**
     * These three public fields are the only ones the three-argument constructor fills; the
     * remaining public fields below are likewise accessed directly without getters or setters.
     */
    public String classStartTime;//课程开始时间 - 涨停页面如果是补课特殊处理
    public String className;//课程名称 - 涨停页面
    public int classType;//课程类型 - 涨停页面    1-日常课   2补课   3-直播

    /**
     * The boolean defaults to false and is exposed through isLeave/setLeave, the bean-style
     * accessor pair for booleans.
     */
    private boolean leave;

    public String course_start_time;//缺课课程开始时间
    public String course_name_new;//缺课课程名称
    public String teaching_point;//教学点名称

    /**
     * Fills only the three page fields; every other field keeps its language default, so ints and
     * longs are 0, strings are null and leave is false.
     */
    public ClassListData(String className, String classStartTime, int classType) {
        this.className = className;
        this.classStartTime = classStartTime;
        this.classType = classType;
    }

    /**
     * Leaves every field at its default, so a caller must set each value it needs before use.
     */
    public ClassListData() {

    }
    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setLesson_status(int lesson_status) {
        this.lesson_status = lesson_status;
    }

    public int getLesson_status() {
        return lesson_status;
    }

    public void setLesson_online_status(int lesson_online_status) {
        this.lesson_online_status = lesson_online_status;
    }

    public int getLesson_online_status() {
        return lesson_online_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setOnline_status_name(String online_status_name) {
        this.online_status_name = online_status_name;
    }

    public String getOnline_status_name() {
        return online_status_name;
    }

    public void setLesson_begin_menu(int lesson_begin_menu) {
        this.lesson_begin_menu = lesson_begin_menu;
    }

    public int getLesson_begin_menu() {
        return lesson_begin_menu;
    }

    public void setVideo_play_menu(int video_play_menu) {
        this.video_play_menu = video_play_menu;
    }

    public int getVideo_play_menu() {
        return video_play_menu;
    }

    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }

    public int getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type_name(String lesson_type_name) {
        this.lesson_type_name = lesson_type_name;
    }

    public String getLesson_type_name() {
        return lesson_type_name;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setLesson_js_id(long lesson_js_id) {
        this.lesson_js_id = lesson_js_id;
    }

    public long getLesson_js_id() {
        return lesson_js_id;
    }

    public void setLesson_lecture_status(int lesson_lecture_status) {
        this.lesson_lecture_status = lesson_lecture_status;
    }

    public int getLesson_lecture_status() {
        return lesson_lecture_status;
    }

    public void setLesson_report_url(String lesson_report_url) {
        this.lesson_report_url = lesson_report_url;
    }

    public String getLesson_report_url() {
        return lesson_report_url;
    }

    public void setLesson_report_status(int lesson_report_status) {
        this.lesson_report_status = lesson_report_status;
    }

    public int getLesson_report_status() {
        return lesson_report_status;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getSegment_name() {
        return segment_name;
    }

    public void setSegment_name(String segment_name) {
        this.segment_name = segment_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public String getVideo_status_name() {
        return video_status_name;
    }

    public void setVideo_status_name(String video_status_name) {
        this.video_status_name = video_status_name;
    }

    public int getVideo_menu() {
        return video_menu;
    }

    public void setVideo_menu(int video_menu) {
        this.video_menu = video_menu;
    }

    public int getHave_leave_num() {
        return have_leave_num;
    }

    public void setHave_leave_num(int have_leave_num) {
        this.have_leave_num = have_leave_num;
    }

    public int getUsed_leave_num() {
        return used_leave_num;
    }

    public void setUsed_leave_num(int used_leave_num) {
        this.used_leave_num = used_leave_num;
    }

    public int getSurplus_leave_num() {
        return surplus_leave_num;
    }

    public void setSurplus_leave_num(int surplus_leave_num) {
        this.surplus_leave_num = surplus_leave_num;
    }

    public boolean isLeave() {
        return leave;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    public long getRoster_id() {
        return roster_id;
    }

    public void setRoster_id(long roster_id) {
        this.roster_id = roster_id;
    }
}
