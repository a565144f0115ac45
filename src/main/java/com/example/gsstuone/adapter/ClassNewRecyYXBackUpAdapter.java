/*
 * Renders a list of ClassListData rows in a RecyclerView, with three row kinds chosen by
 * getSinType(): a sticky header (-1), a message-only row (-2), and a lesson card for any other
 * value. On lesson cards, numeric status fields decide which action buttons show and whether they
 * respond to taps. Taps open other activities through the weakly held BaseActivity, passing lesson
 * ids and the student code from the constructor's StudentData. The join-class and replay buttons
 * go through setPlayVedio, which fetches room parameters from Api.CLASS_BACK_PLAY and hands them
 * to GsLiveManager. The leave button opens a dialog that posts to Api.CLASS_LIST_QINGJIA and, on
 * success, either removes the row locally or asks OnDataNotifyListener to reload.
 */
package com.example.gsstuone.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bigman.wmzx.customcardview.library.CardView;
import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.classModule.ClassPingJiaActivity;
import com.example.gsstuone.activity.classModule.LookJyActivity;
import com.example.gsstuone.activity.classModule.VedioActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.bean.ClassZbData;
import com.example.gsstuone.bean.ClassZbEntity;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.ClassDataNetUtils;
import com.example.gsstuone.data.SelectClassUtils;
import com.example.gsstuone.utils.StickHeaderDecoration;
import com.example.httpclick.HttpConnectionUtils;
import com.example.imageloader.ImageLoaderManager;
import com.example.stuInfo.StudentData;
import com.example.utils.AppCheckPermission;
import com.example.utils.DateTime;
import com.example.utils.ExceptionUtil;
import com.example.utils.Permission;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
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
 * Implements StickHeaderDecoration.StickHeaderInterface so a sticky-header decoration can ask
 * isStick which adapter positions stay pinned while the list scrolls.
 */
public class ClassNewRecyYXBackUpAdapter extends RecyclerView.Adapter<ClassNewRecyYXBackUpAdapter.ViewHolder> implements StickHeaderDecoration.StickHeaderInterface {

    /**
     * Built once in the constructor from the activity, so every holder is inflated with that
     * activity's context and theme.
     */
    private final LayoutInflater layoutInflater;
    /**
     * Holds the caller's list by reference, not a copy, so a successful leave request that removes
     * a row here also removes it from the caller's list.
     */
    List<ClassListData> datas;
    /**
     * Chooses the header arrow image in onBindViewHolder and is passed unchanged to
     * OnClickJiantou.onClickJt on every row tap.
     */
    private boolean bool;
    /**
     * Optional; when set, it is asked to reload only when a leave succeeds and the list holds two
     * or fewer rows.
     */
    OnDataNotifyListener mOnDataNotifyListener;
    /**
     * Only stores the flag; the header image changes after the caller triggers a rebind, for
     * example with notifyDataSetChanged.
     */
    public void setBool(boolean bool) {
        this.bool = bool;
    }
    private OnClickJiantou mOnClickJiantou;
    /**
     * Each use calls get() again rather than caching the activity, so a finished activity is not
     * held alive by the adapter.
     */
    WeakReference<BaseActivity> reference;
    /**
     * Supplies the name and avatar shown on every lesson card, and the student_code put into the
     * lecture, video and leave requests.
     */
    private StudentData stu1;
    /**
     * Replaced with a new list on each setPlayVedio call and filled with the same three pairs that
     * are also written into that request's query string.
     */
    private List<NameValuePair> mVedioList;

