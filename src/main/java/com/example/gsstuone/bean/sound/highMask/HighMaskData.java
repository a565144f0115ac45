/*
 * Public-field holder that combines a Read_answering part, a list of Choice_list passages and a
 * Record_retell under the shared header. Any part that is not set stays null and needs a check
 * before use.
 */
package com.example.gsstuone.bean.sound.highMask;

import com.example.gsstuone.bean.sound.choiceList.Choice_list;
import com.example.gsstuone.bean.sound.readAnswer.Read_answering;
import com.example.gsstuone.bean.sound.recordretell.Record_retell;

import java.util.List;

public class HighMaskData {
    public Integer listening_id;
    public Integer period;
    public Integer listening_type;
    public Integer question_type;
    public Integer difficulty;
    public String title;
    public Read_answering read_answering;
    public List<Choice_list> choice_list;
    public Record_retell record_retell;

}
