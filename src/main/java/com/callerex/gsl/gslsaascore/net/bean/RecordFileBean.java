/*
 * Top-level snapshot/getRecordFile response: a list of recorded segments, which stays null rather
 * than empty when never filled.
 */
package com.callerex.gsl.gslsaascore.net.bean;

import java.util.List;

/**
 * snapshot/getRecordFile 返回
 */
public class RecordFileBean {
    private List<RecordMappingBean> recordMappings;

    public List<RecordMappingBean> getRecordMappings() {
        return recordMappings;
    }

    @Override
    public String toString() {
        return "RecordFileBean{recordMappings=" + recordMappings + '}';
    }
}
