/*
 * Routes taps on second- and third-level home entries. Both entry points skip items with no url
 * and pass url_type, url and name to one shared router. Type 2 opens HomeWebActivity with the url,
 * adding the stored student's token, name, code, symbol 2 and phone as query parameters when a
 * student is saved. Type 1 maps a fixed set of keywords to native screens and logs an analytics
 * event for most of them. Any other type, or a type-1 keyword with no match, starts nothing.
 */
package com.example.gsstuone.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.example.getApplication.Latte
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.activity.homeModule.MapListActivity
import com.example.gsstuone.activity.oneselfModule.OpenClassListActivity
import com.example.gsstuone.activity.selectClassModule.SelectClassNewDataActivity
import com.example.gsstuone.activity.shardModule.InviteStudentActivity
import com.example.gsstuone.bean.banner.ApolloList1
import com.example.gsstuone.bean.banner.ApolloList2
import com.example.gsstuone.data.HomeDialog
import com.example.gsstuone.data.TongJiUtils
import com.example.stuInfo.StudentData
import com.example.utils.LogUtil
import com.example.utils.SpUtil
import com.example.utils.StorageManager
import com.example.utils.Tools

import java.lang.ref.WeakReference

object HomeSecondClick {
	
	//二级界面
	fun secondListIntent(data: ApolloList1,activity:Activity) {
		if (!Tools.isNull(data.url)) {
			val weakReference= WeakReference(activity)
			if (null != weakReference?.get()) {
				onClickItemIntent(data.url_type, data.url, data.name,weakReference.get()!!)
			}
		}
	}
	
	//三级界面
	fun thirdListIntent(data: ApolloList2,activity:Activity) {
		if (!Tools.isNull(data.url)) {
			val weakReference= WeakReference(activity)
			if (null != weakReference?.get()) {
				onClickItemIntent(data.url_type, data.url, data.name,weakReference.get()!!)
			}
		}
	}

	/*****************下面是公共的类 二级界面与三级界面 需要使用*********************/

	private fun onClickItemIntent(url_type: Int?, url: String?, name: String?, mContext: Activity) {
		val intent = Intent()
		// Student data is loaded under key 101; a null result changes both URL building and the
		// studentRecommendation branch.
		val stuInfo: StudentData? = StorageManager.loadStu(101)
		val application: Context = Latte.getApplication()
		LogUtil.i(application.packageName)
		if (url_type != null && url_type == 2) {
			intent.setClass(mContext, HomeWebActivity::class.java)
			// Picks the separator: with no "?" the parameters start with "?token=", otherwise they
			// are appended with "&", e.g. "a?x=1" becomes "a?x=1&phone=...&token=...".
			if (url != null && url.indexOf("?") == -1) {
				if (stuInfo != null) {
					intent.putExtra("url", url + "?token="
							+ stuInfo.token + "&studentName=" + stuInfo.uname + "&studentCode=" + stuInfo.student_code + "&symbol=" + 2 + "&phone=" + stuInfo.login_phone)
				} else {
					// Without a saved student, the url is passed on unchanged.
					intent.putExtra("url", url)
				}
			} else {
				if (stuInfo != null) {
					intent.putExtra("url", url + "&phone=" + stuInfo.login_phone + "&token=" + stuInfo.token + "&studentName=" + stuInfo.uname + "&studentCode=" + stuInfo.student_code + "&symbol=" + 2)
				} else {
					intent.putExtra("url", url)
				}
			}
			intent.putExtra("title", name)
			mContext.startActivity(intent)
		} else if (url_type != null && url_type == 1) {

			when (url) {
				"groupClass" -> {
					TongJiUtils.census("new_groupClass",mContext)
					// The component is built with the application context, but the activity still
					// starts it below.
					intent.setClass(Latte.getApplication(), SelectClassNewDataActivity::class.java)
					// groupClass passes 2 for select_class_1v1_or_1vMore while oneToOne passes 1;
					// both set select_class_home_main to 1.
					intent.putExtra("select_class_1v1_or_1vMore", 2)
					intent.putExtra("select_class_home_main", 1)
				}
				"oneToOne" -> {
					TongJiUtils.census("new_oneToOne", mContext)
					intent.setClass(Latte.getApplication(), SelectClassNewDataActivity::class.java)
					intent.putExtra("select_class_1v1_or_1vMore", 1)
					intent.putExtra("select_class_home_main", 1)
				}
				"openClass" -> {
					TongJiUtils.census("new_openClass", mContext)
					intent.setClass(Latte.getApplication(), OpenClassListActivity::class.java)
					val gradeName = SpUtil.decodeString("gradeName")
					val gradeId: Int = SpUtil.decodeInt("gradeId")!!
					// Grade extras are added only when a grade name is stored and the stored id is
					// non-zero, so an id of 0 counts as no grade.
					if (!Tools.isNull(gradeName) && gradeId != 0) {
						intent.putExtra("userGradeName", gradeName)
						intent.putExtra("userGradeId", gradeId)
					}
				}
				"campusList" -> {
					// campusList is the only matched keyword that logs no analytics event.
					intent.setClass(Latte.getApplication(), MapListActivity::class.java)
				}
				"studentRecommendation" -> {
					if (stuInfo != null) {
						TongJiUtils.census("new_shard_student", mContext)
						intent.setClass(Latte.getApplication(), InviteStudentActivity::class.java)
					} else {
						// Without a saved student, a login prompt is shown and no component is
						// set, so nothing is started below.
						HomeDialog.setLoginNot(mContext)
					}
				}
			}
			// The component is set only in a matched keyword branch, so unknown keywords and the
			// no-student case start no activity.
			if (intent.component != null) {
				mContext.startActivity(intent)
			}
		}
	}
}
