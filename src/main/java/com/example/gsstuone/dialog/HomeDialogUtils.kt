/*
 * Builds the home screen's dialogs on one shared object: a grade picker, a course booking form,
 * the school, grade and subject pickers that the booking form opens, and a four-column grid of
 * secondary menu entries. Each picker inflates its layout, fills an adapter and returns the object
 * itself, so the caller assigns the matching listener field on the returned value before any tap
 * can reach it. Because those listener fields live on the singleton, a later assignment replaces
 * the earlier one for every open picker. The booking form keeps its picks in local variables that
 * these callbacks update, and sends them in one POST to Api.YUYUE_SUBCCRIBE.
 */
package com.example.gsstuone.dialog

import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.SelectClassPopuAdapter
import com.example.gsstuone.adapter.home.MySecondDialogMenuAdapter
import com.example.gsstuone.adapter.home.SelectClassSubscribeAdapter
import com.example.gsstuone.adapter.home.SelectNewMapListAdapter
import com.example.gsstuone.adapter.home.SelectSubjectSubscribeAdapter
import com.example.gsstuone.bean.MapListDataEntity
import com.example.gsstuone.bean.SelectTitleClassListBean
import com.example.gsstuone.bean.banner.ApolloList1
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.bean.subject.SubjectListEntity
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.SelectClassNetUtil
import com.example.gsstuone.data.StatusData
import com.example.gsstuone.data.home.HomeNewNetUtils
import com.example.gsstuone.data.home.HomeSelectSchool
import com.example.gsstuone.data.home.ResendSendReceiver
import com.example.gsstuone.data.home.SendCodeTime
import com.example.gsstuone.utils.EditTextListener
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.utils.UtilsPopu
import com.example.view.InputEditext
import java.lang.ref.WeakReference
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

/**
 * Home页弹框
 */
