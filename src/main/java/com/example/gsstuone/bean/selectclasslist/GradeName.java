/*
 * Grade id and name; being Serializable lets it travel in an Intent or Bundle.
 */
package com.example.gsstuone.bean.selectclasslist;

import java.io.Serializable;

/**
 * 课程所属年级
 */
public class GradeName implements Serializable {
	private int id;
	private String grade_name;

	public int getId() {
		return id;
	}

	public String getGrade_name() {
		return grade_name;
	}
}
