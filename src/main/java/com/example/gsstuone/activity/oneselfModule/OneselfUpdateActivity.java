/*
 * Lets the user edit either a student's name or sex, and hands the new value back as the activity
 * result. The "signType" extra chosen in onCreate picks the mode: 0 shows the name editor filled
 * from "stu_name", 1 shows the two sex options with one preselected from "stu_sex". In name mode
 * the value goes back only when the user leaves through the title back button or the back key:
 * result 103 with "updata_stu_name", and an empty name keeps the screen open with a toast. In sex
 * mode a tap on either option returns 104 with "updata_stu_sex" at once, and leaving by back
 * returns 1002 without data.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.Tools;

public class OneselfUpdateActivity extends BaseActivity {

    @BindView(R.id.updata_stu_name_layout)
    LinearLayoutCompat updataNameLayout;
    @BindView(R.id.updata_stu_sex_layout)
    LinearLayoutCompat updataSexLayout;
    @BindView(R.id.updata_stu_name)
    EditText updata_stu_name;

    /**
     * 0 means name mode and 1 means sex mode; a missing extra gives 0. Any other value leaves both
     * layouts as the layout file sets them and backs out with 1002.
     */
    private int signType=0;

    private String stu_name;
    private String stu_sex;
    @BindView(R.id.updata_select_nan)
    TextView updata_select_nan;
    @BindView(R.id.updata_select_nv)
    TextView updata_select_nv;


    @BindView(R.id.title_content)
    TextView title_content;

    /**
     * These flags are read by setSelectNan and setSelectNv to choose styling; after either tap
     * handler runs, only the tapped one is true.
     */
    private boolean selectNv = false;
    private boolean selectNan = false;

    @BindView(R.id.title_back)
    ImageView title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneself_updata);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);

        signType=getIntent().getIntExtra("signType",0);
        initView();
    }

    private void initView(){
        if(signType==0){
            title_content.setText("修改姓名");
            updataNameLayout.setVisibility(View.VISIBLE);
            updataSexLayout.setVisibility(View.GONE);
            stu_name=getIntent().getStringExtra("stu_name");
            updata_stu_name.setText(stu_name);
        }else if(signType==1){
            title_content.setText("修改性别");
            stu_sex=getIntent().getStringExtra("stu_sex");
            updataNameLayout.setVisibility(View.GONE);
            updataSexLayout.setVisibility(View.VISIBLE);
            stu_sex=getIntent().getStringExtra("stu_sex");
            // Only an exact "男" or "女" preselects an option; null, empty or any other text leaves
            // both options with their layout styling.
            if(!Tools.isNull(stu_sex)){
                if(stu_sex.equals("男")){
                    selectNan=true;
                    setSelectNan(updata_select_nan);
                }else if(stu_sex.equals("女")){
                    selectNv=true;
                    setSelectNv(updata_select_nv);
                }
            }
        }
    }

    @OnClick(R.id.title_back)
    public void back(){
        backLayout();
    }

    @OnClick(R.id.updata_select_nan)
    public void selectNan(){
        selectNan=true;
        setSelectNan(updata_select_nan);
        if(selectNv){
            selectNv=false;
            setSelectNv(updata_select_nv);
        }
        Intent intent=new Intent(this, OneSelfInfoActivity.class);
        intent.putExtra("updata_stu_sex","男");
        setResult(104,intent);
        finish();
    }

    @OnClick(R.id.updata_select_nv)
    public void selectNv(){
        selectNv=true;
        setSelectNv(updata_select_nv);
        if(selectNan){
            selectNan=false;
            setSelectNan(updata_select_nan);
        }
        Intent intent=new Intent(this, OneSelfInfoActivity.class);
        intent.putExtra("updata_stu_sex","女");
        setResult(104,intent);
        finish();
    }

    /**
     * Styling follows the selectNan field, not the argument's state: selected gives white text on
     * the selected background with the selected boy icon; otherwise grey text on the bordered
     * background. The icon goes on the left via setCompoundDrawablesWithIntrinsicBounds.
     */
    private void setSelectNan(TextView updata_select_nan) {
        Drawable drawable;
        if (selectNan) {
            drawable = getResources().getDrawable(R.mipmap.select_boy_ed);
            updata_select_nan.setBackgroundResource(R.drawable.oneself_edit_select_sex_bg);
            updata_select_nan.setTextColor(Color.parseColor("#ffffff"));
        } else {
            drawable = getResources().getDrawable(R.mipmap.select_boy);
            updata_select_nan.setBackgroundResource(R.drawable.shape_oneself_edit_gry_bian);
            updata_select_nan.setTextColor(Color.parseColor("#626273"));
        }
        updata_select_nan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Mirror of setSelectNan for the female option, driven by selectNv.
     */
    private void setSelectNv(TextView updata_select_nv) {
        Drawable drawable;
        if (selectNv) {
            drawable = getResources().getDrawable(R.mipmap.select_gril_ed);
            updata_select_nv.setBackgroundResource(R.drawable.oneself_edit_select_sex_bg);
            updata_select_nv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            drawable = getResources().getDrawable(R.mipmap.select_gril);
            updata_select_nv.setBackgroundResource(R.drawable.shape_oneself_edit_gry_bian);
            updata_select_nv.setTextColor(Color.parseColor("#626273"));
        }
        updata_select_nv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void backLayout(){
        if(signType==0){
            // Trimmed before the check, so input such as "  Li " returns "Li", and input of only
            // spaces is handled as empty.
            String stu_name = updata_stu_name.getText().toString().trim();
            if(!Tools.isNull(stu_name)){
                Intent intent=new Intent(this, OneSelfInfoActivity.class);
                intent.putExtra("updata_stu_name",stu_name);
                setResult(103,intent);
                finish();
            }else {
                Tools.showInfo(Latte.getApplication(), "姓名不能为空");
            }
        }else {
            Intent intent=new Intent(this, OneSelfInfoActivity.class);
            setResult(1002,intent);
            finish();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:

                        if (signType == 0) {
                            String stu_name = updata_stu_name.getText().toString().trim();
                            if (!Tools.isNull(stu_name)) {
                                backLayout();
                            } else {
                                // Returning true consumes the back press, so an empty name keeps
                                // this screen open instead of closing it.
                                Tools.showInfo(Latte.getApplication(), "姓名不能为空");
                                return true;
                            }
                        }else {
                            // After backLayout sets the result and calls finish, the event still
                            // falls through to super.dispatchKeyEvent below.
                            backLayout();
                        }
                        break;
                }
                break;
            case KeyEvent.ACTION_UP:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

}
