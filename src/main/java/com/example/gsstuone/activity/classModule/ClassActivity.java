/*
 * Shows a student's class records on a calendar that switches between month and week modes, with a
 * list of the selected day's classes below it. Two kinds of request feed the screen. hasLesson and
 * hasLessonNewData fetch the days in a window around a month that have lessons and mark them on
 * the calendar. getDateClass fetches the class list for the single selected day into mClassData.
 * Calendar callbacks, the today button and the adapter's refresh hook move selectedDate and
 * selectdata and then call these requests; onResume runs the full refresh, which chains the dot
 * request into the day-list request. Every request reads the student code from stu1, so stu1 must
 * be set before any of them runs.
 */
package com.example.gsstuone.activity.classModule;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amy.monthweek.materialcalendarview.MonthWeekMaterialCalendarView;
import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.adapter.ClassNewRecyAdapter;
import com.example.gsstuone.bean.classWeek.ClassHaveDateBean;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.gsstuone.bean.classlist.ClassListEntity;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.utils.CustomLinearLayoutManager;
import com.example.gsstuone.utils.EventDecorator;
import com.example.gsstuone.utils.EventDecoratorDate;
import com.example.gsstuone.utils.StickHeaderDecoration;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.DateTime;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.NetworkUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 上课记录
 */
public class ClassActivity extends BaseActivity {

    @BindView(R.id.calendarView_month_mode)
    MaterialCalendarView calendarViewMonth;
    @BindView(R.id.tv_select_left)
    AppCompatImageView tv_select_left;
    @BindView(R.id.tv_select_week)
    TextView _tv_select_week;
    /**
     * Year-month title, written in this class only through setTitleYearAndMonth.
     */
    @BindView(R.id.tv_select_year_month)
    AppCompatTextView tv_select_year_month;
    @BindView(R.id.tv_select_ym)
    TextView _tv_select_ym;
    @BindView(R.id.tv_select_right)
    AppCompatImageView tv_select_right;
    /**
     * The calendar that every decorator, navigation step and date callback in this class goes
     * through.
     */
    @BindView(R.id.slidelayout)
    MonthWeekMaterialCalendarView monthWeekMaterialCalendarView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * nofityData shows this layout and hides feizhengshi_layout once a student is loaded; neither
     * layout changes when no student is found.
     */
    @BindView(R.id.class_have_data)
    RelativeLayout have_data;
    @BindView(R.id.feizhengshi_layout)
    RelativeLayout feizhengshi_layout;

    /**
     * Set by clickToday and read by the next month-change callback, which then builds its window
     * from selectedDate instead of the callback date and resets the flag; it stays set until such
     * a callback runs.
     */
    private boolean bool = false;//是否点击了今天

    /**
     * Day whose classes are listed. It feeds both the three-month dot window and the single-day
     * list query, so it must be non-null before initMonthView and before any request.
     */
    private CalendarDay selectedDate;//日历选定日期
    /**
     * Last date whose month triggered a dot request; the month-change callback compares only
     * getMonth() against it, not the year, to decide whether to request again.
     */
    private CalendarDay selectdata;//选择的数据判断月份是否相等
    /**
     * Days in the current window that have lessons, rebuilt by AddDecorator and checked by the
     * date-selected callback to choose a decorator variant.
     */
    private ArrayList<CalendarDay> dates = new ArrayList<>();//用来存储日期

    /**
     * Rows for the day list, handed to the adapter in initView; getDateClass clears and refills
     * this list in place rather than replacing it, then notifies the adapter.
     */
    private List<ClassListData> mClassData = new ArrayList<>();

