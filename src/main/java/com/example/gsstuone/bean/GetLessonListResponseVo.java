/*
 * Describes one lesson entry through private fields only, with no methods. Every field is a boxed
 * Integer or a String, so an unset value is null rather than zero. Code that unboxes any Integer
 * field into an int must check for null first, or it throws NullPointerException.
 */
package com.example.gsstuone.bean;

public class GetLessonListResponseVo {

    /**
     * 课时id
     */
    private Integer lessonId;

    /**
     * 科目id
     */
    private Integer subjectId;

    /**
     * 科目名称
     */
    private String subjectName;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 课次名称
     */
    private String segmentName;

    /**
     * 年级id
     */
    private Integer gradeId;

    /**
     * 年级名称
     */
    private String gradeName;

    /**
     * 老师id
     */
    private String teacherId;

    /**
     * 老师名称
     */
    private String teacherName;

    /**
     * 教室id
     */
    private Integer lessonJsId;

    /**
     * 讲座状态
     */
    private Integer lessonLectureStatus;

    /**
     * 上课状态
     */
    private Integer onlineStatus;

    /**
     * 上课状态名称
     */
    private String onlinestatusName;

    /**
     * 上课开始时间
     */
    private Integer startTime;

    /**
     * 上课结束时间
     */
    private Integer endTime;

    /**
     * type, status and statusName are stored independently; nothing keeps a numeric field and its
     * matching name field in agreement.
     */
    private Integer type;

    private Integer status;

    private String statusName;

    /**
     * 课程类型
     */
    private Integer lessonType;

    /**
     * 课程类型名称
     */
    private String lessonTypeName;

    /**
     * lessonStatus is separate from status, onlineStatus and lessonOnlineStatus; no field here is
     * derived from another.
     */
    private Integer lessonStatus;

    /**
     * 视频状态
     */
    private Integer videoStatus;

    /**
     * 视频状态名称
     */
    private String videoStatusName;

    /**
     * These Integer fields have no value range enforced here; any value, including null, can be
     * held.
     */
    private Integer lessonReportStatus;

    private Integer lessonOnlineStatus;

    private Integer lessonBeginMenu;

    private Integer videoMenu;

    private Integer videoPlayMenu;

    /**
     * lessonReportUrl is a plain String and is not checked to be a well-formed URL.
     */
    private String lessonReportUrl;
}
