/*
 * Collects a student's rating of a campus: five rows of five star images, a free-text suggestion
 * capped by a watcher, and a campus picker. On start it asks SchoolAddressNetUtil for the campuses
 * the student may rate. The callback shows either the form, with the first campus preselected, or
 * an empty-state message. Each star tap records a 1–5 score for its row in a per-row counter and
 * sets a matching caption. Submitting checks that all five rows are scored and a campus code is
 * set, then posts the scores and suggestion and closes the screen when the response code is 0.
 * Picking a different campus resets every score and the suggestion through star().
 */
package com.example.gsstuone.activity.oneselfModule;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.adapter.DialogXqeItemAdapter;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.OneSelfDataUtil;
import com.example.gsstuone.data.SchoolAddressNetUtil;
import com.example.gsstuone.data.SchoolPjEntity;
import com.example.gsstuone.utils.MaxLengthWatcher;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Screen fields are injected by ButterKnife.bind in onCreate, so none of the views below may be
 * touched before that call.
 */
public class SchoolPJActivity extends BaseActivity {


    @BindView(R.id.title_content)
    TextView title_content;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvNumber)
    TextView tvNumber;

    /**
     * Empty-state group, made visible only when the campus callback delivers no entries.
     */
    @BindView(R.id.school_not_data)
    LinearLayoutCompat school_not_data;
    @BindView(R.id.not_return_price_img)
    AppCompatImageView not_return_price_img;
    @BindView(R.id.not_return_price_content)
    TextView not_return_price_content;

    /**
     * Form group holding the campus picker, the five caption texts and the star rows; shown only
     * when at least one campus was returned.
     */
    @BindView(R.id.school_have_data)
    NestedScrollView school_have_data;
    @BindView(R.id.school_list_selected)
    AppCompatTextView school_list_selected;
    @BindView(R.id.school_pj_one_content)
    TextView school_pj_one_content;
    @BindView(R.id.school_pj_two_content)
    TextView school_pj_two_content;
    @BindView(R.id.school_pj_three_content)
    TextView school_pj_three_content;
    @BindView(R.id.school_pj_four_content)
    TextView school_pj_four_content;
    @BindView(R.id.school_pj_five_content)
    TextView school_pj_five_content;

    @BindView(R.id.school_pj_one_one)
    ImageView school_pj_one_one;
    @BindView(R.id.school_pj_one_two)
    ImageView school_pj_one_two;
    @BindView(R.id.school_pj_one_three)
    ImageView school_pj_one_three;
    @BindView(R.id.school_pj_one_four)
    ImageView school_pj_one_four;
    @BindView(R.id.school_pj_one_five)
    ImageView school_pj_one_five;

    @BindView(R.id.school_pj_two_one)
    ImageView school_pj_two_one;
    @BindView(R.id.school_pj_two_two)
    ImageView school_pj_two_two;
    @BindView(R.id.school_pj_two_three)
    ImageView school_pj_two_three;
    @BindView(R.id.school_pj_two_four)
    ImageView school_pj_two_four;
    @BindView(R.id.school_pj_two_five)
    ImageView school_pj_two_five;

    @BindView(R.id.school_pj_three_one)
    ImageView school_pj_three_one;
    @BindView(R.id.school_pj_three_two)
    ImageView school_pj_three_two;
    @BindView(R.id.school_pj_three_three)
    ImageView school_pj_three_three;
    @BindView(R.id.school_pj_three_four)
    ImageView school_pj_three_four;
    @BindView(R.id.school_pj_three_five)
    ImageView school_pj_three_five;


    @BindView(R.id.school_pj_four_one)
    ImageView school_pj_four_one;
    @BindView(R.id.school_pj_four_two)
    ImageView school_pj_four_two;
    @BindView(R.id.school_pj_four_three)
    ImageView school_pj_four_three;
    @BindView(R.id.school_pj_four_four)
    ImageView school_pj_four_four;
    @BindView(R.id.school_pj_four_five)
    ImageView school_pj_four_five;

    @BindView(R.id.school_pj_five_one)
    ImageView school_pj_five_one;
    @BindView(R.id.school_pj_five_two)
    ImageView school_pj_five_two;
    @BindView(R.id.school_pj_five_three)
    ImageView school_pj_five_three;
    @BindView(R.id.school_pj_five_four)
    ImageView school_pj_five_four;
    @BindView(R.id.school_pj_five_five)
    ImageView school_pj_five_five;


    /**
     * Campuses returned by the callback. The picker dialog reads it, and stays closed while it is
     * empty.
     */
    private List<SchoolPjEntity> list;
    /**
     * Code of the campus being rated. It stays null until the callback delivers a non-empty list,
     * and it is sent as dept_code on submit.
     */
    private String dept_code;

    private StudentData stu1;
    /**
     * Each row list holds its five stars in left-to-right order, so index i is the (i+1)th star.
     * Each matching counter holds the chosen score, 1–5, and 0 means the row is still unrated.
     */
    private List<ImageView> listOne = new ArrayList<>();
    private int oneXingNum = 0;
    private List<ImageView> listTwo = new ArrayList<>();
    private int twoXingNum = 0;
    private List<ImageView> listThree = new ArrayList<>();
    private int threeXingNum = 0;
    private List<ImageView> listFour = new ArrayList<>();
    private int fourXingNum = 0;
    private List<ImageView> listFive = new ArrayList<>();
    private int fiveXingNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_pj);
        // Binding must happen before initView, which reads the bound views and adds them to the
        // row lists.
        ButterKnife.bind(this);

        initView();
    }


    private void initView() {
        // The student record supplies the student code for the campus list request.
        stu1 = StorageManager.loadStu(101);
        title_content.setText("校区评价");

        etContent.setHintTextColor(Color.parseColor("#B2B2B2"));
        // Created empty here so showDialogList can test its size even if the callback never adds
        // anything.
        list = new ArrayList<>();
        SchoolAddressNetUtil.Builder.setInstance(this)
                .evaluationSchoolAddressList(stu1.getStudent_code())
                .setOnSchoolPjListListener(new SchoolAddressNetUtil.GetOnSchoolPjListListener() {
                    // Non-empty result: shows the form, preselects entry 0 as both the visible
                    // name and dept_code, and copies all entries into the field. Null or empty
                    // result: shows the empty-state image and text instead. The parameter shadows
                    // the field, hence the qualified SchoolPJActivity.this.list.
                    @Override
                    public void setOnSchoolList(List<SchoolPjEntity> list) {
                        if (list != null && list.size() > 0) {
                            school_not_data.setVisibility(View.GONE);
                            school_have_data.setVisibility(View.VISIBLE);
                            school_list_selected.setText(list.get(0).getSName());
                            dept_code = list.get(0).getSCode();
                            SchoolPJActivity.this.list.addAll(list);
                        } else {
                            school_not_data.setVisibility(View.VISIBLE);
                            school_have_data.setVisibility(View.GONE);
                            not_return_price_img.setImageResource(R.mipmap.study_center_not_data);
                            not_return_price_content.setText("您现在没有可评价的上课校区");
                        }
                    }
                });


        // Filling the row lists in star order is what lets each click handler pass index 0–4 to
        // OneSelfDataUtil and ratingbarClear.
        listOne.add(school_pj_one_one);
        listOne.add(school_pj_one_two);
        listOne.add(school_pj_one_three);
        listOne.add(school_pj_one_four);
        listOne.add(school_pj_one_five);

        listTwo.add(school_pj_two_one);
        listTwo.add(school_pj_two_two);
        listTwo.add(school_pj_two_three);
        listTwo.add(school_pj_two_four);
        listTwo.add(school_pj_two_five);

        listThree.add(school_pj_three_one);
        listThree.add(school_pj_three_two);
        listThree.add(school_pj_three_three);
        listThree.add(school_pj_three_four);
        listThree.add(school_pj_three_five);

        listFour.add(school_pj_four_one);
        listFour.add(school_pj_four_two);
        listFour.add(school_pj_four_three);
        listFour.add(school_pj_four_four);
        listFour.add(school_pj_four_five);

        listFive.add(school_pj_five_one);
        listFive.add(school_pj_five_two);
        listFive.add(school_pj_five_three);
        listFive.add(school_pj_five_four);
        listFive.add(school_pj_five_five);

        // The watcher gets the limit 500, the input and the tvCount counter view.
        etContent.addTextChangedListener(new MaxLengthWatcher(500, etContent, tvCount));
    }


    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Maps the tapped star to a zero-based index for OneSelfDataUtil.ratingbarAndGif and a
     * one-based score. Scores 1–2 share caption pingjie_one_two, 3–4 share pingjie_thrid_four, and
     * 5 uses pingjie_five. Example: tapping school_pj_one_four passes index 3 with listOne, shows
     * pingjie_thrid_four and stores 4.
     */
    @OnClick({R.id.school_pj_one_one, R.id.school_pj_one_two, R.id.school_pj_one_three, R.id.school_pj_one_four, R.id.school_pj_one_five})
    public void clickOneImage(View view) {
        switch (view.getId()) {
            case R.id.school_pj_one_one:
                OneSelfDataUtil.ratingbarAndGif(0, listOne);
                school_pj_one_content.setText(getResources().getString(R.string.pingjie_one_two));
                oneXingNum = 1;
                break;
            case R.id.school_pj_one_two:
                OneSelfDataUtil.ratingbarAndGif(1, listOne);
                school_pj_one_content.setText(getResources().getString(R.string.pingjie_one_two));
                oneXingNum = 2;
                break;
            case R.id.school_pj_one_three:
                OneSelfDataUtil.ratingbarAndGif(2, listOne);
                school_pj_one_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                oneXingNum = 3;
                break;
            case R.id.school_pj_one_four:
                OneSelfDataUtil.ratingbarAndGif(3, listOne);
                school_pj_one_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                oneXingNum = 4;
                break;
            case R.id.school_pj_one_five:
                OneSelfDataUtil.ratingbarAndGif(4, listOne);
                school_pj_one_content.setText(getResources().getString(R.string.pingjie_five));
                oneXingNum = 5;
                break;
        }
    }

    /**
     * Same star-to-score mapping as row one, applied to listTwo, its caption and twoXingNum.
     * Example: the second star gives index 1, caption pingjie_one_two and score 2.
     */
    @OnClick({R.id.school_pj_two_one, R.id.school_pj_two_two, R.id.school_pj_two_three, R.id.school_pj_two_four, R.id.school_pj_two_five})
    public void clickTwoImage(View view) {
        switch (view.getId()) {
            case R.id.school_pj_two_one:
                OneSelfDataUtil.ratingbarAndGif(0, listTwo);
                school_pj_two_content.setText(getResources().getString(R.string.pingjie_one_two));
                twoXingNum = 1;
                break;
            case R.id.school_pj_two_two:
                OneSelfDataUtil.ratingbarAndGif(1, listTwo);
                school_pj_two_content.setText(getResources().getString(R.string.pingjie_one_two));
                twoXingNum = 2;
                break;
            case R.id.school_pj_two_three:
                OneSelfDataUtil.ratingbarAndGif(2, listTwo);
                school_pj_two_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                twoXingNum = 3;
                break;
            case R.id.school_pj_two_four:
                OneSelfDataUtil.ratingbarAndGif(3, listTwo);
                school_pj_two_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                twoXingNum = 4;
                break;
            case R.id.school_pj_two_five:
                OneSelfDataUtil.ratingbarAndGif(4, listTwo);
                school_pj_two_content.setText(getResources().getString(R.string.pingjie_five));
                twoXingNum = 5;
                break;
        }
    }


    /**
     * Same mapping for row three, writing threeXingNum. That value is submitted as comuncate_star.
     */
    @OnClick({R.id.school_pj_three_one, R.id.school_pj_three_two, R.id.school_pj_three_three, R.id.school_pj_three_four, R.id.school_pj_three_five})
    public void clickThreeImage(View view) {
        switch (view.getId()) {
            case R.id.school_pj_three_one:
                OneSelfDataUtil.ratingbarAndGif(0, listThree);
                school_pj_three_content.setText(getResources().getString(R.string.pingjie_one_two));
                threeXingNum = 1;
                break;
            case R.id.school_pj_three_two:
                OneSelfDataUtil.ratingbarAndGif(1, listThree);
                school_pj_three_content.setText(getResources().getString(R.string.pingjie_one_two));
                threeXingNum = 2;
                break;
            case R.id.school_pj_three_three:
                OneSelfDataUtil.ratingbarAndGif(2, listThree);
                school_pj_three_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                threeXingNum = 3;
                break;
            case R.id.school_pj_three_four:
                OneSelfDataUtil.ratingbarAndGif(3, listThree);
                school_pj_three_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                threeXingNum = 4;
                break;
            case R.id.school_pj_three_five:
                OneSelfDataUtil.ratingbarAndGif(4, listThree);
                school_pj_three_content.setText(getResources().getString(R.string.pingjie_five));
                threeXingNum = 5;
                break;
        }
    }

    /**
     * Same mapping for row four, writing fourXingNum. That value is submitted as
     * further_education_start.
     */
    @OnClick({R.id.school_pj_four_one, R.id.school_pj_four_two, R.id.school_pj_four_three, R.id.school_pj_four_four, R.id.school_pj_four_five})
    public void clickFourImage(View view) {
        switch (view.getId()) {
            case R.id.school_pj_four_one:
                OneSelfDataUtil.ratingbarAndGif(0, listFour);
                school_pj_four_content.setText(getResources().getString(R.string.pingjie_one_two));
                fourXingNum = 1;
                break;
            case R.id.school_pj_four_two:
                OneSelfDataUtil.ratingbarAndGif(1, listFour);
                school_pj_four_content.setText(getResources().getString(R.string.pingjie_one_two));
                fourXingNum = 2;
                break;
            case R.id.school_pj_four_three:
                OneSelfDataUtil.ratingbarAndGif(2, listFour);
                school_pj_four_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                fourXingNum = 3;
                break;
            case R.id.school_pj_four_four:
                OneSelfDataUtil.ratingbarAndGif(3, listFour);
                school_pj_four_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                fourXingNum = 4;
                break;
            case R.id.school_pj_four_five:
                OneSelfDataUtil.ratingbarAndGif(4, listFour);
                school_pj_four_content.setText(getResources().getString(R.string.pingjie_five));
                fourXingNum = 5;
                break;
        }
    }


    /**
     * Same mapping for row five, writing fiveXingNum. That value is submitted as
     * solve_problem_start.
     */
    @OnClick({R.id.school_pj_five_one, R.id.school_pj_five_two, R.id.school_pj_five_three, R.id.school_pj_five_four, R.id.school_pj_five_five})
    public void clickFiveImage(View view) {
        switch (view.getId()) {
            case R.id.school_pj_five_one:
                OneSelfDataUtil.ratingbarAndGif(0, listFive);
                school_pj_five_content.setText(getResources().getString(R.string.pingjie_one_two));
                fiveXingNum = 1;
                break;
            case R.id.school_pj_five_two:
                OneSelfDataUtil.ratingbarAndGif(1, listFive);
                school_pj_five_content.setText(getResources().getString(R.string.pingjie_one_two));
                fiveXingNum = 2;
                break;
            case R.id.school_pj_five_three:
                OneSelfDataUtil.ratingbarAndGif(2, listFive);
                school_pj_five_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                fiveXingNum = 3;
                break;
            case R.id.school_pj_five_four:
                OneSelfDataUtil.ratingbarAndGif(3, listFive);
                school_pj_five_content.setText(getResources().getString(R.string.pingjie_thrid_four));
                fiveXingNum = 4;
                break;
            case R.id.school_pj_five_five:
                OneSelfDataUtil.ratingbarAndGif(4, listFive);
                school_pj_five_content.setText(getResources().getString(R.string.pingjie_five));
                fiveXingNum = 5;
                break;
        }
    }

    /**
     * One handler serves both the campus picker row and the submit button, telling them apart by
     * view id.
     */
    @OnClick({R.id.school_list_selected_layout, R.id.submit_school_pingjia})
    public void submitContent(View view) {
        switch (view.getId()) {
            case R.id.school_list_selected_layout:
                showDialogList(school_list_selected, list);
                break;
            case R.id.submit_school_pingjia:
                // Validation stops at the first failure, in row order and then the campus. Only
                // one prompt is shown per tap, e.g. rows one and two scored but row three at 0
                // gives the row-three prompt. An empty suggestion is accepted.
                if (oneXingNum <= 0)
                    Tools.showInfo(Latte.getApplication(), "请您先对上课环境进行评分");
                else if (twoXingNum <= 0)
                    Tools.showInfo(Latte.getApplication(), "请您先对校区服务进行评分");
                else if (threeXingNum <= 0)
                    Tools.showInfo(Latte.getApplication(), "请您先对学管师沟通陪伴评分");
                else if (fourXingNum <= 0)
                    Tools.showInfo(Latte.getApplication(), "请您先对学管师升学咨询评分");
                else if (fiveXingNum <= 0)
                    Tools.showInfo(Latte.getApplication(), "请您先对学管师解决问题的速度评分");
                else if (Tools.isNull(dept_code)){
                    Tools.showInfo(Latte.getApplication(), "请您先选择评价校区");
                } else {
                    // Logs the five scores, the trimmed suggestion and the campus code before the
                    // request is built.
                    LogUtil.i(oneXingNum + "   " + twoXingNum + "  " + threeXingNum + "  " + fourXingNum + "  " + fiveXingNum + "   " + etContent.getText().toString().trim() + "    " + dept_code);
                    // This local list of request pairs shadows the campus list field for the rest
                    // of this branch.
                    List<NameValuePair> list = new ArrayList<>();
                    list.add(new BasicNameValuePair("dept_code", dept_code));
                    list.add(new BasicNameValuePair("class_evaluate_start", String.valueOf(oneXingNum)));
                    list.add(new BasicNameValuePair("dept_service_evaluate_start", String.valueOf(twoXingNum)));
                    list.add(new BasicNameValuePair("comuncate_star", String.valueOf(threeXingNum)));
                    list.add(new BasicNameValuePair("further_education_start", String.valueOf(fourXingNum)));
                    list.add(new BasicNameValuePair("solve_problem_start", String.valueOf(fiveXingNum)));
                    // The suggestion is trimmed, so text of only spaces is sent as an empty value.
                    list.add(new BasicNameValuePair("suggest", etContent.getText().toString().trim()));

                    // The response handler first dismisses the progress dialog, whatever the
                    // outcome. It then acts only on a non-empty body: code 0 closes the screen and
                    // shows a success toast, and any other code shows the server's message field.
                    // A JSON or cast failure goes to ExceptionUtil.handle, and the screen stays
                    // open.
                    new HttpConnectionUtils(new AbsHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            dissDialog();
                            try {
                                String json = (String) msg.obj;
                                if (!Tools.isNull(json)) {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.getInt("code") == 0) {
                                        finish();
                                        Tools.showInfo(Latte.getApplication(), "评价成功");
                                    } else {
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                        }
                    }).postParams(Api.SCHOOL_ECALUATION_ADD, list);

                    // The progress dialog is shown after the post call. Its only dismissal in this
                    // class is the dissDialog at the top of the response handler.
                    showDialog(this);
                }
                break;

        }
    }

    /**
     * Opens a single-choice dialog over the campus list, and does nothing when the list is empty
     * (the callback has not filled it, or returned none). The checked entry is always index 0, not
     * the campus currently selected.
     */
    private void showDialogList(AppCompatTextView school_list_selected, List<SchoolPjEntity> list) {
        if (list.size() > 0) {
            DialogXqeItemAdapter dialogXqeItemAdapter = new DialogXqeItemAdapter(SchoolPJActivity.this, list);
            new AlertDialog.Builder(this).setSingleChoiceItems(dialogXqeItemAdapter,
                    0, (dialog, which) -> {// which为点击当前条目下标
                        LogUtil.i(list.get(which).getSCode());
                        school_list_selected.setText(list.get(which).getSName());
                        if (dept_code.equals(list.get(which).getSCode())) {
                            dialog.dismiss();
                        } else {
                            dept_code = list.get(which).getSCode();
                            star();
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * Returns the form to its unrated state: clears each row's star images and caption, sets every
     * counter back to 0 and empties the suggestion. After this, submit fails its first check until
     * row one is scored again.
     */
    private void star() {
        OneSelfDataUtil.ratingbarClear(listOne);
        school_pj_one_content.setText("");
        oneXingNum = 0;

        OneSelfDataUtil.ratingbarClear(listTwo);
        school_pj_two_content.setText("");
        twoXingNum = 0;

        OneSelfDataUtil.ratingbarClear(listThree);
        school_pj_three_content.setText("");
        threeXingNum = 0;

        OneSelfDataUtil.ratingbarClear(listFour);
        school_pj_four_content.setText("");
        fourXingNum = 0;

        OneSelfDataUtil.ratingbarClear(listFive);
        school_pj_five_content.setText("");
        fiveXingNum = 0;

        // Clearing the text also changes the input that the MaxLengthWatcher attached in initView
        // is listening to.
        etContent.setText("");
    }
}
