/*
 * Shows a single MyListenReportAnswerFragment built from the whole retell record and the sign type
 * given to the constructor. The page id is baseId plus the position. changeId shifts baseId, so
 * FragmentPagerAdapter finds no fragment under the new id and calls getItem again.
 */
package com.example.gsstuone.adapter.sound;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.gsstuone.bean.sound.recordretell.Record_retell;
import com.example.gsstuone.fragment.sound.MyListenReportAnswerFragment;

public class MyFragmentListenReportAnswerPagerAdapter extends FragmentPagerAdapter {

    private long baseId = 0;
    private Record_retell mRecord_retell;
    private int signtype;

    public MyFragmentListenReportAnswerPagerAdapter(FragmentManager fm,Record_retell record_retell,int signType) {
        super(fm);
        mRecord_retell = record_retell;
        signtype = signType;
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public Fragment getItem(int position) {
        return MyListenReportAnswerFragment.newInstance(mRecord_retell,signtype);
    }

    /**
     * （这是避免更改完列表数据刷新fragment无效的方法）
     */
    public void changeId(int offset) {
        // With one page, changeId(0) moves baseId from 0 to 1, so the only page's id changes from
        // 0 to 1.
        this.baseId += getCount() + offset;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
