/*
 * Collects the parts of one mock-test submission into a single SubmitFirstMockAnswerEntity held by
 * a shared static instance. Callers obtain that instance and call the add methods in any order.
 * Each add method passes its value to the matching setter on the entity: the listening id, the
 * student code, the choice and answering answer lists, the retell answer and the read-article
 * answer. The filled entity is then read with getMockAnswerEntity.
 */
package com.example.gsstuone.bean.sound.submitFirstMockAnswer;

import com.example.gsstuone.bean.sound.submitAnsweringAnswer.SubmitAnsweringAnswerData;
import com.example.gsstuone.bean.sound.submitReadArticle.SubmitReadArticleAnswerData;
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitRecordRetellAnswerData;
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerData;

import java.util.List;

public class SubmitFirstMockObject {
    /**
     * Created once at class load; every caller of instatnce or Builder.getInstatnce works on this
     * same object and so on the same entity.
     */
    public static SubmitFirstMockObject instatnce = new SubmitFirstMockObject();

    public SubmitFirstMockAnswerEntity getMockAnswerEntity() {
        return mockAnswerEntity;
    }

    /**
     * Created with the instance and never reassigned in this class, so nothing here clears what an
     * earlier submission left on it.
     */
    private SubmitFirstMockAnswerEntity mockAnswerEntity = new SubmitFirstMockAnswerEntity();

    public static class Builder {
        public static SubmitFirstMockObject getInstatnce() {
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

    public void addAnswering_answer_list(List<SubmitAnsweringAnswerData> answering_answer_list) {
        mockAnswerEntity.setAnswering_answer_list(answering_answer_list);
    }

    public void addRecord_retell_answer(SubmitRecordRetellAnswerData record_retell_answer) {
        mockAnswerEntity.setRecord_retell_answer(record_retell_answer);
    }

    public void addRead_article_answer(SubmitReadArticleAnswerData read_article_answer) {
        mockAnswerEntity.setRead_article_answer(read_article_answer);
    }
}
