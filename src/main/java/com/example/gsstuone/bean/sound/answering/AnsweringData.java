/*
 * Mutable holder for one answering-type listening exercise. It has header fields (ids, period,
 * type codes, difficulty and title) and a list of Answering_list items, and each field is read and
 * written through a plain getter and setter.
 */
package com.example.gsstuone.bean.sound.answering;

public class AnsweringData {
    /**
     * The header fields are boxed Integer, so each can be null when never set, and unboxing one
     * into an int without a check throws NullPointerException.
     */
    private java.lang.Integer listening_id;
    private java.lang.Integer period;
    private java.lang.Integer listening_type;
    private java.lang.Integer question_type;
    private java.lang.Integer difficulty;
    private java.lang.String title;
    private java.util.List<com.example.gsstuone.bean.sound.answering.Answering_list> answering_list;
    public void setListening_id(java.lang.Integer listening_id) {
        this.listening_id = listening_id;
    }
    public java.lang.Integer getListening_id() {
        return listening_id;
    }

    public void setPeriod(java.lang.Integer period) {
        this.period = period;
    }
    public java.lang.Integer getPeriod() {
        return period;
    }

    public void setListening_type(java.lang.Integer listening_type) {
        this.listening_type = listening_type;
    }
    public java.lang.Integer getListening_type() {
        return listening_type;
    }

    public void setQuestion_type(java.lang.Integer question_type) {
        this.question_type = question_type;
    }
    public java.lang.Integer getQuestion_type() {
        return question_type;
    }

    public void setDifficulty(java.lang.Integer difficulty) {
        this.difficulty = difficulty;
    }
    public java.lang.Integer getDifficulty() {
        return difficulty;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }
    public java.lang.String getTitle() {
        return title;
    }

    /**
     * The list is stored and returned by reference, not copied, so later changes to it, whether by
     * the caller that set it or through the getter, show through this object.
     */
    public void setAnswering_list(java.util.List<com.example.gsstuone.bean.sound.answering.Answering_list> answering_list) {
        this.answering_list = answering_list;
    }
    public java.util.List<com.example.gsstuone.bean.sound.answering.Answering_list> getAnswering_list() {
        return answering_list;
    }

}
