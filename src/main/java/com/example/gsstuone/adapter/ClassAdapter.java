/*
 * Renders each row of a weekly lesson list and launches the actions a lesson offers. convert picks
 * one of three layouts per item by getSinType (-1 header, -2 empty week, anything else a lesson),
 * then styles a lesson by its face-to-face or online mode, its status fields and its lecture and
 * report flags. The start-class button and the playback area both call setPlayVedio. That method
 * sends a GET request with the stored student's code and the lesson ids and shows the activity's
 * dialog, and on a successful reply it fills LiveParams and starts the live session. isStick marks
 * only position 0 as a sticky header.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.classModule.LookJyActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.bean.ClassZbData;
import com.example.gsstuone.bean.ClassZbEntity;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.utils.StickHeaderDecoration;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.DateTime;
import com.example.utils.DensityUtil;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 课程列表适配器
 */
public class ClassAdapter extends CommonAdapter<ClassListData> implements StickHeaderDecoration.StickHeaderInterface  {

    /**
     * Selects the header arrow image in convert: true gives item_week_header, false gives
     * item_week_header_ed.
     */
    private boolean bool;
    /**
     * Rebuilt on every setPlayVedio call and sent as the query parameters of that request.
     */
    private List<NameValuePair> mPhoneList;
    /**
     * Also the context handed to GsLiveManager.start when a live session opens.
     */
    private BaseActivity activity;//接口中的方法用到了activity中的dialog

    /**
     * Only stores the flag; the arrow changes when header rows are bound again, so the caller has
     * to refresh the list itself.
     */
    public void setBool(boolean bool) {
        this.bool = bool;
    }


    /**
     * layoutId is the single row layout CommonAdapter inflates; it has to contain every id convert
     * looks up, because the header, empty-week and lesson layouts all live in that one row and are
     * switched by visibility.
     */
    public ClassAdapter(Context context, int layoutId, List<ClassListData> datas, BaseActivity activity) {
        super(context, layoutId, datas);
        this.activity = activity;
        this.datas = datas;
    }


    private List<ClassListData> datas;

