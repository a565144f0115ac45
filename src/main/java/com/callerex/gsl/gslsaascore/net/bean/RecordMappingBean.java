/*
 * One recorded segment from snapshot/getRecordFile, with its file path and end time, both
 * read-only and both printed by toString.
 */
package com.callerex.gsl.gslsaascore.net.bean;

/**
 * 一段录制文件
 */
public class RecordMappingBean {
    private long endTime;
    private String filePath;

    public long getEndTime() {
        return endTime;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "RecordMappingBean{endTime=" + endTime + ", filePath='" + filePath + "'}";
    }
}
