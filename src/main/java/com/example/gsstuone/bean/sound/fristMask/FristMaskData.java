/*
 * Public-field holder that combines several exercise parts under one header: a ReadArticle, lists
 * of Answering_list and Choice_list items, and a Record_retell. Any part that is not supplied
 * stays null, so readers must check each one before use.
 */
package com.example.gsstuone.bean.sound.fristMask;

import com.example.gsstuone.bean.sound.answering.Answering_list;
import com.example.gsstuone.bean.sound.choiceList.Choice_list;
import com.example.gsstuone.bean.sound.readArticle.ReadArticle;
import com.example.gsstuone.bean.sound.recordretell.Record_retell;

import java.util.List;

public class FristMaskData {
    public Integer listening_id;
    public Integer period;
    public Integer listening_type;
    public Integer question_type;
    public Integer difficulty;
    public String title;
    public ReadArticle read_article;
    public List<Answering_list> answering_list;
    public List<Choice_list> choice_list;
    public Record_retell record_retell;

}
