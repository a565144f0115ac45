/*
 * count is the total across pages, so it can exceed the size of list. default_list is a separate
 * array, not part of list.
 */
package com.example.gsstuone.bean.selectclasslist;

import java.util.List;

/**
 * 选课列表：当前页课程、总数，以及没有课程时按课程类型展示的默认数据
 */
public class SelectClassListEntity {
	private int count;
	private List<SelectClassListData> list;
	private List<SelectClassDefaultList> default_list;

	public int getCount() {
		return count;
	}

	public List<SelectClassListData> getList() {
		return list;
	}

	public List<SelectClassDefaultList> getDefault_list() {
		return default_list;
	}
}
