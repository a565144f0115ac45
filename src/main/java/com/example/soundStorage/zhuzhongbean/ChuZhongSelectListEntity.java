package com.example.soundStorage.zhuzhongbean;

import java.util.List;

/**
 * Response wrapper around a list of ChuZhongSelectData (grades 10-12 hold one per section).
 */
public class ChuZhongSelectListEntity {
    /**
     * A boxed Integer, so code is null when the response leaves it out.
     */
    public Integer code;
    public String message;
    public List<ChuZhongSelectData> data;
}
