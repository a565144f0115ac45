/*
 * Plain mutable record for one question type: a display name, an integer type key and two counts,
 * practiced and total, each read and written through its own getter and setter pair.
 */
package com.example.gsstuone.bean.sound.studentNopracticeNum;

public class Listening_question_type {

    private String question_type_name;
    /**
     * The int fields default to 0 until set, and the setters store values as given with no range
     * check, so nothing here ties practice_num to total_num.
     */
    private int question_type;
    private int practice_num;
    private int total_num;

    public void setQuestion_type_name(String question_type_name) {
        this.question_type_name = question_type_name;
    }
    public String getQuestion_type_name() {
        return question_type_name;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }
    public int getQuestion_type() {
        return question_type;
    }

    public void setPractice_num(int practice_num) {
        this.practice_num = practice_num;
    }
    public int getPractice_num() {
        return practice_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
    public int getTotal_num() {
        return total_num;
    }

}
