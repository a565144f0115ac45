/*
 * Bundles the attributes of one coupon as public fields, set through a single constructor that
 * takes all twenty-seven values in declaration order and assigns each directly. With no
 * no-argument constructor, every creation site must supply the full list.
 */
package com.example.gsstuone.bean.countDetail;

import java.util.Map;

/**
 * 根据详情接口返回的优惠券集成的属性
 */
public class DetailResponseListVo {

    public Long id;
    public String title;
    /**
     * Amounts are Double and counts or codes are boxed Integer or Long, so any of them may be
     * null; arithmetic on them unboxes and throws on null.
     */
    public Double price;
    public Integer useObject;
    public String useObjectText;
    public Integer channel;
    public String channelText;
    public Integer limitCourse;
    public String limitCourseText;
    public Integer threshold;    //1无门槛 2有门槛（满减券）
    public Double fullAmount;    //最低消费金额
    public Integer number;
    public String numberText;
    public String startTime;
    public String endTime;
    public String dateTime;
    public String remark;
    public Map<Integer,String> courseType;  //课程类型
    public String courseTypeText;
    public String numberPrefix;
    public Integer numberStart;
    public Integer numberEnd;
    public Integer couponStatus;
    public String couponStatusText;
    public String createTime;
    public String userName;
    public Integer surplusQuota;
    /**
     * Many neighbouring parameters share a type, for example the run of String values from
     * startTime to remark. Swapping two of them still compiles and silently stores values in the
     * wrong fields.
     */
    public DetailResponseListVo(Long id, String title, Double price, Integer useObject, String useObjectText, Integer channel, String channelText, Integer limitCourse, String limitCourseText, Integer threshold, Double fullAmount, Integer number, String numberText, String startTime, String endTime, String dateTime, String remark, Map<Integer, String> courseType, String courseTypeText, String numberPrefix, Integer numberStart, Integer numberEnd, Integer couponStatus, String couponStatusText, String createTime, String userName, Integer surplusQuota) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.useObject = useObject;
        this.useObjectText = useObjectText;
        this.channel = channel;
        this.channelText = channelText;
        this.limitCourse = limitCourse;
        this.limitCourseText = limitCourseText;
        this.threshold = threshold;
        this.fullAmount = fullAmount;
        this.number = number;
        this.numberText = numberText;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dateTime = dateTime;
        this.remark = remark;
        // The map reference is assigned as is, so later changes the caller makes to that map show
        // up here.
        this.courseType = courseType;
        this.courseTypeText = courseTypeText;
        this.numberPrefix = numberPrefix;
        this.numberStart = numberStart;
        this.numberEnd = numberEnd;
        this.couponStatus = couponStatus;
        this.couponStatusText = couponStatusText;
        this.createTime = createTime;
        this.userName = userName;
        this.surplusQuota = surplusQuota;
    }

}
