/*
 * Shows paged orders of type 3 for the stored student in a pull-to-refresh list. initView builds
 * the list and adapter, then loadData wires the pull-down and pull-up listeners and creates
 * mHander. onVisible also requests page 1 whenever the user-visible hint is true. Each request is
 * sent through HttpConnectionUtils with mHander, and its handleMessage closes the loading dialog,
 * fills or extends the shared data list, and rolls page back on failure or empty pages. Tapping a
 * row opens a detail activity chosen by order_type, and onHidden stops the adapter's timers.
 */
package com.example.gsstuone.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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

public class FiveFragment extends BaseFragment1 implements View.OnClickListener {

	private PullToRefreshListView mAlllv;
	private MyFragDdAdapter mAdapter;
	private List<OrderListData> data;
	/**
	 * 1-based number of the page last requested. It is raised before a pull-up request and lowered
	 * again when that request cannot be sent, fails or returns no rows.
	 */
	private int page = 1;
	private StudentData studentData;
	private TextView tvNotData;
	private LinearLayout mNotDataLayout;
	/**
	 * Both delays the refresh work and receives every HTTP response, so it must exist before any
	 * listener or onVisible sends a request.
	 */
	private AbsHandler mHander;

	@Override
	public Object setLayout() {
		return R.layout.fragment_order;
	}

