package com.example.gsstuone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.video.Data;
import com.example.utils.Tools;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VedioAdapter extends CommonAdapter<Data> {
    private Context mContext;

    public VedioAdapter(Context context, int layoutId, List<Data> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, final Data data, int position) {
        // One-based number for the fallback title: the row at position 0 shows 视频1 when it has no
        // video name.
        int i = position + 1;
        TextView title = (TextView) holder.getView(R.id.item_vedio_title);
        if(!Tools.isNull(data.getVideo_name())){
            title.setText(data.getVideo_name());
        }else{
            title.setText("视频"+i);
        }

        title.setOnClickListener(v -> {
            // A row without a video URL ignores taps instead of launching an intent with no data.
            if(!Tools.isNull(data.getVideo_url())){
                Uri uri = Uri.parse(data.getVideo_url());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,"video/*");
                mContext.startActivity(intent);
            }
        });

    }
}
