/*
 * One choice question: its stem, id, idx position, answer and list of Option_list options.
 */
package com.example.gsstuone.bean.sound.choiceList;

import java.util.List;

public class Topic {
    public String stem;
    public Integer choice_id;
    public Integer idx;
    public String answer;
    public List<Option_list> option_list;
}
