/*
 * Gathers one advanced mock-test submission into a single SubmitHighMockAnswerEntity owned by a
 * shared static instance. Each add method passes its value to an entity setter: the listening id,
 * the student code, the choice list, the high-level retell answer and the read-answering answer.
 * getMockAnswerEntity then returns that same entity.
 */
package com.example.gsstuone.bean.sound.submitHighMockAnswer;

import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerData;
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitHighRecordRetellAnswerData;
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerData;

import java.util.List;

public class SubmitHighMockObject {
    /**
     * One instance per class load, also returned by Builder.getInstatnce, so all callers share its
     * entity and whatever earlier calls set on it.
     */
    public static SubmitHighMockObject instatnce = new SubmitHighMockObject();

    public SubmitHighMockAnswerEntity getMockAnswerEntity() {
        return mockAnswerEntity;
    }

    private SubmitHighMockAnswerEntity mockAnswerEntity = new SubmitHighMockAnswerEntity();

    public static class Builder {
        public static SubmitHighMockObject getInstatnce() {
            return instatnce;
        }
    }

    public void addListening_id(Integer listening_id) {
        mockAnswerEntity.setListening_id(listening_id);
    }

    public void addStudent_code(String student_code) {
        mockAnswerEntity.setStudent_code(student_code);
    }

    public void addChoice_answer_list(List<SubmitChoiceAnswerData> choice_answer_list) {
        mockAnswerEntity.setChoice_answer_list(choice_answer_list);

    }


    public void addRecord_retell_answer(SubmitHighRecordRetellAnswerData record_retell_answer) {
        mockAnswerEntity.setRecord_retell_answer(record_retell_answer);
    }

    public void addRead_answering_answer(SubmitReadAnsweringAnswerData read_answering_answer) {
        mockAnswerEntity.setRead_answering_answer(read_answering_answer);
    }
}
