/*
 * Shows the orders screen as four tabbed pages in a ViewPager, one fragment per order status.
 * onCreate builds the fragment list once and hands it to a FragmentPagerAdapter that serves each
 * page and its title by position. It then links the TabLayout, so the tab labels come from
 * getPageTitle. The titles array and the fragments list are both indexed by the same position, so
 * they must keep the same length and order.
 */
package com.example.gsstuone.activity.orderModule;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.fragment.FiveFragment;
import com.example.gsstuone.fragment.FourFragment;
import com.example.gsstuone.fragment.ThreeFragment;
import com.example.gsstuone.fragment.TwoFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部、待支付、已支付、已过期
 */
public class OrderActivity extends BaseActivity {

    /**
     * Index i here labels fragments.get(i), so adding a page means adding a title at the same
     * position.
     */
    private final String[] titles = {"全部", "待支付", "已支付", "已过期"};
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ((TextView) findViewById(R.id.title_title_tv)).setText("我的订单");
        findViewById(R.id.title_return).setOnClickListener(v -> finish());

        // The order of these adds sets the page order: TwoFragment is page 0 under 全部, and
        // FiveFragment is page 3 under 已过期.
        fragments.add(new TwoFragment());
        fragments.add(new ThreeFragment());
        fragments.add(new FourFragment());
        fragments.add(new FiveFragment());

        ViewPager viewPager = findViewById(R.id.order_viewpager);
        // 每页的数据在页面可见时加载（BaseFragment1.setUserVisibleHint）
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance for this position. The adapter asks for it only
                // when the fragment manager holds no fragment for that position yet.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position runs from 0 to getCount()-1, which is fragments.size(). With a fifth
                // fragment and no fifth title, this line would throw
                // ArrayIndexOutOfBoundsException.
                return titles[position];
            }
        });
        // With a limit equal to the page count, for example 4, all the other pages stay alive off
        // screen, so switching tabs does not tear down and rebuild their views.
        viewPager.setOffscreenPageLimit(fragments.size());
        TabLayout tabLayout = findViewById(R.id.order_tab_layout);
        // Runs after setAdapter, so the tabs are filled from the adapter's titles straight away
        // and tab and page selection stay in sync both ways.
        tabLayout.setupWithViewPager(viewPager);
    }
}
