/*
 * Plain mutable record for one entry in a study list, covering a paper, its class, teacher,
 * subject and student, a score and status, and four time values. Every field is a String, filled
 * and read only through its own setter and getter pair with no parsing or checks, so any field may
 * be null or hold text in whatever form it arrived.
 */
package com.example.gsstuone.bean.studyList;

public class StudyListDataBean {

    /**
     * Identifier fields such as id, paper_id, teacher_id and subject_id are text, so comparisons
     * are string comparisons; with compareTo, for instance, "10" sorts before "9".
     */
    private String id;
    private String paper_id;
    private String paper_name;
    private String class_type;
    private String teacher_id;
    private String subject_id;
    private String subject_name;
    private String class_code;
    private String student_code;
    private String student_name;
    /**
     * The score is kept as a String, so callers that need a number must parse it and handle null
     * or non-numeric text themselves.
     */
    private String show_score;
    private String examing_status;
    /**
     * The time fields start_time, end_time, report_time and create_at are stored as received; no
     * date parsing happens here, so their format is whatever the producer supplied.
     */
    private String start_time;
    private String end_time;
    private String report_time;
    private String create_at;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setClass_code(String class_code) {
        this.class_code = class_code;
    }

    public String getClass_code() {
        return class_code;
    }

    public void setStudent_code(String student_code) {
        this.student_code = student_code;
    }

    public String getStudent_code() {
        return student_code;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setShow_score(String show_score) {
        this.show_score = show_score;
    }

    public String getShow_score() {
        return show_score;
    }

    public void setExaming_status(String examing_status) {
        this.examing_status = examing_status;
    }

    public String getExaming_status() {
        return examing_status;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public String getReport_time() {
        return report_time;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreate_at() {
        return create_at;
    }

}
