/*
 * Feeds a banner ViewPager that loops without end: getCount reports Integer.MAX_VALUE, and each
 * page maps its position onto the image list by modulo. instantiateItem inflates a page, loads the
 * image with Glide and attaches a MyOnClick for that banner. destroyItem removes the page view,
 * which is also the key object. A click opens HomeWebActivity on the banner's link, with the
 * student's details added when Tools.setLoginType returns true.
 */
package com.example.gsstuone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.bean.banner.BannerData;
import com.example.stuInfo.StudentData;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.util.List;

/**
 * 自定义轮播图适配器
 */
public class MyPagerAdapter extends PagerAdapter {

    private List<BannerData> imageList;
    private Activity mContext;

    public MyPagerAdapter(List<BannerData> imageList, Activity context) {
        this.imageList = imageList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homw_view_channel_image, container, false);
        ImageView imageView = view.findViewById(R.id.channel_image);
        // imageList must be non-empty, since modulo by zero throws. With 3 banners, position 7
        // maps to index 1.
        int newPosition = position % imageList.size();
        // The corner radius of 16 is in pixels. The placeholder image is also shown on error, and
        // DiskCacheStrategy.NONE means Glide neither reads nor writes its disk cache for these
        // loads.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(16))
                .placeholder(R.mipmap.home_lunbo_zhanwei)
                .error(R.mipmap.home_lunbo_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext).load(imageList.get(newPosition).image_url).apply(options).into(imageView);

        imageView.setOnClickListener(new MyOnClick(imageList.get(newPosition), mContext));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // new banner data replaces pages already shown.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public static class MyOnClick implements View.OnClickListener {

        private Activity mContext;
        private BannerData mData;
        public static final String NETWORK_PROVIDER = "network";

        public MyOnClick(BannerData ad, Activity context) {
            mData = ad;
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // A banner without an image URL or a link URL, as judged by Tools.isNull, does nothing
            // when tapped.
            if (mData == null || Tools.isNull(mData.image_url) || Tools.isNull(mData.link_url)) return;

            StudentData stu = StorageManager.loadStu(101);
            Intent intent = new Intent(mContext, HomeWebActivity.class);
            // When Tools.setLoginType returns false, the link is used as is. Otherwise the student
            // fields are appended after & if the link already contains ?, or after ? if it does
            // not. For example, page?a=1 gets &phone=... and a bare page gets ?phone=..., with
            // symbol always 2.
            if (!Tools.setLoginType()) {
                intent.putExtra("url", mData.link_url);
            } else {
                //?phone=手机号&token=&studentName=姓名&studentCode=学号&symbol=2
                if (mData.link_url.indexOf("?") != -1) {
                    intent.putExtra("url", mData.link_url + "&phone=" + stu.getLogin_phone() + "&token=" + stu.getToken() + "&studentName=" + stu.getUname() + "&studentCode=" + stu.getStudent_code() + "&symbol=" + 2);
                } else {
                    intent.putExtra("url", mData.link_url + "?phone=" + stu.getLogin_phone() + "&token=" + stu.getToken() + "&studentName=" + stu.getUname() + "&studentCode=" + stu.getStudent_code() + "&symbol=" + 2);
                }
            }
            intent.putExtra("home_banner_id", 1);
            intent.putExtra("title", mData.getTitle());
            mContext.startActivity(intent);

        }
    }

}