    /**
     * Last parsed day-list response from getDateClass.
     */
    private ClassListEntity classListEntity;//课程记录
    /**
     * Student read from storage slot 101, loaded lazily by initView and nofityData; every request
     * builds its URL from this student's code, so it must be non-null before a request runs.
     */
    private StudentData stu1;
    /**
     * Created in initView, which onCreate calls before the adapter listeners are registered.
     */
    private ClassNewRecyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        // The views must be bound before initView touches recyclerView.
        ButterKnife.bind(this);
        // initView creates mAdapter, which the listener registration below needs. selectedDate is
        // set next and before initMonthView, because that method and the title read it.
        initView();
        selectedDate = CalendarDay.today();
        LogUtil.i(selectedDate.toString());
        // selectdata starts equal to selectedDate, so a month-change callback for this same month
        // makes no request; onResume does the first load instead.
        selectdata = selectedDate;
        initMonthView();

        //月周切换日期监听
        monthWeekMaterialCalendarView.state().edit().setSlideModeChangeListener(new MonthWeekMaterialCalendarView.SlideMonthModeChangeListener() {
            @Override
            public void onSlideModeChange(MonthWeekMaterialCalendarView.Mode mode) {
                // The two modes differ only in the flag passed to the adapter. Both rewrite the
                // title from selectedDate and redraw the list, since setMonthSelector and
                // setWeekSelector do the same thing.
                if (mode.equals(MonthWeekMaterialCalendarView.Mode.MONTH)) {
                    setMonthSelector();
                    mAdapter.setBool(false);
                    mAdapter.notifyDataSetChanged();
                }
                if (mode.equals(MonthWeekMaterialCalendarView.Mode.WEEK)) {
                    setWeekSelector();
                    mAdapter.setBool(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).setSlideDateSelectedlistener(new MonthWeekMaterialCalendarView.SlideDateSelectedlistener() {
            @Override
            public void onSlideDateSelected(MonthWeekMaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Both selection fields move to the tapped day, so a later month-change callback
                // for the same month makes no extra request.
                selectedDate = date;
                selectdata = date;
                setTitleYearAndMonth(selectedDate);

                // Variant 1 is used for any day other than today; for today, variant 2 is used if
                // today is among the lesson days in dates, otherwise variant 3.
                if (!date.equals(CalendarDay.today())) {
                    monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(1));
                } else {
                    if (dates.contains(selectedDate)) {
                        monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(2));
                    } else {
                        monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(3));
                    }
                }
                // Each tap fetches only that day's class list; the dot window is not requested
                // here.
                getDateClass();
            }
        }).setSlideOnMonthChangedListener((work_widget, date) -> {
            // Rewrites the title for the page now shown. It then may request dots for a window
            // from the first day of the previous month to a date in the next month, and that end
            // date is passed through DateTime.getEndDateOfMonth first.
            setTitleYearAndMonth(date);
            LogUtil.i("aaaaaaaaaa" + date.getYear() + "  " + date.getMonth());
            // After clickToday the window comes from selectedDate, which is today. Example:
            // selectedDate on 15 March (getMonth() 2) gives start "YYYY-02-01" and end
            // "YYYY-04-15" before getEndDateOfMonth.
            if (bool) {
                //请求上课数据
                String start_time = "";
                String end_time = "";
                int mMonth = 0;
                // In January the start wraps to 1 December of the previous year; in December the
                // end wraps to January of the next year. In this branch both wrapped years come
                // from the callback date rather than selectedDate.
                if (selectedDate.getMonth() + 1 == 1) {
                    start_time = date.getYear() - 1 + "-12-01";
                } else {
                    // getMonth() is treated as zero-based: adding 1 gives the calendar month and
                    // subtracting 1 gives the previous one, padded to two digits.
                    mMonth = selectedDate.getMonth() + 1 - 1;
                    start_time = selectedDate.getYear() + "-" + (mMonth >= 10 ? mMonth + "" : "0" + mMonth) + "-01";
                }
                if (selectedDate.getMonth() + 1 == 12) {
                    end_time = date.getYear() + 1 + "-01-" + date.getDay();
                } else {
                    mMonth = selectedDate.getMonth() + 1 + 1;
                    end_time = selectedDate.getYear() + "-" + (mMonth >= 10 ? mMonth + "" : "0" + mMonth) + "-" + selectedDate.getDay();
                }
                hasLesson(start_time, DateTime.getEndDateOfMonth(end_time));
                bool = false;
            } else {
                // Without the today flag, a request is made only when the callback month differs
                // from selectdata's month. selectdata is then moved, so repeated callbacks for the
                // same page do not request again.
                if (selectdata.getMonth() != date.getMonth()) {
                    //请求上课数据
                    String start_time = "";
                    String end_time = "";
                    int mMonth = 0;
                    // Same window as above, built from the callback date. Example: a November page
                    // (getMonth() 10) gives start "YYYY-10-01" and end "YYYY-12-<day>"; the day
                    // part is not zero-padded.
                    if (date.getMonth() + 1 == 1) {
                        start_time = date.getYear() - 1 + "-12-01";
                    } else {
                        mMonth = date.getMonth() + 1 - 1;
                        start_time = date.getYear() + "-" + (mMonth >= 10 ? mMonth + "" : "0" + mMonth) + "-01";
                    }
                    if (date.getMonth() + 1 == 12) {
                        end_time = date.getYear() + 1 + "-01-" + date.getDay();
                    } else {
                        mMonth = date.getMonth() + 1 + 1;
                        end_time = date.getYear() + "-" + (mMonth >= 10 ? mMonth + "" : "0" + mMonth) + "-" + date.getDay();
                    }
                    selectdata = date;
                    hasLesson(start_time, DateTime.getEndDateOfMonth(end_time));
                }
            }
        }).commit();

        //点击监听
        mAdapter.setOnClickJiantou((ismonth, postion) -> {
            // Only the row at position 0, the sinType -1 header that getDateClass always puts
            // first, switches modes: false selects week mode and true selects month mode.
            if (postion == 0) {
                if (!ismonth) {
                    monthWeekMaterialCalendarView.setMode(MonthWeekMaterialCalendarView.Mode.WEEK);
                } else {
                    monthWeekMaterialCalendarView.setMode(MonthWeekMaterialCalendarView.Mode.MONTH);
                }
            }
        });

        //刷新监听
        mAdapter.setOnDataNotifyListener(() -> {
            // The adapter can ask for a full refresh, which reruns the dot window and then the day
            // list.
            nofityData();
        });
    }

