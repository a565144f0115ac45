/*
 * The header fields of a read-answering exercise plus its single Read_answering part, all public
 * and mutable.
 */
package com.example.gsstuone.bean.sound.readAnswer;

public class ReadAnswerData {
    public Integer listening_id;
    public Integer period;
    public Integer listening_type;
    public Integer question_type;
    public Integer difficulty;
    public String title;
    public Read_answering read_answering;

}
