/*
 * Describes one course: ids, season, name, grades, teaching and course type with text labels,
 * schedule strings, prices, organisation, remaining places, release state, teachers, grade level,
 * subject and class type. It implements Serializable, so an instance and all its non-transient
 * fields, including the public haveOrNotData and tag markers, can be written with Java object
 * serialization. For that to succeed, the grade and teacher lists and their elements must also be
 * serializable. OrderXqData holds one of these as its course_detail. Apart from the two public
 * markers, every field is private behind a get/set pair.
 */
package com.example.gsstuone.bean.selectclasslist;

import java.io.Serializable;
import java.util.List;

public class SelectClassListData implements Serializable {
	/**
	 * The primary id is a long, while season_id and subject_id are ints.
	 */
	private long id;//主键ID
	private String season;//学期
	private int season_id;//学期ID
	private String course_name;//课程名称
	private List<GradeName> grade_name;//年级名称
	private int teaching_type;//授课类型 0、未知 1、一对一 2、一对多 3、辅导
	private String teaching_type_text;//授课类型文本描述 1、一对一 2、一对多 3、辅导
	private int course_type;//0班课 1 微课
	private String course_type_text;//课程类型文本描述
	/**
	 * Start and end times are Strings, unlike the long timestamps in the order classes, so
	 * ordering or comparing them needs parsing first.
	 */
	private String end_time;//结束时间
	private String start_time;//开始时间
	private int segment_count;//课程时长
	/**
	 * course_price and course_original_price are separate floats. Nothing here keeps the price at
	 * or below the original.
	 */
	private float course_price;//课程价格
	private String dept_name;//机构名称(注, 如果该字段为null, 表示该课程是官方课程)
	private String course_detail;//课程详情
	private String course_introduce;//课程简介
	/**
	 * The setter stores any int, including negatives. No bound is enforced here.
	 */
	private int surplus_quota;//剩余名额
	private int release_status;//发布状态 0已发布 1已填写未提交 2已驳回 3待审核 4未审核（发布管理的草稿）
	private String course_code;//课程CODE
	/**
	 * Stored as given, separately from course_code. Setting one leaves the other unchanged.
	 */
	private String class_code;
	private float course_original_price;//课程原价
	/**
	 * teacher_imgs and teacher_codes are separate lists. Nothing here ties their sizes or order
	 * together.
	 */
	private List<TeacherImgs> teacher_imgs;//老师头像
	private List<String> teacher_codes;//老师编号
    private int grade_type;//年级分层0、小学 1、初中 2、高中
	private String subject_name;
	private int class_type;
	private int subject_id;

	/**
	 * 标识   判断是否有该课程数据
	 */
	public int haveOrNotData;

	/**
	 * 标识  看此课程是在哪个位置点的课程详情(1-订单消息界面)
	 * */
	public String tag;

	public void setId(long id) {
		this.id = id;
	}
	public long getId() {
		return id;
	}

	public void setSeason(String season) {
		this.season = season;
	}
	public String getSeason() {
		return season;
	}

	public void setSeason_id(int season_id) {
		this.season_id = season_id;
	}
	public int getSeason_id() {
		return season_id;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public String getCourse_name() {
		return course_name;
	}

	/**
	 * Stores the caller's list reference, not a copy.
	 */
	public void setGrade_name(List<GradeName> grade_name) {
		this.grade_name = grade_name;
	}
	public List<GradeName> getGrade_name() {
		return grade_name;
	}

	public void setTeaching_type(int teaching_type) {
		this.teaching_type = teaching_type;
	}
	public int getTeaching_type() {
		return teaching_type;
	}

	public void setTeaching_type_text(String teaching_type_text) {
		this.teaching_type_text = teaching_type_text;
	}
	public String getTeaching_type_text() {
		return teaching_type_text;
	}

	public void setCourse_type(int course_type) {
		this.course_type = course_type;
	}
	public int getCourse_type() {
		return course_type;
	}

	public void setCourse_type_text(String course_type_text) {
		this.course_type_text = course_type_text;
	}
	public String getCourse_type_text() {
		return course_type_text;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getEnd_time() {
		return end_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getStart_time() {
		return start_time;
	}

	public void setSegment_count(int segment_count) {
		this.segment_count = segment_count;
	}
	public int getSegment_count() {
		return segment_count;
	}

	public void setCourse_price(float course_price) {
		this.course_price = course_price;
	}
	public float getCourse_price() {
		return course_price;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getDept_name() {
		return dept_name;
	}

	public void setCourse_detail(String course_detail) {
		this.course_detail = course_detail;
	}
	public String getCourse_detail() {
		return course_detail;
	}

	public void setCourse_introduce(String course_introduce) {
		this.course_introduce = course_introduce;
	}
	public String getCourse_introduce() {
		return course_introduce;
	}

	public void setSurplus_quota(int surplus_quota) {
		this.surplus_quota = surplus_quota;
	}
	public int getSurplus_quota() {
		return surplus_quota;
	}

	public void setRelease_status(int release_status) {
		this.release_status = release_status;
	}
	public int getRelease_status() {
		return release_status;
	}

	public void setCourse_code(String course_code) {
		this.course_code = course_code;
	}
	public String getCourse_code() {
		return course_code;
	}

	public void setClass_code(String class_code) {
		this.class_code = class_code;
	}
	public String getClass_code() {
		return class_code;
	}

	public void setCourse_original_price(float course_original_price) {
		this.course_original_price = course_original_price;
	}
	public float getCourse_original_price() {
		return course_original_price;
	}

	/**
	 * Stores the caller's list reference. For serialization, its elements are TeacherImgs, which
	 * implements Serializable.
	 */
	public void setTeacher_imgs(List<TeacherImgs> teacher_imgs) {
		this.teacher_imgs = teacher_imgs;
	}

	public List<TeacherImgs> getTeacher_imgs() {
		return teacher_imgs;
	}

	public void setTeacher_codes(List<String> teacher_codes) {
		this.teacher_codes = teacher_codes;
	}

	public List<String> getTeacher_codes() {
		return teacher_codes;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setClass_type(int class_type) {
		this.class_type = class_type;
	}

	public int getClass_type() {
		return class_type;
	}

	public int getGrade_type() {
		return grade_type;
	}

	public void setGrade_type(int grade_type) {
		this.grade_type = grade_type;
	}

	public int getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}
}
