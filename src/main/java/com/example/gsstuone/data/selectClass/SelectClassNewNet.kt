/*
 * Posts a grade id to the subject-list endpoint and hands the parsed list to whichever listener is
 * set on this shared singleton. A loading dialog is shown right after the request is started, and
 * the handler's dismiss hook closes it. The method returns the object itself, so callers can set
 * selectClassSubjectListener on the result. The listener is read when the response arrives, not
 * when the request is sent.
 */
package com.example.gsstuone.data.selectClass

import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.subject.SubjectListV3Data
import com.example.gsstuone.bean.subject.SubjectListV3Entity
import com.example.gsstuone.data.Api
import com.example.httpclick.HttpConnectionUtils
import com.google.gson.Gson

import java.lang.ref.WeakReference

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

object SelectClassNewNet {

	/**
	 * 选课区主界面 
	 * 获取科目
	 */
	fun getSubjectListToGradeId(grade_id : Int,activity : BaseActivity): SelectClassNewNet {

		val activity1: BaseActivity? = WeakReference(activity).get()
		val paramGrade: MutableList<NameValuePair> = ArrayList()
		paramGrade.add(BasicNameValuePair("grade_id", grade_id.toString()))

		HttpConnectionUtils(object : BaseHandler(){
			override fun successData(data: String) {
				val subjectListParse = Gson().fromJson(data, SubjectListV3Entity::class.java)
				// If no listener is set by the time the response arrives, the parsed data is
				// dropped.
				selectClassSubjectListener?.apply {
					classSubjectList(subjectListParse.data)
				}
			}

			override fun dissHandlerDialog() {
				activity1?.dissDialog()
			}

			// This override does nothing, so a failed request never reaches the listener from
			// here.
			override fun errorException() {
			}

		}).postParams(Api.SELECT_CLASS_DATA_SUBJECT_NEW, paramGrade)

		activity1?.showDialog(activity1)
		return this
	}

	/**
	 * A single shared listener: assigning it replaces any earlier one for every caller of this
	 * object.
	 */
	var selectClassSubjectListener: SelectClassSubjectListener? = null

	interface SelectClassSubjectListener {
		fun classSubjectList(subjectList: List<SubjectListV3Data>)
	}

}
