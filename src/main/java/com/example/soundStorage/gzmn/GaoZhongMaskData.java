/*
 * Holds a list of choice-question sets, one retelling section and one read-and-answer section;
 * unlike ChuZhongMoniData, choice here is a list.
 */
package com.example.soundStorage.gzmn;

import com.example.soundStorage.zhuzhongbean.ChuZhongSelectData;
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellData;
import com.example.soundStorage.zhuzhongbean.GaoZhongReadAnsweringData;

import java.util.List;

public class GaoZhongMaskData {

    public List<ChuZhongSelectData> choice;
    public ChuzhongRecordRetellData record_retell;
    public GaoZhongReadAnsweringData read_answering; //朗读回答
}
