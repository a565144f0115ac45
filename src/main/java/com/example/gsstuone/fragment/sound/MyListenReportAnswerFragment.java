/*
 * Shows one listen-and-retell question: an image loaded from the record's stem, a list of blanks
 * built from the keys of completion_answer_list, and a text view for the leading words. The record
 * and a signtype travel in the arguments as JSON, so a page re-created by the fragment manager
 * rebuilds the same data in initView. signtype 0 means the host is
 * AnswerListenReportSubjectActivity, any other value means AnswerHighListenReportSubjectActivity;
 * the fragment registers step listeners on that host. At step 2 the list is swapped for the
 * leading words, and when the third-step callback reports false both become visible. Edits in the
 * list are forwarded to the host through ListenReportDataCallback.
 */
package com.example.gsstuone.fragment.sound;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerHighListenReportSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerListenReportSubjectActivity;
import com.example.gsstuone.adapter.MyEditSubjectAdapter;
import com.example.gsstuone.bean.sound.recordretell.Record_retell;
import com.example.gsstuone.fragment.BaseFragment1;
import com.example.gsstuone.utils.EpgDetailInforDialog;
import com.example.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyListenReportAnswerFragment extends BaseFragment1 {
    private AppCompatImageView answer_read_thrid_img;
    private ListView answer_read_thrid_listview;
    private AppCompatTextView answer_read_thrid_tv;
    /**
     * A field that outlives the view, so it may still hold keys from an earlier initView; initView
     * clears it before refilling.
     */
    private List<String> listStr = new ArrayList<>();
    private MyEditSubjectAdapter mAdapter;
    private Record_retell mRecord_retell;
    /**
     * Only one of main and highMian is set, chosen by signtype; onVisible depends on initView
     * having set it.
     */
    private AnswerListenReportSubjectActivity main;
    private AnswerHighListenReportSubjectActivity highMian;
    private int signtype;
    private EpgDetailInforDialog mEpgDetailInforDialog;

    public static MyListenReportAnswerFragment newInstance(Record_retell mData, int signtype) {
        return new MyListenReportAnswerFragment(mData, signtype);
    }

    // The fragment manager re-creates the page with this constructor; initView takes the data
    // from the arguments.
    public MyListenReportAnswerFragment() {
    }

    public MyListenReportAnswerFragment(Record_retell mData, int signtype) {
        Bundle args = new Bundle();
        // The record is stored as a JSON string so the arguments bundle can carry it without the
        // bean being Parcelable.
        args.putString("record_retell", new Gson().toJson(mData));
        args.putInt("signtype", signtype);
        setArguments(args);
    }

    @Override
    public Object setLayout() {
        return R.layout.item_include_thrid_answer;
    }

    @Override
    protected void initView(View view) {
        // Both values are read back here and not in the constructor, because only the arguments
        // survive a re-created fragment.
        signtype = getArguments().getInt("signtype");
        mRecord_retell = new Gson().fromJson(getArguments().getString("record_retell"), Record_retell.class);
        answer_read_thrid_tv = view.findViewById(R.id.answer_read_thrid_tv);
        answer_read_thrid_listview = view.findViewById(R.id.answer_read_thrid_listview);
        answer_read_thrid_img = view.findViewById(R.id.answer_read_thrid_img);
        // The cast below throws ClassCastException if the host is not the activity matching
        // signtype.
        if (signtype == 0) {
            main = (AnswerListenReportSubjectActivity) getActivity();
            main.setNextStepListent(new AnswerListenReportSubjectActivity.SetNextStepListent() {
                @Override
                public void nextStepListener(int step) {
                    // Only step 2 changes the view: the list of blanks is hidden and the leading
                    // words are shown in orange in its place.
                    if (step == 2) {
                        answer_read_thrid_listview.setVisibility(View.GONE);
                        answer_read_thrid_tv.setVisibility(View.VISIBLE);
                        answer_read_thrid_tv.setTextColor(Color.parseColor("#FF9900"));
                        answer_read_thrid_tv.setText(mRecord_retell.getLeading_words());
                    }
                }
            });
        } else {
            highMian = (AnswerHighListenReportSubjectActivity) getActivity();
            highMian.setNextStepListent(new AnswerHighListenReportSubjectActivity.SetNextStepListent() {
                @Override
                public void nextStepListener(int step) {
                    if (step == 2) {
                        answer_read_thrid_listview.setVisibility(View.GONE);
                        answer_read_thrid_tv.setVisibility(View.VISIBLE);
                        answer_read_thrid_tv.setTextColor(Color.parseColor("#FF9900"));
                        answer_read_thrid_tv.setText(mRecord_retell.getLeading_words());
                    }
                }
            });
        }

        //使用 Glide 加载图片
        RequestOptions requestOptions= new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // The stem holds the image source; Glide.with(this) ties the request to this fragment's
        // lifecycle, and caching ALL keeps both the original and resized image on disk.
        Glide.with(this).load(mRecord_retell.getStem()).apply(requestOptions).into(answer_read_thrid_img);

        // Without this clear a second initView on the same fragment would show every key twice.
        if (listStr.size() > 0) {
            listStr.clear();
        }

        // One row per key of the answer map, in the map's own iteration order; an empty map leaves
        // the list empty.
        for (String key : mRecord_retell.completion_answer_list.keySet()) {
            listStr.add(key);
        }
        mAdapter = new MyEditSubjectAdapter(getActivity(), R.layout.item_answer_edit_subject, listStr);
        answer_read_thrid_listview.setAdapter(mAdapter);
        // Edits reach the host only when it implements ListenReportDataCallback; otherwise no edit
        // listener is set and typed answers stay in the adapter.
        if (getActivity() instanceof ListenReportDataCallback) {
            if (mAdapter != null) {
                mAdapter.setMapEditListener(new MyEditSubjectAdapter.MapEditListener() {
                    @Override
                    public void editListener(HashMap<String, String> stringStringHashMap, int position) {
                        ((ListenReportDataCallback) getActivity()).testData(stringStringHashMap, position);
                    }
                });
            }
        }
        // A tap opens the same stem image in a full-screen dialog, created fresh on each tap.
        answer_read_thrid_img.setOnClickListener(v -> {
            mEpgDetailInforDialog = new EpgDetailInforDialog(getActivity(), R.style.dialog_sen5_full, mRecord_retell.getStem()); // 创建Dialog并设置样式主
            mEpgDetailInforDialog.setDialogLocation();
            mEpgDetailInforDialog.show();
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Registering here instead of in initView gives the host the listener of the page
        // currently on screen.
        if (getUserVisibleHint()) {
            if (signtype == 0) {
                main.setThridStepListent(isshow -> {
                    // Only a false value acts: it makes the leading words and the list visible
                    // together.
                    if (!isshow) {
                        LogUtil.i(isshow + "  ");
                        answer_read_thrid_tv.setVisibility(View.VISIBLE);
                        answer_read_thrid_listview.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                highMian.setThridStepListent(isshow -> {
                    if (!isshow) {
                        LogUtil.i(isshow + "  ");
                        answer_read_thrid_tv.setVisibility(View.VISIBLE);
                        answer_read_thrid_listview.setVisibility(View.VISIBLE);
                    }
                });
            }

        }
    }

    /**
     * Receives the adapter's map of entered answers and the row position that changed.
     */
    public interface ListenReportDataCallback {
        void testData(HashMap<String, String> mStringStringHashMap, int position);
    }
}
