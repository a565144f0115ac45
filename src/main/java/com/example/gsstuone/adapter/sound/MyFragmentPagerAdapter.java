/*
 * Shows one MySelectAnswerFragment per choice item. Every page receives the same perPosition fixed
 * at construction, not its own index. The list is stored as passed, so getCount follows later
 * changes to it. changeId moves all page ids so that fresh fragments are created.
 */
package com.example.gsstuone.adapter.sound;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.gsstuone.bean.sound.choiceList.Choice_list;
import com.example.gsstuone.fragment.sound.MySelectAnswerFragment;

import java.util.List;

/**
 * 播放题目
 * */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private long baseId = 0;
    private List<Choice_list> list;
    private int perPosition;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Choice_list> list,int perPosition) {
        super(fm);
        this.list = list;
        this.perPosition = perPosition;
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public Fragment getItem(int position) {
        return MySelectAnswerFragment.newInstance(list.get(position),perPosition);
    }

    /**
     * （这是避免更改完列表数据刷新fragment无效的方法）
     */
    public void changeId(int offset) {
        // For an offset of zero or more, the new ids start past the old highest id. For example,
        // with 4 choices and offset 2, baseId goes from 0 to 6.
        this.baseId += getCount() + offset;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