    /**
     * Stores the list and the student as given; the layout inflater is taken from the activity
     * right away, so mActivity must not be null here.
     */
    public ClassNewRecyYXBackUpAdapter(List<ClassListData> datas, BaseActivity mActivity, StudentData stu1) {
        this.datas = datas;
        reference = new WeakReference<>(mActivity);
        this.stu1 = stu1;
        layoutInflater = LayoutInflater.from(reference.get());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the root view the parent's layout params.
        View view = layoutInflater.inflate(R.layout.item_class_yx_back_up_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        ClassListData data = datas.get(position);
        // A sinType of -1 marks a header row: only the header layout and the placeholder view are
        // shown, and the lesson card and empty-message layouts are hidden.
        if (data.getSinType() == -1) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.layoutData.setVisibility(View.GONE);
            holder.item_view_zhanwei.setVisibility(View.VISIBLE);
            holder.layoutNotData.setVisibility(View.GONE);
            // The same bool drives every header row, so all headers show the same arrow image
            // until setBool changes it and the list is rebound.
            if (bool) {
                holder.layout_header_jiantou.setBackgroundResource(R.mipmap.item_week_header);
            } else {
                holder.layout_header_jiantou.setBackgroundResource(R.mipmap.item_week_header_ed);
            }
        } else {
            holder.layout.setVisibility(View.GONE);
            // A sinType of -2 marks a row with no lesson, which shows only the message text
            // carried in data.msg.
            if (data.getSinType() == -2) {
                holder.layoutNotData.setVisibility(View.VISIBLE);
                holder.layoutData.setVisibility(View.GONE);
                holder.item_class_not_class.setText(data.msg);
            } else {
                holder.layoutNotData.setVisibility(View.GONE);
                holder.layoutData.setVisibility(View.VISIBLE);
                // The placeholder view is hidden on lesson cards so that only header rows show it.
                holder.item_view_zhanwei.setVisibility(View.GONE);
                try {
                    // Start and end times are multiplied by 1000 before formatting, so a stored
                    // 3600 reaches longToString as 3600000. If the getters return int, the L
                    // suffix keeps the product in long arithmetic and avoids overflow. A
                    // ParseException only goes to ExceptionUtil, and the time text keeps whatever
                    // the recycled holder last showed.
                    holder.item_class_start_time.setText(DateTime.longToString(data.getStart_time() * 1000L, "HH:mm") + "-" + DateTime.longToString(data.getEnd_time() * 1000L, "HH:mm"));
                } catch (ParseException e) {
                    ExceptionUtil.handle(e);
                }
                // The student's name and avatar come from stu1, not from the row, so every lesson
                // card shows the same student.
                holder.stuName.setText(stu1.getUname());
                ImageLoaderManager.getInstance(reference.get()).diaplay(holder.stuIcon, stu1.getIcon());

                //授课重点
                if (!Tools.isNull(data.teaching_point)) {
                    holder.item_teaching_point_layout.setVisibility(View.VISIBLE);
                    holder.item_teaching_point_content.setText(data.teaching_point);
                } else {
                    holder.item_teaching_point_layout.setVisibility(View.GONE);
                }

                // Lesson type -1 is the branch the file's comments call weekday classes. It shows
                // the segment name and the multi-teacher label, and hides the report and
                // evaluation blocks before the sub-type sets the buttons.
                if (data.getLesson_type() == -1) {
                    holder.item_class_class_teacher.setVisibility(View.VISIBLE);
                    holder.item_class_classinfo.setVisibility(View.VISIBLE);
                    holder.item_class_baogao.setVisibility(View.GONE);
                    holder.item_class_class_teacher_one.setVisibility(View.GONE);
                    holder.item_class_classinfo.setText(data.getSegment_name());
                    holder.item_class_pingjia.setVisibility(View.GONE);
                    // Type 1 is the branch commented as a weekday live lesson: the teacher name
                    // gets a 老师 suffix, the lecture button is shown, and the replay label reads
                    // 回放.
                    if (data.getType() == 1) {
                        //工作日直播课
                        SelectClassUtils.initTvGk(reference.get(), data.getCourse_name(), R.mipmap.zx, R.mipmap.item_gongkaike, holder.item_class_classname);
                        holder.item_class_class_teacher.setVisibility(View.VISIBLE);
                        holder.item_class_class_teacher.setText(data.getTeacher_name() + "老师");
                        holder.item_class_jiangyi.setVisibility(View.VISIBLE);
                        holder.item_class_huifang_content.setText("回放");
                        //评价是否可点
                        switch (data.getOnline_status()) {
                            case 1://上课中
                                holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                holder.item_class_pingjia.setClickable(false);
                                holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                break;
                            case 2://下课
                                holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia);
                                holder.item_class_pingjia.setClickable(true);
                                holder.item_class_pingjia_content.setTextColor(Color.parseColor("#9595A6"));
                                // The lambda captures this row's data, so the evaluation screen
                                // receives the ClassListData that was bound, passed as the
                                // class_info extra.
                                holder.item_class_pingjia.setOnClickListener(v -> {
                                    Intent intent = new Intent(reference.get(), ClassPingJiaActivity.class);
                                    intent.putExtra("class_info", data);
                                    reference.get().startActivity(intent);
                                });

                                break;
                            case 3://已点评
                                holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                holder.item_class_pingjia.setClickable(false);
                                holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                break;
                            case 0:
                                holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                holder.item_class_pingjia.setClickable(false);
                                holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                break;
                        }
                        //回放显示
                        holder.item_class_huifang.setVisibility(View.VISIBLE);
                        //回放是否可看
                        if (data.getVideo_play_menu() == 0) {
                            holder.item_class_huifang_icon.setImageResource(R.mipmap.icon_classvideo_livedis_ed);
                            holder.item_class_huifang_content.setTextColor(Color.parseColor("#C6C6CC"));
                            holder.item_class_huifang.setClickable(false);
                        } else if (data.getVideo_play_menu() == 1) {
                            holder.item_class_huifang_icon.setImageResource(R.mipmap.icon_classvideo_livedis);
                            holder.item_class_huifang_content.setTextColor(Color.parseColor("#9595A6"));
                            holder.item_class_huifang.setClickable(true);
                            holder.item_class_huifang.setOnClickListener(v -> {
                                // signType 2 asks setPlayVedio for playback only; unlike signType
                                // 1, it never triggers classGotoLive before the player starts.
                                setPlayVedio(data, 2);
                            });

                        }
                        //去上课显示
                        if (data.getLesson_begin_menu() == 0) {//隐藏
                            holder.goToClass.setVisibility(View.GONE);
                            holder.goToClass.setClickable(false);
                        } else if (data.getLesson_begin_menu() == 1) {//显示
                            holder.goToClass.setVisibility(View.VISIBLE);
                            holder.goToClass.setClickable(true);
                            holder.goToClass.setOnClickListener(v -> {
                                setPlayVedio(data, 1);
                            });
                        }

                    } else if (data.getType() == 2) {
                        //工作日录播课
                        SelectClassUtils.initTvGk(reference.get(), data.getCourse_name(), R.mipmap.item_class_lubo, R.mipmap.item_gongkaike, holder.item_class_classname);
                        holder.goToClass.setVisibility(View.GONE);
                        holder.item_class_jiangyi.setVisibility(View.GONE);
                        if (!Tools.isNull(data.getTeacher_name())) {
                            holder.item_class_class_teacher.setVisibility(View.VISIBLE);
                            holder.item_class_class_teacher.setText(data.getTeacher_name() + "老师");
                        } else {
                            holder.item_class_class_teacher.setVisibility(View.GONE);
                        }
                        // The same replay block is relabelled 视频 here. It opens VedioActivity
                        // directly instead of going through the live SDK.
                        holder.item_class_huifang_content.setText("视频");
                        // video_status 0 and 2 both render the disabled replay and evaluation
                        // look, and 1 enables both. Any other value leaves the block as the
                        // recycled holder had it.
                        switch (data.getVideo_status()) {
                            case 2:
                            case 0:
                                holder.item_class_huifang.setVisibility(View.VISIBLE);
                                //回放
                                holder.item_class_huifang_icon.setBackgroundResource(R.mipmap.icon_classvideo_livedis_ed);
                                holder.item_class_huifang_content.setTextColor(Color.parseColor("#C6C6CC"));
                                holder.item_class_huifang.setClickable(false);
                                //评价
                                holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                holder.item_class_pingjia_icon.setClickable(false);
                                break;
                            case 1:

                                //回放
                                holder.item_class_huifang.setVisibility(View.VISIBLE);
                                holder.item_class_huifang_icon.setBackgroundResource(R.mipmap.icon_classvideo_livedis);
                                holder.item_class_huifang_content.setTextColor(Color.parseColor("#9595A6"));
                                holder.item_class_huifang.setClickable(true);
                                //评价
                                holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia);
                                holder.item_class_pingjia_icon.setClickable(true);
                                holder.item_class_pingjia_content.setTextColor(Color.parseColor("#9595A6"));
                                holder.item_class_pingjia.setOnClickListener(v -> {
                                    Intent intent = new Intent(reference.get(), ClassPingJiaActivity.class);
                                    intent.putExtra("class_info", data);
                                    reference.get().startActivity(intent);
                                });
                                // The video screen receives the lesson id and the student code
                                // from stu1. No permission check or network request happens first,
                                // unlike setPlayVedio.
                                holder.item_class_huifang.setOnClickListener(v -> {
                                    Intent intent = new Intent(reference.get(), VedioActivity.class);
                                    intent.putExtra("lesson_id", data.getLesson_id());
                                    intent.putExtra("student_code", stu1.getStudent_code());
                                    reference.get().startActivity(intent);
                                });
                                break;
                        }
                    }
                } else if (data.getLesson_type() == -2) {  //工作日教质辅工作
                    holder.item_class_classinfo.setVisibility(View.GONE);
                    holder.item_class_baogao.setVisibility(View.GONE);
                    holder.item_class_class_teacher.setVisibility(View.GONE);
                    holder.item_class_class_teacher_one.setVisibility(View.VISIBLE);
                    holder.item_class_huifang.setVisibility(View.GONE);
                    holder.item_class_baogao.setVisibility(View.GONE);
                    holder.item_class_class_teacher_one.setText(data.getTeacher_name());
                    holder.item_class_classinfo.setText(data.getSegment_name());
                    holder.item_class_pingjia.setVisibility(View.GONE);
                    // initTvGk gets this branch's own second icon, so these lessons carry a
                    // different badge from type -1 lessons.
                    SelectClassUtils.initTvGk(reference.get(), data.getCourse_name(), R.mipmap.zx, R.mipmap.icon_item_jzh, holder.item_class_classname);
                    //去上课显示
                    if (data.getLesson_begin_menu() == 0) {//隐藏
                        holder.goToClass.setVisibility(View.GONE);
                        holder.goToClass.setClickable(false);
                    } else if (data.getLesson_begin_menu() == 1) {//显示
                        holder.goToClass.setVisibility(View.VISIBLE);
                        holder.goToClass.setClickable(true);
                        holder.goToClass.setOnClickListener(v -> {
                            setPlayVedio(data, 1);
                        });
                    }
                    // Values 0 and 1 fall through to the same disabled look, 2 enables evaluation,
                    // and 3 is disabled. The evaluation layout itself was set GONE above, so these
                    // states matter only if something later makes it visible.
                    switch (data.getOnline_status()) {
                        case 1://上课中
                        case 0:
                            holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                            holder.item_class_pingjia.setClickable(false);
                            holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                            break;
                        case 2://下课
                            holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia);
                            holder.item_class_pingjia.setClickable(true);
                            holder.item_class_pingjia_content.setTextColor(Color.parseColor("#9595A6"));
                            holder.item_class_pingjia.setOnClickListener(v -> {
                                Intent intent = new Intent(reference.get(), ClassPingJiaActivity.class);
                                intent.putExtra("class_info", data);
                                reference.get().startActivity(intent);
                            });

                            break;
                        case 3://已点评
                            holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                            holder.item_class_pingjia.setClickable(false);
                            holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                            break;
                    }

                } else {//周末
                    holder.item_class_class_teacher.setVisibility(View.GONE);
                    holder.item_class_class_teacher_one.setVisibility(View.VISIBLE);
                    holder.item_class_class_teacher_one.setText(data.getGrade_name() + " | " + data.getLesson_type_name() + " | " + data.getTeacher_name());
                    holder.item_class_classinfo.setVisibility(View.GONE);
                    holder.item_class_pingjia.setVisibility(View.GONE);
                    holder.item_class_jiangyi.setVisibility(View.VISIBLE);
                    // lesson_online_status picks between the online layout (1) and the offline
                    // layout (0). Any other value skips both, leaving the title, join-class and
                    // replay views as recycled.
                    switch (data.getLesson_online_status()) {
                        case 1://上课
                            // Online lessons use the zx badge next to the subject name; the
                            // offline case below uses the msh badge.
                            SelectClassUtils.initTvOne(reference.get(), data.getSubject_name(), R.mipmap.zx, holder.item_class_classname);
                            if (data.getLesson_begin_menu() == 0) {//隐藏
                                holder.goToClass.setVisibility(View.GONE);
                                holder.goToClass.setClickable(false);
                            } else if (data.getLesson_begin_menu() == 1) {//显示
                                holder.goToClass.setVisibility(View.VISIBLE);
                                holder.goToClass.setClickable(true);
                                holder.goToClass.setOnClickListener(v -> {
                                    setPlayVedio(data, 1);
                                });
                            } else {
                                holder.goToClass.setVisibility(View.GONE);
                                holder.goToClass.setClickable(false);
                            }
                            holder.item_class_huifang.setVisibility(View.VISIBLE);
                            if (data.getVideo_play_menu() == 0) {
                                holder.item_class_huifang_icon.setImageResource(R.mipmap.icon_classvideo_livedis_ed);
                                holder.item_class_huifang_content.setTextColor(Color.parseColor("#C6C6CC"));
                                holder.item_class_huifang.setClickable(false);
                            } else if (data.getVideo_play_menu() == 1) {
                                holder.item_class_huifang_icon.setImageResource(R.mipmap.icon_classvideo_livedis);
                                holder.item_class_huifang_content.setTextColor(Color.parseColor("#9595A6"));
                                holder.item_class_huifang.setClickable(true);
                                holder.item_class_huifang.setOnClickListener(v -> {
                                    setPlayVedio(data, 2);
                                });
                            }
                            // Here a default case covers 3 and every unlisted value, so evaluation
                            // is always set to enabled (status 2) or disabled.
                            switch (data.getOnline_status()) {
                                case 1://上课中
                                case 0:
                                    holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                    holder.item_class_pingjia.setClickable(false);
                                    holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                    break;
                                case 2://下课
                                    holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia);
                                    holder.item_class_pingjia.setClickable(true);
                                    holder.item_class_pingjia_content.setTextColor(Color.parseColor("#9595A6"));
                                    holder.item_class_pingjia.setOnClickListener(v -> {
                                        Intent intent = new Intent(reference.get(), ClassPingJiaActivity.class);
                                        intent.putExtra("class_info", data);
                                        reference.get().startActivity(intent);
                                    });
                                    break;
                                case 3://已点评
                                default:
                                    holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                    holder.item_class_pingjia.setClickable(false);
                                    holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                    break;
                            }
                            break;
                        // Offline lessons hide the class-type tag, join-class and replay.
                        // Evaluation is driven by getStatus() instead of getOnline_status().
                        case 0://暂未上课
                            SelectClassUtils.initTvOne(reference.get(), data.getSubject_name(), R.mipmap.msh, holder.item_class_classname);
                            holder.item_class_classtype.setVisibility(View.GONE);
                            holder.goToClass.setVisibility(View.GONE);
                            holder.item_class_huifang.setVisibility(View.GONE);
                            // Status 2 alone enables evaluation. 0, 1, 3 and any other value show
                            // the disabled icon and colour with clicks off.
                            switch (data.getStatus()) {
                                case 2://下课

                                    holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia);
                                    holder.item_class_pingjia.setClickable(true);
                                    holder.item_class_pingjia_content.setTextColor(Color.parseColor("#9595A6"));
                                    holder.item_class_pingjia.setOnClickListener(v -> {
                                        Intent intent = new Intent(reference.get(), ClassPingJiaActivity.class);
                                        intent.putExtra("class_info", data);
                                        reference.get().startActivity(intent);
                                    });

                                    break;
                                case 1://上课中
                                case 0://未开始

                                    //未点评
                                    holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                    holder.item_class_pingjia.setClickable(false);
                                    holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                    break;
                                case 3://点评
                                default:
                                    holder.item_class_pingjia_icon.setImageResource(R.mipmap.pingjia_ed);
                                    holder.item_class_pingjia.setClickable(false);
                                    holder.item_class_pingjia_content.setTextColor(Color.parseColor("#C6C6CC"));
                                    break;
                            }
                            break;
                    }
                    // The report block shows for every weekend lesson. lesson_report_status 1
                    // makes it tappable, 0 greys it out, and other values keep the recycled state.
                    holder.item_class_baogao.setVisibility(View.VISIBLE);
                    if (data.getLesson_report_status() == 0) {
                        holder.item_class_baogao_icon.setImageResource(R.mipmap.icon_kejiebaogao_ed);
                        holder.item_class_baogao_content.setTextColor(Color.parseColor("#C6C6CC"));
                        holder.item_class_baogao.setClickable(false);
                    } else if (data.getLesson_report_status() == 1) {
                        holder.item_class_baogao_icon.setImageResource(R.mipmap.icon_kejiebaogao);
                        holder.item_class_baogao_content.setTextColor(Color.parseColor("#9595A6"));
                        holder.item_class_baogao.setClickable(true);
                        holder.item_class_baogao.setOnClickListener(v -> {
                            // The URL is checked at tap time, not bind time. An empty URL shows a
                            // toast instead of opening the web screen.
                            if (!Tools.isNull(data.getLesson_report_url())) {
                                try {
                                    Intent intent = new Intent(reference.get(), HomeWebActivity.class);
                                    intent.putExtra("title", "课节报告");
                                    intent.putExtra("report_url_shared", 1);
                                    // The lesson start is multiplied by 1000 and formatted as
                                    // yyyy-MM-dd for the web screen's class_time extra. A
                                    // ParseException is printed and the screen is not opened.
                                    intent.putExtra("class_time", DateTime.longToString(data.getStart_time() * 1000L, "yyyy-MM-dd"));
                                    intent.putExtra("url", data.getLesson_report_url());
                                    reference.get().startActivity(intent);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Tools.showInfo(Latte.getApplication(), "课节报告地址为空");
                            }
                        });
                    }
                }

                // Runs for every lesson card regardless of lesson_type. Status 1 wires the lecture
                // button to setJyLayout, 0 disables it, and other values leave the recycled state.
                if (data.getLesson_lecture_status() == 0) {
                    holder.item_class_jiangyi_icon.setImageResource(R.mipmap.icon_jiangyi_ed);
                    holder.item_class_jiangyi_content.setTextColor(Color.parseColor("#C6C6CC"));
                    holder.item_class_jiangyi.setClickable(false);
                } else if (data.getLesson_lecture_status() == 1) {
                    holder.item_class_jiangyi_icon.setImageResource(R.mipmap.icon_jiangyi);
                    holder.item_class_jiangyi_content.setTextColor(Color.parseColor("#9595A6"));
                    holder.item_class_jiangyi.setClickable(true);
                    holder.item_class_jiangyi.setOnClickListener(v -> {
                        setJyLayout(data);
                    });
                }
                //该课程是否可请假
                if (data.isLeave()) {
                    //可请假
                    holder.item_class_qingjia.setVisibility(View.VISIBLE);
                    holder.item_class_qingjia.setOnClickListener(v -> {
                        showDialg(data.getHave_leave_num(), data.getUsed_leave_num(), data.getSurplus_leave_num(), stu1.getStudent_code(), String.valueOf(data.getLesson_id()), data);
                    });
                } else {
                    holder.item_class_qingjia.setVisibility(View.GONE);
                }
            }
        }
        // Attached for every row kind, headers included. position is the value from this bind; the
        // leave flow calls notifyDataSetChanged after removing a row, so stale positions are
        // rebound.
        holder.mianLayout.setOnClickListener(v -> {
            if (mOnClickJiantou != null) {
                mOnClickJiantou.onClickJt(bool, position);
            }
        });
    }

    @Override
    public boolean isStick(int pos) {
        //判断是否为吸顶
        return pos == 0;
    }

    @Override
    public int getItemCount() {
        // One adapter item per list entry, so headers and message rows count as items too.
        return datas.size();
    }

    /**
     * Opens the lecture viewer with the row's lesson type, its lecture id and the constructor's
     * student code. No network call is made here.
     */
    private void setJyLayout(ClassListData data) {
        Intent intent = new Intent(reference.get(), LookJyActivity.class);
        intent.putExtra("type", data.getLesson_type());
        intent.putExtra("lesson_js_id", data.getLesson_js_id());
        intent.putExtra("student_code", stu1.getStudent_code());
        reference.get().startActivity(intent);
    }

    /**
     * Requests live-room parameters for one lesson and starts the GsLiveManager player with them.
     * signType 1 (join class) also calls classGotoLive first, except for lesson type -2; signType
     * 2 (replay) only plays.
     */
    private void setPlayVedio(ClassListData classData, int signType) {
        // When livePermission() returns false the request proceeds. When it returns true,
        // Permission.permissionLive is invoked on the activity and nothing is fetched.
        if (!AppCheckPermission.livePermission()) {
            // The student comes from StorageManager under key 101, not from stu1. If nothing is
            // stored, the method returns without a request or a progress dialog.
            StudentData studentData = StorageManager.loadStu(101);
            mVedioList = new ArrayList<NameValuePair>();
            if (studentData != null) {
                mVedioList.add(new BasicNameValuePair("student_code", studentData.getStudent_code()));
                mVedioList.add(new BasicNameValuePair("lesson_id", classData.getLesson_id() + ""));
                mVedioList.add(new BasicNameValuePair("lesson_type", classData.getLesson_type() + ""));
                new HttpConnectionUtils(new AbsHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The progress dialog opened after the request is dismissed first, before
                        // any parsing, so it closes even when the response is rejected.
                        reference.get().dissDialog();
                        try {
                            // Only message what 2 carries a body to parse; other message codes
                            // just close the progress dialog.
                            if (msg.what == 2) {
                                String data = (String) msg.obj;
                                if (!Tools.isNull(data)) {
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        // A code other than 0 shows the server's message field as
                                        // a toast and starts nothing.
                                        if (json.getInt("code") == 0) {
                                            // The data field is tokenized to find out its shape. A
                                            // JSON array ends handling with no action; any other
                                            // value is parsed as a room description.
                                            Object json_back = new JSONTokener(json.getString("data")).nextValue();
                                            if (json_back instanceof JSONArray) {
                                                //数组
                                            } else {
                                                // The whole response, not just the data field, is
                                                // mapped by Gson onto ClassZbEntity. The room
                                                // details are then read through getData().
                                                ClassZbEntity mClassZbEntity = new Gson().fromJson(data, ClassZbEntity.class);

                                                ClassZbData mClassZbData = mClassZbEntity.getData();
                                                if (mClassZbEntity.getData() != null) {
                                                    //直播播放
                                                    if (GsLiveManager.getInstance().isDeviceSupport()) {
                                                        LiveParams parms = new LiveParams();
                                                        parms.appId = mClassZbData.getAppId();
                                                        parms.liveId = mClassZbData.getLiveId();
                                                        parms.roomId = mClassZbData.getRoomId();
                                                        parms.userId = mClassZbData.getUserFlag();
                                                        parms.userName = mClassZbData.getUserName();
                                                        // expire is parsed with Long.valueOf. A non-numeric
                                                        // value throws NumberFormatException, which the
                                                        // outer catch hands to ExceptionUtil before the
                                                        // player starts.
                                                        parms.expire = Long.valueOf(mClassZbData.getExpire());
                                                        parms.requestId = mClassZbData.getRequestId();
                                                        parms.role = "student";
                                                        parms.userGroup = "all";
                                                        parms.tokenExpire = mClassZbData.getTokenExpire();
                                                        parms.random = mClassZbData.getRandom();
                                                        parms.sign = mClassZbData.getSign();
                                                        // Lesson type -2 never goes through classGotoLive.
                                                        // For other types it runs only when signType is 1,
                                                        // and always before the player starts.
                                                        if (classData.getLesson_type() != -2) {
                                                            if (signType == 1) {
                                                                ClassDataNetUtils.Builder.instance.classGotoLive(mClassZbData, classData, studentData);
                                                            }
                                                        }
                                                        GsLiveManager.getInstance().start(reference.get(), parms);
                                                    }
                                                }
                                            }

                                        } else {
                                            Tools.showInfo(Latte.getApplication(), json.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ExceptionUtil.handle(e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                }).get(Api.CLASS_BACK_PLAY + "?student_code=" + studentData.getStudent_code() + "&lesson_id=" + classData.getLesson_id() + "&lesson_type=" + classData.getLesson_type());
                // The progress dialog is shown after the request is issued; the handler above
                // dismisses it when the response arrives.
                reference.get().showDialog(reference.get());
            }
        } else {
            Permission.permissionLive(reference.get());
        }
    }

    /**
     * Shows a confirm dialog asking about watching video on mobile data. Both cancel and the 继续
     * button only dismiss the dialog, and nothing else runs on either choice.
     */
    private void setNetDialog(ClassListData data, BaseActivity activity) {
        Dialog dialogYzm = Tools.showDialog(activity);
        View view1 = Tools.showYzmDialog(activity, R.layout.dialog_list_jy_del, dialogYzm);
        TextView dialogContent = (TextView) view1.findViewById(R.id.dialog_content);
        Button dialogCancel = (Button) view1.findViewById(R.id.dialog_cancel);
        dialogContent.setText("当前为非WiFi环境，是否使用流量观看视频？");
        Button dialogSubmit = (Button) view1.findViewById(R.id.dialog_submit);
        dialogSubmit.setText("继续");
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogYzm != null && dialogYzm.isShowing()) {
                    dialogYzm.dismiss();
                }
            }
        });
        dialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogYzm != null && dialogYzm.isShowing()) {
                    dialogYzm.dismiss();
                }
            }
        });
    }

    /**
     * Looks up every view once when the holder is created, so onBindViewHolder only sets
     * visibility, text and listeners on cached references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //学生信息
        AppCompatTextView stuName;
        AppCompatImageView stuIcon;
        //整个item布局
        LinearLayoutCompat mianLayout;
        //-1的布局
        RelativeLayout layout;
        /**
         * Lesson card container, visible only for rows whose sinType is neither -1 nor -2.
         */
        CardView layoutData;
        //-2的布局
        RelativeLayout layoutNotData;
        //头布局
        ImageView layout_header_jiantou;
        View itemHeight;
        View item_view_zhanwei;
        //不是-1的数据显示
        AppCompatTextView item_class_start_time;//时间
        AppCompatTextView item_class_type;//类型
        AppCompatTextView item_class_classtype;//课程
        AppCompatTextView item_class_classname;//课程名称
        AppCompatTextView item_class_classinfo;//上课信息
        AppCompatTextView item_class_class_teacher;//老师
        AppCompatTextView item_class_class_teacher_one;
        LinearLayoutCompat item_class_jiangyi;//讲义布局
        AppCompatImageView item_class_jiangyi_icon;//图标
        AppCompatTextView item_class_jiangyi_content;//内容
        LinearLayoutCompat item_class_huifang;//回放布局
        AppCompatImageView item_class_huifang_icon;//图标
        AppCompatTextView item_class_huifang_content;//回放
        LinearLayoutCompat item_class_baogao;//课程报告
        AppCompatImageView item_class_baogao_icon;//图标
        AppCompatTextView item_class_baogao_content;//课程报告
        LinearLayoutCompat item_class_pingjia;//评价
        AppCompatImageView item_class_pingjia_icon;//评价
        AppCompatTextView item_class_pingjia_content;//评价内容
        AppCompatButton goToClass;//去上课
        LinearLayoutCompat item_class_qingjia;//请假
        //授课重点
        LinearLayoutCompat item_teaching_point_layout;
        AppCompatTextView item_teaching_point_content;

        TextView item_class_not_class;


        public ViewHolder(View itemView) {
            super(itemView);
            //学生信息

            stuName = (AppCompatTextView) itemView.findViewById(R.id.stu_name);
            stuIcon = (AppCompatImageView) itemView.findViewById(R.id.stu_icon);
            //整个item布局
            mianLayout = (LinearLayoutCompat) itemView.findViewById(R.id.layout_mian);
            //-1的布局
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_header);
            layoutData = (CardView) itemView.findViewById(R.id.item_have_data);
            //-2的布局
            layoutNotData = (RelativeLayout) itemView.findViewById(R.id.item_not_have_data);
            //头布局
            layout_header_jiantou = (ImageView) itemView.findViewById(R.id.layout_header_jiantou);
            itemHeight = itemView.findViewById(R.id.item_view_height);
            item_view_zhanwei = itemView.findViewById(R.id.item_view_zhanwei);
            //不是-1的数据显示

            item_class_start_time = itemView.findViewById(R.id.item_class_start_time);//时间
            item_class_type = itemView.findViewById(R.id.item_class_type);//类型
            item_class_classtype = itemView.findViewById(R.id.item_class_classtype);//课程
            item_class_classname = itemView.findViewById(R.id.item_class_classname);//课程名称
            item_class_classinfo = itemView.findViewById(R.id.item_class_classinfo);//上课信息
            item_class_class_teacher = itemView.findViewById(R.id.item_class_class_teacher);//老师
            item_class_class_teacher_one = itemView.findViewById(R.id.item_class_class_teacher_one);
            item_class_jiangyi = itemView.findViewById(R.id.item_class_jiangyi);//讲义布局
            item_class_jiangyi_icon = itemView.findViewById(R.id.item_class_jiangyi_icon);//图标
            item_class_jiangyi_content = itemView.findViewById(R.id.item_class_jiangyi_content);//内容
            // The replay fields bind to ids spelled item_class_duifang…, so searching the layout
            // for the field name will not find them.
            item_class_huifang = itemView.findViewById(R.id.item_class_duifang);//回放布局
            item_class_huifang_icon = itemView.findViewById(R.id.item_class_duifang_icon);//图标
            item_class_huifang_content = itemView.findViewById(R.id.item_class_duifang_content);//回放
            item_class_baogao = itemView.findViewById(R.id.item_class_baogao);//课程报告
            item_class_baogao_icon = itemView.findViewById(R.id.item_class_baogao_icon);//图标
            item_class_baogao_content = itemView.findViewById(R.id.item_class_baogao_content);//课程报告
            item_class_pingjia = itemView.findViewById(R.id.item_class_pingjia);//评价
            item_class_pingjia_icon = itemView.findViewById(R.id.item_class_pingjia_icon);//评价
            item_class_pingjia_content = itemView.findViewById(R.id.item_class_pingjia_content);//评价内容
            // The join-class button lives under the id item_playing_vedio.
            goToClass = itemView.findViewById(R.id.item_playing_vedio);//去上课
            item_class_qingjia = itemView.findViewById(R.id.item_class_qingjia);//请假
            //授课重点
            item_teaching_point_layout = itemView.findViewById(R.id.item_teaching_point_layout);//授课重点
            item_teaching_point_content = itemView.findViewById(R.id.item_teaching_point_content);

            item_class_not_class = itemView.findViewById(R.id.item_class_not_class);

        }
    }

    /**
     * A null listener is allowed; row taps are then ignored.
     */
    public void setOnClickJiantou(OnClickJiantou mOnClickJiantou) {
        this.mOnClickJiantou = mOnClickJiantou;
    }


    /**
     * Receives the adapter's current bool and the bound adapter position of the tapped row.
     */
    public interface OnClickJiantou {
        public void onClickJt(boolean b, int position);
    }

    /**
     * Shows a leave dialog with the allowed and remaining leave counts. Its button posts
     * student_code and lesson_id to Api.CLASS_LIST_QINGJIA and updates the list when the server
     * accepts.
     */
    private void showDialg(int have_leave_num, int used_leave_num, int surplus_leave_num, String student_code, String lesson_id, ClassListData data) {
        Dialog dialogQingjia = Tools.showDialog(reference.get());
        // The dialog is built with Tools.showDialogCliackDismiss on the activity; the result view
        // holds the content text and the confirm button.
        View formatView = Tools.showDialogCliackDismiss(reference.get(), R.layout.class_qingjia_dialog, dialogQingjia);
        AppCompatTextView dialogQingjiaContent = (AppCompatTextView) formatView.findViewById(R.id.dialog_qingjia_content);
        AppCompatTextView dialogQingjiaButton = (AppCompatTextView) formatView.findViewById(R.id.dialog_qingjia_btn);
        // With have_leave_num 5 and surplus_leave_num 3 the text reads (您在本班级可以请假5次，剩余3次);
        // used_leave_num is not shown.
        dialogQingjiaContent.setText("(您在本班级可以请假" + have_leave_num + "次，剩余" + surplus_leave_num + "次)");
        dialogQingjiaButton.setOnClickListener(view -> {

            // A new parameter list is built on each tap, so pressing the button twice sends two
            // separate leave requests.
            List<NameValuePair> mLustData = new ArrayList();
            mLustData.add(new BasicNameValuePair("student_code", student_code));
            mLustData.add(new BasicNameValuePair("lesson_id", lesson_id));

            new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The activity is checked for null before dismissing the progress dialog,
                    // because the response can arrive after it has gone.
                    BaseActivity activity = reference.get();
                    if (activity != null) activity.dissDialog();
                    try {
                        String mData = (String) msg.obj;
                        try {

                            // An empty body ends handling silently and leaves the leave dialog
                            // open.
                            if (!Tools.isNull(mData)) {
                                JSONObject json = new JSONObject(mData);
                                if (json.getInt("code") == 0) {

                                    Tools.showInfo(reference.get(), "请假操作成功");
                                    // With more than two rows, the lesson is removed locally and
                                    // the list rebound; with three rows, two remain. With two or
                                    // fewer rows, the list is not touched and the listener is
                                    // asked to reload instead.
                                    if (datas.size() > 2) {
                                        // remove(Object) drops the first element equal to data,
                                        // which is the exact ClassListData captured when the
                                        // dialog was opened.
                                        datas.remove(data);
                                        notifyDataSetChanged();
                                    } else {
                                        if (mOnDataNotifyListener != null) {
                                            mOnDataNotifyListener.notifyData();
                                        }
                                    }
                                    // The dialog closes only on success. A rejected request keeps
                                    // it open and shows the server's message as a toast.
                                    if (dialogQingjia != null && dialogQingjia.isShowing()) {
                                        dialogQingjia.dismiss();
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), json.getString("message"));
                                }

                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    } catch (Exception e) {
                        ExceptionUtil.handle(e);
                    }
                }
            }).postParams(Api.CLASS_LIST_QINGJIA, mLustData);
            // The progress dialog opens after the POST is issued and is closed by the handler when
            // the response arrives.
            reference.get().showDialog(reference.get());
        });
    }

    /**
     * Lets the owner reload the whole list when a successful leave would otherwise leave two or
     * fewer rows.
     */
    public interface OnDataNotifyListener {
        void notifyData();
    }

    /**
     * Replaces any earlier listener; passing null stops reload callbacks, and small lists then
     * stay as they were after a leave.
     */
    public void setOnDataNotifyListener(OnDataNotifyListener mOnDataNotifyListener) {
        this.mOnDataNotifyListener = mOnDataNotifyListener;
    }
}
