/*
 * Shows four fragment pages in a pager, with a row of four tabs whose text style and underline
 * mark the current page. onCreate reads the starting page index from the intent. initView then
 * builds the fragments, hands them to the adapter and styles the matching tab. After that, a tab
 * click only moves the pager, and the pager's page-selected callback restyles the tabs, so the tab
 * look follows the pager. setTextColor and setCursorBackground both take the highlighted view
 * first and the other three after it.
 */
package com.example.gsstuone.activity.homeModule;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.fragment.DepthPageTransformer;
import com.example.gsstuone.fragment.study.StudyAllFragment;
import com.example.gsstuone.fragment.study.StudyDaiFragment;
import com.example.gsstuone.fragment.study.StudyWeiFragment;
import com.example.gsstuone.fragment.study.StudyYiFragment;
import com.example.utils.LogUtil;
import com.example.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class StudyListCePingActivity extends BaseActivity {
    /**
     * Pager indexes 0 to 3 match the tab row, and every tab, text and cursor field below uses that
     * same numbering.
     */
    @BindView(R.id.vp)
    NoScrollViewPager lessonViewpage;
    @BindView(R.id.linearLayout_one)
    LinearLayout linearLayout1;
    @BindView(R.id.linearLayout_two)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout_thrid)
    LinearLayout linearLayout3;
    @BindView(R.id.linearLayout_fuor)
    LinearLayout linearLayout4;
    @BindView(R.id.text_one)
    TextView text1;
    @BindView(R.id.text_two)
    TextView text2;
    @BindView(R.id.text_thrid)
    TextView text3;
    @BindView(R.id.text_fuor)
    TextView text4;
    @BindView(R.id.cursor_one)
    View cursor1;
    @BindView(R.id.cursor_two)
    View cursor2;
    @BindView(R.id.cursor_thrid)
    View cursor3;
    @BindView(R.id.cursor_fuor)
    View cursor4;
    // 初始显示的页面下标
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // id in it and fails on a missing one.
        setContentView(R.layout.activity_ceping_layout);
        ButterKnife.bind(this);
        // Starting page index from the launching intent, or 0 (the first page) when the extra is
        // absent.
        type = getIntent().getIntExtra("type", 0);
        initView();
    }
    /**
     * Fragments in page order; the adapter keeps this same list, so its order fixes which fragment
     * each tab and index shows.
     */
    private List<Fragment> data = new ArrayList<>();
    private void initView() {
        data.add(new StudyAllFragment());
        data.add(new StudyWeiFragment());
        data.add(new StudyDaiFragment());
        data.add(new StudyYiFragment());
        ((TextView) findViewById(R.id.center_text)).setText("练习");
        this.findViewById(R.id.back_dlg).setOnClickListener(view -> finish());
        // Runs after each page change, from a tab click or from code, and passes the selected
        // tab's views first; index 2, for example, passes text3 and cursor3 first.
        lessonViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0: //当viewpage切换到第一个页面时，设置卡片1的属性
                        setTextColor(text1,text2,text3,text4);
                        setCursorBackground(cursor1,cursor2,cursor3,cursor4);
                        break;
                    case 1: //当viewpage切换到第二个页面时，设置卡片2的属性
                        setTextColor(text2,text1,text3,text4);
                        setCursorBackground(cursor2,cursor1,cursor3,cursor4);
                        break;
                    case 2: //当viewpage切换到第三个页面时，设置卡片3的属性
                        setTextColor(text3,text1,text2,text4);
                        setCursorBackground(cursor3,cursor1,cursor2,cursor4);
                        break;
                    case 3:
                        setTextColor(text4,text1,text2,text3);
                        setCursorBackground(cursor4,cursor1,cursor2,cursor3);
                        break;
                }
            }
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                // Logs the scroll state number: 0 idle, 1 dragging, 2 settling.
                LogUtil.i("onPageScrollStateChanged"+i);
            }
        });
        //卡片的点击事件
        linearLayout1.setOnClickListener(new MyOnClickListener(0));
        linearLayout2.setOnClickListener(new MyOnClickListener(1));
        linearLayout3.setOnClickListener(new MyOnClickListener(2));
        linearLayout4.setOnClickListener(new MyOnClickListener(3));
        // The true argument reverses the drawing order of the pages.
        lessonViewpage.setPageTransformer(true, new DepthPageTransformer());
        lessonViewpage.setScrollable(false);
        MyViewPageAdapter viewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), data);
        lessonViewpage.setAdapter(viewPageAdapter);
        // ViewPager clamps an index outside 0 to 3 to the nearest page.
        lessonViewpage.setCurrentItem(type);
        // setCurrentItem does not fire onPageSelected when the index is already current, as with 0
        // on first load, so the starting tab is styled directly here; any type other than 1, 2 or
        // 3 styles the first tab.
        if (type == 3){
            setTextColor(text4,text1,text2,text3);
            setCursorBackground(cursor4,cursor1,cursor2,cursor3);
        }else if (type == 2){
            setTextColor(text3,text1,text2,text4);
            setCursorBackground(cursor3,cursor1,cursor2,cursor4);
        }else if (type == 1){
            setTextColor(text2,text1,text3,text4);
            setCursorBackground(cursor2,cursor1,cursor3,cursor4);
        }else {
            setTextColor(text1,text2,text3,text4);
            setCursorBackground(cursor1,cursor2,cursor3,cursor4);
        }
    }
    /**
     * Holds one tab's fixed page index; a click only moves the pager, and the page-change callback
     * does the restyling.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            lessonViewpage.setCurrentItem(index);
        }
    }
    /**
     * Serves pages straight from the shared fragment list instead of creating new fragments, so a
     * position maps to the same instance each time.
     */
    static class MyViewPageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mData;
        public MyViewPageAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mData = list;
        }
        @Override
        public Fragment getItem(int position) {
            return mData.get(position);
        }
        @Override
        public int getCount() {
            return mData.size();
        }
        //viewpage滑动时显示文字提示的
        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the 1-based position, so position 0 gives 讲义1.
            return "讲义" + (position + 1);
        }
        //实现ViewPager卡片切换时不移除之前的卡片
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
        //表示该适配器可以刷新Viewpage卡片
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that each page has moved, so on notifyDataSetChanged
            // it asks the adapter for every page again.
            return POSITION_NONE;
        }
    }
    /**
     * Colors the first argument green in bold and the other three grey in normal type; all four
     * get 15sp, so only color and weight mark the current tab.
     */
    private void setTextColor(TextView one,TextView two,TextView three,TextView four){
        one.setTextColor(Color.parseColor("#14CC61"));
        two.setTextColor(Color.parseColor("#626273"));
        three.setTextColor(Color.parseColor("#626273"));
        four.setTextColor(Color.parseColor("#626273"));

        one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        four.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        one.setTypeface(Typeface.DEFAULT_BOLD);
        two.setTypeface(Typeface.DEFAULT);
        three.setTypeface(Typeface.DEFAULT);
        four.setTypeface(Typeface.DEFAULT);
    }
    /**
     * Gives the first underline the drawable background and turns the other three white, in the
     * same argument order as setTextColor.
     */
    private void setCursorBackground(View one,View two,View three,View four){
        one.setBackgroundResource(R.drawable.shape_study_ceping_bg);
        two.setBackgroundResource(R.color.white);
        three.setBackgroundResource(R.color.white);
        four.setBackgroundResource(R.color.white);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager field is bound, so it is checked for null before its child views are cleared.
        if (null != lessonViewpage){
            lessonViewpage.removeAllViews();
        }
    }
}
