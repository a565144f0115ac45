/*
 * Wraps one reading article in a single-page pager that shows MyReadAnswerFragment. getItemId adds
 * baseId to the position, so changeId can give the page an unused id. FragmentPagerAdapter then
 * creates a new fragment from the stored article instead of restoring the old one.
 */
package com.example.gsstuone.adapter.sound;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.gsstuone.bean.sound.readArticle.ReadArticle;
import com.example.gsstuone.fragment.sound.MyReadAnswerFragment;

/**
 * 阅读音频播放题目
 * */
public class MyReadAnswerPagerAdapter extends FragmentPagerAdapter {

    private long baseId = 0;
    private ReadArticle mReadArticleData;

    public MyReadAnswerPagerAdapter(FragmentManager fm,ReadArticle readArticleData) {
        super(fm);
        mReadArticleData = readArticleData;
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public Fragment getItem(int position) {
        return MyReadAnswerFragment.newInstance(mReadArticleData);
    }

    /**
     * （这是避免更改完列表数据刷新fragment无效的方法）
     */
    public void changeId(int offset) {
        // getCount is always 1 here, so each call adds 1 + offset to baseId.
        this.baseId += getCount() + offset;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