    @Override
    protected void convert(ViewHolder holder, final ClassListData data, int position) {

        // Every view is fetched for every row, since a recycled holder may have shown a different
        // kind of item before; each branch below sets the visibilities it depends on.
        RelativeLayout layoutHeader = holder.getView(R.id.layout_header);
        LinearLayout itemHaveData = holder.getView(R.id.item_have_data);
        RelativeLayout itemNotHaveData = holder.getView(R.id.item_not_have_data);
        ImageView jiantouIv = holder.getView(R.id.layout_header_jiantou);
        View itemHeightiv = holder.getView(R.id.item_view_height);
        final View itemViewzhanwei = holder.getView(R.id.item_view_zhanwei);
        ImageView leftbiaoji = holder.getView(R.id.item_left_biaoji);
        TextView classTime = holder.getView(R.id.item_class_time);
        RelativeLayout rightbiaoji = holder.getView(R.id.item_right_biaoji);

        LinearLayout jyLayout = holder.getView(R.id.class_item_jy);
        ImageView jyImgIv = holder.getView(R.id.class_item_jy_img);
        TextView  jyTv = holder.getView(R.id.class_item_jy_tv);

        LinearLayout backPlayLayout = holder.getView(R.id.class_item_backplay);
        ImageView backPlayImgIv = holder.getView(R.id.class_item_backplay_img);
        TextView  backPlayTv = holder.getView(R.id.class_item_backplay_tv);

        LinearLayout editLayout = holder.getView(R.id.class_item_edit);
        ImageView editImgIv = holder.getView(R.id.class_item_edit_img);
        TextView  editTv = holder.getView(R.id.class_item_edit_tv);

        Button btVideo = holder.getView(R.id.item_playing_vedio);
        ImageView ivType = holder.getView(R.id.item_class_type);

        //-1 代表是header
        if (data.getSinType() == -1) {
            layoutHeader.setVisibility(View.VISIBLE);
            itemHaveData.setVisibility(View.GONE);
            // The spacer view is shown with headers and hidden for lessons, while the empty-week
            // branch leaves it as the recycled row had it.
            itemViewzhanwei.setVisibility(View.VISIBLE);
            itemNotHaveData.setVisibility(View.GONE);
            if (bool){
                jiantouIv.setBackgroundResource(R.mipmap.item_week_header);
            }else {
                jiantouIv.setBackgroundResource(R.mipmap.item_week_header_ed);
            }
        }else {
            layoutHeader.setVisibility(View.GONE);
            //-2代表当前周课为空
            if (data.getSinType() == -2) {
                itemNotHaveData.setVisibility(View.VISIBLE);
                itemHaveData.setVisibility(View.GONE);
            } else {
                itemNotHaveData.setVisibility(View.GONE);
                itemHaveData.setVisibility(View.VISIBLE);
                itemViewzhanwei.setVisibility(View.GONE);

                //是否面授课 0=面授 1=在线
                switch (data.getLesson_online_status()) {
                        /*面授*/
                    case 0:
                        // Face-to-face lessons never show playback or the start-class button;
                        // ivType is made visible here, then statuses 0 and 1 hide it again, so
                        // only status 2 leaves it showing the classed badge.
                        backPlayLayout.setVisibility(View.GONE);
                        btVideo.setVisibility(View.GONE);
                        ivType.setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_class_online, "面授");
                        switch (data.getStatus()) {
                                /*
                                预习
                                 */
                            case 0:
                                // Preview and before-class look the same for face-to-face lessons:
                                // the plain left mark, the normal title background and no badge.
                                leftbiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                ivType.setVisibility(View.GONE);
                                rightbiaoji.setBackgroundResource(R.mipmap.class_item_title_bg);
                                break;
                                /*
                                课前
                                 */
                            case 1:
                                leftbiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                ivType.setVisibility(View.GONE);
                                rightbiaoji.setBackgroundResource(R.mipmap.class_item_title_bg);
                                break;
                                /*
                                课后
                                 */
                            case 2:
                                leftbiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                ivType.setVisibility(View.VISIBLE);
                                rightbiaoji.setBackgroundResource(R.mipmap.class_item_title_bg_ed);
                                ivType.setBackgroundResource(R.mipmap.item_class_classed);
                                break;

                        }

                        break;
                        /*在线*/
                    case 1:
                        holder.setText(R.id.item_class_online, "在线");
                        //是否有开始上课权限 0=没有 1=有
                        switch (data.getLesson_begin_menu()) {
                                /*没有*/
                            case 0:
                                // A button hidden here may still carry a listener from an earlier
                                // binding; being GONE and not clickable keeps it from firing.
                                btVideo.setVisibility(View.GONE);
                                btVideo.setClickable(false);
                                break;
                            case 1:
                                btVideo.setVisibility(View.VISIBLE);
                                btVideo.setClickable(true);


                                // Both this button and the playback area below call the same
                                // method, so starting a live class and watching playback share one
                                // endpoint and one response path.
                                btVideo.setOnClickListener(v -> setPlayVedio(data));
                                break;
                        }

                        //是否有回放权限 0=没有 1=有
                        switch (data.getVideo_play_menu()) {
                                /*没有*/
                            case 0:
                                backPlayLayout.setVisibility(View.GONE);
                                backPlayLayout.setClickable(false);
                                break;
                            case 1:
                                backPlayLayout.setVisibility(View.VISIBLE);
                                backPlayLayout.setClickable(true);

                                backPlayLayout.setOnClickListener(v -> setPlayVedio(data));
                                break;
                        }
                        // Online lessons are styled by online_status rather than status; only 1
                        // uses item_class_naozhong as the left mark, only 2 shows the classed
                        // badge, and 3 uses the finished backgrounds without the badge.
                        switch (data.getOnline_status()) {
                                /*预习*/
                            case 0:
                                leftbiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                ivType.setVisibility(View.GONE);
                                rightbiaoji.setBackgroundResource(R.mipmap.class_item_title_bg);
                                break;
                                /*课前*/
                            case 1:
                                leftbiaoji.setBackgroundResource(R.mipmap.item_class_naozhong);
                                ivType.setVisibility(View.GONE);
                                rightbiaoji.setBackgroundResource(R.mipmap.class_item_title_bg);
                                break;
                                /*正在上*/
                            case 2:
                                leftbiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                ivType.setVisibility(View.VISIBLE);
                                rightbiaoji.setBackgroundResource(R.mipmap.class_item_title_bg_ed);
                                ivType.setBackgroundResource(R.mipmap.item_class_classed);
                                break;
                                /*录播课后*/
                            case 3:
                                leftbiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                ivType.setVisibility(View.GONE);
                                rightbiaoji.setBackgroundResource(R.mipmap.class_item_title_bg_ed);
                                break;
                        }
                        break;
                }

                // Filled for both modes after the switch; the teacher name is shown with 老师
                // appended.
                holder.setText(R.id.item_class_type_zhangtai, data.getLesson_type_name());
                holder.setText(R.id.item_class_teacher_name, data.getTeacher_name() + "老师");
                holder.setText(R.id.item_class_clazz, data.getGrade_name());
                holder.setText(R.id.item_class_name, data.getSubject_name());


                      /*讲义按钮 是否可点 变色*/
                if (data.getLesson_lecture_status() == 0) {
                    // Status 0 greys the icon and text and turns clicks off; a value other than 0
                    // or 1 changes nothing and keeps the recycled row's look.
                    jyImgIv.setImageResource(R.mipmap.class_layout_jy_ed);
                    jyTv.setTextColor(Color.parseColor("#84858C"));
                    jyLayout.setClickable(false);

                }else if (data.getLesson_lecture_status() == 1){
                    jyImgIv.setImageResource(R.mipmap.class_layout_jy);
                    jyTv.setTextColor(Color.parseColor("#45464D"));
                    jyLayout.setClickable(true);

                    // Opens LookJyActivity with the lesson's lesson_js_id as its only extra.
                    jyLayout.setOnClickListener(v -> {

                        Intent intent = new Intent(mContext, LookJyActivity.class);
                        intent.putExtra("lesson_js_id", data.getLesson_js_id());
                        mContext.startActivity(intent);
                    });
                }

                        /*课节报告按钮 是否可点 变色*/
                if (data.getLesson_report_status() == 0) {
                    // Same rule as the lecture area: 0 greys and disables, 1 enables with a click
                    // handler, other values leave the view untouched.
                    editImgIv.setImageResource(R.mipmap.item_class_editbaogao_ed);
                    editTv.setTextColor(Color.parseColor("#84858C"));
                    editLayout.setClickable(false);

                }else if (data.getLesson_report_status() == 1){
                    editImgIv.setImageResource(R.mipmap.item_class_editbaogao);
                    editTv.setTextColor(Color.parseColor("#45464D"));
                    editLayout.setClickable(true);

                    editLayout.setOnClickListener(v -> {
                        // Tools.isNull decides between opening the report page and showing a
                        // toast, so a missing URL never starts the web screen.
                        if (!Tools.isNull(data.getLesson_report_url())){
                            //报告地址不为空时跳转到h5 webview页面
                            Intent intent = new Intent(mContext, HomeWebActivity.class);
                            intent.putExtra("title", "课节报告");
                            intent.putExtra("url", data.getLesson_report_url());
                            mContext.startActivity(intent);

                        }else {
                            Tools.showInfo(Latte.getApplication(), "课节报告地址为空");
                        }
                    });
                }



                try {
                    // Times arrive in seconds and are multiplied by 1000L so the product is a long
                    // in milliseconds, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms, past the
                    // int maximum of 2,147,483,647. On a ParseException the error is only printed
                    // and the previous time text stays.
                    classTime.setText(DateTime.longToString(data.getStart_time() * 1000L, "HH:mm") + "~" + DateTime.longToString(data.getEnd_time() * 1000L, "HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //列表的最后一条
                if (position == getItemCount()-1){
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) itemHeightiv.getLayoutParams();
                    linearParams.height = DensityUtil.dp2px(mContext,150);
                    itemHeightiv.setLayoutParams(linearParams);
                }else {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) itemHeightiv.getLayoutParams();
                    linearParams.height = DensityUtil.dp2px(mContext,205);
                    itemHeightiv.setLayoutParams(linearParams);
                }
            }
        }

    }

