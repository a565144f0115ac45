/*
 * Shows a lesson's lecture handouts as pages in a NoScrollViewPager with up to four tab headers.
 * onCreate reads lesson_js_id, student_code and type from the intent, requests HOME_JY with them
 * and shows a progress dialog. On code 0 the handler passes the parsed list to initData; otherwise
 * it toasts the server's message. initData sets header visibility from the list size, wires header
 * clicks and page-change callbacks that recolour the headers, and installs MyViewPageAdapter,
 * which makes one LookJyFragment per item from its URL. The title-bar image opens
 * DownLoadLectureActivity with the same three extras.
 */
package com.example.gsstuone.activity.classModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.jy.LookJyData;
import com.example.gsstuone.bean.jy.LookJyEntity;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.fragment.DepthPageTransformer;
import com.example.gsstuone.fragment.LookJyFragment;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.Tools;
import com.example.view.NoScrollViewPager;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LookJyActivity extends BaseActivity {
    @BindView(R.id.vp)
    NoScrollViewPager lessonViewpage;
    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.linearLayout4)
    LinearLayout linearLayout4;
    @BindView(R.id.linearLayout_title)
    LinearLayoutCompat linearLayoutTitle;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.cursor1)
    View cursor1;
    @BindView(R.id.cursor2)
    View cursor2;
    @BindView(R.id.cursor3)
    View cursor3;
    @BindView(R.id.cursor4)
    View cursor4;

    @BindView(R.id.title_right_img)
    ImageView title_right_img;

    /**
     * These three values are read from the intent once in onCreate. They are used both for the
     * request and for the intent that opens the download screen.
     */
    private long lesson_js_id;
    private String student_code;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_jy);
        ButterKnife.bind(this);
        // A missing lesson_js_id or type becomes 0. A missing student_code stays null and appears
        // in the query as the text null.
        lesson_js_id = getIntent().getLongExtra("lesson_js_id", 0);
        student_code = getIntent().getStringExtra("student_code");
        type = getIntent().getIntExtra("type", 0);
        title_right_img.setImageResource(R.mipmap.download_jy);
        // The handler closes the progress dialog first on every message, so any reply closes it
        // whether or not the reply is usable.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String json = (String) msg.obj;
                    // Only a message whose what equals 2 and whose payload is non-empty is parsed.
                    // Exceptions thrown while parsing or inside initData are caught and passed to
                    // ExceptionUtil.
                    if (msg.what == 2 && !Tools.isNull(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") == 0) {
                                Gson gson = new Gson();
                                LookJyEntity lookEntity = gson.fromJson(json, LookJyEntity.class);
                                initData(lookEntity.getData());
                            }else{
                                // A non-zero code shows the response's message field. If that
                                // field is absent, getString throws a JSONException, which the
                                // inner catch handles.
                                Tools.showInfo(Latte.getApplication(),jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        })
                .get(Api.HOME_JY + "?lesson_js_id=" + lesson_js_id + "&student_code=" + student_code + "&type=" + type);
        showDialog(this);
        initView();
    }

    private void initData(List<LookJyData> list) {
        // With one item or none there is nothing to switch between, so the whole header row is
        // hidden. In that case the tab click listeners, the page transformer and the
        // setScrollable(false) call are skipped.
        if(list.size() <= 1){
            linearLayoutTitle.setVisibility(View.GONE);
        }else{
            linearLayoutTitle.setVisibility(View.VISIBLE);
            // Sizes 2, 3 and 4 make that many headers visible. Headers not named here keep their
            // current visibility, which also holds for any size above 4.
            if(list.size() == 2){
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
            }else if(list.size() == 3){
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);
            }else if(list.size() == 4){
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout4.setVisibility(View.VISIBLE);
            }
            // Page 0 starts selected, so the first header and cursor are highlighted before any
            // page-change event arrives.
            setTextColor(text1, text2, text3, text4);
            setCursorBackground(cursor1, cursor2, cursor3, cursor4);
            // All four headers get listeners whatever the list size. Each maps to a fixed page
            // index: header 1 to page 0 through header 4 to page 3.
            linearLayout1.setOnClickListener(new MyOnClickListener(0));
            linearLayout2.setOnClickListener(new MyOnClickListener(1));
            linearLayout3.setOnClickListener(new MyOnClickListener(2));
            linearLayout4.setOnClickListener(new MyOnClickListener(3));
            lessonViewpage.setPageTransformer(true, new DepthPageTransformer());
            lessonViewpage.setScrollable(false);
        }
        lessonViewpage.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case passes the selected page's header and cursor first, because
                // setTextColor and setCursorBackground highlight only their first argument. The
                // other three are all reset the same way, so their order does not matter. For
                // example, selecting page 2 highlights text3 and cursor3. Positions above 3 match
                // no case and leave the headers unchanged.
                switch (position) {
                    case 0:
                        setTextColor(text1, text2, text3, text4);
                        setCursorBackground(cursor1, cursor2, cursor3, cursor4);
                        break;
                    case 1:
                        setTextColor(text2, text1, text3, text4);
                        setCursorBackground(cursor2, cursor1, cursor3, cursor4);
                        break;
                    case 2:
                        setTextColor(text3, text1, text2, text4);
                        setCursorBackground(cursor3, cursor2, cursor1, cursor4);
                        break;
                    case 3:
                        setTextColor(text4, text1, text2, text3);
                        setCursorBackground(cursor4, cursor2, cursor3, cursor1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i("onPageScrollStateChanged" + state);
            }
        });

        // A new adapter is installed on every call and holds the given list itself, so the page
        // count is that list's size when the pager queries it.
        MyViewPageAdapter adapter = new MyViewPageAdapter(getSupportFragmentManager(), list);
        lessonViewpage.setAdapter(adapter);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_content)).setText("我的课程");
        // The back view in the title bar closes this screen.
        findViewById(R.id.title_left).setOnClickListener(view -> {
            finish();
        });
        title_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LookJyActivity.this,DownLoadLectureActivity.class);
                intent.putExtra("lesson_js_id",lesson_js_id);
                intent.putExtra("student_code",student_code);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
    }

    /**
     * Static, so it holds no implicit reference to the enclosing activity.
     */
    static class MyViewPageAdapter extends FragmentStatePagerAdapter {
        private List<LookJyData> mData;

        public MyViewPageAdapter(FragmentManager fm, List<LookJyData> list) {
            super(fm);
            mData = list;
        }


        @Override
        public Fragment getItem(int position) {
            // A new fragment is created for the requested position from that item's URL. The
            // position must be below getCount, or List.get throws.
            return LookJyFragment.newInstance(mData.get(position).getUrl());
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based: position 0 yields 讲义1 and position 2 yields 讲义3.
            return "讲义" + (position + 1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


        //代表所有item需要更新
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Not static because onClick needs the activity's lessonViewpage. index is fixed at
     * construction, so each header always selects the same page.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View view) {
            lessonViewpage.setCurrentItem(index);
        }
    };

    /**
     * Highlights the first TextView in green and bold and resets the other three to grey and
     * regular weight. All four are set to 15sp, so the selected header changes only in colour and
     * weight, not in size.
     */
    private void setTextColor(TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        textView1.setTextColor(Color.parseColor("#14CC61"));
        textView2.setTextColor(Color.parseColor("#626273"));
        textView3.setTextColor(Color.parseColor("#626273"));
        textView4.setTextColor(Color.parseColor("#626273"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView1.setTypeface(Typeface.DEFAULT_BOLD);
        textView2.setTypeface(Typeface.DEFAULT);
        textView3.setTypeface(Typeface.DEFAULT);
        textView4.setTypeface(Typeface.DEFAULT);
    }

    /**
     * For cursors: the first gets the selected background, the rest white.
     */
    private void setCursorBackground(View cursor1, View cursor2, View cursor3, View cursor4) {
        cursor1.setBackgroundResource(R.drawable.shape_lession_bg);
        cursor2.setBackgroundResource(R.color.white);
        cursor3.setBackgroundResource(R.color.white);
        cursor4.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onDestroy() {
        // After the superclass teardown, the pager's child page views are removed. The null check
        // guards against the field being unset.
        super.onDestroy();
        if (lessonViewpage != null) {
            lessonViewpage.removeAllViews();
        }
    }


}
