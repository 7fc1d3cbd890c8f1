/*
 * Hosts a two-page pager that holds an image-detail page and a parameter page, with two tab
 * headers that sit in the activity's layout rather than this fragment's. The parent sets the image
 * URLs and parameters with setGrpInfo and setComInfo before the view is built. onCreateView then
 * looks up the headers, creates both child fragments, hands them the data and wires the pager.
 * Page changes, by swipe or by header click, restyle the headers through one listener, and
 * currIndex records the page last styled.
 */
package com.solbevex.ecmall.fragmentgather.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.commoncontrol.WrapContentHeightViewPager;
import com.solbevex.ecmall.modle.MoreDetailModle;

import java.util.ArrayList;
import java.util.List;

public class GraphicDetailsFragment extends Fragment {
    private WrapContentHeightViewPager ViewPage;

    private FragmentManager fragmentManager;
    private PictorialInformationFragment pictorialInformationFragment;
    private CommodityInformationFragment commodityInformationFragment;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mlists;
    private List<MoreDetailModle.ResultBean.ParametersBean> goods_specs;

    // 图文详情、商品信息控件定义
    private LinearLayout gd_ll, ci_ll;
    private TextView gd_ll_txt, gd_ll_txt_, ci_ll_txt, ci_ll_txt_;

    /**
     * The page the headers are currently styled for: 0 is image detail, 1 is parameters.
     */
    private int currIndex = 0; //当前页码


    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_graphicdetails, container, false);

        //  初始化控件
        InitTextView();
        // InitTextView must run first, because InitViewPager restyles the header views it finds
        // and pages over the list that InitFragment builds.
        InitFragment();
        InitViewPager();
        return view;
    }

    /**
     * 初始化图文详情、商品信息控件
     */
    public void InitTextView() {
        // Looked up through getActivity, so these ids must exist in the hosting activity's layout;
        // the fragment's own inflated view is not searched.
        gd_ll = (LinearLayout) getActivity().findViewById(R.id.gd_ll);
        ci_ll = (LinearLayout) getActivity().findViewById(R.id.ci_ll);

        gd_ll_txt = (TextView) getActivity().findViewById(R.id.gd_ll_txt);
        gd_ll_txt_ = (TextView) getActivity().findViewById(R.id.gd_ll_txt_);
        ci_ll_txt = (TextView) getActivity().findViewById(R.id.ci_ll_txt);
        ci_ll_txt_ = (TextView) getActivity().findViewById(R.id.ci_ll_txt_);

        gd_ll.setOnClickListener(new MyClick(0));
        ci_ll.setOnClickListener(new MyClick(1));
    }

    /**
     * 初始化Fragment对象，存入集合
     */
    public void InitFragment() {
        // The data is passed only here, at view creation, so setGrpInfo or setComInfo calls made
        // after this point never reach the child fragments.
        mFragmentList = new ArrayList<>();
        pictorialInformationFragment = new PictorialInformationFragment();//图文详情页
        commodityInformationFragment = new CommodityInformationFragment();//商品信息页
        mFragmentList.add(pictorialInformationFragment);
        mFragmentList.add(commodityInformationFragment);

        //初始化
        fragmentManager = getChildFragmentManager();

        //传入数据
        pictorialInformationFragment.setGrpInfos(mlists);
        commodityInformationFragment.setComIofn(goods_specs);
    }

    /**
     * viewpage 跟适配器 监听事件
     */
    public void InitViewPager() {
        //控件初始化-page
        ViewPage = (WrapContentHeightViewPager) view.findViewById(R.id.ViewPage);
        //FragmentStatePagerAdapter，FragmentPagerAdapter做viewpager的适配器，
        //二者的区别：fragmentPageAdapter在destroyItem并没有数据移除，只是进行了detach，重新添加的时候，会从fragmentManager中重新attach，getItem方法也不会执行
        //flagmentStatePageAdapter在destroyItem把fragment移除，fragmentManager里也移除了fragment，所以再次显示的时候，先执行getItem重新创建fragment
        //因为图文详情有两个值  1.商品图文详情  2.商品参数
        ViewPage.setAdapter(new MyFrageStatePagerAdapter(fragmentManager, mFragmentList));

        //设置ViewPage预加载的页数
        ViewPage.setOffscreenPageLimit(2);
        // An offscreen limit of 2 covers both pages, so neither child fragment is torn down. Page
        // 0 is selected and the headers are styled to match before the listener is attached.
        ViewPage.setCurrentItem(0);
        // 重置文字颜色和样式
        resetTextViewTextColor();

        //获取屏幕的高度
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Kept as a final local so the listener below can pass the same screen height to
        // resetHeight on every page change.
        final int height = display.getHeight();

        //重置高度
        ViewPage.resetHeight(0, height);

        ViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Headers are restyled only when arriving from the other page. For example, with
                // currIndex 1 and position 0, the image-detail text darkens and its gd_ll_txt_
                // view is shown, while the parameter text is tinted and ci_ll_txt_ is hidden.
                switch (position) {
                    case 0:
                        //重置高度
                        ViewPage.resetHeight(position, height);
                        //图文详情
                        if (currIndex == 1) {
                            gd_ll_txt.setTextColor(getResources().getColor(R.color.txt_color_deep));
                            gd_ll_txt_.setVisibility(View.VISIBLE);
                            ci_ll_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                            ci_ll_txt_.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        //重置高度
                        ViewPage.resetHeight(position, height);
                        //商品信息
                        if (currIndex == 0) {
                            gd_ll_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
                            gd_ll_txt_.setVisibility(View.GONE);
                            ci_ll_txt.setTextColor(getResources().getColor(R.color.txt_color_deep));
                            ci_ll_txt_.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                // Updated after the switch, so the checks above compare against the previous page.
                currIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ViewPage.resetHeight(0, height);
    }

    /**
     * 重置文字颜色和样式
     */
    private void resetTextViewTextColor() {
        //图文详情
        gd_ll_txt.setTextColor(getResources().getColor(R.color.txt_color_deep));
        gd_ll_txt_.setVisibility(View.VISIBLE);
        //商品信息
        ci_ll_txt.setTextColor(getResources().getColor(R.color.txt_color_tint));
        ci_ll_txt_.setVisibility(View.GONE);
    }

    /**
     * 获取从Fragment传递过来的数据
     * @param mlist
     */
    public void setGrpInfo(List<String> mlist) {
        // Stored as given, null included; a fresh child fragment that receives null keeps no list
        // and shows its hint.
        mlists = mlist;
    }

    public void setComInfo(List<MoreDetailModle.ResultBean.ParametersBean> goods_spec){
        goods_specs = goods_spec;
    }


    /**
     * 监听类  监听图文详情点击事件
     */
    public class MyClick implements View.OnClickListener {
        /**
         * The page index selected on click: 0 for the gd_ll header, 1 for ci_ll.
         */
        private int index = 0;

        public MyClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // A change of page reaches the listener set in InitViewPager, which restyles the
            // headers.
            ViewPage.setCurrentItem(index);
        }
    }
}
