/*
 * Describes one course row within an order: course name, grade id and name, and lesson online
 * status. Each field is private behind a get/set pair.
 */
package com.example.gsstuone.bean.orderxq;

public class OrderXqList {
	private String course_name;
	private int grade_id;
	private String grade_name;
	/**
	 * Defaults to 0 when never set. OrderListData carries a field with the same name.
	 */
	private int lesson_online_status;

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getCourse_name() {
		return course_name;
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

	public void setLesson_online_status(int lesson_online_status) {
		this.lesson_online_status = lesson_online_status;
	}

	public int getLesson_online_status() {
		return lesson_online_status;
	}
}
