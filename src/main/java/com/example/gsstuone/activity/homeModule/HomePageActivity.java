/*
 * Builds and drives a home screen made of two auto-scrolling banner carousels, a menu grid with an
 * overflow dialog, a second menu grid, a service grid, a hot-recommend list and a grade or order
 * header. onCreate binds the views, starts the version check and calls sendNetRequest, which is
 * also re-run by pull-to-refresh; each network callback clears its backing list, refills it in
 * place and then notifies the adapter built in onCreate around that same list. The version check
 * runs first, and the ad or grade dialog opens only after it finishes, fails or its dialog is
 * closed. The user's grade is kept in SpUtil under "gradeName" and "gradeId" and mirrored into App
 * statics, and a saved grade takes precedence over the server's.
 */
package com.example.gsstuone.activity.homeModule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.oneselfModule.OpenClassListActivity;
import com.example.gsstuone.activity.orderModule.OrderActivity;
import com.example.gsstuone.adapter.MyPagerAdapter;
import com.example.gsstuone.adapter.home.MyHomeHotRecommedAdapter;
import com.example.gsstuone.adapter.home.MyHomeServiceAdapter;
import com.example.gsstuone.adapter.home.MyPagerSecondAdapter;
import com.example.gsstuone.adapter.home.MySecondMenuAdapter;
import com.example.gsstuone.adapter.home.MyThridMenuAdapter;
import com.example.gsstuone.bean.banner.ApolloList1;
import com.example.gsstuone.bean.banner.ApolloList2;
import com.example.gsstuone.bean.banner.ApolloPromise;
import com.example.gsstuone.bean.banner.BannerData;
import com.example.gsstuone.bean.banner.BannerEntity;
import com.example.gsstuone.bean.oneself.OneselfData;
import com.example.gsstuone.bean.selectclasslist.SelectClassListData;
import com.example.gsstuone.bean.selectclasslist.SelectClassListEntity;
import com.example.gsstuone.bean.updata.HomeUpData;
import com.example.gsstuone.bean.updata.HomeUpDataBean;
import com.example.gsstuone.data.AdvDataNetUtil;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.data.SelectClassNetUtil;
import com.example.gsstuone.data.SelectPhotoUtils;
import com.example.gsstuone.data.TongJiUtils;
import com.example.gsstuone.data.home.HomeNewNetUtils;
import com.example.gsstuone.dialog.HomeDialogUtils;
import com.example.gsstuone.dialog.HomeSecondClick;
import com.example.gsstuone.utils.APKVersionCodeUtils;
import com.example.gsstuone.utils.DownLoadUtil;
import com.example.gsstuone.utils.MyOnPageChangeListener;
import com.example.imageloader.ImageLoaderManager;
import com.example.stuInfo.StudentData;
import com.example.utils.AppCheckPermission;
import com.example.utils.LogUtil;
import com.example.utils.Permission;
import com.example.utils.SpUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.MyGridView;
import com.example.view.MyListView;
import com.example.view.MyViewPagerTransformerAnim;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Home activity; the bound views below are injected by ButterKnife.bind in onCreate, so none of
 * them can be used before that call.
 */
public class HomePageActivity extends BaseActivity {

    //scrollview开始
    @BindView(R.id.home_scrollview_down)
    PullToRefreshScrollView homeScrollviewDown;
    /**
     * Arrow image in the header; no code here reads it after binding.
     */
    @BindView(R.id.home_header_down)
    AppCompatImageView home_header_down;
    //用户头像
    @BindView(R.id.home_header_photo)
    AppCompatImageView mUserPhoto;
    //viewpager轮播图
    @BindView(R.id.home_viewpager)
    MyViewPagerTransformerAnim viewAnim;
    //轮播图小点集合
    @BindView(R.id.home_point_group)
    LinearLayout mPointHome;

