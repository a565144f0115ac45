/*
 * Holds one teacher's name and image string. It is Serializable, so it can sit inside a serialized
 * SelectClassListData.
 */
package com.example.gsstuone.bean.selectclasslist;

import java.io.Serializable;

public class TeacherImgs implements Serializable {
	private String teacher_name;//老师姓名
	private String teacher_img;//老师头像

	/**
	 * Accessors use camelCase names, unlike the snake_case fields they wrap.
	 */
	public void setTeacherName(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getTeacherName() {
		return teacher_name;
	}
	public void setTeacherImg(String teacher_img) {
		this.teacher_img = teacher_img;
	}

	public String getTeacherImg() {
		return teacher_img;
	}

}
