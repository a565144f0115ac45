/*
 * Plain data holder for a diagnose record: start and end times both as strings and as long values,
 * a URL, id, name, service time and an expired flag. No setter derives one field from another, so
 * the string and long form of each time are independent and must be set separately to stay
 * consistent.
 */
package com.callerex.gsl.gsl_saas.plugin.diagnose;

public class DiagnoseBean {
    public void setDiagnoseEndTime(String diagnoseEndTime) {
        this.diagnoseEndTime = diagnoseEndTime;
    }

    public String getDiagnoseEndTime() {
        return diagnoseEndTime;
    }


    public void setDiagnoseStartTime(String diagnoseStartTime) {
        this.diagnoseStartTime = diagnoseStartTime;
    }

    public String getDiagnoseStartTime() {
        return diagnoseStartTime;
    }


    public void setDiagnoseUrl(String diagnoseUrl) {
        this.diagnoseUrl = diagnoseUrl;
    }

    public String getDiagnoseUrl() {
        return diagnoseUrl;
    }


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    private String diagnoseEndTime;
    /**
     * The long time fields start at 0 and are not parsed from the string forms.
     */
    private long diagnoseEndTimeSeconds;
    private String diagnoseStartTime;
    private long diagnoseStartTimeSeconds;
    private String diagnoseUrl;
    private int id;
    private String name;
    private String serviceTime;

    public long getDiagnoseEndTimeSeconds() {
        return diagnoseEndTimeSeconds;
    }

    public void setDiagnoseEndTimeSeconds(long diagnoseEndTimeSeconds) {
        this.diagnoseEndTimeSeconds = diagnoseEndTimeSeconds;
    }

    public long getDiagnoseStartTimeSeconds() {
        return diagnoseStartTimeSeconds;
    }

    public void setDiagnoseStartTimeSeconds(long diagnoseStartTimeSeconds) {
        this.diagnoseStartTimeSeconds = diagnoseStartTimeSeconds;
    }

    /**
     * A stored flag, not computed from the times or serviceTime; it reads false until
     * setExpired(true) is called.
     */
    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    private boolean expired;
}