    /**
     * Header text showing the chosen grade name; tapping it opens the grade picker through
     * setLogin.
     */
    @BindView(R.id.home_header_stuname)
    TextView mUserName;
    //单个轮播图
    @BindView(R.id.home_viewpager_img)
    ImageView headImage;
    //订单个数
    @BindView(R.id.home_dingdan_num)
    TextView mDanNum;

    //第二轮播图
    @BindView(R.id.home_adv_viewpager)
    MyViewPagerTransformerAnim adViewPager;

    //第二轮播图小点
    @BindView(R.id.home_adv_viewpager_point)
    LinearLayout mPointSecondHome;

    /**
     * Container of the second carousel, hidden whenever the banner response has no non-position-1
     * banners.
     */
    @BindView(R.id.home_adv_viewpager_layout)
    RelativeLayout adViewPagerLayout;

    /**
     * Menu grid fed from secondListMenu; its clicks look items up in apolloListOnes by position.
     */
    @BindView(R.id.home_second_menu_gridview)
    MyGridView homeSecondView;

    /**
     * Second menu grid, one cell per apolloListTwos entry, hidden when that list is empty.
     */
    @BindView(R.id.home_thrid_menu_gridview)
    MyGridView homeThridView;

    /**
     * Wrapper for the hot-recommend list, shown only when the class list request returns at least
     * one class.
     */
    @BindView(R.id.home_have_hot_recommend)
    LinearLayoutCompat homeHotListLayout;

    @BindView(R.id.home_have_hot_list)
    MyListView homeHotList;

    /**
     * Service grid backed by apolloPromiselists; the visibility of its wrapper layout is what gets
     * toggled.
     */
    @BindView(R.id.home_service_gridview)
    MyGridView homeServiceList;

    @BindView(R.id.home_service_gridview_layout)
    LinearLayoutCompat homeServiceListLayout;

    /**
     * Created lazily in initData and reused on every later refresh.
     */
    private MyPagerAdapter mPagerAdapter;
    /**
     * Created lazily in initSecondViewPager, with the same reuse as mPagerAdapter.
     */
    private MyPagerSecondAdapter mSecondAdapter;
    /**
     * The adapters from here down are built once in onCreate around the list fields below, which
     * is why every refresh clears and refills those lists rather than assigning new ones.
     */
    private MySecondMenuAdapter mSecondMenuAdapter;
    private MyThridMenuAdapter mThirdMenuAdapter;
    private MyHomeHotRecommedAdapter mHomeHotRecommedAdapter;
    private MyHomeServiceAdapter mHomeServiceAdapter;

    private AbsHandler mLbImageHandler;

    //第一轮播图集合
    private List<BannerData> firstBanners = new ArrayList<>();
    //第二轮播图集合
    private List<BannerData> secondBanners = new ArrayList<>();
    //阿波罗第一个数据
    private List<ApolloList1> apolloListOnes = new ArrayList<>();
    /**
     * Entries for the second menu grid, taken from the list2 part of the Apollo response.
     */
    private List<ApolloList2> apolloListTwos = new ArrayList<>();

    /**
     * Classes for the hot-recommend list, refilled by getListHotServiceList.
     */
    private List<SelectClassListData> listClassData = new ArrayList<>();

    /**
     * Entries for the service grid, taken from the promise part of the Apollo response.
     */
    private List<ApolloPromise> apolloPromiselists = new ArrayList<>();

    //菜单中直接显示的阿波罗数据（最多4个）
    private List<ApolloList1> secondListMenu = new ArrayList<>();

    /**
     * Menu entries that do not fit in the grid, shown in a dialog when the fourth cell is tapped.
     */
    private List<ApolloList1> secondListDialogMenu = new ArrayList<>();

    /**
     * Reset to 0 before each carousel rebuild and handed to MyOnPageChangeListener as its starting
     * index; as an int it is passed by value.
     */
    protected int lastPosition = 0;
    protected int lastSecondPosition = 0;

