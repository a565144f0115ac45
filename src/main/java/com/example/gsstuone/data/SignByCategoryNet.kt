/*
 * Fetches one page of a student's sign records and reports it through SignStudentListInterFace.
 * studentList posts the student code, page and page size to Api.APP_SIGN_STUDENT_LIST, and
 * BaseHandler routes the reply to successData or errorException.
 */
package com.example.gsstuone.data

import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.contract.ContractEntity
import com.example.httpclick.HttpConnectionUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import java.util.Objects

object SignByCategoryNet {

    fun studentList(
        studentCode: String,
        page: Int, pageSize: Int, signStudentListInterFace: SignStudentListInterFace
    ) {
        val keyValuePairs = ArrayList<NameValuePair>()
        keyValuePairs.add(BasicNameValuePair("student_code", studentCode))
        keyValuePairs.add(BasicNameValuePair("page", page.toString()))
        keyValuePairs.add(BasicNameValuePair("page_size", pageSize.toString()))
        HttpConnectionUtils(object :
            BaseHandler() {
            override fun successData(data: String) {
                val gson = Gson()
                val mStudentListBean = gson.fromJson(
                    data,
                    object : TypeToken<JsonBean<ContractEntity>?>() {}.type
                ) as JsonBean<ContractEntity>
                // The listener is called only when both data and its record are non-null;
                // otherwise neither signStudentList nor onFail runs, so a caller waiting for one
                // may get no callback.
                if (Objects.nonNull(mStudentListBean.getData())) {//说明有值
                    if (Objects.nonNull(mStudentListBean.getData().record)) {
                        signStudentListInterFace.signStudentList(mStudentListBean.getData())
                    }
                }
            }

            override fun errorException() {
                signStudentListInterFace.onFail()
            }

            // Left empty because studentList shows no dialog of its own.
            override fun dissHandlerDialog() {
            }
        }).postParams(Api.APP_SIGN_STUDENT_LIST, keyValuePairs)
    }

    interface SignStudentListInterFace {
        fun signStudentList(record: ContractEntity)
        fun onFail()
    }
}
