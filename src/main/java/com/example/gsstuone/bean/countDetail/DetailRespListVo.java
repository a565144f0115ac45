/*
 * Carries one coupon row for display as public fields, filled either all at once by the
 * seven-argument constructor or field by field after the empty one; no value is checked or
 * converted.
 */
package com.example.gsstuone.bean.countDetail;

/**
 * 优惠券列表项展示数据
 */
public class DetailRespListVo {

    /**
     *
     couponName 优惠券名称
    couponTime 优惠券有效期
    couponPrice优惠券金额

    fullCouponPrice满减券金额（满减与折扣券金额一样，所以优惠券一个返回字段）
    couponType  券类型 1 全品类，2 分品类
    couponWhetherType 券标识 1 折扣券，2满减券
    notCheck 1 显示选中状态     2 显示查看按钮

     *
     */
    public String couponName;
    public String couponTime;
    public String couponPrice;
    public String fullCouponPrice;
    /**
     * The three codes are boxed Integer, so each can be null, and unboxing a null one into an int
     * throws NullPointerException.
     */
    public Integer couponType;
    public Integer couponWhetherType;
    public Integer notCheck;   //1显示选中状态   2显示查看按钮

    public DetailRespListVo(String couponName, String couponTime, String couponPrice, String fullCouponPrice, Integer couponType, Integer couponWhetherType, Integer notCheck) {
        this.couponName = couponName;
        this.couponTime = couponTime;
        this.couponPrice = couponPrice;
        this.fullCouponPrice = fullCouponPrice;
        this.couponType = couponType;
        this.couponWhetherType = couponWhetherType;
        this.notCheck = notCheck;
    }



    public DetailRespListVo() {

    }
}