    /**
     * One flag shared by both carousel handlers: while true each handler re-posts itself every 5
     * seconds.
     */
    private boolean isRunning = false;
    /**
     * Logged-in student loaded from StorageManager key 101; null means not logged in, and
     * orderCount reads it without a null check, so it is called only after a non-null load.
     */
    private StudentData stu1;
    private OneselfData mOneselfData;
    /**
     * Used only to close the pull-to-refresh indicator after a fixed delay.
     */
    private Handler downHandler = new Handler();
    /**
     * Advances the first carousel one page per message and re-queues itself after 5000 ms, so one
     * message started by initData keeps it scrolling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewAnim.setCurrentItem(viewAnim.getCurrentItem() + 1);
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    /**
     * Same self-repeating scroll loop as handler, but for the second carousel; started by
     * initSecondViewPager.
     */
    private Handler handlerSecond = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(adViewPager.getCurrentItem() + 1);
            if (isRunning) {
                handlerSecond.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };
    /**
     * The single update dialog; non-null means it has already been built, which keeps
     * initUpdataDialog from stacking a second one.
     */
    private Dialog dialogGS = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ButterKnife.bind so the ids resolve, and both must precede
        // initView and the network calls that touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initView();
        updateApp();
        // Starts the banner, Apollo, user and order requests; their callbacks rely on the adapters
        // created further down in this method, which are already set by the time a network
        // response is handled.
        sendNetRequest();

        homeScrollviewDown.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The indicator is closed after a fixed one second, whether or not the requests
                // have answered by then.
                sendNetRequest();
                downHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeScrollviewDown.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        // The adapter gets both the visible menu list and the full list; the grid's positions
        // index the full list on click.
        mSecondMenuAdapter = new MySecondMenuAdapter(this, R.layout.item_home_second_list, secondListMenu, apolloListOnes);
        homeSecondView.setAdapter(mSecondMenuAdapter);
        homeSecondView.setOnItemClickListener((parent, view, postion, id) -> {
            // The size minus one exceeds 4 exactly when there are six or more entries, the same
            // test that made sendNetRequest split the menu; then cells 0 to 2 open directly and
            // cell 3, the first entry of the overflow list, opens the dialog instead.
            if ((apolloListOnes.size() - 1) > 4) {
                if (postion > 2) {
                    HomeDialogUtils.INSTANCE.homeSecondDialog(this, secondListDialogMenu);
                } else {
                    HomeSecondClick.INSTANCE.secondListIntent(apolloListOnes.get(postion), this);
                }
            } else {
                // With five or fewer entries, grid position equals the index in apolloListOnes.
                HomeSecondClick.INSTANCE.secondListIntent(apolloListOnes.get(postion), this);
            }
        });
        mThirdMenuAdapter = new MyThridMenuAdapter(this, R.layout.item_home_thrid_list, apolloListTwos);
        homeThridView.setAdapter(mThirdMenuAdapter);
        homeThridView.setOnItemClickListener((parent, view, position, id) -> {
            // Grid position maps one to one onto apolloListTwos.
            HomeSecondClick.INSTANCE.thirdListIntent(apolloListTwos.get(position), this);
        });

        mHomeHotRecommedAdapter = new MyHomeHotRecommedAdapter(this, R.layout.item_home_hot_recommed, listClassData);
        homeHotList.setAdapter(mHomeHotRecommedAdapter);

