/*
 * Lists the student's orders of type 1 in a pull-to-refresh list, ten orders per page. Every
 * request goes through HttpConnectionUtils with the shared handler mHander. The handler's
 * handleMessage, built in setOrderList, fills or clears data, steps the page counter back on empty
 * or failed pages, and switches between the list and the empty layout. Requests start from
 * onVisible, from pull-down (page 1) and pull-up (next page), and from two adapter callbacks. All
 * of these reset or advance the shared page field that the handler reads. onHidden stops the
 * adapter's countdown timers.
 */
package com.example.gsstuone.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.activity.orderModule.OrderXqActivity;
import com.example.gsstuone.activity.orderModule.OrderXqOvreTimeActivity;
import com.example.gsstuone.activity.orderModule.OrderXqSuccessActivity;
import com.example.gsstuone.adapter.MyFragDdAdapter;
import com.example.gsstuone.bean.order.OrderListBean;
import com.example.gsstuone.bean.order.OrderListData;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeFragment extends BaseFragment1 implements View.OnClickListener {
    private PullToRefreshListView mAlllv;/**ListView*/
    private MyFragDdAdapter mAdapter;
    /**
     * Backing list shared with the adapter. It is only cleared and appended in place, never
     * replaced, so the adapter always sees the same list.
     */
    private List<OrderListData> data;
    /**
     * Number of the last requested page, starting at 1. Pull-up increments it before sending, and
     * the handler steps it back when that page comes back empty or fails.
     */
    private int page = 1;

    /**
     * This first handler lasts only until loadData calls setOrderList, which replaces it with the
     * handler that processes responses. The listeners read the field when they run, so they use
     * the replacement.
     */
    private AbsHandler mHander = new AbsHandler();
    /**
     * Student record from StorageManager.loadStu(101). Each request path loads it lazily and sends
     * nothing while it is still null.
     */
    private StudentData studentData;

    private LinearLayout mNotDataLayout;//无订单布局
    private TextView tvNotData;

    @Override
    public Object setLayout() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        if (data == null){
            data = new ArrayList<>();
        }

        mAlllv = view.findViewById(R.id.recommendnew_listview);
        // BOTH enables pull-down to reload the first page and pull-up to fetch the next one.
        mAlllv.setMode(PullToRefreshBase.Mode.BOTH);
        mAlllv.setPullToRefreshOverScrollEnabled(false);

        tvNotData = view.findViewById(R.id.fragment_not_tv);
        mNotDataLayout = view.findViewById(R.id.fragment_not_layout);

        //1待支付
        mAdapter = new MyFragDdAdapter(getActivity(), data, 1);
        mAlllv.setAdapter(mAdapter);

        // loadData must run after mAdapter exists, because it registers callbacks on the adapter
        // and builds the response handler.
        loadData();

        mAlllv.setOnItemClickListener((parent, view1, position, id) -> {
            //列表头占一个位置
            position -=1;

            Intent intent = null;
            // order_type picks the detail screen. Type 1 opens OrderXqActivity and also passes the
            // online-lesson status; types 2 and 3 open the other two detail activities; any other
            // value opens nothing.
            int order_type = data.get(position).getOrder_type();
            switch (order_type){
                case 1:
                    intent = new Intent(getActivity(), OrderXqActivity.class);
                    intent.putExtra("lesson_online_status", data.get(position).getLesson_online_status());
                    break;
                case 2:
                    intent = new Intent(getActivity(), OrderXqSuccessActivity.class);
                    break;
                case 3:
                    intent = new Intent(getActivity(), OrderXqOvreTimeActivity.class);
                    break;
            }

            if (intent != null) {
                // Every detail screen receives the class type and the order id.
                intent.putExtra("class_type", data.get(position).getClass_type());
                intent.putExtra("order_id", data.get(position).getOrder_id());
                startActivity(intent);
            }
        });
    }

    //加载数据
    private void loadData() {
        //上下拉刷新
        mAlllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The request is posted one second later on the handler's thread. The refresh
                // indicator closes right after the request is sent, not when the response arrives.
                mHander.postDelayed(() -> {
                    page = 1;
                    if (studentData == null){
                        studentData = StorageManager.loadStu(101);
                    }
                    if (studentData == null){
                        mAlllv.onRefreshComplete();
                        return;
                    }
                    // Always asks for page 1 with size 10; because page is now 1, the handler
                    // clears the old rows before adding the new ones.
                    new HttpConnectionUtils(mHander).get(Api.ORDER_LIST+"?type=1"+"&student_code="+studentData.getStudent_code()+"&page="+1+"&page_size="+10);
                    showDialog(getActivity());
                    mAlllv.onRefreshComplete();
                }, 1000);

            }
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                mHander.postDelayed(() -> {
                    // Example: with page 2 loaded, pull-up sets page to 3 and requests page 3 with
                    // size 10. If no student record is available, the increment is undone and page
                    // stays 2.
                    page +=1;
                    if (studentData == null){
                        studentData = StorageManager.loadStu(101);
                    }
                    if (studentData == null){
                        page -= 1;
                        mAlllv.onRefreshComplete();
                        return;
                    }
                    new HttpConnectionUtils(mHander).get(Api.ORDER_LIST+"?type=1"+"&student_code="+studentData.getStudent_code()+"&page="+page+"&page_size="+10);
                    showDialog(getActivity());
                    mAlllv.onRefreshComplete();
                }, 1000);

            }
        });

        // Builds the response handler after the refresh listener is registered. The delayed
        // lambdas read mHander only when a pull happens, so they post to this new handler.
        setOrderList();

        // Adapter callback that reloads the first page. Unlike the pull handlers, it has no
        // refresh indicator to close.
        mAdapter.setShuaxinListview(()->{
            page = 1;
            if (studentData == null){
                studentData = StorageManager.loadStu(101);
            }
            if (studentData == null){
                return;
            }
            new HttpConnectionUtils(mHander).get(Api.ORDER_LIST+"?type=1"+"&student_code="+studentData.getStudent_code()+"&page="+1+"&page_size="+10);
            showDialog(getActivity());
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        if (getUserVisibleHint()){
            // The student record is reloaded on every visit. With no record, nothing is requested
            // and the list keeps what it already shows.
            studentData = StorageManager.loadStu(101);
            if (studentData != null){
                page = 1;
                new HttpConnectionUtils(mHander).get(Api.ORDER_LIST+"?type=1"+"&student_code="+studentData.getStudent_code()+"&page="+page+"&page_size="+10);
                showDialog(getActivity());

                //重新请求网络
                mAdapter.setOrderIdListener(()->{
                    page = 1;
                    if (studentData == null){
                        studentData = StorageManager.loadStu(101);
                    }
                    if (studentData == null){
                        return;
                    }
                    new HttpConnectionUtils(mHander).get(Api.ORDER_LIST+"?type=1"+"&student_code="+studentData.getStudent_code()+"&page="+page+"&page_size="+10);
                    showDialog(getActivity());
                });
            }
        }

    }

    @Override
    protected void onHidden() {
        super.onHidden();

        //取消倒计时
        if (mAdapter != null) {
            // Stops the adapter's countdown timers while the tab is hidden. mAdapter is still null
            // if the view was never created, hence the check.
            mAdapter.cancelAllTimers();
            mAdapter.removeTimer();
        }
    }



    private void setOrderList() {
        // Clears rows left over from an earlier view, so a rebuilt view starts empty.
        if (data.size()>0){
            data.clear();
        }

        mHander = new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Closes the loading dialog for every message, whatever the outcome.
                    dissDialog();//关闭加载条
                    String string = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            // A body that Tools.isNull rejects is ignored, and neither page nor
                            // the views change.
                            if(!Tools.isNull(string)){
                                try {
                                    // A page-1 response replaces the list, so old rows are cleared
                                    // first. Later pages are appended after the existing rows.
                                    if (page == 1 && data.size()>0){
                                        data.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.getInt("code");
                                    // Only code 0 is read as data. Any other code shows the
                                    // server's message and leaves the list and page unchanged.
                                    if (code == 0){
                                        Gson gson = new Gson();

                                        OrderListBean orderListBean = gson.fromJson(string, OrderListBean.class);

                                        // Example: an empty page 1 keeps the list visible and also
                                        // shows the empty layout. An empty page 3 steps page back
                                        // to 2 and shows a no-more-orders toast, so the next
                                        // pull-up asks for page 3 again.
                                        if(orderListBean.getData()!=null && orderListBean.getData().size() > 0){
                                            data.addAll(orderListBean.getData());

                                            mAlllv.setVisibility(View.VISIBLE);
                                            mNotDataLayout.setVisibility(View.GONE);
                                            mAdapter.notifyDataSetChanged();
                                        }else{
                                            if (page == 1){
                                                mAlllv.setVisibility(View.VISIBLE);
                                                mNotDataLayout.setVisibility(View.VISIBLE);
                                                mAdapter.notifyDataSetChanged();
                                            }else{
                                                page -= 1;
                                                Tools.showInfo(Latte.getApplication(), "没有更多订单");
                                            }
                                        }
                                    }else {
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }

                                } catch (JSONException e) {
                                    ExceptionUtil.handle(e);
                                }
                            }
                            break;

                        // A failed later page steps page back; otherwise any message other than 2
                        // hides the list and shows the pending-payment empty text.
                        case 3:
                        default:
                            if (page > 1){
                                page -= 1;
                                break;
                            }
                            mAlllv.setVisibility(View.GONE);
                            mNotDataLayout.setVisibility(View.VISIBLE);
                            tvNotData.setText("您没有待支付订单哦~");
                            break;
                    }
                } catch (Exception e) {
                    // Any other exception, such as a failed cast of msg.obj or a Gson parse error,
                    // goes to ExceptionUtil.handle instead of escaping handleMessage.
                    ExceptionUtil.handle(e);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

}
