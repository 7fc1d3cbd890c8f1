/*
 * Shows a swipeable row of ad images with a dot per ad and can turn pages on a timer. Call order
 * matters: onCreateView creates the pager, the dot row and the handler; setCycle comes before
 * setData; and setWheel or setTime needs the handler that already exists. In cycle mode, realIndex
 * maps the pager position to the ad index, both for the dots and for clicks. When scrolling goes
 * idle on one of the two copy pages, the pager jumps without animation to the matching real page.
 * The timer Runnable reposts itself every time ms while paging is allowed, and onDestroyView
 * removes it.
 */
package com.solbevex.ecmall.fragmentgather.homepageclassfi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.commoncontrol.CycleViewPagerHandler;
import com.solbevex.ecmall.modle.AdInfoModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播。循环模式下 views 比 infos 多两张：首位是最后一张广告，末位是第一张广告，
 * 滑到这两页时无声地跳回对应的真实页。下方圆点指示当前广告，开启轮播后每 time 毫秒翻一页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    public interface ImageCycleViewListener {
        void onImageClick(AdInfoModle info, int position, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<>();
    private List<AdInfoModle> infos = new ArrayList<>();
    /**
     * Holds one dot per ad, sized from infos and not from imageViews.
     */
    private ImageView[] indicators = new ImageView[0];
    private ImageCycleViewListener mImageCycleViewListener;
    private CycleViewPagerHandler handler;
    private boolean isCycle = false;   //是否循环
    private boolean isWheel = false;   //是否自动轮播
    private boolean isScrolling = false;
    private int time = 5000;           //轮播间隔
    private int currentPosition = 0;
    private long releaseTime = 0;      //手指松开的时间，防止刚滑完又自动翻页

    /**
     * Keeps posting itself until the activity is gone, auto-play is off or there is at most one
     * image; after that the loop ends.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && isWheel && imageViews.size() > 1) {
                // Skips a turn while the user drags or soon after a swipe ends. Example: time 5000
                // and release 3000 ms ago, 3000>4500 is false, so no page turn and it waits again.
                if (!isScrolling && System.currentTimeMillis() - releaseTime > time - 500) {
                    // In cycle mode this moves onto the trailing copy page, and the idle handler
                    // then jumps back to page 1.
                    viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
                }
                handler.postDelayed(runnable, time);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator_ll);
        handler = new CycleViewPagerHandler(getActivity());
        viewPager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(runnable);
    }

    /**
     * 设置是否循环，需在 setData 之前调用
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * The fragment adds no copy pages itself: in cycle mode, views must already hold the last ad
     * first and the first ad last around the real ones.
     */
    public void setData(List<ImageView> views, List<AdInfoModle> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        infos = new ArrayList<>(list);
        imageViews = new ArrayList<>(views);
        indicatorLayout.removeAllViews();
        indicators = new ImageView[infos.size()];
        for (int i = 0; i < indicators.length; i++) {
            ImageView point = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            point.setLayoutParams(params);
            indicators[i] = point;
            indicatorLayout.addView(point);
        }
        viewPager.setAdapter(new ViewPagerAdapter());
        // Page 1 is the first real ad when copies are present.
        currentPosition = isCycle && imageViews.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        // The first dot is set here directly, since the initial position is selected in code
        // rather than by a swipe.
        setIndicator(0);
    }

    /**
     * 设置是否自动轮播
     */
    public void setWheel(boolean isWheel) {
        // Any pending run is removed first, so calling this again never leaves two loops running.
        this.isWheel = isWheel;
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    /**
     * 设置轮播间隔（毫秒）
     */
    public void setTime(int time) {
        this.time = time;
        setWheel(isWheel);
    }

    /**
     * 圆点指示组水平居中显示
     */
    public void setIndicatorCenter() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * Example with 3 ads and 5 views: position 0 gives 2, position 4 gives 0, position 2 gives 1.
     */
    private int realIndex(int position) {
        if (!isCycle || imageViews.size() <= 1 || infos.isEmpty()) {
            return position;
        }
        if (position == 0) {
            return infos.size() - 1;
        }
        if (position == imageViews.size() - 1) {
            return 0;
        }
        return position - 1;
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(i == selected ? R.mipmap.point : R.mipmap.light_point);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The idle handler and the timer both read this value.
        currentPosition = position;
        setIndicator(realIndex(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            isScrolling = false;
            releaseTime = System.currentTimeMillis();
            // The jump waits for IDLE so that the swipe animation has ended. Example: 5 views, max
            // 4: position 0 jumps to 3, the last real ad, and position 4 jumps to 1.
            if (isCycle && imageViews.size() > 1) {
                int max = imageViews.size() - 1;
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(max - 1, false);
                } else if (currentPosition == max) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    /**
     * Each page is one of the caller's ImageViews, added to the pager on instantiate and removed
     * on destroy.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView v = imageViews.get(position);
            if (mImageCycleViewListener != null) {
                // The listener keeps the pager position and maps it through realIndex on click, so
                // a copy page reports the real ad.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = realIndex(position);
                        mImageCycleViewListener.onImageClick(infos.get(index), index, view);
                    }
                });
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
