/*
 * Home screen activity: it binds its views with ButterKnife, fires a group of network requests and
 * fills banner, class, order, news, marketing and open-class sections from the results. Raw HTTP
 * responses come back as Messages to four AbsHandler fields, which parse the JSON and toggle view
 * visibility. Other sections are filled through listener callbacks registered on helper
 * singletons. The banner list, dot indicators and the auto-scroll Handler share strings,
 * lastPosition and isRunning. sendNetRequest runs on create and on pull-to-refresh, onResume
 * re-queries the newest class and order count, and onDestroy drains the handlers.
 */
package com.example.gsstuone.activity.homeModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.classModule.LookJyActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.oneselfModule.OpenClassListActivity;
import com.example.gsstuone.activity.oneselfModule.OpenClassListXqActivity;
import com.example.gsstuone.activity.orderModule.OrderActivity;
import com.example.gsstuone.activity.shardModule.InviteStudentActivity;
import com.example.gsstuone.adapter.HomeLjAdapter;
import com.example.gsstuone.adapter.MyHomeItemAdapter;
import com.example.gsstuone.adapter.MyPagerAdapter;
import com.example.gsstuone.adapter.OpenClassAdapter;
import com.example.gsstuone.bean.HomeYingXiaoBean;
import com.example.gsstuone.bean.HotDataBean;
import com.example.gsstuone.bean.OpenClassListData;
import com.example.gsstuone.bean.banner.BannerData;
import com.example.gsstuone.bean.banner.BannerEntity;
import com.example.gsstuone.bean.newest.HomeClassBean;
import com.example.gsstuone.bean.newest.HomeClassData;
import com.example.gsstuone.bean.oneself.OneselfData;
import com.example.gsstuone.bean.updata.HomeUpData;
import com.example.gsstuone.bean.updata.HomeUpDataBean;
import com.example.gsstuone.data.AdvDataNetUtil;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.data.HomeNetUtils;
import com.example.gsstuone.data.ImageDataNet;
import com.example.gsstuone.data.OpenClassNetUtils;
import com.example.gsstuone.data.SelectClassUtils;
import com.example.gsstuone.data.SelectPhotoUtils;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.data.TongJiUtils;
import com.example.gsstuone.utils.APKVersionCodeUtils;
import com.example.gsstuone.utils.DownLoadUtil;
import com.example.httpclick.HttpConnectionUtils;
import com.example.imageloader.ImageLoaderManager;
import com.example.stuInfo.StudentData;
import com.example.utils.DateTime;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.MyGridView;
import com.example.view.MyListView;
import com.example.view.MyViewPagerTransformerAnim;
import com.example.view.TakePhotoPopWin;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomePageBackUpActivity extends BaseActivity {
    @BindView(R.id.home_have_hot_list)
    MyListView homeHotList;
    @BindView(R.id.home_my_grid)
    MyGridView homeLjGrid;
    @BindView(R.id.home_service_gridview)
    MyGridView homeServiceList;
    @BindView(R.id.home_hot_new_more_layout)
    RelativeLayout home_hot_new_more_layout;
    @BindView(R.id.home_viewpager)
    MyViewPagerTransformerAnim viewAnim;
    @BindView(R.id.home_viewpager_img)
    ImageView headImage;
    @BindView(R.id.home_point_group)
    LinearLayout mPointHome;
    @BindView(R.id.home_stu_new_img)
    AppCompatImageView home_stu_new_img;
    @BindView(R.id.home_stu_tuijian_img)
    ImageView home_stu_tuijian_img;
    @BindView(R.id.home_stu_tuijian_content)
    TextView home_stu_tuijian_content;
    /**
     * Stored student loaded under key 101 in sendNetRequest and onResume; null means nothing is
     * stored, and newest, orderCount and setLookJy all dereference it.
     */
    private StudentData stu1;
    @BindView(R.id.home_dingdan_num)
    TextView mDanNum;
    @BindView(R.id.home_header_photo)
    AppCompatImageView mUserPhoto;
    @BindView(R.id.home_header_stuname)
    TextView mUserName;
    @BindView(R.id.home_look_jy)
    AppCompatTextView home_look_jy;
    /**
     * Each AbsHandler receives the raw response of one HttpConnectionUtils request; the matching
     * request method passes it in, so the handler must exist before that method runs.
     */
    private AbsHandler mNewestHandler;
    private AbsHandler mPayHandler;
    private AbsHandler mUpdataHandler;
    private HomeClassData dataEntity;
    private AbsHandler mLbImageHandler;
    /**
     * Index of the highlighted banner dot, kept in the range 0 to strings.size() - 1 by the modulo
     * in onPageSelected.
     */
    protected int lastPosition = 0;
    /**
     * Shared with ljAdapter, so the marketing callback clears and refills this same instance
     * rather than replacing it.
     */
    List<HomeYingXiaoBean.HomeYingXiaoData> mDataYx;
    private MyHomeItemAdapter mHomeItemAdapter;
    private List<HotDataBean> mDataHot;
    private HomeLjAdapter ljAdapter;
    /**
     * Gates rescheduling in the carousel handler; set true in initData when there is more than one
     * banner and false in onDestroy.
     */
    private boolean isRunning = false;

    private MyPagerAdapter mPagerAdapter;
    @BindView(R.id.home_newest_class_time)
    AppCompatTextView home_newest_class_time;
    @BindView(R.id.item_class_classname)
    AppCompatTextView item_class_classname;
    @BindView(R.id.item_class_classinfo)
    AppCompatTextView item_class_classinfo;
    @BindView(R.id.item_class_class_teacher)
    AppCompatTextView item_class_class_teacher;
    @BindView(R.id.home_have_class_layout)
    LinearLayoutCompat mHaveClassLayout;
    @BindView(R.id.home_open_class_layout)
    RelativeLayout openClassLayout;
    private TakePhotoPopWin takePhotoPopWin;
    private OneselfData mOneselfData;
    @BindView(R.id.home_scrollview_down)
    PullToRefreshScrollView homeScrollviewDown;
    @BindView(R.id.home_second_menu_gridview)
    MyGridView homeSecondView;
    @BindView(R.id.home_thrid_menu_gridview)
    MyGridView homeThridView;
    /**
     * Banner auto-scroll timer: each message advances the pager by one page and, while isRunning
     * is true, posts the next tick 5000 ms later, so one message keeps a self-repeating chain
     * alive.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The position only ever grows here; onPageSelected maps it back onto the banner list
            // with a modulo.
            viewAnim.setCurrentItem(viewAnim.getCurrentItem() + 1);
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };
    /**
     * Banner list handed to MyPagerAdapter at construction and refilled in place by
     * mLbImageHandler.
     */
    private List<BannerData> strings;
    @BindView(R.id.home_header_down)
    AppCompatImageView home_header_down;
    /**
     * Created at declaration because initView builds mOpenClassAdapter over this instance before
     * any data arrives.
     */
    private List<OpenClassListData> listData = new ArrayList<>();
    @BindView(R.id.home_open_class_jieshao)
    MyListView mOpenClassLv;
    private OpenClassAdapter mOpenClassAdapter;
    @BindView(R.id.home_lv_jieshao)
    MyListView homeLv;
    /**
     * Used only to delay closing the pull-to-refresh indicator.
     */
    private Handler downHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the bound views up in the
        // inflated layout.
        setContentView(R.layout.activity_home_backup);
        ButterKnife.bind(this);
        // These lists must exist before initView, which passes the same instances to the adapters.
        mDataHot = new ArrayList<>();
        mDataYx = new ArrayList<>();
        strings = new ArrayList<>();
        initView();
        // Banner response: a code of 0 with a non-empty list shows the pager, hides the static
        // headImage and rebuilds the carousel. An empty list, null data or a JSON error shows the
        // static image instead, and a non-zero code leaves both views unchanged.
        mLbImageHandler = new AbsHandler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                try {
                    String result = (String) msg.obj;
                    // Only messages whose what is 2 are parsed; any other value returns without
                    // changing the views.
                    if (msg.what != 2) {
                        return;
                    }
                    if (Tools.isNull(result))
                        return;
                    JSONObject jo;
                    try {
                        jo = new JSONObject(result);
                        if (jo.getInt("code") == 0) {
                            // The code field is checked with JSONObject first, then the whole text
                            // is mapped again by Gson into the typed entity.
                            BannerEntity response = new Gson().fromJson(result, BannerEntity.class);
                            if (response.data != null) {
                                if (response.data.list != null && response.data.list.size() > 0) {
                                    headImage.setVisibility(View.GONE);
                                    viewAnim.setVisibility(View.VISIBLE);
                                    // Refilled in place because mPagerAdapter keeps a reference to
                                    // this list.
                                    if (strings.size() > 0) {
                                        strings.clear();
                                    }
                                    strings.addAll(response.data.list);
                                    initData();
                                } else {
                                    headImage.setVisibility(View.VISIBLE);
                                    viewAnim.setVisibility(View.GONE);
                                }

                            } else {
                                headImage.setVisibility(View.VISIBLE);
                                viewAnim.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        headImage.setVisibility(View.VISIBLE);
                        viewAnim.setVisibility(View.GONE);
                        ExceptionUtil.handle(e);
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        };
        // Newest-class response. data can come back as a JSON array, which hides the class card,
        // or as an object, which is mapped and drawn by initDataClass. dissDialog runs first so
        // the progress dialog closes even on the early returns.
        mNewestHandler = new AbsHandler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String result = (String) msg.obj;
                    if (msg.what != 2) {
                        return;
                    }
                    JSONObject jo;
                    try {
                        if (Tools.isNull(result)) {
                            return;
                        }
                        jo = new JSONObject(result);
                        if (jo.getInt("code") == 0) {
                            final String text = jo.getString("data");
                            //判断是数组还是json
                            JSONTokener jsonTok = new JSONTokener(text);
                            // nextValue yields a JSONArray for array text, so an empty "[]" counts
                            // as no class, while object text goes to the else branch.
                            Object json = jsonTok.nextValue();
                            if (json instanceof JSONArray) {
                                mHaveClassLayout.setVisibility(View.GONE);
                            } else {
                                mHaveClassLayout.setVisibility(View.VISIBLE);
                                // The full response is mapped again with Gson, and its data is
                                // also kept in dataEntity for setLookJy.
                                HomeClassBean response = new Gson().fromJson(result, HomeClassBean.class);
                                dataEntity = response.getData();
                                initDataClass(dataEntity);
                            }
                        } else {
                            mHaveClassLayout.setVisibility(View.GONE);
                            // On a non-zero code the server's message is shown as a toast-style
                            // notice and the card is hidden.
                            Tools.showInfo(Latte.getApplication(), jo.getString("message"));
                        }
                    } catch (JSONException e) {
                        mHaveClassLayout.setVisibility(View.GONE);
                        ExceptionUtil.handle(e);
                    }

                } catch (Exception e) {
                    mHaveClassLayout.setVisibility(View.GONE);
                    ExceptionUtil.handle(e);
                }
            }
        };
        // Order-count response, which drives the mDanNum badge. The badge is updated only when
        // StatusData.setZsOrFzs() returns true. A data array hides it, and an object's num above 0
        // is shown as text, so num 3 shows "3" and num 0 hides the badge.
        mPayHandler = new AbsHandler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String result = (String) msg.obj;
                    if (msg.what != 2) {
                        return;
                    }
                    JSONObject jo;
                    try {
                        if (Tools.isNull(result)) {
                            return;
                        }
                        jo = new JSONObject(result);
                        if (jo.getInt("code") == 0) {
                            if (StatusData.setZsOrFzs()) {
                                final String text = jo.getString("data");
                                //判断是数组还是json
                                JSONTokener jsonTok = new JSONTokener(text);
                                Object json = jsonTok.nextValue();
                                if (json instanceof JSONArray) {
                                    mDanNum.setVisibility(View.GONE);
                                } else {
                                    // getJSONObject throws JSONException if data is not an object,
                                    // but the array case is already filtered out above.
                                    int num = jo.getJSONObject("data").getInt("num");
                                    if (num > 0) {
                                        mDanNum.setVisibility(View.VISIBLE);
                                        mDanNum.setText(String.valueOf(jo.getJSONObject("data").getInt("num")));
                                    } else {
                                        mDanNum.setVisibility(View.GONE);
                                    }

                                }
                            }
                        } else {
                            Tools.showInfo(Latte.getApplication(), jo.getString("message"));
                        }
                    } catch (JSONException e) {
                        mDanNum.setVisibility(View.GONE);
                        ExceptionUtil.handle(e);
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        };
        // Update-check response: only an object-valued data is mapped to HomeUpDataBean and passed
        // to initUpdataDialog, and an array means no update information.
        mUpdataHandler = new AbsHandler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String result = (String) msg.obj;
                    if (msg.what != 2) {
                        return;
                    }
                    if (Tools.isNull(result)) return;
                    JSONObject jo;
                    try {
                        jo = new JSONObject(result);
                        if (jo.getInt("code") == 0) {
                            final String text = jo.getString("data");
                            //判断是数组还是json
                            JSONTokener jsonTok = new JSONTokener(text);
                            Object json = jsonTok.nextValue();
                            if (!(json instanceof JSONArray)) {
                                HomeUpDataBean response = new Gson().fromJson(result, HomeUpDataBean.class);
                                initUpdataDialog(response.getData());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ExceptionUtil.handle(e);
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        };
        // The update check runs once per activity creation, while sendNetRequest is also re-run by
        // pull-to-refresh.
        updataApp();
        sendNetRequest();
        // Refresh re-issues every section request except the update check. The indicator closes
        // after a fixed 1000 ms whether or not the responses have arrived.
        homeScrollviewDown.setOnRefreshListener(refreshView -> {
            sendNetRequest();
            downHandler.postDelayed(() -> homeScrollviewDown.onRefreshComplete(),1000);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen from another activity counts as
        // another home visit.
        initTongji();
    }

    private void initTongji() {
        //统计首页的点击量
        TongJiUtils.census("goto_oToo_home", this);
    }

    private void initView() {
        // The false branch of Tools.setLoginType sets up the not-logged-in header, which has a
        // greeting text and no dropdown arrow, and the practice entry. The true branch shows the
        // arrow, requests the insert-screen ad and sets the recommendation entry.
        if (!Tools.setLoginType()) {
            mUserName.setText("您好，请登录");
            home_header_down.setVisibility(View.GONE);
            home_stu_tuijian_img.setImageResource(R.mipmap.navceping);
            home_stu_tuijian_content.setText("学员练习");
        } else {
            home_header_down.setVisibility(View.VISIBLE);

            //首页浮层
            AdvDataNetUtil.Companion.getInstance(this).getInsertScreen().setOpenScreenOneLinster(insertScreen -> {
                // The ad dialog appears only when the insert-screen callback delivers a non-null
                // item.
                if(insertScreen!=null){
                    SelectPhotoUtils.advDialog(this,insertScreen);
                }
            });
            home_stu_tuijian_img.setImageResource(R.mipmap.home_dianzan);
            home_stu_tuijian_content.setText("学员推荐");
        }
        //公开课
        mOpenClassAdapter = new OpenClassAdapter(this,R.layout.item_open_class,listData);
        mOpenClassLv.setAdapter(mOpenClassAdapter);
        // Fast clicks are dropped before anything else, then the click is counted and a page-view
        // call is sent. The detail screen is then started with the item's id under "index".
        mOpenClassLv.setOnItemClickListener((parent, view, position, id) -> {
            if (Tools.isFastClick()) return;
            //首页公开课列表的点击量
            TongJiUtils.census("openclass_click_num",this);
            new OpenClassNetUtils(this).openClassPv(1,listData.get(position).getId());
            Intent intent = new Intent(Latte.getApplication(),OpenClassListXqActivity.class);
            intent.putExtra("index",listData.get(position).getId());
            startActivity(intent);
        });

        //资讯
        mHomeItemAdapter = new MyHomeItemAdapter(this, mDataHot, R.layout.item_home_zixun);
        homeLv.setAdapter(mHomeItemAdapter);
        // Lists nested in the pull-to-refresh scroll view are made non-focusable so they do not
        // take focus when their data loads.
        homeLv.setFocusable(false);
        mOpenClassLv.setFocusable(false);
        homeLv.setOnItemClickListener((parent, view, position, id) -> {
            //最新资讯的点击量
            MobclickAgent.onEvent(this, "home_hot_zixun");
            if (Tools.isFastClick()) return;
            Intent intent1 = new Intent(this, HomeWebActivity.class);
            intent1.putExtra("title", mDataHot.get(position).title);
            intent1.putExtra("url", mDataHot.get(position).information_url);
            startActivity(intent1);
        });
        //营销
        ljAdapter = new HomeLjAdapter(this, R.layout.home_lj_item, mDataYx);
        homeLjGrid.setAdapter(ljAdapter);
        // Only positions 0, 1 and 2 have their own census keys; later items open without a census
        // call. The census runs before the fast-click guard.
        homeLjGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                TongJiUtils.census("home_yingxiao", this);
            } else if (position == 1) {
                TongJiUtils.census("home_yingxiao_xiaoban", this);
            } else if (position == 2) {
                TongJiUtils.census("home_yingxiao_zaixian", this);
            }
            if (Tools.isFastClick()) return;
            Intent intent1 = new Intent(this, HomeWebActivity.class);
            intent1.putExtra("title", mDataYx.get(position).getTitle());
            intent1.putExtra("url", mDataYx.get(position).getUrl());
            startActivity(intent1);
        });
    }

    /**
     * Rebuilds the banner carousel from strings. With more than one banner it recreates one dot
     * per item, enabling only the first, and restarts the 5000 ms timer. Old dots and pending
     * ticks are removed first so a refresh does not stack dots or run two timers. With one banner
     * no dots are drawn and nothing auto-scrolls; three banners give three dots and a timer.
     */
    private void initData() {
        if (strings.size() > 1) {
            lastPosition = 0;
            mPointHome.removeAllViewsInLayout();
            handler.removeCallbacksAndMessages(null);
            for (int i = 0; i < strings.size(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 12;
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.point_bg);
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                mPointHome.addView(imageView);
            }
            isRunning = true;
            handler.sendEmptyMessageDelayed(0, 5000);
        }
        // The adapter is created once and reused, and setAdapter is called on every load so the
        // pager re-reads the refilled list.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(strings, this);
        }
        viewAnim.setAdapter(mPagerAdapter);

        viewAnim.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Example: with 3 banners and pager position 7, 7 % 3 = 1, so the dot at
                // lastPosition reverts to normal, dot 1 is highlighted and lastPosition becomes 1.
                if (strings.size() > 1) {
                    //将页签归零,在0--获取集合的总数-1的范围内循环滚动
                    position = position % strings.size();
                    //取消上一条红点并设置高亮,再进行赋值
                    mPointHome.getChildAt(lastPosition).setBackgroundResource(R.drawable.point_nomal);
                    mPointHome.getChildAt(position).setBackgroundResource(R.drawable.point_focured);
                    lastPosition = position;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadLongImg(String url) {
        // Not logged in uses a bundled image as the background. Logged in loads the URL into the
        // foreground with Glide, whose DiskCacheStrategy.ALL caches both the source and the
        // decoded result on disk.
        if (!Tools.setLoginType()) {
            home_stu_new_img.setBackgroundResource(R.mipmap.home_feizhengshi_student);
        } else {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(url).apply(options).into(home_stu_new_img);
        }
    }

    private void newest() {
        // Needs a non-null stu1 because student_code is appended as a query parameter. The
        // progress dialog shown here is closed by mNewestHandler's dissDialog.
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils(mNewestHandler);
        connectionUtils.get(Api.HOME_NEWEST + "?student_code=" + stu1.getStudent_code());
        showDialog(this);
    }

    private void orderCount() {
        // Same pattern as newest: the query carries stu1's student_code and the reply goes to
        // mPayHandler, which closes the dialog.
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils(mPayHandler);
        connectionUtils.get(Api.HOME_PAYNUM + "?student_code=" + stu1.getStudent_code());
        showDialog(this);
    }

    private void updataApp() {
        // The version check always sends type=android, and its reply goes to mUpdataHandler.
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils(mUpdataHandler);
        connectionUtils.get(Api.HOME_UPDATA + "?type=android");
        showDialog(this);
    }

    /**
     * Requests every section of the home page. The banner POST asks for page 1 with 20 items,
     * marketing and hot news (page 1, 4 items) report through callbacks, and the student-dependent
     * requests follow. The recommendation image comes last.
     */
    private void sendNetRequest() {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("page", String.valueOf(1)));
        pairs.add(new BasicNameValuePair("page_size", String.valueOf(20)));
        HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(mLbImageHandler);
        httpConnectionUtils.postParams(Api.HOME_BANNER, pairs);

        //营销接口
        HomeDialog.Buildler.setInstance(this).setYingXiaoHome().setListenerYingXiao(value -> {
            // The list is cleared and refilled in place because ljAdapter holds this instance.
            if (mDataYx.size() > 0) {
                mDataYx.clear();
            }
            mDataYx.addAll(value);
            ljAdapter.notifyDataSetChanged();
        });

        //资讯
        HomeNetUtils.Builder.getInstance(this).homeHotList(1, 4).setHomeHotLinster(value -> {
            if (mDataHot.size() > 0) {
                mDataHot.clear();
            }
            mDataHot.addAll(value);
            // The news header and its "more" entry are shown only when at least one item came
            // back; an empty result hides it without notifying the adapter.
            if (mDataHot.size() > 0) {
                home_hot_new_more_layout.setVisibility(View.VISIBLE);
                mHomeItemAdapter.notifyDataSetChanged();
            } else {
                home_hot_new_more_layout.setVisibility(View.GONE);
            }
        });

        // With a stored student, open classes load after user info returns, with that grade.
        // Without one they load at once with no grade.
        stu1 = StorageManager.loadStu(Integer.parseInt("101"));
        if (stu1 != null) {
            //首页用户信息接口
            getUserInfo();
            newest();
            //首页订单数量查询接口
            orderCount();
        } else {
            // Empty name and id -1 make getOpenClass send an empty gradeId.
            getOpenClass("", -1);
        }
        if (!Tools.setLoginType()) {
            home_stu_new_img.setBackgroundResource(R.mipmap.home_feizhengshi_student);
        } else {
            //推荐学员
            ImageDataNet.INSTANCE.picture().setPicturelistener(data -> {
                loadLongImg(data.getFront_banner_url());
            });
        }
    }

    private void getUserInfo() {
        // When user info arrives it puts the grade name in the header, stores the grade in
        // App.gradeName and App.grdeId and loads the avatar. It then builds the grade picker popup
        // used by setLogin and requests open classes for that grade, so takePhotoPopWin stays null
        // until this callback has run.
        HomeDialog.Buildler.setInstance(this).gteUserInfo().setListenerUserInfo(value -> {
            mUserName.setText(value.getGrade_name());
            App.gradeName = value.getGrade_name();
            App.grdeId = String.valueOf(value.getGrade_id());
            mOneselfData = value;
            //设置头像
            ImageLoaderManager.getInstance(HomePageBackUpActivity.this).diaplay(mUserPhoto, value.getIcon());
            takePhotoPopWin = SelectPhotoUtils.homeSelectClassLayout(this, mUserName, value.getGrade_id());
            getOpenClass(value.getGrade_name(), value.getGrade_id());
        });

    }


    /**
     * Builds the open-class query: subject 0, page 1, 4 items and recommendStatus 1, with the
     * grade passed in. id -1 is the no-grade case and sends gradeId "", while id 5 sends "5". An
     * empty result hides the section header and list; otherwise listData is replaced in place.
     */
    private void getOpenClass(String name,int id){
        List<NameValuePair> nv = new ArrayList<>();
        nv.add(new BasicNameValuePair("subjectId", "0"));
        if (id != -1) {
            nv.add(new BasicNameValuePair("gradeId", String.valueOf(id)));
        } else {
            nv.add(new BasicNameValuePair("gradeId", ""));
        }
        nv.add(new BasicNameValuePair("page", "1"));
        nv.add(new BasicNameValuePair("pageSize", "4"));
        nv.add(new BasicNameValuePair("userGradeName", name));
        nv.add(new BasicNameValuePair("recommendStatus", "1"));
        OpenClassNetUtils.Companion.getInstance(this).openClassList(nv,1).setOpenClassJavaListener(data->{
            if(data.size()==0){
                openClassLayout.setVisibility(View.GONE);
                mOpenClassLv.setVisibility(View.GONE);
            }else{
                openClassLayout.setVisibility(View.VISIBLE);
                mOpenClassLv.setVisibility(View.VISIBLE);
                // Cleared and refilled in place because mOpenClassAdapter was built over listData.
                listData.clear();
                listData.addAll(data);
                mOpenClassAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the next-class card. lesson_type -1 and -2 each use their own title icon, and -1 also
     * shows the segment name. Any other type picks the icon by lesson_online_status 0 or 1 and
     * shows grade, type name and teacher joined by " | ". Any exception hides the card.
     */
    private void initDataClass(HomeClassData classData) {
        if (classData != null) {
            try {
                mHaveClassLayout.setVisibility(View.VISIBLE);
                if (classData.getLesson_type() == -1) {
                    //展示公开课样式
                    item_class_classinfo.setVisibility(View.VISIBLE);
                    SelectClassUtils.initTvGk(getApplicationContext(), classData.getCourse_name(), R.mipmap.zx, R.mipmap.item_gongkaike, item_class_classname);
                    item_class_classinfo.setText(classData.getSegment_name());
                    item_class_class_teacher.setText(classData.getTeacher_name());
                } else if (classData.getLesson_type() == -2) {
                    //展示讲座课样式
                    SelectClassUtils.initTvGk(getApplicationContext(), classData.getCourse_name(), R.mipmap.zx, R.mipmap.icon_item_jzh, item_class_classname);
                    item_class_classinfo.setVisibility(View.GONE);
                    item_class_class_teacher.setText(classData.getTeacher_name());
                } else {
                    item_class_classinfo.setVisibility(View.GONE);
                    // A lesson_online_status other than 0 or 1 leaves the title view as it was.
                    if (classData.getLesson_online_status() == 0) {
                        //展示面授课样式
                        SelectClassUtils.initTvOne(getApplicationContext(), classData.getSubject_name(), R.mipmap.msh, item_class_classname);
                    } else if (classData.getLesson_online_status() == 1) {
                        //展示在线课样式
                        SelectClassUtils.initTvOne(getApplicationContext(), classData.getSubject_name(), R.mipmap.zx, item_class_classname);
                    }
                    item_class_class_teacher.setText(classData.getGrade_name() + " | " + classData.getLesson_type_name() + " | " + classData.getTeacher_name());
                }
                // Start and end times are in seconds; the 1000L makes the product long, so a value
                // like 1,600,000,000 seconds becomes 1,600,000,000,000 ms instead of overflowing
                // int.
                String stime = DateTime.longToString(classData.getStart_time() * 1000L, "yyyy-MM-dd HH:mm:ss");
                String sendtime = DateTime.longToString(classData.getEnd_time() * 1000L, "yyyy-MM-dd HH:mm:ss");
                // The label joins DateTime's getDM, getWeek and getHourMon of the start time, then
                // a dash and getHourMon of the end time.
                home_newest_class_time.setText(DateTime.getDM(stime) + " " + DateTime.getWeek(stime) + " " + DateTime.getHourMon(stime) + "-" + DateTime.getHourMon(sendtime));
                // Status 0 makes the handout button grey and unclickable, and status 1 makes it
                // clickable. Any other value leaves the button in whatever state an earlier
                // response set.
                if (classData.getLesson_lecture_status() == 0) {
                    home_look_jy.setClickable(false);
                    home_look_jy.setVisibility(View.VISIBLE);
                    home_look_jy.setBackgroundResource(R.drawable.login_btn_bg_3);
                    home_look_jy.setTextColor(Color.parseColor("#84858C"));
                    home_look_jy.setText("未开始");
                } else if (classData.getLesson_lecture_status() == 1) {
                    home_look_jy.setClickable(true);
                    home_look_jy.setVisibility(View.VISIBLE);
                    home_look_jy.setBackgroundResource(R.drawable.login_btn_bg_2);
                    home_look_jy.setTextColor(Color.parseColor("#ffffff"));
                    home_look_jy.setText("查看讲义");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHaveClassLayout.setVisibility(View.GONE);
                ExceptionUtil.handle(e);
            }
        } else {
            mHaveClassLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Non-null while an update dialog exists; the guard in initUpdataDialog prevents a second one,
     * and both buttons reset it to null when dismissing.
     */
    private Dialog dialogGS = null;

    private void initUpdataDialog(HomeUpData data) {
        // The dialog appears only when data is present and the value Tools.setString gives for the
        // installed version name is below the one for the server's app_version.
        if (data != null && Tools.setString(APKVersionCodeUtils.getVerName(Latte.getApplication())) < Tools.setString(data.getApp_version())) {
            if (dialogGS == null) {
                dialogGS = Tools.showDialog(this);
                View view = Tools.showYzmDialog(this, R.layout.dialog_updata, dialogGS);
                Button mVersionBtn = view.findViewById(R.id.updata_version_btn);
                TextView mAppContent = view.findViewById(R.id.updata_app_content);
                ImageView mClose = view.findViewById(R.id.updata_setting_close);
                mAppContent.setText(data.getContent());
                TextView mUpdataVersion = view.findViewById(R.id.updata_app_version);
                mUpdataVersion.setText(data.getApp_version());
                // is_force "0" shows the close icon. "1" hides it, so the dialog can then only be
                // left through the update button.
                if (data.getIs_force().equals("0")) {
                    mClose.setVisibility(View.VISIBLE);
                } else if (data.getIs_force().equals("1")) {
                    mClose.setVisibility(View.GONE);
                }
                // The dialog is dismissed and its reference cleared before the download dialog
                // opens, so only one of the two is visible.
                mVersionBtn.setOnClickListener(v -> {
                    if (dialogGS != null && dialogGS.isShowing()) {
                        dialogGS.dismiss();
                        dialogGS=null;
                    }
                    initUpdataProDialog(data.getDownload_url());
                });
                mClose.setOnClickListener(v -> {
                    if (dialogGS != null && dialogGS.isShowing()) {
                        dialogGS.dismiss();
                        dialogGS=null;
                    }
                });
            }
        }

    }

    private void initUpdataProDialog(String downurl) {
        // Hands the URL to DownLoadUtil, which runs the download dialog.
        DownLoadUtil.downDialog(this, downurl);
    }


    /*click method start*/
    @OnClick(R.id.home_stu_tuijian_relayout)
    public void homeOnLine() {
        // Not logged in, it opens a web page with a fixed chat URL. Logged in, it records a census
        // and opens InviteStudentActivity.
        if (Tools.isFastClick()) return;
        if (!Tools.setLoginType()) {
            Intent lineChrtIntent = new Intent(this, HomeWebActivity.class);
            lineChrtIntent.putExtra("title", "示例1对1小助手");
            lineChrtIntent.putExtra("url", "http://chat.looyuoms.com/chat/chat/p.do?c=COMPANY_ID&f=FORM_ID&g=GROUP_ID");
            startActivity(lineChrtIntent);
        } else {
            TongJiUtils.census("stu_pic_tuijian", this);
            startActivity(new Intent(Latte.getApplication(), InviteStudentActivity.class));
        }
    }

    @OnClick(R.id.home_stu_new_img)
    public void homeMainShow() {
        // Shares the logged-in path and census key with homeOnLine. When not logged in, it opens
        // App.urlHtml in the web activity instead.
        if (Tools.isFastClick()) return;
        if (!Tools.setLoginType()) {
            Intent lookStu = new Intent(this, HomeWebActivity.class);
            lookStu.putExtra("title", "学科练习");
            lookStu.putExtra("url", App.urlHtml);
            startActivity(lookStu);
        } else {
            TongJiUtils.census("stu_pic_tuijian", this);
            startActivity(new Intent(Latte.getApplication(), InviteStudentActivity.class));
        }
    }


    @OnClick(R.id.home_stu_pay_relayout)
    public void homeDingdan() {
        if (Tools.isFastClick()) return;
        // Not logged in shows the login prompt dialog instead of opening orders.
        if (!Tools.setLoginType()) {
            HomeDialog.setLoginNot(this);
        } else {
            Intent i = new Intent(this, OrderActivity.class);
            startActivity(i);
        }
    }

    @OnClick(R.id.home_look_jy)
    public void setLookJy() {
        if (Tools.isFastClick()) return;
        // dataEntity is assigned only by mNewestHandler, which follows a newest() call, and
        // newest() is issued only when stu1 was non-null. The extras are the lesson type,
        // lesson_js_id and student_code.
        if (dataEntity != null) {
            Intent jyIntent = new Intent(this, LookJyActivity.class);
            jyIntent.putExtra("type", dataEntity.getLesson_type());
            jyIntent.putExtra("lesson_js_id", dataEntity.getLesson_js_id());
            jyIntent.putExtra("student_code", stu1.getStudent_code());
            startActivity(jyIntent);
        }
    }


    @OnClick(R.id.home_header_stuname_relayout)
    public void setLogin() {
        // Logged in, it shows the grade popup built in getUserInfo. Picking a grade overwrites the
        // App grade fields and reloads the open-class list for that grade.
        if (!Tools.setLoginType()) {
            HomeDialog.setLoginNot(this);
        } else {
            SelectPhotoUtils.homeSelectClassLayout(mUserName, takePhotoPopWin);
            SelectPhotoUtils.getInstance().setOnClickItemDataListener(data -> {
                App.gradeName = data.getGradeName();
                App.grdeId = String.valueOf(data.getId());
                getOpenClass(data.getGradeName(), data.getId());
            });
        }
    }

    @OnClick(R.id.home_header_dingwei)
    public void setDingWei() {
        // MapListActivity is referenced without an import, so it resolves from this package.
        MobclickAgent.onEvent(this, "home_school");
        Intent dwIntent = new Intent(Latte.getApplication(), MapListActivity.class);
        startActivity(dwIntent);
    }

    @OnClick(R.id.home_hot_new_more_layout)
    public void hotNewMore() {
        // HotNewListActivity also resolves from this package.
        Intent zixunIntent = new Intent(this, HotNewListActivity.class);
        startActivity(zixunIntent);
    }

    @OnClick(R.id.home_open_class_more_layout)
    public void openClassMore(){
        // Grade extras are added only once user info has loaded. The App fields, which hold the
        // last grade chosen in the popup or from user info, are used when both are non-empty,
        // otherwise the user-info grade. userGradeId is always passed as an int.
        Intent i = new Intent(this,OpenClassListActivity.class);
        if(mOneselfData!=null){
            if(Tools.isNull(App.grdeId) || Tools.isNull(App.gradeName)){
                i.putExtra("userGradeName",mOneselfData.getGrade_name());
                i.putExtra("userGradeId",mOneselfData.getGrade_id());
            }else{
                i.putExtra("userGradeName",App.gradeName);
                i.putExtra("userGradeId",Integer.valueOf(App.grdeId));
            }
        }
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the student on every resume, so on first launch newest and orderCount are sent
        // both from onCreate and from here.
        stu1 = StorageManager.loadStu(Integer.parseInt("101"));
        if (stu1 != null) {
            newest();
            orderCount();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing each handler's queue drops pending carousel ticks and undelivered responses.
        // Setting isRunning false stops the carousel from rescheduling itself.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mNewestHandler != null) {
            mNewestHandler.removeCallbacksAndMessages(null);
            mNewestHandler = null;
        }
        if (mPayHandler != null) {
            mPayHandler.removeCallbacksAndMessages(null);
            mPayHandler = null;
        }
        if (mUpdataHandler != null) {
            mUpdataHandler.removeCallbacksAndMessages(null);
            mUpdataHandler = null;
        }
        isRunning = false;
    }


}
