/*
 * Builds one MyReadAnsweringFragment per answer entry, handing each fragment only its own entry.
 * Page ids are baseId plus position. When the offset is not negative, changeId makes every new id
 * differ from the old ones, so FragmentPagerAdapter builds fresh fragments instead of reusing
 * tagged ones.
 */
package com.example.gsstuone.adapter.sound;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.gsstuone.bean.sound.readAnswer.Answer_list;
import com.example.gsstuone.fragment.sound.MyReadAnsweringFragment;

import java.util.List;

/**
 * 批改报告题目
 * */
public class MyReadListenAnsweringPagerAdapter extends FragmentPagerAdapter {

    private long baseId = 0;
    private List<Answer_list> mListData;

    public MyReadListenAnsweringPagerAdapter(FragmentManager fm,List<Answer_list> listData) {
        super(fm);
        mListData = listData;
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public Fragment getItem(int position) {
        return MyReadAnsweringFragment.newInstance(mListData.get(position));
    }

    /**
     * （这是避免更改完列表数据刷新fragment无效的方法）
     */
    public void changeId(int offset) {
        this.baseId += getCount() + offset;
    }

    @Override
    public int getCount() {
        // Read from the stored list on each call, so entries added to that list change the page
        // count.
        return mListData.size();
    }
}
