/*
 * Public-field holder for a choice-type exercise: the shared header fields plus a list of
 * Choice_list passages.
 */
package com.example.gsstuone.bean.sound.choiceList;

import java.util.List;

public class GetChoiceListData {
    public Integer listening_id;
    public Integer period;
    public Integer listening_type;
    public Integer question_type;
    public Integer difficulty;
    public String title;
    public List<Choice_list> choice_list;

}
