/*
 * Holds the lecture-material details for one lesson as private String fields with plain getters
 * and setters that store values unchanged.
 */
package com.example.gsstuone.bean.jy;

/**
 * Description: 查看讲义回参
 */
public class LookJyData {

    private String lesson_id;//课表ID
    private String lecture_id;//讲义ID
    private String lecture_type;//讲义类型：0.pdf 1.steam
    /**
     * lecture_type is a String even though its listed codes are digits, so a check for the PDF
     * case must compare against "0" with equals, not against an int.
     */
    private String url;//讲义url
    private String lecture_name;//讲义名称
    private String upload_url;//上传老师报告url
    /**
     * Every field is a String defaulting to null, so any URL not set by the caller reads back as
     * null.
     */
    private String pdf_html;//PDF网页地址

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLecture_id(String lecture_id) {
        this.lecture_id = lecture_id;
    }

    public String getLecture_id() {
        return lecture_id;
    }

    public void setLecture_type(String lecture_type) {
        this.lecture_type = lecture_type;
    }

    public String getLecture_type() {
        return lecture_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getLecture_name() {
        return lecture_name;
    }

    public void setLecture_name(String lecture_name) {
        this.lecture_name = lecture_name;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getPdf_html() {
        return pdf_html;
    }

    public void setPdf_html(String pdf_html) {
        this.pdf_html = pdf_html;
    }
}
