/*
 * Groups four sections of one payload as public fields with no logic: choice questions, retelling,
 * reading aloud and question answering.
 */
package com.example.soundStorage.czmn;

import com.example.soundStorage.zhuzhongbean.ChuZhongAnsweringData;
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectData;
import com.example.soundStorage.zhuzhongbean.ChuzhongReadArticleData;
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellData;

public class ChuZhongMoniData {
    public ChuZhongSelectData choice; //选择题
    public ChuzhongRecordRetellData record_retell; //复述
    public ChuzhongReadArticleData read_article; //朗读
    public ChuZhongAnsweringData answering;//问答题
}