    /*获取直播地址*/
    private void setPlayVedio(ClassListData data) {
        // Loads the saved student under key 101; when none is stored, no request is sent and no
        // dialog appears.
        StudentData stuData = StorageManager.loadStu(101);

        // A fresh list on each call keeps a new request from carrying an earlier lesson's
        // parameters.
        mPhoneList = new ArrayList<NameValuePair>();
        if (stuData != null) {
            mPhoneList.add(new BasicNameValuePair("student_code", stuData.getStudent_code()));
            mPhoneList.add(new BasicNameValuePair("lesson_id", String.valueOf(data.getLesson_id())));
            mPhoneList.add(new BasicNameValuePair("lesson_type", String.valueOf(data.getLesson_type())));
            HttpConnectionUtils connectionUtils = new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    // The dialog is dismissed for every message before its code is checked, so it
                    // closes whatever the outcome.
                    super.handleMessage(msg);
                    activity.dissDialog();
                    String str = (String) msg.obj;
                    // Only message code 2 is handled; any other code just closes the dialog.
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(str)){
                                    JSONObject jsonObject = new JSONObject(str);
                                    if (jsonObject.getInt("code") == 0){//接口同步上课，如果返回的data是数组则代表失败
                                        // data is read again as raw JSON so its type can be
                                        // tested: an array means the sync failed, and the method
                                        // returns without any message to the user.
                                        JSONTokener jsonTokener = new JSONTokener(jsonObject.getString("data"));
                                        Object object = jsonTokener.nextValue();
                                        if (object instanceof JSONArray) {
                                            return;
                                        }
                                        // Only when data is not an array is the whole reply parsed
                                        // with Gson into ClassZbEntity.
                                        ClassZbEntity gsonClassZb = new Gson().fromJson(str,ClassZbEntity.class);

                                        ClassZbData zbData = gsonClassZb.getData();
                                        // Role and user group are fixed values; every other field
                                        // comes from the reply's data, with expire passed through
                                        // Long.valueOf.
                                        if (gsonClassZb.getData() != null){
                                            //设置传递的参数
                                            LiveParams liveParams = new LiveParams();
                                            //开发者账户
                                            liveParams.appId = zbData.getAppId();
                                            //直播id
                                            liveParams.liveId = zbData.getLiveId();
                                            //直播的房间 ID
                                            liveParams.roomId = zbData.getRoomId();
                                            //学生ID
                                            liveParams.userId = zbData.getUserFlag();
                                            //昵称
                                            liveParams.userName = zbData.getUserName();
                                            //到期
                                            liveParams.expire = Long.valueOf(zbData.getExpire());
                                            //请求的id
                                            liveParams.requestId = zbData.getRequestId();
                                            //角色，学生（student）
                                            liveParams.role = "student";
                                            //用户组
                                            liveParams.userGroup = "all";
                                            //过期时间
                                            liveParams.tokenExpire = zbData.getTokenExpire();
                                            //随机数
                                            liveParams.random = zbData.getRandom();
                                            //Sign
                                            liveParams.sign = zbData.getSign();
                                            // Starts the live room with the adapter's activity as
                                            // the context.
                                            GsLiveManager.getInstance().start(activity, liveParams);
                                        }
                                    }else {
                                        // A nonzero code shows the server's message as a toast.
                                        Tools.showInfo(Latte.getApplication(),jsonObject.getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is printed and passed to ExceptionUtil; the user
                                // sees no message.
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                }
            });
            // The dialog is shown right after the request is issued and is closed by the handler
            // when a reply arrives.
            connectionUtils.get(Api.CLASS_BACK_PLAY, mPhoneList);
            activity.showDialog(activity);
        }
    }


    @Override
    public boolean isStick(int position) {
        //0的时候是粘粘的
        if (position == 0){
            // Only position 0 returns true, whatever item sits there, so the first row is the one
            // sticky header.
            return true;
        }else {
            return false;
        }
    }
}
