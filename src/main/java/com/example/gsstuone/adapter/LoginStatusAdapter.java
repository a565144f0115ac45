/*
 * Shows selectable accounts, each with a name, an icon and a checkbox, and lets at most one be
 * checked at a time. The selection lives in lists, which convert reads to set each checkbox;
 * checkbox taps change it and report the change through SetCheckListener.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.LoginSelectData;
import com.example.imageloader.ImageLoaderManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LoginStatusAdapter extends CommonAdapter<LoginSelectData> {

    private Context mContext;
    private SetCheckListener mSetCheckListener;
    /**
     * Holds zero or one selected item; membership uses LoginSelectData.equals, and this same list
     * object is the one handed to selectData.
     */
    private List<LoginSelectData> lists = new ArrayList<>();

    public LoginStatusAdapter(Context context, int layoutId, List<LoginSelectData> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    public void setSetCheckListener(SetCheckListener mSetCheckListener) {
        this.mSetCheckListener = mSetCheckListener;
    }

    @Override
    protected void convert(ViewHolder holder, LoginSelectData loginSelectData, int position) {
        holder.setText(R.id.dialog_lv_name, loginSelectData.getUname());
        ImageLoaderManager.getInstance(mContext).diaplay((ImageView) holder.getView(R.id.dialog_lv_img), loginSelectData.getIcon());
        AppCompatCheckBox checkBox = holder.getView(R.id.dialog_lv_box);
        // Set on every bind so that a recycled row does not keep the previous item's check state.
        if (lists.contains(loginSelectData)){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(v -> {
            // Tapping the checked item unchecks it and reports selectDeleteData; only this row
            // changes, so no refresh is made.
            if (lists.contains(loginSelectData)){
                lists.remove(loginSelectData);
                checkBox.setChecked(false);
                if (mSetCheckListener != null){
                    mSetCheckListener.selectDeleteData(loginSelectData);
                }
            }else {
                // Otherwise the earlier choice is dropped before this one is added, so a tap
                // switches the selection, and notifyDataSetChanged then rebinds all rows so the
                // old checkbox clears.
                if (lists.size()>0){
                    lists.clear();
                }
                lists.add(loginSelectData);
                if (mSetCheckListener != null){
                    mSetCheckListener.selectData(lists);
                }
                notifyDataSetChanged();
            }

        });
    }

    public interface SetCheckListener{
        /**
         * Receives the adapter's own selection list, which at that moment holds only the newly
         * chosen item.
         */
        void selectData(List<LoginSelectData> lists);
        void selectDeleteData(LoginSelectData loginSelectData);
    }

}
