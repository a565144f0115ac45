/*
 * Supplies the fixed icon-and-label entries for the personal page grids and sets star images for a
 * rating row. The first grid list is built once into a static list and then reused, while the
 * other lists are built fresh on each call. The two rating methods only set image resources on the
 * ImageViews they are given.
 */
package com.example.gsstuone.data;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.MyOneItemBean;

import java.util.ArrayList;
import java.util.List;

public class OneSelfDataUtil {
    /**
     * Filled on the first call of oneListOneItemBean and returned as the same instance afterwards,
     * so any change a caller makes to it shows up in every later call.
     */
    private static List<MyOneItemBean> listOrder = new ArrayList<>();

    /**
     * 我的 九宫格
     */
    public static List<MyOneItemBean> oneListOneItemBean() {
        // The size check makes the filling happen once. If a caller empties the list, the next
        // call refills it with the seven entries.
        if (listOrder.size() == 0) {
            listOrder.add(new MyOneItemBean(R.mipmap.dingdan, "我的订单"));
            listOrder.add(new MyOneItemBean(R.mipmap.tuikuanxinxi, "退款信息"));
            listOrder.add(new MyOneItemBean(R.mipmap.shouhuodizhi, "收货地址"));
            listOrder.add(new MyOneItemBean(R.mipmap.zhanghuyue, "账户余额"));
            listOrder.add(new MyOneItemBean(R.mipmap.wodefapiao, "我的发票"));
            listOrder.add(new MyOneItemBean(R.mipmap.icon_youhuiquan, "优惠券"));
            listOrder.add(new MyOneItemBean(R.mipmap.oneself_dianziqian, "电子合同"));
        }
        return listOrder;
    }

    /**
     * 我的 两宫格
     */
    public static List<MyOneItemBean> twoListOneItemBean() {
        // This local list hides the static field, so this method builds a new list on every call.
        List<MyOneItemBean> listOrder = new ArrayList<>();
        listOrder.add(new MyOneItemBean(R.mipmap.xueyuanceping, "我的练习"));
        listOrder.add(new MyOneItemBean(R.mipmap.cuotiben, "错题本"));
        listOrder.add(new MyOneItemBean(R.mipmap.icon_oneself_sound, "英语听说"));
        return listOrder;
    }

    /**
     * Same as twoListOneItemBean without the third, sound entry, so it returns two items instead
     * of three.
     */
    public static List<MyOneItemBean> twoListOneItemBeanNotSound() {
        List<MyOneItemBean> listOrder = new ArrayList<>();
        listOrder.add(new MyOneItemBean(R.mipmap.xueyuanceping, "我的练习"));
        listOrder.add(new MyOneItemBean(R.mipmap.cuotiben, "错题本"));
        return listOrder;
    }


    /**
     * 我的
     */
    public static List<MyOneItemBean> thridListOneItemBean() {
        List<MyOneItemBean> listOrder = new ArrayList<>();
        listOrder.add(new MyOneItemBean(R.mipmap.tucao, "我要吐槽"));
        listOrder.add(new MyOneItemBean(R.mipmap.xueguanshi, "专属学管"));
        listOrder.add(new MyOneItemBean(R.mipmap.oneself_yingyezhizhao, "营业执照"));
        listOrder.add(new MyOneItemBean(R.mipmap.oneself_teacher, "教资公示"));
        listOrder.add(new MyOneItemBean(R.mipmap.oneself_submit_class, "课时核对"));
        return listOrder;
    }

    /**
     * 我的
     * 动态改变评分状态
     */
    public static void ratingbarAndGif(int num, List<ImageView> imageViews) {
        for (int i = 0; i < imageViews.size(); i++) {
            // num is inclusive and zero-based. With five views, num 2 animates views 0 to 2 and
            // turns off views 3 and 4; num -1 turns all five off; num at or above the size
            // animates every view.
            if (i <= num) {
                // The cast below needs abunation_list to load as an AnimationDrawable, and start
                // runs it once it is set on the view.
                imageViews.get(i).setImageResource(R.drawable.abunation_list);
                ((AnimationDrawable) imageViews.get(i).getDrawable()).start();
            } else {
                imageViews.get(i).setImageResource(R.mipmap.ic_stars_off);
            }
        }
    }

    /**
     * 我的
     * 动态改变评分状态
     */
    public static void ratingbarClear(List<ImageView> imageViews) {
        // Sets every view to the off star, which also replaces any animation drawable set by
        // ratingbarAndGif.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(R.mipmap.ic_stars_off);
        }
    }
}