object HomeDialogUtils {
    /**
     * 选择年级弹框
     */
    var onClickSelectClassListener: OnClickSelectClassListener? = null
    /**
     * Shows the grade grid in a Tools dialog preselected by classId and reports the tapped grade
     * through onClickSelectClassListener. The dialog is shown before this returns, so a caller
     * that assigns the listener on the returned object does so after the call but still before any
     * tap can arrive.
     */
    fun selectClassDialog(activity: AppCompatActivity, classId: Int): HomeDialogUtils {
        val weakReference = WeakReference<AppCompatActivity>(activity)
        val context = weakReference.get()!!
        var dialog: Dialog? = Tools.showDialog(context)
        val view = Tools.showYzmDialog(context, R.layout.dialog_home_select_class, dialog)
        val yuyueClassClose = view.findViewById<AppCompatImageView>(R.id.yuyue_class_close)
        // When Tools.setLoginType() is false and classId is 0, the close icon is hidden, so
        // picking a grade is the only way out; every other case shows the icon.
        if (!Tools.setLoginType()) {
            if (classId == 0) {
                yuyueClassClose.visibility = View.GONE
            } else {
                yuyueClassClose.visibility = View.VISIBLE
            }
        } else {
            yuyueClassClose.visibility = View.VISIBLE
        }
        val gridView = view.findViewById<GridView>(R.id.select_popu_class)
        // StatusData.setSelectTitleClass() is called again in the click handler, and the tapped
        // position is indexed into that new result, so both calls must give the list in the same
        // order.
        val titleClassListBeanAdapter = SelectClassPopuAdapter(context, R.layout.item_select_class_data, StatusData.setSelectTitleClass())
        // pos holds a grade id, not a grid position: it starts as classId and the click handler
        // stores the tapped item's id.
        titleClassListBeanAdapter.pos = classId
        gridView.setAdapter(titleClassListBeanAdapter)
        // Order on tap: the listener gets the grade bean, the adapter marks that grade, then the
        // dialog closes; with no listener set, the grade is still marked and the dialog still
        // closes.
        gridView.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (onClickSelectClassListener != null) {
                if (onClickSelectClassListener != null) {
                    onClickSelectClassListener!!.selectClass(StatusData.setSelectTitleClass()[position])
                }
            }
            titleClassListBeanAdapter.pos = StatusData.setSelectTitleClass()[position].id
            titleClassListBeanAdapter.notifyDataSetChanged()
            dialog!!.dismiss()
        })
        // The close icon only dismisses, so no listener call is made and the caller's grade stays
        // as it was.
        yuyueClassClose.setOnClickListener(View.OnClickListener { dialog!!.dismiss() })
        // show() runs only when the dialog is not already visible.
        if (!dialog!!.isShowing) {
            if (dialog != null) {
                dialog!!.show()
            }
        }
        // Returning the singleton lets callers chain the listener assignment onto this call.
        return this
    }

    /**
     * Home预约弹框
     */
    fun homeRecommedDialog(activity: AppCompatActivity, data: SelectClassListData) {
        // Form state captured and updated by the picker callbacks below: deptCode and
        // selectSchoolPosition by the school picker, classId by the grade picker, subjectId and
        // positionSubject by the subject picker. deptCode stays null until a location list or a
        // school pick supplies one.
        var deptCode: String? = null
        var selectSchoolPosition = 0
        // Defaults come from data: the first grade entry's id, or 0 when grade_name is empty;
        // subject_id is kept in its string form.
        var classId = if (data.grade_name!!.isNotEmpty()) data.grade_name[0].id else 0
        var subjectId = data.subject_id.toString() + ""
        var positionSubject = -1
        val schoolList: MutableList<MapListDataEntity> = ArrayList()
        val dataSubjectList: MutableList<SubjectListEntity> = ArrayList()
        val weakReference = WeakReference<AppCompatActivity>(activity)
        val context = weakReference.get()!!
        val dialogButtomNotAnim = UtilsPopu.getDialogButtom(context)
        // setCancelable(false) stops back and outside taps from closing the form; the close icon
        // and a successful booking are the two places that dismiss it.
        dialogButtomNotAnim.setCancelable(false)
        val view = UtilsPopu.showDialogInviteButtomListView(dialogButtomNotAnim, context, R.layout.home_select_class_yuyue_tankuang)
        val yuyueClassClose = view.findViewById<AppCompatImageView>(R.id.yuyue_class_close)
        val tvClassName = view.findViewById<AppCompatTextView>(R.id.tv_title_yuyue_class)
        val etPhone = view.findViewById<InputEditext>(R.id.yuyue_stu_tel)
        val etYzmLayout = view.findViewById<LinearLayoutCompat>(R.id.yuyue_stu_tel_yzm_layout)
        val etYzm = view.findViewById<EditText>(R.id.yuyue_stu_tel_yzm)
        val sendCodeBtn = view.findViewById<AppCompatTextView>(R.id.yuyue_stu_send_yzm)
        val tvClassLevel = view.findViewById<AppCompatTextView>(R.id.yuyue_stu_class)
        val tvSubject = view.findViewById<AppCompatTextView>(R.id.yuyue_stu_subject)
        val llSchoolLayout = view.findViewById<LinearLayoutCompat>(R.id.yuyue_stu_address_select_layout)
        val tvSchool = view.findViewById<AppCompatTextView>(R.id.yuyue_stu_address)
        val submitBtn = view.findViewById<AppCompatButton>(R.id.yuyue_submit_btn)
        tvClassName.text = data.course_name
        // An empty grade_name gives an empty grade label while classId stays 0.
        val gradeName = if (data.grade_name!!.isNotEmpty()) data.grade_name[0].grade_name else ""
        tvClassLevel.text = gradeName
        tvSubject.text = data.subject_name
        // Two modes keyed on Tools.setLoginType(): false shows the code row, makes the phone
        // editable and turns on live button styling; true hides the code row, fills the phone from
        // stored student 101 through Tools.getPhoneXH, locks the field and styles the submit
        // button as active from the start.
        if (!Tools.setLoginType()) {
            etYzmLayout.visibility = View.VISIBLE
            etPhone.isEnabled = true
            etPhone.setCloseEnabled(true)
            textChangedListener(submitBtn, etPhone, etYzm)
        } else {
            etYzmLayout.visibility = View.GONE
            // The same record 101 is loaded again at submit time rather than reused from here.
            val stuInfo = StorageManager.loadStu(101)
            val phone = Tools.getPhoneXH(stuInfo.login_phone)
            etPhone.setText(phone)
            etPhone.isEnabled = false
            etPhone.setTextColor(Color.parseColor("#9595A6"))
            etPhone.setCloseEnabled(false)
            etPhone.setBackgroundResource(R.drawable.shape_not_login_yuyue_phone_bg)
            submitBtn.setBackgroundResource(R.drawable.yuyue_dialog_btn_new)
            submitBtn.setTextColor(Color.parseColor("#ffffff"))
        }
        // School data comes back through onLocaltionListener; the first entry becomes the default
        // school, and schoolList is filled only when the delivered list is non-empty.
        val schoolQuData = HomeSelectSchool.initSchool(activity)
        schoolQuData.onLocaltionListener = object : HomeSelectSchool.OnLocaltionListener {
            override fun getLocalList(list: List<MapListDataEntity>) {
                if (list.isNotEmpty()) {
                    tvSchool.text = list[0].name
                    deptCode = list[0].code
                    selectSchoolPosition = 0
                    schoolList.addAll(list)
                }
            }
        }
        // Taps do nothing until schoolList has entries. The callback reads name and code back from
        // schoolList by position instead of using the passed item, and remembers the position so
        // the next opening marks the same row.
        tvSchool.setOnClickListener(View.OnClickListener {
            if (schoolList.isEmpty()) return@OnClickListener
            selectSchool(activity, schoolList, selectSchoolPosition)
                    .selectSchoolListener = object : SelectSchoolListener {
                        override fun selectSchool(data: MapListDataEntity?, position: Int) {
                            tvSchool.text = schoolList[position].name
                            deptCode = schoolList[position].code
                            LogUtil.i(deptCode)
                            selectSchoolPosition = position
                        }
                    }
        })
        // The grade picker opens preselected with the current classId; a pick stores the new id,
        // or 0 and an empty label when the bean is null.
        tvClassLevel.setOnClickListener {
            selectSubscribeClass(activity, classId)
                    .selectClassListener = object : SelectClassListener {
                        override fun selectClass(data: SelectTitleClassListBean?, position: Int) {
                            classId = data?.id ?: 0
                            val gradeName = data?.gradeName ?: ""
                            tvClassLevel.text = gradeName
                        }
                    }
        }
        //科目接口
        val util: SelectClassNetUtil = SelectClassNetUtil.Builder.setInstance(activity as BaseActivity)
        // The subject list loads asynchronously; its first entry is removed before the rest is
        // kept, and tvSubject ignores taps until dataSubjectList is filled.
        util.subjectList
                .setmGetSubjectListListener(object : SelectClassNetUtil.GetSubjectListListener {
                    override fun onSubjectListListener(subjectListBean: MutableList<SubjectListEntity>) {
                        subjectListBean.remove(subjectListBean[0])
                        dataSubjectList.addAll(subjectListBean)
                    }
                })
        // positionSubject starts at -1 before any pick and afterwards holds the list position,
        // unlike the grade pickers, which are seeded with an id.
        tvSubject.setOnClickListener(View.OnClickListener {
            if (dataSubjectList.isEmpty()) return@OnClickListener
            selectSubjectDialog(activity, positionSubject, dataSubjectList)
                    .selectSubjectListener = object : SelectSubjectListener {
                        override fun selectSubject(data: SubjectListEntity?, position: Int) {
                            val id = data?.id
                            // The id is cast to Double and truncated, so 3.0 becomes "3"; a null
                            // id leaves subjectId empty.
                            subjectId = if (id == null) "" else (id as Double).toInt().toString()
                            positionSubject = position
                            val subjectName = data?.subject_name ?: ""
                            tvSubject.text = subjectName
                        }
                    }
        })
        //发送验证码广播
        val resendSendReceiver = ResendSendReceiver(sendCodeBtn)
        // ResendSendReceiver gets the send-code button and is registered on the activity for both
        // actions; it is unregistered on the close icon or after a successful booking, the same
        // two paths that dismiss the form.
        val intentFilter = IntentFilter("android.intent.myyyintent.threadend")
        intentFilter.addAction("android.intent.myyyintent.threadstart")
        activity.registerReceiver(resendSendReceiver, intentFilter)
        yuyueClassClose.setOnClickListener {
            dialogButtomNotAnim.dismiss()
            activity.unregisterReceiver(resendSendReceiver)
        }
        // A code is requested only for a phone that passes Tools.isCellphone, and
        // SendCodeTime.sendDownTime() is called only when the request reports code 0; nothing else
        // happens for other codes.
        sendCodeBtn.setOnClickListener(View.OnClickListener {
            val phone = etPhone.getText().toString()
            if (!Tools.isCellphone(phone)) {
                Tools.showInfo("请输入手机号")
                return@OnClickListener
            }
            HomeNewNetUtils.homeDialogSendYzm(phone, activity)
                    .subscribeSendYzmListener = object : HomeNewNetUtils.SubscribeSendYzmListener {
                        override fun sendCode(code: Int) {
                            if (code == 0) {
                                SendCodeTime.sendDownTime()
                            }
                        }
                    }
        })
        submitBtn.setOnClickListener(View.OnClickListener {
            // backEditBool is the same check that styles the button, so taps with a blank required
            // field do nothing; the extra phone and code format checks apply only when
            // Tools.setLoginType() is false.
            val submitBtBool = backEditBool(etPhone, etYzm)
            if (submitBtBool) {
                // trim with it <= ' ' strips spaces and control characters from both ends, so "
                // ab\t" becomes "ab".
                val phone = etPhone.getText()
                        .toString().trim({ it <= ' ' })
                val yzm = etYzm.getText().toString().trim({ it <= ' ' })
                if (!Tools.setLoginType()) {
                    if (Tools.isNull(phone)) {
                        Tools.showInfo(Latte.getApplication(), "手机号不能为空")
                        return@OnClickListener
                    }
                    if (!Tools.isCellphone(phone)) {
                        Tools.showInfo(Latte.getApplication(), "手机号格式不正确")
                        return@OnClickListener
                    }
                    if (!Tools.isLengYzm(yzm)) {
                        Tools.showInfo(Latte.getApplication(), "请输入正确的验证码")
                        return@OnClickListener
                    }
                }
                // Fields by mode: false sends the typed phone and code; true sends the stored
                // student's uname and login_phone, because the phone field then holds
                // Tools.getPhoneXH's form of the number rather than the stored value.
                val params: MutableList<NameValuePair> = ArrayList()
                if (!Tools.setLoginType()) {
                    params.add(BasicNameValuePair("phone", phone))
                    params.add(BasicNameValuePair("code", yzm))
                } else {
                    val stu = StorageManager.loadStu(101)
                    params.add(BasicNameValuePair("student_name", stu.uname))
                    params.add(BasicNameValuePair("phone", stu.login_phone))
                }
                // class_code and course_code are always sent, as an empty string when data has
                // none.
                if (!Tools.isNull(data.class_code)) {
                    params.add(BasicNameValuePair("class_code", data.class_code))
                } else {
                    params.add(BasicNameValuePair("class_code", ""))
                }
                // class_type and course_type go out as their string forms.
                params.add(BasicNameValuePair("class_type", data.class_type.toString() + ""))
                params.add(BasicNameValuePair("course_type", data.course_type.toString() + ""))
                if (!Tools.isNull(data.course_code)) {
                    params.add(BasicNameValuePair("course_code", data.course_code))
                } else {
                    params.add(BasicNameValuePair("course_code", ""))
                }
                params.add(BasicNameValuePair("course_name", data.course_name))
                // dept_code can be null here when no location list arrived and no school was
                // picked.
                params.add(BasicNameValuePair("dept_code", deptCode)) //机构code
                params.add(BasicNameValuePair("grade_id", classId.toString() + "")) //年级id
                params.add(BasicNameValuePair("subject_id", subjectId))
                // The handler first calls dissDialog to close the progress dialog, then parses
                // only msg.what 2; other values just close it. A reply with code 0 dismisses the
                // form, unregisters the receiver and shows the success toast; any other code shows
                // the server's message and leaves the form open.
                val connection = HttpConnectionUtils(object : AbsHandler() {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        activity.dissDialog()
                        try {
                            // A failed cast to String or bad JSON both go to ExceptionUtil.handle,
                            // leaving the form open for another try.
                            val res = msg.obj as String
                            when (msg.what) {
                                2 -> try {
                                    if (!Tools.isNull(res)) {
                                        val json = JSONObject(res)
                                        if (json.getInt("code") == 0) {
                                            dialogButtomNotAnim.dismiss()
                                            activity.unregisterReceiver(resendSendReceiver)
                                            Tools.showInfo(activity, "预约成功")
                                        } else {
                                            Tools.showInfo(activity, json.getString("message"))
                                        }
                                    }
                                } catch (e: Exception) {
                                    ExceptionUtil.handle(e)
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                })
                // The parameters go to Api.YUYUE_SUBCCRIBE through HttpConnectionUtils, whose
                // result reaches the AbsHandler above as a Message.
                connection.postParams(Api.YUYUE_SUBCCRIBE, params)
                // The progress dialog opens after the post is issued; it is closed only when the
                // handler receives a message.
                activity.showDialog(activity)
            }
        })
        // show() runs only if the bottom dialog is not already visible.
        if (!dialogButtomNotAnim.isShowing) {
            dialogButtomNotAnim.show()
        }
    }

    /**
     * Receives the grade bean tapped in selectClassDialog.
     */
    interface OnClickSelectClassListener {
        fun selectClass(entity: SelectTitleClassListBean)
    }

    /**
     * 监听editText输入变化
     *
     * @param edit
     */
    private fun textChangedListener(submitBtn: AppCompatButton, edit: EditText, editOne: EditText) {
        // Both fields run the same check on every change, so the button's background and text
        // colour follow the current text of both fields; this only styles the button, and the
        // submit handler still checks again.
        edit.addTextChangedListener(object : EditTextListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val bool = backEditBool(edit, editOne)
                if (bool) {
                    submitBtn.setBackgroundResource(R.drawable.yuyue_dialog_btn_new)
                    submitBtn.setTextColor(Color.parseColor("#ffffff"))
                } else {
                    submitBtn.setBackgroundResource(R.drawable.yuyue_dialog_btn_not)
                    submitBtn.setTextColor(Color.parseColor("#9595A6"))
                }
            }
        })
        editOne.addTextChangedListener(object : EditTextListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val bool = backEditBool(edit, editOne)
                if (bool) {
                    submitBtn.setBackgroundResource(R.drawable.yuyue_dialog_btn_new)
                    submitBtn.setTextColor(Color.parseColor("#ffffff"))
                } else {
                    submitBtn.setBackgroundResource(R.drawable.yuyue_dialog_btn_not)
                    submitBtn.setTextColor(Color.parseColor("#9595A6"))
                }
            }
        })
    }

    /**
     * 编辑框判空
     *
     * @param phoneEt
     */
    private fun backEditBool(phoneEt: EditText, phoneYzmEt: EditText): Boolean {
        // Returns false when a required field is blank after trimming: phone and code when
        // Tools.setLoginType() is false, only the phone otherwise. A phone of "  " trims to empty
        // and gives false.
        val isLoginType = Tools.setLoginType()
        if (!isLoginType) {
            if (Tools.isNull(phoneEt.getText().toString().trim { it <= ' ' }) || Tools.isNull(
                            phoneYzmEt.getText().toString().trim { it <= ' ' })) {
                return false
            }
        } else {
            if (Tools.isNull(phoneEt.getText().toString().trim { it <= ' ' })) {
                return false
            }
        }
        return true
    }

    /**
     * 选择校区
     *
     * @param listSchool
     */
    var selectSchoolListener: SelectSchoolListener? = null
    /**
     * Opens the school list in a bottom dialog with row posi marked and returns the singleton so
     * the caller can set selectSchoolListener. A tap marks the row, notifies the listener and
     * dismisses; with no listener set, the dialog stays open and only the marking changes.
     */
    private fun selectSchool(workActivity: AppCompatActivity, listSchool: MutableList<MapListDataEntity>, posi: Int): HomeDialogUtils {
        val context = workActivity
        val dialogButtomNotAnim = UtilsPopu.getDialogButtomNotAnim(context)
        dialogButtomNotAnim.setCancelable(false)
        val view = UtilsPopu.showDialogInviteButtomListView(dialogButtomNotAnim, context, R.layout.select_new_school_tankuang)
        val addressClose = view.findViewById<AppCompatImageView>(R.id.select_school_address_close)
        val recyclerView = view.findViewById<RecyclerView>(R.id.select_school_address_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val addressAdapter = SelectNewMapListAdapter(context, R.layout.item_new_select_school, listSchool)
        // posi is set only when this adapter is the one being attached.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = addressAdapter
            addressAdapter.posi = posi
        }
        addressAdapter.onItemClickListener = object : SelectNewMapListAdapter.OnItemClickListener {
            override fun itemOnClick(item: MapListDataEntity, position: Int) {
                addressAdapter.posi = position
                if (selectSchoolListener != null) {
                    if (selectSchoolListener != null) {
                        selectSchoolListener!!.selectSchool(item, position)
                    }
                    dialogButtomNotAnim.dismiss()
                }
                addressAdapter.notifyDataSetChanged()
            }
        }
        addressClose.setOnClickListener(View.OnClickListener { dialogButtomNotAnim.dismiss() })
        return this
    }

    /**
     * Receives the tapped school and its list position.
     */
    interface SelectSchoolListener {
        fun selectSchool(data: MapListDataEntity?, position: Int)
    }

    /**
     * 选择年级
     */
    var selectClassListener: SelectClassListener? = null
    /**
     * Same grade grid as the two-argument overload, but with an animated bottom dialog, its own
     * layout and type passed to SelectClassSubscribeAdapter. It also reports through
     * selectClassListener, so picks reach whichever caller assigned that field last.
     */
    fun selectSubscribeClass(workActivity: AppCompatActivity, classId: Int, type: Int): HomeDialogUtils {
        val context = workActivity
        val dialogButtomAnim = UtilsPopu.getDialogButtomAnim(context)
        dialogButtomAnim.setCancelable(false)
        val view = UtilsPopu.showDialogInviteButtomListView(dialogButtomAnim, context, R.layout.dialog_student_manager_select_class)
        val classClose = view.findViewById<AppCompatImageView>(R.id.select_class_subscribe_close)
        val gridView = view.findViewById<GridView>(R.id.select_subscribe_class_list)
        classClose.setOnClickListener(View.OnClickListener { dialogButtomAnim.dismiss() })
        val titleClassListBeanAdapter = SelectClassSubscribeAdapter(context, R.layout.item_select_class_subscribe_data, StatusData.setSelectTitleClass(), type)
        titleClassListBeanAdapter.pos = classId
        gridView.setAdapter(titleClassListBeanAdapter)
        // Order on tap: listener first, then pos set to the grade's id, then dismiss.
        gridView.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (selectClassListener != null) {
                if (selectClassListener != null) {
                    selectClassListener!!.selectClass(StatusData.setSelectTitleClass()[position], position)
                }
            }
            titleClassListBeanAdapter.pos = StatusData.setSelectTitleClass()[position].id
            titleClassListBeanAdapter.notifyDataSetChanged()
            dialogButtomAnim.dismiss()
        })
        return this
    }

    /**
     * Used by the booking form: a non-animated, non-cancelable bottom dialog preselected by the
     * grade id classId.
     */
    fun selectSubscribeClass(workActivity: AppCompatActivity, classId: Int): HomeDialogUtils {
        val context = workActivity
        val dialogButtomNotAnim = UtilsPopu.getDialogButtomNotAnim(context)
        dialogButtomNotAnim.setCancelable(false)
        val view = UtilsPopu.showDialogInviteButtomListView(dialogButtomNotAnim, context, R.layout.dialog_home_subscribe_select_class)
        val classClose = view.findViewById<AppCompatImageView>(R.id.select_class_subscribe_close)
        val gridView = view.findViewById<GridView>(R.id.select_subscribe_class_list)
        classClose.setOnClickListener(View.OnClickListener { dialogButtomNotAnim.dismiss() })
        val titleClassListBeanAdapter = SelectClassSubscribeAdapter(context, R.layout.item_select_class_subscribe_data, StatusData.setSelectTitleClass())
        titleClassListBeanAdapter.pos = classId
        gridView.setAdapter(titleClassListBeanAdapter)
        gridView.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (selectClassListener != null) {
                if (selectClassListener != null) {
                    selectClassListener!!.selectClass(StatusData.setSelectTitleClass()[position], position)
                }
            }
            titleClassListBeanAdapter.pos = StatusData.setSelectTitleClass()[position].id
            titleClassListBeanAdapter.notifyDataSetChanged()
            dialogButtomNotAnim.dismiss()
        })
        return this
    }

    /**
     * position is the grid index, while the bean carries the grade id.
     */
    interface SelectClassListener {
        fun selectClass(data: SelectTitleClassListBean?, position: Int)
    }

    /**
     * 选择科目
     */
    private fun selectSubjectDialog(activity: AppCompatActivity, subjectId: Int, dataSubjectList: MutableList<SubjectListEntity>): HomeDialogUtils {
        // Reuses the grade picker layout with its title set to "科目" and fills it from
        // dataSubjectList; the subjectId parameter carries the caller's list position and seeds
        // the adapter's pos.
        val context = activity
        val dialogButtomNotAnim = UtilsPopu.getDialogButtomNotAnim(context)
        dialogButtomNotAnim.setCancelable(false)
        val view = UtilsPopu.showDialogInviteButtomListView(dialogButtomNotAnim, context, R.layout.dialog_home_subscribe_select_class)
        val classTv = view.findViewById<AppCompatTextView>(R.id.select_subscribe_title)
        classTv.text = "科目"
        val classClose = view.findViewById<AppCompatImageView>(R.id.select_class_subscribe_close)
        val gridView = view.findViewById<GridView>(R.id.select_subscribe_class_list)
        val titleClassListBeanAdapter = SelectSubjectSubscribeAdapter(context, R.layout.item_select_class_subscribe_data, dataSubjectList)
        titleClassListBeanAdapter.pos = subjectId
        gridView.setAdapter(titleClassListBeanAdapter)
        gridView.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (selectSubjectListener != null) {
                if (selectSubjectListener != null) {
                    // The listener gets the entry at the tapped position in dataSubjectList, the
                    // same list the adapter shows.
                    selectSubjectListener!!.selectSubject(dataSubjectList[position], position)
                }
            }
            titleClassListBeanAdapter.pos = StatusData.setSelectTitleClass()[position].id
            titleClassListBeanAdapter.notifyDataSetChanged()
            dialogButtomNotAnim.dismiss()
        })
        classClose.setOnClickListener(View.OnClickListener { dialogButtomNotAnim.dismiss() })
        return this
    }

    /**
     * Receives the tapped subject and its list position.
     */
    interface SelectSubjectListener {
        fun selectSubject(data: SubjectListEntity?, position: Int)
    }

    /**
     * homeRecommedDialog assigns this on the singleton after each selectSubjectDialog call.
     */
    var selectSubjectListener: SelectSubjectListener? = null
    /**
     * Shows the secondary menu entries in a bottom dialog; a tap closes the dialog first and then
     * hands list[positions] and the activity to HomeSecondClick.secondListIntent.
     */
    fun homeSecondDialog(activity: AppCompatActivity, list: MutableList<ApolloList1>) {
        val weakReference = WeakReference<AppCompatActivity>(activity)
        val context: Context = weakReference.get()!!
        val dialogButtom = UtilsPopu.getDialogButtom(context)
        val view = UtilsPopu.showDialogInviteButtomListView(dialogButtom, context, R.layout.dialog_home_second_muen_more)
        val secondClose = view.findViewById<AppCompatImageView>(R.id.dialog_home_second_close)
        val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_home_second_recyclerview)
        // Four columns per row, so nine entries fill rows of 4, 4 and 1.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        secondClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogButtom.dismiss()
            }
        })
        val home_second_list = MySecondDialogMenuAdapter(context, R.layout.item_home_second_list, list)
        recyclerView.adapter = home_second_list
        home_second_list.itemOnClickMenuListener = object : MySecondDialogMenuAdapter.ItemOnClickMenuListener {
            override fun onClickView(positions: Int, view: View) {
                dialogButtom.dismiss()
                //二级列表点击
                HomeSecondClick.secondListIntent(list[positions], activity)
            }
        }
        // show() runs only if the dialog is not already visible.
        if (!dialogButtom.isShowing) {
            dialogButtom.show()
        }
    }
}