	@Override
	protected void initView(View view) {
		// The list survives view recreation because it is only created when null. The handler
		// changes it in place and then calls notifyDataSetChanged on the adapter built on it.
		if (data == null) {
			data = new ArrayList<>();
		}
		mAlllv = view.findViewById(R.id.fragment_order_lv);
		mAlllv.setMode(PullToRefreshBase.Mode.BOTH);
		tvNotData = view.findViewById(R.id.fragment_not_tv);
		mNotDataLayout = view.findViewById(R.id.fragment_not_layout);
		mAlllv.setPullToRefreshOverScrollEnabled(false);
		// The 3 passed here is the same value sent as the type parameter in every request of this
		// fragment.
		mAdapter = new MyFragDdAdapter(getActivity(), data, 3);
		mAlllv.setAdapter(mAdapter);
		// Must run before any refresh or visibility request, since it ends by creating mHander
		// through setOrderList.
		loadData();
		mAlllv.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
			Intent it = null;
			// Positions from the list are one ahead of data indices, so position 1 reads
			// data.get(0).
			position--;
			int order_type = data.get(position).getOrder_type();
			// Any order_type other than 1, 2 or 3 leaves it null, and the tap is ignored.
			switch (order_type) {
				case 1://待付款
					it = new Intent(getActivity(), OrderXqActivity.class);
					break;
				case 2://已支付
					it = new Intent(getActivity(), OrderXqSuccessActivity.class);
					break;
				case 3://超时
					it = new Intent(getActivity(), OrderXqOvreTimeActivity.class);
					break;
			}
			if (it != null) {
				it.putExtra("class_type", data.get(position).getClass_type());
				it.putExtra("order_id", data.get(position).getOrder_id());
				startActivity(it);
			}
		});
	}

	@Override
	protected void initData() {

	}

	private void loadData() {
		mAlllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The request is sent 1000 ms after the pull, from mHander's queue.
				mHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						if (studentData == null) {
							// Reloaded only when missing; if storage also returns null nothing
							// is requested.
							studentData = StorageManager.loadStu(101);
						}
						if (studentData == null) {
							mAlllv.onRefreshComplete();
							return;
						}
						new HttpConnectionUtils(mHander).get(Api.ORDER_LIST + "?type="
								+ 3
								+ "&student_code="
								+ studentData.getStudent_code()
								+ "&page="
								+ page
								+ "&page_size=10");
						showDialog(getActivity());
						// The refresh indicator is closed as soon as the request is sent, not when
						// the reply arrives; the loading dialog covers the wait.
						mAlllv.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Example: if page 2 is showing, this asks for page 3. If no student is
						// stored, page goes back to 2.
						page++;
						if (studentData == null) {
							studentData = StorageManager.loadStu(101);
						}
						if (studentData == null) {
							page--;
							mAlllv.onRefreshComplete();
							return;
						}
						new HttpConnectionUtils(mHander).get(Api.ORDER_LIST + "?type="
								+ 3
								+ "&student_code="
								+ studentData.getStudent_code()
								+ "&page="
								+ page
								+ "&page_size=10");
						showDialog(getActivity());
						mAlllv.onRefreshComplete();
					}
				}, 1000);
			}
		});
		setOrderList();
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// onVisible also fires from onResume and onHiddenChanged, so the fetch only happens while
		// the hint is true. The student is reloaded from storage each time, and page resets to 1
		// so the reply replaces the list.
		if (getUserVisibleHint()) {
			studentData = StorageManager.loadStu(101);
			if (studentData != null) {
				page = 1;
				new HttpConnectionUtils(mHander).get(Api.ORDER_LIST + "?type="
						+ 3
						+ "&student_code="
						+ studentData.getStudent_code()
						+ "&page="
						+ 1
						+ "&page_size=10");
				showDialog(getActivity());
			}
		}
	}

	@Override
	protected void onHidden() {
		super.onHidden();
		// mAdapter is still null if the fragment is hidden before initView has run.
		if (mAdapter != null) {
			mAdapter.cancelAllTimers();
			mAdapter.removeTimer();
		}
	}

	private void setOrderList() {
		if (data.size() > 0) {
			data.clear();
		}
		mHander = new AbsHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					dissDialog();
					String strJson = (String) msg.obj;
					// A what of 2 counts as success and anything else as failure. On a failed
					// later page, page is lowered so the next pull-up asks for the same page
					// again. A failure on page 1 switches to the empty layout.
					if (msg.what != 2) {
						if (page > 1) {
							page--;
						} else {
							mAlllv.setVisibility(View.GONE);
							mNotDataLayout.setVisibility(View.VISIBLE);
							tvNotData.setText("您没有已支付订单哦~");
						}
					} else if (!Tools.isNull(strJson)) {
						try {
							// A page-1 reply replaces the list. For example, 30 rows from pages 1
							// to 3 are cleared, leaving 10 after a pull-down. This clearing
							// happens before code is checked, so a non-zero code leaves the list
							// empty.
							if (page == 1 && data.size() > 0) {
								data.clear();
								mAdapter.notifyDataSetChanged();
							}
							JSONObject obj = new JSONObject(strJson);
							// A missing code raises JSONException, which is caught below. Any
							// non-zero code shows the server's message instead of touching the
							// list.
							int code = obj.getInt("code");
							if (code == 0) {
								OrderListBean info = new Gson().fromJson(strJson, OrderListBean.class);
								if (info.getData() != null && info.getData().size() > 0) {
									data.addAll(info.getData());
									mAlllv.setVisibility(View.VISIBLE);
									mNotDataLayout.setVisibility(View.GONE);
									mAdapter.notifyDataSetChanged();
								} else {
									// An empty page 1 shows the list and the empty layout
									// together. An empty later page, for example page 3, lowers
									// page to 2 and shows a toast, so the next pull-up asks for
									// page 3 again.
									if (page == 1) {
										mAlllv.setVisibility(View.VISIBLE);
										mNotDataLayout.setVisibility(View.VISIBLE);
										tvNotData.setText("您没有已过期订单哦~");
										mAdapter.notifyDataSetChanged();
									} else {
										page--;
										Tools.showInfo(Latte.getApplication(), "没有更多订单");
									}
								}
							} else {
								Tools.showInfo(Latte.getApplication(), obj.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ExceptionUtil.handle(e);
						}
					}
				} catch (Exception e) {
					ExceptionUtil.handle(e);
				}
			}
		};
	}

	@Override
	public void onClick(View arg0) {

	}
}
