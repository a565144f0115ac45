/*
 * Holds an overall not-yet-practiced count together with a per-question-type breakdown, kept as a
 * list of Listening_question_type entries.
 */
package com.example.gsstuone.bean.sound.studentNopracticeNum;

import java.util.List;

public class StudentNoPracticeNumData {

    private int total_no_practice_num;
    /**
     * Stays null until the setter runs; the getter hands back the same list object that was set,
     * so edits through either reference are shared.
     */
    private List<Listening_question_type> listening_question_type;

    public void setTotal_no_practice_num(int total_no_practice_num) {
        this.total_no_practice_num = total_no_practice_num;
    }
    public int getTotal_no_practice_num() {
        return total_no_practice_num;
    }

    public void setListening_question_type(List<Listening_question_type> listening_question_type) {
        this.listening_question_type = listening_question_type;
    }
    public List<Listening_question_type> getListening_question_type() {
        return listening_question_type;
    }

}
