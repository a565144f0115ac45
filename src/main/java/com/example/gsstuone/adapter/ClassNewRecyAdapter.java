/*
 * Binds a list of ClassListData rows into one RecyclerView layout that changes its look by
 * sinType: -1 is a week header whose arrow image follows the bool flag, -2 is a placeholder
 * showing the row's msg, and any other value is a lesson card with a status button. Tapping that
 * button in state 1 or 3 calls setPlayVedio, which requests playback credentials over HTTP, builds
 * LiveParams from the JSON reply and starts GsLiveManager on the held activity. The activity is
 * kept through a WeakReference, so a reply that arrives after it is gone is dropped. Row taps go
 * to the OnClickJiantou callback, and position 0 is the sticky header.
 */
package com.example.gsstuone.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bigman.wmzx.customcardview.library.CardView;
import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.ClassZbData;
import com.example.gsstuone.bean.ClassZbEntity;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.ClassDataNetUtils;
import com.example.gsstuone.utils.StickHeaderDecoration;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.AppCheckPermission;
import com.example.utils.ExceptionUtil;
import com.example.utils.Permission;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ClassNewRecyAdapter extends RecyclerView.Adapter<ClassNewRecyAdapter.ViewHolder>
        implements StickHeaderDecoration.StickHeaderInterface {

    /**
     * Created once from the activity given to the constructor, and every row is inflated from it.
     */
    private final LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, and read by index on each bind, so changes the owner makes
     * show up after a notify call.
     */
    private List<ClassListData> datas;
    /**
     * Weak so that neither the adapter nor the pending HTTP handler keeps the activity alive;
     * every use goes through get().
     */
    private WeakReference<BaseActivity> reference;
    /**
     * Header state flag: true picks item_week_header and false picks item_week_header_ed, and the
     * value is also passed unchanged to onClickJt.
     */
    private boolean bool;
    private OnClickJiantou mOnClickJiantou;
    private OnDataNotifyListener mOnDataNotifyListener;
    private List<NameValuePair> mVedioList;

    /**
     * Only stores the flag; rows already on screen keep their header image until the caller
     * triggers a rebind, for example with notifyDataSetChanged.
     */
    public void setBool(boolean bool) {
        this.bool = bool;
    }

    /**
     * The activity must be present here because the inflater is taken from it at once.
     */
    public ClassNewRecyAdapter(List<ClassListData> datas, BaseActivity activity) {
        this.datas = datas;
        reference = new WeakReference<>(activity);
        layoutInflater = LayoutInflater.from(reference.get());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_class_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The branches reset the visibility of the row's parts because holders are recycled across
        // header, placeholder and lesson rows and would otherwise keep the look of the row they
        // showed before.
        final ClassListData data = datas.get(position);
        // sinType -1 marks a header row, where only the header block and the zhanwei spacer are
        // shown.
        if (data.getSinType() == -1) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout_header_point_out.setVisibility(View.GONE);
            holder.layoutData.setVisibility(View.GONE);
            holder.item_view_zhanwei.setVisibility(View.VISIBLE);
            holder.layoutNotData.setVisibility(View.GONE);
            if (bool) {
                holder.layout_header_jiantou.setBackgroundResource(R.mipmap.item_week_header);
            } else {
                holder.layout_header_jiantou.setBackgroundResource(R.mipmap.item_week_header_ed);
            }
        } else {
            holder.layout.setVisibility(View.GONE);
            // The point-out block appears only at adapter position 1, the row right after position
            // 0, which isStick pins, whatever that row's type.
            if (position == 1) {
                holder.layout_header_point_out.setVisibility(View.VISIBLE);
            } else {
                holder.layout_header_point_out.setVisibility(View.GONE);
            }
            // sinType -2 shows a no-lesson message taken from the row's msg field in place of the
            // lesson card.
            if (data.getSinType() == -2) {
                holder.layoutNotData.setVisibility(View.VISIBLE);
                holder.layoutData.setVisibility(View.GONE);
                holder.item_class_not_class.setText(data.msg);
            } else {
                holder.layoutNotData.setVisibility(View.GONE);
                holder.layoutData.setVisibility(View.VISIBLE);
                holder.item_view_zhanwei.setVisibility(View.GONE);
                holder.item_class_yx_name.setText(data.course_name_new);
                holder.item_class_yx_time.setText(data.course_start_time);
                // Made visible before the switch because the default branch hides it, and a
                // recycled holder may still carry that hidden state from an earlier row.
                holder.item_class_yx_goto_video.setVisibility(View.VISIBLE);
                // online_state_new chooses the label and colour: 0 is grey not started, 1 is
                // orange enter the lesson, 2 is grey replay being generated, 3 is green watch
                // replay, and any other value hides the button.
                switch (data.online_state_new) {
                    case 0:
                        holder.item_class_yx_goto_video.setTextColor(Color.parseColor("#9595A6"));
                        holder.item_class_yx_goto_video.setText("未开始");
                        break;
                    case 1:
                        holder.item_class_yx_goto_video.setTextColor(Color.parseColor("#FF9900"));
                        holder.item_class_yx_goto_video.setText("进入学习");
                        break;
                    case 2:
                        holder.item_class_yx_goto_video.setTextColor(Color.parseColor("#9595A6"));
                        holder.item_class_yx_goto_video.setText("回放生成中");
                        break;
                    case 3:
                        holder.item_class_yx_goto_video.setTextColor(Color.parseColor("#14CC61"));
                        holder.item_class_yx_goto_video.setText("看回放");
                        break;
                    default:
                        holder.item_class_yx_goto_video.setVisibility(View.GONE);
                        break;
                }
                // Only states 1 and 3 react: state 1 opens the live lesson with from = 1 and state
                // 3 the replay with from = 2, while taps in states 0 and 2 do nothing.
                holder.item_class_yx_goto_video.setOnClickListener(view -> {
                    if (data.online_state_new == 1) {
                        setPlayVedio(data, 1);
                    } else if (data.online_state_new == 3) {
                        setPlayVedio(data, 2);
                    }
                });
            }
        }

        // Set on every row type; position is the value captured when this row was bound, while
        // bool is read from the field at the moment of the tap.
        holder.mianLayout.setOnClickListener(v -> {
            if (mOnClickJiantou != null) {
                mOnClickJiantou.onClickJt(bool, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    // from == 1 enters a live lesson, from == 2 plays a recording
    private void setPlayVedio(ClassListData classData, int from) {
        // The request runs only when livePermission() returns false; otherwise permissionLive is
        // handed the activity and nothing is fetched.
        if (!AppCheckPermission.livePermission()) {
            // When loadStu returns null, no request is sent and no message is shown.
            final StudentData studentData = StorageManager.loadStu(101);
            // These pairs hold the same three values that are also sent in the query string of the
            // GET below.
            mVedioList = new ArrayList<>();
            if (studentData != null) {
                mVedioList.add(new BasicNameValuePair("student_code", studentData.getStudent_code()));
                mVedioList.add(new BasicNameValuePair("lesson_id", String.valueOf(classData.getLesson_id())));
                mVedioList.add(new BasicNameValuePair("lesson_type", String.valueOf(classData.getLesson_type())));
                // The query string carries student_code, lesson_id and lesson_type, and the
                // handler below receives the reply.
                new HttpConnectionUtils(new AbsHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The reply may arrive after the activity is destroyed; the weak reference
                        // then yields null, and the message is dropped before any UI is touched.
                        BaseActivity activity = reference.get();
                        if (activity == null) {
                            return;
                        }
                        // Closes the loading dialog opened after the request was sent, for every
                        // message type, before the reply is examined.
                        activity.dissDialog();
                        try {
                            switch (msg.what) {
                                // what == 2 carries the response body as a String; any other
                                // message code only closes the dialog.
                                case 2:
                                    String retClass = (String) msg.obj;
                                    if (!Tools.isNull(retClass)) {
                                        try {
                                            JSONObject json = new JSONObject(retClass);
                                            // A non-zero code shows the server's message text as a
                                            // toast; code 0 goes on to parsing.
                                            if (json.getInt("code") == 0) {
                                                // data is mapped into ClassZbEntity only when it is
                                                // not a JSON array, so a reply such as
                                                // {"code":0,"data":[]} ends here with no action.
                                                if (!(new JSONTokener(json.getString("data")).
                                                        nextValue() instanceof JSONArray)) {
                                                    ClassZbEntity vedioData = new Gson().fromJson(retClass, ClassZbEntity.class);
                                                    ClassZbData data = vedioData.getData();
                                                    if (vedioData.getData() != null) {
                                                        // On a device that GsLiveManager reports as
                                                        // unsupported, nothing further happens and no
                                                        // message is shown.
                                                        if (GsLiveManager.getInstance().isDeviceSupport()) {
                                                            LiveParams params = new LiveParams();
                                                            params.appId = data.getAppId();
                                                            params.liveId = data.getLiveId();
                                                            params.roomId = data.getRoomId();
                                                            params.userId = data.getUserFlag();
                                                            params.userName = data.getUserName();
                                                            params.expire = Long.valueOf(data.getExpire());
                                                            params.requestId = data.getRequestId();
                                                            // role and userGroup are the same fixed values for
                                                            // every session opened here.
                                                            params.role = "student";
                                                            params.userGroup = "all";
                                                            params.tokenExpire = data.getTokenExpire();
                                                            params.random = data.getRandom();
                                                            params.sign = data.getSign();
                                                            // classGotoLive runs only for live entry (from == 1)
                                                            // with a lesson type other than -2, and it is issued
                                                            // before the room is started; replays skip it.
                                                            if ((classData.getLesson_type() != -2)) {
                                                                if (from == 1) {
                                                                    ClassDataNetUtils.Builder.instance.classGotoLive(data, classData,studentData);
                                                                }
                                                            }
                                                            GsLiveManager.getInstance().start(reference.get(), params);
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
                                    break;

                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }

                    }
                }).get(Api.CLASS_BACK_PLAY + "?student_code=" + studentData.getStudent_code() + "&lesson_id=" + classData.getLesson_id() + "&lesson_type=" + classData.getLesson_type());
                // Shown after the request is started; the handler closes it when any message
                // arrives.
                reference.get().showDialog(reference.get());
            }

        } else {
            Permission.permissionLive(reference.get());
        }
    }

    /**
     * Builds a confirmation dialog about watching over mobile data, in which both buttons only
     * dismiss it.
     */
    private void setNetDialog(final ClassListData data, final BaseActivity act) {
        Dialog dialog = Tools.showDialog(act);
        View view = Tools.showYzmDialog(act, R.layout.dialog_list_jy_del, dialog);
        TextView dialogTitle = view.findViewById(R.id.dialog_content);
        Button dialogCancel = view.findViewById(R.id.dialog_cancel);
        dialogTitle.setText("当前为非WiFi环境，是否使用流量观看视频？");
        Button dialogSubmit = view.findViewById(R.id.dialog_submit);
        dialogSubmit.setText("继续");
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void setOnClickJiantou(OnClickJiantou mOnClickJiantou) {
        this.mOnClickJiantou = mOnClickJiantou;
    }

    public void setOnDataNotifyListener(OnDataNotifyListener mOnDataNotifyListener) {
        this.mOnDataNotifyListener = mOnDataNotifyListener;
    }

    @Override
    public boolean isStick(int pos) {
        // Only position 0 is pinned by StickHeaderDecoration, whatever its sinType.
        if (pos == 0) {
            return true;
        }
        return false;
    }

    /**
     * Receives the bool flag as read at tap time and the bound position of the tapped row.
     */
    public interface OnClickJiantou {
        void onClickJt(boolean bool, int po);
    }

    public interface OnDataNotifyListener {
        void notifyData();
    }

    /**
     * Looks up each sub-view once per inflated row, so binds only change visibility, text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView layout_header_jiantou;
        RelativeLayout layout;
        CardView layoutData;
        RelativeLayout layoutNotData;
        View itemHeight, item_view_zhanwei;
        LinearLayoutCompat mianLayout;
        TextView item_class_not_class;

        RelativeLayout layout_header_point_out;
        AppCompatTextView item_class_yx_name;
        AppCompatTextView item_class_yx_time;
        AppCompatTextView item_class_yx_goto_video;

        public ViewHolder(View itemView) {
            super(itemView);
            mianLayout = itemView.findViewById(R.id.layout_mian);
            layout = itemView.findViewById(R.id.layout_header);
            layoutData = itemView.findViewById(R.id.item_have_data);
            layoutNotData = itemView.findViewById(R.id.item_not_have_data);
            layout_header_jiantou = itemView.findViewById(R.id.layout_header_jiantou);
            itemHeight = itemView.findViewById(R.id.item_view_height);
            item_view_zhanwei = itemView.findViewById(R.id.item_view_zhanwei);
            item_class_not_class = itemView.findViewById(R.id.item_class_not_class);

            layout_header_point_out = itemView.findViewById(R.id.layout_header_point_out);
            item_class_yx_name = itemView.findViewById(R.id.item_class_yx_name);
            item_class_yx_time = itemView.findViewById(R.id.item_class_yx_time);
            item_class_yx_goto_video = itemView.findViewById(R.id.item_class_yx_goto_video);
        }
    }
}
