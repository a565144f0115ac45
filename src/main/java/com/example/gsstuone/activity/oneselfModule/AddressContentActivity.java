/*
 * Shows a form for adding or editing a delivery address (receiver name, phone, region, detailed
 * address, default flag) and submits it to the server. onCreate binds the views, reads sign_update
 * from the intent and, when it is 1, fills the form from the passed AddressListEntity and shows
 * the delete text. It then requests the province list, and when that arrives it builds an
 * AreaPickerView whose callbacks write the chosen region text, ids and positions back into this
 * activity. Saving checks the fields in a fixed order and posts them through AddressNetUtil to the
 * add or edit endpoint. Deleting asks for confirmation first, and a touch outside a focused edit
 * field hides the soft keyboard.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.addressUtils.AreaPickerView;
import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.AddressListEntity;
import com.example.gsstuone.data.AddressNetUtil;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.StatusData;
import com.example.stuInfo.StudentData;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加收货地址 或编辑收货地址
 */

public class AddressContentActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and cannot be used before that call.
     */
    @BindView(R.id.title_content)
    TextView title_content;
    @BindView(R.id.add_address_select_quyu)
    AppCompatTextView selectQuyu;
    @BindView(R.id.address_moren)
    Switch address_moren;
    @BindView(R.id.baocun_address_btn)
    AppCompatButton submitBaocun;
    @BindView(R.id.add_address_user_name)
    AppCompatEditText addressName;
    @BindView(R.id.add_address_user_tel)
    AppCompatEditText addressTel;
    @BindView(R.id.add_address_user_xx)
    AppCompatEditText addressXx;
    @BindView(R.id.delete)
    AppCompatTextView delete;
    /**
     * Stays null until the province list has loaded, so showDialog does nothing if tapped earlier.
     */
    private AreaPickerView areaPickerView;
    //选中的省-市-区 id 及其在选择器中的位置
    String[] selectIds;
    /**
     * Set only by the picker's callPos callback and handed back to the picker so it reopens on the
     * last choice; it is null until the user has picked once.
     */
    int[] selectPosition;
    /**
     * Present only in edit mode. It supplies the initial field values, the id sent on save and the
     * id sent on delete.
     */
    private AddressListEntity mAddressEntity;
    /**
     * 1 means edit mode; the intent default of 0 and any other value mean a new address.
     */
    private int signUpdate;//是否是编辑地址传过了的值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_content);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call just inflated.
        ButterKnife.bind(this);
        initView();
        signUpdate = getIntent().getIntExtra("sign_update",0);
        if (signUpdate==1){
            mAddressEntity = (AddressListEntity) getIntent().getSerializableExtra("listEntity");
            delete.setVisibility(View.VISIBLE);
            initData(mAddressEntity);
        }else {
            delete.setVisibility(View.GONE);
        }

        // The picker is built asynchronously in this listener; until the province list returns,
        // areaPickerView stays null.
        AddressNetUtil.Builder.setInstance(this).getProv().setAddressProListListener(list -> {
            areaPickerView = new AreaPickerView(AddressContentActivity.this, R.style.Dialog, list);
            areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
                @Override
                public void callback(String... area) {
                    // Three parts is province, city and district; any other length shows only the
                    // first two parts, for example a region whose chosen path has just two levels.
                    if (area.length == 3) {
                        selectQuyu.setText(area[0] + area[1] + area[2]);
                    }else {
                        selectQuyu.setText(area[0] + area[1]);
                    }
                }

                @Override
                public void callPos(int... position) {
                    selectPosition = position;
                }

                @Override
                public void callId(String... id) {
                    // Overwrites the ids preset by initData, so after a new pick the saved ids
                    // match the shown text.
                    selectIds = id;
                }
            });
        });
    }

    /**
     * Fills every input from the entity and presets selectIds. That way, saving without reopening
     * the picker still sends the stored province, city and district ids.
     */
    private void initData(AddressListEntity mAddressEntity) {
        if (mAddressEntity!=null){
            addressName.setText(mAddressEntity.getReceiverName());
            addressTel.setText(mAddressEntity.getReceiverMobile());
            selectQuyu.setText(mAddressEntity.getProvinceName()+mAddressEntity.getCityName()+mAddressEntity.getDistrictName());
            addressXx.setText(mAddressEntity.getReceiverAddress());
            // Only the exact string "false" leaves the switch off; any other value turns it on.
            if (mAddressEntity.getIsDefault().equals("false")){
                address_moren.setChecked(false);
            }else {
                address_moren.setChecked(true);
            }
            selectIds = new String[3];
            selectIds[0] = mAddressEntity.getProvinceId();
            selectIds[1] = mAddressEntity.getCityId();
            selectIds[2] = mAddressEntity.getDistrictId();
        }

    }

    private void initView() {
        title_content.setText("添加收货地址");
    }

    @OnClick(R.id.back_title)
    public void backView(){
        finish();
    }
    @OnClick(R.id.delete)
    public void delView(){
        initDialog();
    }
    @OnClick(R.id.add_address_select_quyu)
    public void showDialog() {
        // The saved positions are applied before show so the picker opens on the earlier
        // selection.
        if (areaPickerView != null) {
            areaPickerView.setSelect(selectPosition);
            areaPickerView.show();
        }
    }

    @OnClick(R.id.baocun_address_btn)
    public void baocunUserAddress(){
        StudentData stuInfo = StorageManager.loadStu(101);
        String mEditAdressName = addressName.getText().toString().trim();
        String mEditAdressTel = addressTel.getText().toString().trim();
        String mEditAdressXx = addressXx.getText().toString().trim();
        String mSelectQy = selectQuyu.getText().toString().trim();
        // The checks run in order and only the first failing one shows its message. For example,
        // an empty name with no region picked reports only the missing region. The region text is
        // checked after the ids because in edit mode the ids are preset while the text could still
        // be empty.
        if (selectIds==null){
            Tools.showInfo(Latte.getApplication(),"请选择省份-城市-区");
        }else if (Tools.isNull(mEditAdressName)){
            Tools.showInfo(Latte.getApplication(),"请输入收货人姓名");
        }else if (!Tools.isCellphone(mEditAdressTel)){
            Tools.showInfo(Latte.getApplication(),"手机号格式不正确");
        }else if (Tools.isNull(mSelectQy)){
            Tools.showInfo(Latte.getApplication(),"请选择所在地区");
        }else if (Tools.isNull(mEditAdressXx)){
            Tools.showInfo(Latte.getApplication(),"请输入详细地址");
        }else {
            List<NameValuePair> boyParamsList = new ArrayList<>();

            // Edit requests identify the record by its id; new addresses are tied instead to the
            // student, by code or by login phone depending on StatusData.setZsOrFzs.
            if (signUpdate==1){ // 编辑地址
                boyParamsList.add(new BasicNameValuePair("id",mAddressEntity!=null?mAddressEntity.getId():""));
            }else {
                if (StatusData.setZsOrFzs()){
                    boyParamsList.add(new BasicNameValuePair("student_code",stuInfo.getStudent_code()));
                }else {
                    boyParamsList.add(new BasicNameValuePair("mobile",stuInfo.getLogin_phone()));
                }
            }
            // With two ids, county_id is sent as an empty string. With any other length, no region
            // parameters are added at all.
            if (selectIds.length==3){
                boyParamsList.add(new BasicNameValuePair("province_id",selectIds[0]));
                boyParamsList.add(new BasicNameValuePair("city_id",selectIds[1]));
                boyParamsList.add(new BasicNameValuePair("county_id",selectIds[2]));
            }else if (selectIds.length==2){
                boyParamsList.add(new BasicNameValuePair("province_id",selectIds[0]));
                boyParamsList.add(new BasicNameValuePair("city_id",selectIds[1]));
                boyParamsList.add(new BasicNameValuePair("county_id",""));
            }
            boyParamsList.add(new BasicNameValuePair("receiver_mobile",mEditAdressTel));
            boyParamsList.add(new BasicNameValuePair("receiver_name",mEditAdressName));
            boyParamsList.add(new BasicNameValuePair("receiver_address",mEditAdressXx));
            // Appending a boolean to "" sends the text "true" or "false".
            boyParamsList.add(new BasicNameValuePair("is_default",address_moren.isChecked()+""));
            // The same parameter list goes to the edit endpoint or the add endpoint, chosen by the
            // same flag as the id above.
            if (signUpdate==1){
                AddressNetUtil.Builder.setInstance(this).submitAddressInfo(boyParamsList, Api.SELECT_ADDRESS_EDIT);
            }else {
                AddressNetUtil.Builder.setInstance(this).submitAddressInfo(boyParamsList, Api.SELECT_ADDRESS_ADD);
            }
        }
    }

    private void initDialog() {
        // The dialog content comes from dialog_list_jy_del; only its message text is set here.
        Dialog mDialog = Tools.showDialog(this);
        View mView = Tools.showYzmDialog(this, R.layout.dialog_list_jy_del, mDialog);
        Button dialog_cancel = mView.findViewById(R.id.dialog_cancel);
        Button dialog_submit = mView.findViewById(R.id.dialog_submit);
        TextView text_content = mView.findViewById(R.id.dialog_content);
        text_content.setText("您确认要删除该收货地址？");
        dialog_cancel.setOnClickListener(v -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
        dialog_submit.setOnClickListener(v -> {
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
            // The request is sent only when an entity exists, since a new address has no id to
            // delete.
            if (mAddressEntity!=null) {
                AddressNetUtil.Builder.setInstance(this).getAddressDel(mAddressEntity.getId());
            }
        });
    }

    private String getCityJson() {
        StringBuilder cityJson = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                cityJson.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cityJson.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so taps still
        // reach their target views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view,ev)){
                // Uses the focused view's window token, which is the one the keyboard was opened
                // for.
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    private boolean isShouldHideKeyboard(View v,MotionEvent event){
        // Only an AppCompatEditText with focus counts; any other focused view, or none, keeps the
        // keyboard as it is.
        if (v != null&&(v instanceof AppCompatEditText)){
            int[] l = {0,0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // A touch on or outside an edge counts as outside. For example, with left 20, top 100,
            // width 300 and height 50, right is 320 and bottom is 150. A touch at x 400 fails x <
            // 320 and hides the keyboard; a touch at exactly x 20 also hides it.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
    private void hideKeyboard(IBinder token){
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if(token!=null){
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