    private void initMonthView() {
        // Shows the page holding selectedDate and selects that day; the title is then written
        // through setWeekSelector.
        monthWeekMaterialCalendarView.setCurrentDate(selectedDate);
        monthWeekMaterialCalendarView.setSelectedDate(selectedDate);
        setWeekSelector();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so the first data
        // load happens here.
        nofityData();
    }

    private void nofityData() {
        // stu1 may still be null after initView if storage held no student, so loading is retried
        // on each refresh.
        if (stu1 == null) {
            stu1 = StorageManager.loadStu(101);
        }
        // With no stored student, nothing is requested and both layouts keep their current
        // visibility.
        if (stu1 != null) {
            have_data.setVisibility(View.VISIBLE);
            feizhengshi_layout.setVisibility(View.GONE);
            //请求上课数据
            String start_time = "";
            String end_time = "";
            int mMonth = 0;
            // Same three-month window as the month-change callback, built from selectedDate with
            // the same January and December wrapping.
            if (selectedDate.getMonth() + 1 == 1) {
                start_time = selectedDate.getYear() - 1 + "-12-01";
            } else {
                mMonth = selectedDate.getMonth() + 1 - 1;
                start_time = selectedDate.getYear() + "-" + (mMonth >= 10 ? mMonth + "" : "0" + mMonth) + "-01";
            }

            if (selectedDate.getMonth() + 1 == 12) {
                end_time = selectedDate.getYear() + 1 + "-01-" + selectedDate.getDay();
            } else {
                mMonth = selectedDate.getMonth() + 1 + 1;
                end_time = selectedDate.getYear() + "-" + (mMonth >= 10 ? mMonth + "" : "0" + mMonth) + "-" + selectedDate.getDay();
            }
            // On a code-0 response this dot request continues into getDateClass, so one call here
            // refreshes both the dots and the list.
            hasLessonNewData(start_time, DateTime.getEndDateOfMonth(end_time));
            // When offline, variant 2 is added straight away; the request above was still sent,
            // and its handler may change the decorators again.
            if (!NetworkUtil.net_check()) {
                monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(2));
            }
        }
    }

    private void initView() {
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(ClassActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setNestedScrollingEnabled(false);//禁止ScrollView中滑动冲突
        // Loads the student early; nofityData retries if none is found here.
        if (stu1 == null) {
            stu1 = StorageManager.loadStu(101);
        }
        mAdapter = new ClassNewRecyAdapter(mClassData,this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new StickHeaderDecoration(recyclerView));
    }

    private void setWeekSelector() {
        setTitleYearAndMonth(selectedDate);
    }

    //转换日期格式
    private String setDateTime() {
        // Builds "year-month-day" from unpadded parts; for example getMonth() 2 and day 5 give
        // "YYYY-3-5".
        StringBuffer buffer = new StringBuffer();
        int mMonth = selectedDate.getMonth() + 1;
        buffer.append(selectedDate.getYear() + "-" + mMonth + "-" + selectedDate.getDay());
        return buffer.toString();
    }

    private String setDateTime1() {
        // Zero-padded "YYYY-MM-DD"; for example getMonth() 2 and day 5 give "YYYY-03-05".
        // getDateClass sends this as both start and end.
        StringBuffer buffer = new StringBuffer();
        int mMonth = selectedDate.getMonth() + 1;
        buffer.append(selectedDate.getYear() + "-" + (mMonth < 10 ? "0" + mMonth : mMonth + "") + "-" + (selectedDate.getDay() < 10 ? "0" + selectedDate.getDay() : selectedDate.getDay()));
        return buffer.toString();
    }

    private void setMonthSelector() {
        setTitleYearAndMonth(selectedDate);
    }

    @OnClick(R.id.tv_select_today)
    public void clickToday() {
        // The flag makes the next month-change callback build its window from today instead of the
        // page it reports.
        bool = true;
        selectedDate = CalendarDay.today();
        selectdata = selectedDate;
        monthWeekMaterialCalendarView.setCurrentDate(selectedDate);
        monthWeekMaterialCalendarView.setSelectedDate(selectedDate);
        setTitleYearAndMonth(selectedDate);
        // Unlike the date-selected callback, this adds variant 2 without checking whether today
        // has lessons.
        monthWeekMaterialCalendarView.addDecorators(new EventDecoratorDate(2));
        // Only the day list is fetched here; dots come from the month-change callback.
        getDateClass();
    }

    /**
     * 添加黄色点点
     */
    private void AddDecorator(List<String> mdates) {
        // Old dates and decorators are cleared only when the previous list was non-empty.
        if (dates.size() > 0) {
            dates.clear();
            monthWeekMaterialCalendarView.removeDecorators();
        }
        if (mdates.size() > 0) {
            for (String date : mdates) {
                // Each server date string is split into year, month and day by the DateTime
                // helpers to build a CalendarDay.
                dates.add(CalendarDay.from(DateTime.getYearTime(date), DateTime.getMonthTime1(date), DateTime.getDayTime1(date)));
            }
        }
        // The selection decorator follows the same today-or-not rule as the empty case in
        // hasLesson.
        if (selectedDate.equals(CalendarDay.today())) {
            monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(2));
        } else {
            monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(1));
        }
        if (dates.size() > 0) {
            // A single EventDecorator covers all lesson days, drawn in colour #FFBB00.
            monthWeekMaterialCalendarView.addDecorators(new EventDecorator(Color.parseColor("#FFBB00"), dates));
        }
    }

    /**
     * 请求上课数据
     *
     * @param start_time
     * @param end_time
     */
    private void hasLesson(String start_time, String end_time) {
        // Only what == 2 with a String body is parsed; any other message just closes the dialog.
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The loading dialog is closed first, whatever the response holds.
                dissDialog();
                if (msg.what == 2) {
                    if (msg.obj instanceof String) {
                        String data = (String) msg.obj;
                        if (!Tools.isNull(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    // Only a JSON array under "data" is deserialized; an object,
                                    // null or missing value is treated like an empty result.
                                    ClassHaveDateBean classHaveDate = jsonObject.opt("data") instanceof JSONArray ? new Gson().fromJson(data, ClassHaveDateBean.class) : null;
                                    // An empty result removes the decorators and re-adds only the
                                    // selection variant.
                                    if (classHaveDate != null && classHaveDate.getData() != null && classHaveDate.getData().size() > 0) {
                                        //需要添加点
                                        AddDecorator(classHaveDate.getData());
                                    } else {
                                        //将所有的黄色点去掉
                                        monthWeekMaterialCalendarView.removeDecorators();
                                        if (!selectedDate.equals(CalendarDay.today())) {
                                            monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(1));
                                        } else {
                                            monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(2));
                                        }
                                    }
                                } else {
                                    // A non-zero code shows the server's message and leaves the
                                    // decorators as they were.
                                    String message = jsonObject.getString("message");
                                    Tools.showInfo(Latte.getApplication(), message);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is logged and reported, and nothing on screen
                                // changes.
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                }
            }
        });
        // Sends the window and the student code as GET query parameters; the dialog is shown after
        // the request starts, and the handler closes it.
        connectionUtils.get(Api.CLASS_HASLESSON + "?start_time=" + start_time + "&end_time=" + end_time + "&student_code=" + stu1.getStudent_code());
        showDialog(this);
    }

    /**
     * 请求上课数据
     *
     * @param start_time
     * @param end_time
     */
    private void hasLessonNewData(String start_time, String end_time) {
        // Same request as hasLesson, used by the full refresh. After a code-0 response it always
        // continues with getDateClass, and other exceptions end in a network-error toast.
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    // The cast runs before the what check, so a non-String obj reaches the outer
                    // catch even when what is not 2.
                    String data = (String) msg.obj;
                    if (msg.what == 2) {
                        if (!Tools.isNull(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    // getString turns the "data" value into text and JSONTokener
                                    // parses it again, so only text that parses as an array
                                    // counts. A missing "data" key throws JSONException, which is
                                    // caught below.
                                    if (new JSONTokener(jsonObject.getString("data")).nextValue() instanceof JSONArray) {
                                        ClassHaveDateBean classHaveDate = new Gson().fromJson(data, ClassHaveDateBean.class);
                                        if (classHaveDate.getData() != null && classHaveDate.getData().size() > 0) {
                                            //需要添加点
                                            AddDecorator(classHaveDate.getData());
                                        } else {
                                            //将所有的黄色点去掉
                                            monthWeekMaterialCalendarView.removeDecorators();
                                            if (!selectedDate.equals(CalendarDay.today())) {
                                                monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(1));
                                            } else {
                                                monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(2));
                                            }
                                        }
                                    } else {
                                        //将所有的黄色点去掉
                                        monthWeekMaterialCalendarView.removeDecorators();
                                        if (!selectedDate.equals(CalendarDay.today())) {
                                            monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(1));
                                        } else {
                                            monthWeekMaterialCalendarView.addDecorator(new EventDecoratorDate(2));
                                        }
                                    }
                                    // Runs for both array and non-array data, so the day list
                                    // refreshes after the dots are set; a non-zero code stops the
                                    // chain.
                                    getDateClass();
                                } else {
                                    String message = jsonObject.getString("message");
                                    Tools.showInfo(Latte.getApplication(), message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    Tools.showInfo(Latte.getApplication(), "网络错误请退出重新加载");
                    ExceptionUtil.handle(e);
                }
            }
        });
        connectionUtils.get(Api.CLASS_HASLESSON + "?start_time=" + start_time + "&end_time=" + end_time + "&student_code=" + stu1.getStudent_code());
        showDialog(this);
    }

    private void getDateClass() {
        // The handler rebuilds mClassData. Every code-0 response puts a sinType -1 header row
        // first, then either the day's classes or a sinType -2 row carrying the server message. A
        // non-zero code only shows a toast, and the list keeps its old rows.
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String data = (String) msg.obj;
                    if (msg.what == 2) {
                        if (!Tools.isNull(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    if (new JSONTokener(jsonObject.getString("data")).nextValue() instanceof JSONArray) {
                                        // The list is cleared only after parsing succeeds, so a
                                        // parse failure leaves the previous rows on screen.
                                        classListEntity = new Gson().fromJson(data, ClassListEntity.class);
                                        mClassData.clear();
                                        if (classListEntity.getData() != null && classListEntity.getData().size() > 0) {

                                            ClassListData mClassListData4 = new ClassListData();
                                            mClassListData4.setSinType(-1);
                                            mClassData.add(mClassListData4);

                                            mClassData.addAll(classListEntity.getData());
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            // An empty day gets the header plus a message row, so
                                            // the list is never empty after a code-0 response.
                                            ClassListData mClassListData4 = new ClassListData();
                                            mClassListData4.setSinType(-1);
                                            mClassData.add(mClassListData4);

                                            ClassListData mClassListData5 = new ClassListData();
                                            mClassListData5.setSinType(-2);
                                            mClassListData5.msg = jsonObject.getString("message");
                                            mClassData.add(mClassListData5);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Non-array data is shown the same way as an empty day.
                                        mClassData.clear();
                                        ClassListData mClassListData4 = new ClassListData();
                                        mClassListData4.setSinType(-1);
                                        mClassData.add(mClassListData4);
                                        ClassListData mClassListData5 = new ClassListData();
                                        mClassListData5.setSinType(-2);
                                        mClassListData5.msg = jsonObject.getString("message");
                                        mClassData.add(mClassListData5);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    String message = jsonObject.getString("message");
                                    Tools.showInfo(Latte.getApplication(), message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    Tools.showInfo(Latte.getApplication(), "网络错误请退出重新加载");
                    ExceptionUtil.handle(e);
                }
            }
        });
        // Start and end are both the selected day in zero-padded form, so the query covers exactly
        // one day.
        connectionUtils.get(Api.CLASS_LIST + "?start_time=" + setDateTime1() + "&end_time=" + setDateTime1() + "&student_code=" + stu1.getStudent_code());
        showDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears decorators and child views only when the calendar was bound.
        if (monthWeekMaterialCalendarView != null) {
            monthWeekMaterialCalendarView.removeDecorators();
            monthWeekMaterialCalendarView.removeAllViewsInLayout();
            monthWeekMaterialCalendarView.removeAllViews();
        }
    }

    @OnClick(R.id.tv_select_left)
    public void goToPrevious() {
        // The arrows move by a month page in month mode and by a week otherwise.
        if (monthWeekMaterialCalendarView.currentMode.equals(MonthWeekMaterialCalendarView.Mode.MONTH)) {
            monthWeekMaterialCalendarView.goToPrevious();
        } else {
            monthWeekMaterialCalendarView.goToPreviousWeek();
        }
    }


    @OnClick(R.id.tv_select_right)
    public void goToNext() {
        if (monthWeekMaterialCalendarView.currentMode.equals(MonthWeekMaterialCalendarView.Mode.MONTH)) {
            monthWeekMaterialCalendarView.goToNext();
        } else {
            monthWeekMaterialCalendarView.goToNextWeek();
        }
    }


    private void setTitleYearAndMonth(CalendarDay calendarDay) {
        // Example: getMonth() 2 gives "03" and the title "YYYY年03月"; October to December need no
        // padding.
        String moth = (calendarDay.getMonth() + 1) >= 10 ? (calendarDay.getMonth() + 1) + "" : "0" + (calendarDay.getMonth() + 1);
        tv_select_year_month.setText(calendarDay.getYear() + "年" + moth + "月");
    }
}
