/*
 * Lists lecture files from LookJyData in a RecyclerView, titling each with its lecture name or a
 * numbered fallback and choosing a PDF or PPT icon from the lecture type. Tapping a title opens a
 * PDF in TextPdfActivity with the title and URL as extras, while any other type only gets a toast
 * asking to view it on a computer.
 */
package com.example.gsstuone.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.commonModule.TextPdfActivity;
import com.example.gsstuone.bean.jy.LookJyData;
import com.example.utils.AppCheckPermission;
import com.example.utils.Tools;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FileListAdapter extends CommonAdapter<LookJyData> {

    private BaseActivity mContext;

    public FileListAdapter(BaseActivity context, int layoutId, List<LookJyData> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, LookJyData data, int position) {
        TextView vedioTitle = holder.getView(R.id.item_vedio_title);
        ImageView imageView = holder.getView(R.id.item_file_img);
        // One-based number for the fallback title, so position 0 with an empty name is shown as
        // 课件1.
        int bianhao = position + 1;
        if (!Tools.isNull(data.getLecture_name())) {
            vedioTitle.setText(data.getLecture_name());
        } else {
            vedioTitle.setText("课件"+bianhao);
        }

        // Exact, case-sensitive match: any other type, including upper-case PDF, gets the PPT
        // icon.
        if (data.getLecture_type().equals("pdf")){
            imageView.setBackgroundResource(R.mipmap.icon_file_pdf);
        }else {
            imageView.setBackgroundResource(R.mipmap.icon_file_ppt);
        }
        // A new listener is made on each bind and captures this row's data, so a recycled view
        // opens the item it currently shows.
        vedioTitle.setOnClickListener(new MyOnClick(bianhao,data,mContext));
    }

    /**
     * Returns the text after the last dot: "files/a.pdf" gives "pdf", and with no dot lastIndexOf
     * is -1, so the whole string is returned.
     */
    public static String parseFormat(String url){
        String replace = url.substring(url.lastIndexOf(".") + 1, url.length());
        return replace;
    }

    static class MyOnClick implements View.OnClickListener{

        private int position;
        private LookJyData data;
        private BaseActivity mContext;

        public MyOnClick(int position, LookJyData data,BaseActivity mContext) {
            this.position = position;
            this.data = data;
            this.mContext = mContext;
        }

        @Override
        public void onClick(View v) {
            if (data.getLecture_type().equals("pdf")){
                // The PDF screen opens only when setReadSDKA() returns false; otherwise a toast
                // asks for permission to read the SD card.
                if (AppCheckPermission.setReadSDKA()){
                    Tools.showInfo(Latte.getApplication(), "请您允许读取sd卡");
                }else {
                    Intent intent=new Intent(mContext, TextPdfActivity.class);
                    intent.putExtra("title",data.getLecture_name());
                    intent.putExtra("contract_file",data.getUrl());
                    mContext.startActivity(intent);
                }
            }else {
                Tools.showInfo(mContext,"请您在电脑端查看ppt文件");
            }
        }
    }
}
