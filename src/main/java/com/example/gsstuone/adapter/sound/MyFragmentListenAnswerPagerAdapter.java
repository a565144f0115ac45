/*
 * Supplies one MyListenAnswerFragment per answering item and passes it the item and its position.
 * Page ids are baseId plus position. changeId can therefore move every page to ids no earlier page
 * used, so FragmentPagerAdapter builds new fragments instead of reusing the ones stored under the
 * old ids.
 */
package com.example.gsstuone.adapter.sound;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.gsstuone.bean.sound.answering.Answering_list;
import com.example.gsstuone.fragment.sound.MyListenAnswerFragment;

import java.util.List;

/**
 * 听力音频播放题目
 * */
public class MyFragmentListenAnswerPagerAdapter extends FragmentPagerAdapter {

    private long baseId = 0;
    private List<Answering_list> list;

    public MyFragmentListenAnswerPagerAdapter(FragmentManager fm, List<Answering_list> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public Fragment getItem(int position) {
        return MyListenAnswerFragment.newInstance(list.get(position),position);
    }

    /**
     * （这是避免更改完列表数据刷新fragment无效的方法）
     */
    public void changeId(int offset) {
        // With 3 items and offset 0, baseId goes from 0 to 3, so the pages get ids 3 to 5 instead
        // of 0 to 2.
        this.baseId += getCount() + offset;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
