/*
 * Mutable holder for a retell exercise: the header fields and one Record_retell part, each behind
 * a getter and setter with no checks.
 */
package com.example.gsstuone.bean.sound.recordretell;

public class RecordRetellData {
    /**
     * Unlike the other exercise holders, this one uses primitive int for the header fields, so an
     * unset value reads as 0 rather than null, and 0 cannot be told apart from a real zero.
     */
    private int listening_id;
    private int period;
    private int listening_type;
    private int question_type;
    private int difficulty;
    private java.lang.String title;
    private com.example.gsstuone.bean.sound.recordretell.Record_retell record_retell;
    public void setListening_id(int listening_id) {
        this.listening_id = listening_id;
    }
    public int getListening_id() {
        return listening_id;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
    public int getPeriod() {
        return period;
    }

    public void setListening_type(int listening_type) {
        this.listening_type = listening_type;
    }
    public int getListening_type() {
        return listening_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }
    public int getQuestion_type() {
        return question_type;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
    public int getDifficulty() {
        return difficulty;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }
    public java.lang.String getTitle() {
        return title;
    }

    /**
     * The Record_retell is stored by reference and stays null until it is set, in which case
     * getRecord_retell returns null, so callers must check for it.
     */
    public void setRecord_retell(com.example.gsstuone.bean.sound.recordretell.Record_retell record_retell) {
        this.record_retell = record_retell;
    }
    public com.example.gsstuone.bean.sound.recordretell.Record_retell getRecord_retell() {
        return record_retell;
    }

}
