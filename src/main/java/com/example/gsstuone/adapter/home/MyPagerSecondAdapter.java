/*
 * Drives a looping banner carousel in a ViewPager. The adapter reports Integer.MAX_VALUE pages and
 * maps each position back onto the banner list by modulo. For each page it inflates a fresh image
 * view with rounded corners and removes it when the pager drops it. Each image gets a MyOnClick
 * listener, which opens the banner's link in HomeWebActivity and adds the stored student's details
 * when the login-type check passes.
 */
package com.example.gsstuone.adapter.home;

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

public class MyPagerSecondAdapter extends PagerAdapter {

    private List<BannerData> imageList;
    private Activity mContext;

    public MyPagerSecondAdapter(List<BannerData> imageList, Activity mContext) {
        this.imageList = imageList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view= LayoutInflater.from(mContext).inflate(R.layout.homw_view_channel_image,container,false);

        ImageView iv = view.findViewById(R.id.channel_image);

        //用position到图片集合中获取图片 如果操作读下标，那么使用position%list.size()
        int i = position%imageList.size();

        // The placeholder and the error image are the same, and no disk caching is used, so a
        // banner image is never read back from a disk copy.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(16))
                .placeholder(R.mipmap.home_lunbo_zhanwei)
                .error(R.mipmap.home_lunbo_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide
                .with(mContext)
                .load(imageList.get(i).image_url)
                .apply(options)
                .into(iv);

        iv.setOnClickListener(new MyOnClick(imageList.get(i),mContext));

        // The inflated view is added here and returned as the page key itself. That is why
        // isViewFromObject compares by identity and destroyItem can cast the key back to a View.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so
        // all pages are rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    /**
     * 轮播图的监听方法
     */
    public static   class MyOnClick implements View.OnClickListener {
        public static final String NETWORK_PROVIDER = "network";
        private BannerData mData;
        private Activity mContext;

        public MyOnClick(BannerData data, Activity mContext) {
            mData = data;
            this.mContext = mContext;
        }

        @Override
        public void onClick(View v) {
            // Acts only when the banner has both an image URL and a link URL; otherwise the tap
            // does nothing.
            if(mData!=null && !Tools.isNull(mData.image_url) &&!Tools.isNull(mData.link_url)){
                // Student data is read at click time, so the parameters reflect whatever is stored
                // when the banner is tapped.
                StudentData stu = StorageManager.loadStu(101);
                Intent it;
                it = new Intent(mContext, HomeWebActivity.class);
                if(!Tools.setLoginType()){
                    it.putExtra("url",mData.link_url);
                }else {
                    // Picks the separator so the added parameters either join an existing query
                    // with & or start one with ?. For example, page?a=1 becomes
                    // page?a=1&phone=...&symbol=2.
                    if (mData.link_url.indexOf("?") != -1) {
                        it.putExtra("url", mData.link_url + "&phone=" + stu.getLogin_phone()+ "&token=" +stu.getToken()  + "&studentName="
                                + stu.getUname() + "&studentCode=" + stu.getStudent_code()+"&symbol=2");
                    } else {
                        it.putExtra("url", mData.link_url +"?"+"phone=" + stu.getLogin_phone()+ "&token=" +stu.getToken()  + "&studentName="+ stu.getUname()
                                + "&studentCode=" + stu.getStudent_code()+"&symbol=2");
                    }
                }
                it.putExtra("home_banner_id",1);
                it.putExtra("title",mData.getTitle());
                mContext.startActivity(it);
            }

        }
    }

}
