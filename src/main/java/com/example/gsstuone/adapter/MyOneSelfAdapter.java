/*
 * Binds each school entry's dept name, with a VIP marker removed, and the entry's name.
 */
package com.example.gsstuone.adapter;

import android.content.Context;

import com.example.adapter.CommonAdapter;
import com.example.adapter.ViewHolder;
import com.example.gsstuone.R;
import com.example.gsstuone.bean.oneself.OneselfDataSchoolList;

import java.util.List;

public class MyOneSelfAdapter extends CommonAdapter<OneselfDataSchoolList> {

    public MyOneSelfAdapter(Context context, List<OneselfDataSchoolList> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, OneselfDataSchoolList item, int position) {
        // Uppercase VIP is checked first. When it is found, only uppercase occurrences are
        // removed, so "VIP North vip" becomes " North vip". Mixed case such as Vip is never
        // removed.
        if(item.getDept_name().indexOf("VIP")!=-1){
           helper.setText(R.id.item_xiaoqu,item.getDept_name().replace("VIP",""));
        }else if(item.getDept_name().indexOf("vip")!=-1){
           helper.setText(R.id.item_xiaoqu,item.getDept_name().replace("vip",""));
        }else{
           helper.setText(R.id.item_xiaoqu, item.getDept_name());
        }
        helper.setText(R.id.item_xueguanshi, item.getName());
    }
}
