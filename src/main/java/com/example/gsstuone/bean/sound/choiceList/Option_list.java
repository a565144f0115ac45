/*
 * Holds one option of a Topic together with its answer text.
 */
package com.example.gsstuone.bean.sound.choiceList;

public class Option_list {
    public String option;
    public String answer;

}