        mHomeServiceAdapter = new MyHomeServiceAdapter(this, R.layout.item_home_service_list, apolloPromiselists);
        homeServiceList.setAdapter(mHomeServiceAdapter);
    }

    private void initTongji() {
        // Statistics event sent from onStart, so it fires each time the screen becomes visible.
        TongJiUtils.census("goto_oToo_home", this);
    }

    private void initView() {
        // The order badge starts hidden for users who are not logged in; orderCount makes it
        // visible again once a count arrives.
        if (!Tools.setLoginType()) {
            mDanNum.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播图轮播设置
     */
    private void initData() {
        // Dots and auto-scroll only make sense with two or more banners; a single banner is shown
        // without dots or timer.
        if (firstBanners.size() > 1) {
            lastPosition = 0;
            mPointHome.removeAllViewsInLayout();
            //添加小点
            handler.removeCallbacksAndMessages(null);
            for (int i = 0; i < firstBanners.size(); i++) {
                ImageView imageView = pointImageView(i);
                mPointHome.addView(imageView);
            }
            isRunning = true;
            handler.sendEmptyMessageDelayed(0, 5000);
        }
        if (mPagerAdapter == null) {
            // Built around firstBanners itself, which sendNetRequest clears and refills in place,
            // so the adapter is created only once.
            mPagerAdapter = new MyPagerAdapter(firstBanners, this);
        }
        viewAnim.setAdapter(mPagerAdapter);
        // A fresh listener on every call, wired to the current dot layout and the reset starting
        // index.
        viewAnim.setOnPageChangeListener(new MyOnPageChangeListener(firstBanners, mPointHome, lastPosition));
    }

    /**
     * 第二轮播图
     */
    private void initSecondViewPager() {
        // Mirrors initData for the second carousel: at least two banners are needed for dots and
        // timer.
        if (secondBanners.size() > 1) {
            lastSecondPosition = 0;
            mPointSecondHome.removeAllViewsInLayout();
            //添加小点
            handlerSecond.removeCallbacksAndMessages(null);
            for (int i = 0; i < secondBanners.size(); i++) {
                ImageView imageView = pointImageView(i);
                mPointSecondHome.addView(imageView);
            }
            isRunning = true;
            handlerSecond.sendEmptyMessageDelayed(0, 5000);
        }
        if (mSecondAdapter == null) {
            mSecondAdapter = new MyPagerSecondAdapter(secondBanners, this);
        }
        adViewPager.setAdapter(mSecondAdapter);
        adViewPager.setOnPageChangeListener(new MyOnPageChangeListener(secondBanners, mPointSecondHome, lastSecondPosition));
    }

    //获取订单个数
    private void orderCount() {
        // Requests the order count for the logged-in student; stu1 must have been loaded as
        // non-null before this is called.
        HomeNewNetUtils.INSTANCE
                .getPriceNum(stu1.getStudent_code(), this)
                .setPriceNumListener(new HomeNewNetUtils.PriceNumListener() {
                    @Override
                    public void priceNum(int num) {
                        mDanNum.setVisibility(View.VISIBLE);
                        // Showing the badge here undoes the GONE set by initView or by an earlier
                        // error.
                        mDanNum.setText(String.valueOf(num));
                    }

                    @Override
                    public void priceNumError() {
                        mDanNum.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 是否更新版本
     */
    private void updateApp() {
        HomeNewNetUtils.INSTANCE
                .updateApp(this)
                .setAppUpdateListener(new HomeNewNetUtils.AppUpdateListener() {
                    @Override
                    public void appUpdateInfo(HomeUpDataBean bean) {
                        // Both version strings are turned into doubles by Tools.setString and
                        // compared numerically; an update is offered only when the installed value
                        // is strictly lower.
                        String version = APKVersionCodeUtils.getVerName(Latte.getApplication());
                        double versionName1 = Tools.setString(version);
                        double versionName2 = Tools.setString(bean.getData().getApp_version());
                        if (versionName1 < versionName2) {
                            // Keeps the screen on while the update dialog and download are active.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            initUpdataDialog(bean.getData());
                        } else {
                            // The ad or grade dialog is deferred until here, so it never appears
                            // together with the update dialog.
                            advDialog();
                        }
                    }

                    @Override
                    public void appUpdateError() {
                        // A failed version check falls through to the same ad or grade step as an
                        // up-to-date app.
                        advDialog();
                    }
                });
    }

    private void advDialog() {
        // Logged-in users get the interstitial ad request; everyone else goes to the grade step.
        if (Tools.setLoginType()) {
            AdvDataNetUtil
                    .Companion
                    .getInstance(this)
                    .getInsertScreen()
                    .setOpenScreenOneLinster(openScreen -> {
                        // No dialog is shown when the ad callback delivers null.
                        if (openScreen != null) {
                            SelectPhotoUtils.advDialog(this, openScreen);
                        }
                    });
        }else {
            notLoginSelectSchool();
        }
    }

    /**
     * Prompts for a grade when none has been saved yet; otherwise only puts the saved name into
     * the header.
     */
    private void notLoginSelectSchool(){
        String gradeName = SpUtil.INSTANCE.decodeString("gradeName");
        int gradeId =SpUtil.INSTANCE.decodeInt("gradeId");
        if (Tools.isNull(gradeName)){
            // gradeId here is whatever decodeInt returns for the key, and it is passed on to the
            // picker dialog.
            selectClassDialog(gradeId);
        }else {
            mUserName.setText(gradeName);
        }
    }

    private void sendNetRequest() {
        // Banner request: the response is split into the two carousels, and each one is shown or
        // hidden by whether it got any banners.
        HomeNewNetUtils
                .INSTANCE
                .homeBannerList(this)
                .setHomeBannerListListener(new HomeNewNetUtils.HomeBannerListListener() {
                    @Override
                    public void bannerList(BannerEntity bannerEntity) {
                            // Clearing in place keeps the lists the adapters were built with, so
                            // the reused adapters see the new data.
                            if (firstBanners.size() > 0) {
                                firstBanners.clear();
                            }
                            if (secondBanners.size() > 0) {
                                secondBanners.clear();
                            }
                            for (BannerData banner : bannerEntity.data.list) {
                                // Only position 1 goes to the top carousel; every other position
                                // value lands in the second one.
                                if (banner.position == 1) {
                                    firstBanners.add(banner);
                                } else {
                                    secondBanners.add(banner);
                                }
                            }
                            if (firstBanners.size() > 0) {
                                // The static header image stands in for the carousel when there
                                // are no top banners.
                                headImage.setVisibility(View.GONE);
                                viewAnim.setVisibility(View.VISIBLE);
                                initData();
                            } else {
                                headImage.setVisibility(View.VISIBLE);
                                viewAnim.setVisibility(View.GONE);
                            }
                            if (secondBanners.size() > 0) {
                                adViewPagerLayout.setVisibility(View.VISIBLE);
                                initSecondViewPager();
                            } else {
                                adViewPagerLayout.setVisibility(View.GONE);
                            }
                    }

                    @Override
                    public void bannerListError() {
                            // On error both carousels are hidden and the static header image is
                            // shown.
                            headImage.setVisibility(View.VISIBLE);
                            viewAnim.setVisibility(View.GONE);
                            adViewPagerLayout.setVisibility(View.GONE);
                    }
                });

        // Apollo request feeding the two menu grids and the service grid; all lists are cleared
        // first so a response missing a part leaves that part empty.
        HomeNewNetUtils
                .INSTANCE
                .getApolloData(this)
                .setHomeBannerApolloListener(apolloData -> {
                    apolloListOnes.clear();
                    if (apolloData.getList1() != null) {
                        apolloListOnes.addAll(apolloData.getList1());
                    }
                    secondListMenu.clear();
                    secondListDialogMenu.clear();
                    apolloListTwos.clear();
                    if (apolloData.getList2() != null) {
                        apolloListTwos.addAll(apolloData.getList2());
                    }
                    apolloPromiselists.clear();
                    if (apolloData.getPromise() != null){
                        apolloPromiselists.addAll(apolloData.getPromise());
                    }
                    // Index of the last entry, or -1 for an empty list; that last entry is left
                    // out of both menu lists below.
                    int apolloSize = apolloListOnes.size() -1;
                    // Six or more entries: the first four go to the grid and entries from the
                    // fourth onward go to the overflow dialog, so the fourth appears in both. With
                    // seven entries the grid gets 0 to 3, the dialog gets 3, 4, 5 and 6, and the
                    // removal below leaves 3, 4 and 5.
                    if (apolloSize > 4) {
                        for (ApolloList1 apollo : apolloListOnes) {
                            if (secondListMenu.size() > 3) {
                                secondListDialogMenu.add(apollo);
                            } else {
                                secondListMenu.add(apollo);
                                if (secondListMenu.size() == 4) {
                                    // The fourth grid cell is also the first dialog item, matching
                                    // the click handler that opens the dialog from position 3.
                                    secondListDialogMenu.add(apollo);
                                }
                            }
                        }
                        // remove(Object) drops the first element equal to the last entry, taking
                        // it out of the dialog list.
                        secondListDialogMenu.remove(apolloListOnes.get(apolloSize));
                    } else {
                        // Five or fewer entries: all of them go in the grid except the last, so
                        // five entries show as four cells.
                        secondListMenu.addAll(apolloListOnes);
                        // 列表为空时没有最后一项可移除
                        if (apolloSize >= 0) {
                            secondListMenu.remove(apolloListOnes.get(apolloSize));
                        }
                    }
                    // With exactly one entry that entry is removed above, leaving the grid with
                    // nothing to show, so it is hidden.
                    if (apolloSize == 0){
                        homeSecondView.setVisibility(View.GONE);
                    }else {
                        homeSecondView.setVisibility(View.VISIBLE);
                    }
                    if (apolloListTwos.size()>0){
                        homeThridView.setVisibility(View.VISIBLE);
                    }else {
                        homeThridView.setVisibility(View.GONE);
                    }
                    if (apolloPromiselists.size() > 0){
                        homeServiceListLayout.setVisibility(View.VISIBLE);
                    }else {
                        homeServiceListLayout.setVisibility(View.GONE);
                    }
                    // The three adapters wrap the lists refilled above, so notifying is enough to
                    // redraw the grids.
                    mSecondMenuAdapter.notifyDataSetChanged();
                    mThirdMenuAdapter.notifyDataSetChanged();
                    mHomeServiceAdapter.notifyDataSetChanged();
                });
        //获取学生信息
        stu1 = StorageManager.loadStu(101);
        //判断用户是否是登录状态得到订单个数
        if (stu1 != null) {
            // Logged in: the user info callback loads the hot list, and the order count is
            // requested alongside it.
            getUserInfo();
            orderCount();
        } else {
            // Not logged in: the hot list is loaded only once a grade has been saved, either by
            // the picker or an earlier session.
            String gradeName = SpUtil.INSTANCE.decodeString("gradeName");
            int gradeId = SpUtil.INSTANCE.decodeInt("gradeId");
            if (!Tools.isNull(gradeName)) {
                getListHotServiceList(gradeId);
            }
        }
    }

    /**
     * 获得热门推荐
     * @param gradeId
     */
    private void getListHotServiceList(int gradeId) {
        // Loads recommended classes for the grade; the remaining arguments are fixed query values
        // passed straight to SelectClassNetUtil.
        new SelectClassNetUtil(this)
                .getListOne(String.valueOf(gradeId), "", 1, 1, 3, 1)
                .setGetListListener(new SelectClassNetUtil.GetListListener() {
                    @Override
                    public void onListListener(SelectClassListEntity bean) {
                        // Cleared before the checks so a null or empty response also empties the
                        // shown list.
                        listClassData.clear();
                        if (bean.getList() != null){
                            if (bean.getList().size() > 0) {
                                homeHotListLayout.setVisibility(View.VISIBLE);
                                listClassData.addAll(bean.getList());
                            }else {
                                homeHotListLayout.setVisibility(View.GONE);
                            }
                        }else {
                            homeHotListLayout.setVisibility(View.GONE);
                        }
                        mHomeHotRecommedAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onListError() {
                        // On error the layout is hidden but listClassData keeps its previous
                        // contents.
                        homeHotListLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads the logged-in user's profile, sets the avatar and stores the grade, then loads the hot
     * list for whichever grade wins.
     */
    private void getUserInfo() {
        HomeDialog.Buildler.setInstance(this).gteUserInfo()
                .setListenerUserInfo(data -> {
                    // The App statics are always overwritten with the server grade, while the
                    // SpUtil copy and the header keep a previously saved choice.
                    App.gradeName = data.getGrade_name();
                    App.grdeId = String.valueOf(data.getGrade_id());
                    mOneselfData = data;
                    ImageLoaderManager.getInstance(this).diaplay(mUserPhoto, data.getIcon());
                    String gradeName = SpUtil.INSTANCE.decodeString("gradeName");
                    int gradeId = SpUtil.INSTANCE.decodeInt("gradeId");
                    // Only when no grade has been saved is the server's grade persisted and used;
                    // a grade picked earlier stays in effect.
                    if (Tools.isNull(gradeName)) {
                        SpUtil.INSTANCE.encode("gradeName", data.getGrade_name());
                        SpUtil.INSTANCE.encode("gradeId", data.getGrade_id());
                        getListHotServiceList(data.getGrade_id());
                        mUserName.setText(data.getGrade_name());
                    } else {
                        getListHotServiceList(gradeId);
                        mUserName.setText(gradeName);
                    }
                });
    }

    /**
     * app 更新对话框
     */
    private void initUpdataDialog(HomeUpData data) {
        // A null payload or an already built dialog leaves the screen unchanged.
        if (data != null) {
            if (dialogGS == null) {
                dialogGS = Tools.showDialog(this);
                View view = Tools.showYzmDialog(this, R.layout.dialog_updata, dialogGS);
                Button updataBtn = view.findViewById(R.id.updata_version_btn);
                TextView appContent = view.findViewById(R.id.updata_app_content);
                ImageView close = view.findViewById(R.id.updata_setting_close);
                //提示内容
                appContent.setText(data.getContent());
                TextView appVersion = view.findViewById(R.id.updata_app_version);

                //提示更新版本号
                appVersion.setText(data.getApp_version());
                //0可以关闭，1表示强制更新
                if (data.getIs_force().equals("0")) {
                    close.setVisibility(View.VISIBLE);
                } else if (data.getIs_force().equals("1")) {
                    close.setVisibility(View.GONE);
                }

                //确认更新
                updataBtn.setOnClickListener(v -> {
                    // When loginPermission returns false the dialog is closed and the download
                    // starts; otherwise Permission.permission is called and the dialog stays open.
                    if (!AppCheckPermission.loginPermission()) {
                        if (dialogGS != null && dialogGS.isShowing()) {
                            dialogGS.dismiss();
                            // Resetting to null lets a later check build the dialog again.
                            dialogGS = null;
                        }
                        //开始更新
                        initUpdataProDialog(data.getDownload_url());
                    } else {
                        Permission.permission(this);
                    }
                });

                //关闭更新
                close.setOnClickListener(v -> {
                    if (dialogGS != null && dialogGS.isShowing()) {
                        dialogGS.dismiss();
                        dialogGS = null;
                    }
                    // Closing the optional update continues to the ad or grade step that the
                    // version check skipped.
                    advDialog();
                });
            }
        }
    }

    private void initUpdataProDialog(String url) {
        // Hands the download URL to DownLoadUtil, which shows its own progress dialog.
        DownLoadUtil.downDialog(this, url);
    }

    /**
     * 我的订单
     */
    @OnClick(R.id.home_dingdan_num)
    public void homeDingdan() {
        // Taps that Tools.isFastClick reports as too fast are ignored.
        if (!Tools.isFastClick()) {
            if (!Tools.setLoginType()) {
                // Users who are not logged in get the login prompt instead of the order screen.
                HomeDialog.setLoginNot(this);
            } else {
                startActivity(new Intent(this, OrderActivity.class));
            }
        }
    }

    /**
     * 选择年级
     */
    @OnClick(R.id.home_header_stuname)
    public void setLogin() {
        // Starts from the saved grade; a logged-in user with none saved (0) falls back to the
        // grade on the stored student record.
        int gradeId = SpUtil.INSTANCE.decodeInt("gradeId");
        if (Tools.setLoginType()) {
            StudentData studentData = StorageManager.loadStu(101);
            if (gradeId == 0) {
                gradeId = studentData.getGrade_id();
            }
        }
        selectClassDialog(gradeId);
    }

    /**
     * Opens the grade picker preset to gradeId; a choice updates the App statics, the header and
     * SpUtil, then reloads the hot list for that grade.
     */
    private void selectClassDialog(int gradeId) {
        HomeDialogUtils
                .INSTANCE
                .selectClassDialog(this,gradeId)
                .setOnClickSelectClassListener(bean -> {
                        App.gradeName = bean.getGradeName();
                        App.grdeId = String.valueOf(bean.getId());
                        mUserName.setText(bean.getGradeName());
                        SpUtil.INSTANCE.encode("gradeName", bean.getGradeName());
                        SpUtil.INSTANCE.encode("gradeId", bean.getId());
                        // Logs the name read back from SpUtil right after it was written.
                        LogUtil.i(SpUtil.INSTANCE.decodeString("gradeName"));
                        getListHotServiceList(bean.getId());
                });
    }

    /**
     * 点击首页定位
     */
    public void setDingWei() {
        // Sends an analytics event before opening the map list.
        MobclickAgent.onEvent(this, "home_school");
        startActivity(new Intent(Latte.getApplication(), MapListActivity.class));
    }

    /**
     * The grade extras are added only after user info has loaded; the App statics are preferred
     * because grade selection updates them, and mOneselfData's grade is the fallback.
     */
    public void openClassMore() {
        Intent intent = new Intent(this, OpenClassListActivity.class);
        if (mOneselfData != null) {
            if (!Tools.isNull(App.grdeId) && !Tools.isNull(App.gradeName)) {
                intent.putExtra("userGradeName", App.gradeName);
                // App.grdeId holds a String, so it is parsed back into an int for the extra.
                intent.putExtra("userGradeId", Integer.valueOf(App.grdeId));
            } else {
                intent.putExtra("userGradeName", mOneselfData.getGrade_name());
                intent.putExtra("userGradeId", mOneselfData.getGrade_id());
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the student on every resume so the order badge reflects a login or orders made
        // on other screens.
        stu1 = StorageManager.loadStu(101);
        if (stu1 != null) {
            orderCount();
        }
    }

    /**
     * Builds one carousel indicator dot; its enabled state marks the selected dot, and only the
     * first dot starts enabled.
     */
    private ImageView pointImageView(int position) {
        ImageView view = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin in pixels, giving the spacing between dots.
        params.rightMargin = 12;
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.point_bg);
        if (position == 0) {
            //true 选中状态
            view.setEnabled(true);
        } else {
            //false 未选中状态
            view.setEnabled(false);
        }
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the statistics event repeats each time the
        // screen returns to the foreground.
        initTongji();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued scroll messages are removed so the first carousel loop stops with the activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mLbImageHandler != null){
            mLbImageHandler.removeCallbacksAndMessages(null);
            mLbImageHandler = null;
        }
        // Clearing the shared flag stops either handler from re-queuing after it handles a
        // message.
        isRunning = false;

    }

}
