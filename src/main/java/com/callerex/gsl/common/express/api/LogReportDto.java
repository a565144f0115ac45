/*
 * Plain bean for log-reporting settings: an access key pair and security token, endpoint, topic,
 * store and project names, two int settings and a report URL. Every String field starts as the
 * empty string, so getters return non-null values unless a setter has been given null.
 */
package com.callerex.gsl.common.express.api;

public class LogReportDto {
    private String accesskeyId = "";

    private String accesskeySecret = "";

    /**
     * This field and aliyunTokenExpiration have getters but no setters, so only the field
     * initializer or reflective field access, such as a JSON mapper writing fields directly, gives
     * them a value other than the empty string.
     */
    private String aliyunSecurityToken = "";

    private String aliyunTokenExpiration = "";

    private String aliyunEndPoint = "";

    private String aliyunLogTopic = "";

    private String aliyunLogUrl = "";

    private String aliyunLogstore = "";

    private String aliyunProject = "";

    /**
     * Both int fields are 0 when never set; the class gives no meaning to their values and stores
     * and returns them as they are.
     */
    private int allowAliyunLog;

    private int reportCircle;

    private String logReportUrl = "";

    /**
     * The no-argument constructor lets reflective tools create an instance before filling its
     * fields through setters or directly.
     */
    public LogReportDto() {
    }


    public String getAliyunSecurityToken() {
        return aliyunSecurityToken;
    }

    public String getAliyunTokenExpiration() {
        return aliyunTokenExpiration;
    }

    public String getAccesskeyId() {
        return accesskeyId;
    }

    public void setAccesskeyId(String accesskeyId) {
        this.accesskeyId = accesskeyId;
    }

    public String getAccesskeySecret() {
        return accesskeySecret;
    }

    public void setAccesskeySecret(String accesskeySecret) {
        this.accesskeySecret = accesskeySecret;
    }

    public String getAliyunEndPoint() {
        return aliyunEndPoint;
    }

    public void setAliyunEndPoint(String aliyunEndPoint) {
        this.aliyunEndPoint = aliyunEndPoint;
    }

    public String getAliyunLogTopic() {
        return aliyunLogTopic;
    }

    public void setAliyunLogTopic(String aliyunLogTopic) {
        this.aliyunLogTopic = aliyunLogTopic;
    }

    public String getAliyunLogUrl() {
        return aliyunLogUrl;
    }

    public void setAliyunLogUrl(String aliyunLogUrl) {
        this.aliyunLogUrl = aliyunLogUrl;
    }

    public String getAliyunLogstore() {
        return aliyunLogstore;
    }

    public void setAliyunLogstore(String aliyunLogstore) {
        this.aliyunLogstore = aliyunLogstore;
    }

    public String getAliyunProject() {
        return aliyunProject;
    }

    public void setAliyunProject(String aliyunProject) {
        this.aliyunProject = aliyunProject;
    }

    public int getAllowAliyunLog() {
        return allowAliyunLog;
    }

    public void setAllowAliyunLog(int allowAliyunLog) {
        this.allowAliyunLog = allowAliyunLog;
    }

    public int getReportCircle() {
        return reportCircle;
    }

    public void setReportCircle(int reportCircle) {
        this.reportCircle = reportCircle;
    }

    public String getLogReportUrl() {
        return logReportUrl;
    }

    public void setLogReportUrl(String logReportUrl) {
        this.logReportUrl = logReportUrl;
    }
}
