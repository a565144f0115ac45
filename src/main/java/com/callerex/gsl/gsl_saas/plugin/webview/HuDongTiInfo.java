/*
 * Plain holder of five values, three ints and two strings, whose setters store their argument
 * without checks.
 */
package com.callerex.gsl.gsl_saas.plugin.webview;

public class HuDongTiInfo {
    /**
     * The int fields default to 0 and the string fields to null until set, so an unset questionId
     * reads as 0 rather than being marked absent.
     */
    private int questionId;
    private String pushLogId;
    private int interactType;
    private int questionSource;
    private String url;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getPushLogId() {
        return pushLogId;
    }

    public void setPushLogId(String pushLogId) {
        this.pushLogId = pushLogId;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getQuestionSource() {
        return questionSource;
    }

    public void setQuestionSource(int questionSource) {
        this.questionSource = questionSource;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
