/*
 * Backs a ViewPager with a fixed list of fragments: getItem returns the fragment at the pager's
 * index and getCount the list size, so both read the same list that the caller passed in.
 */
package com.solbevex.ecmall.fragmentgather.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 图文详情 / 商品参数两页的Fragment适配器
 */
public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list itself, not a copy; if it changes later, the pager only sees that after
     * notifyDataSetChanged.
     */
    private List<Fragment> mFragmentList;

    public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
