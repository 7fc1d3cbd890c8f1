/*
 * Shows one category's goods in a paged grid, with a row of column tabs, pull-to-refresh and
 * loading of the next page when the scroll view nears its bottom. Every load goes through
 * CatDetailNeat, which sends cat_id with the current size and page; its success handler passes the
 * reply to setListData, which replaces the grid's rows on page 1 and appends them otherwise. The
 * page and isboolean fields are shared by the scroll listener, the tab clicks, the SWITCH_PAGE
 * handler, refresh and the request callbacks, so each path sets them before or after a request to
 * keep paging in step. onCreateView must read the arguments and measure the screen before building
 * the tabs.
 */
package com.solbevex.ecmall.fragmentgather.homepageclassfi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.adapter.RecommendAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.ColumnHorizontalScrollView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.http.ClassifyInfoBiz;
import com.solbevex.ecmall.loadingview.LoadingWaitView;
import com.solbevex.ecmall.modle.CommonGoodsModle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View view;

    /** 自定义HorizontalScrollView */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds the tab views in order, so a child's index is its tab index.
     */
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_colum;
    private ImageView button_more_columns;
    /**
     * 底部梯度阴影
     */
    public ImageView shade_left;
    public ImageView shade_right;

    /** 当前选中的栏目 */
    private int colnmuSelectIndex = 0;

    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    /** 每个gridItem 的宽度 */
    private int mItemWidth = 0;

    /**
     * Number of tab views built; it stays 0 when the argument is missing, since Bundle.getInt then
     * returns 0, and no tabs are made.
     */
    private int count ;

    private LoadingWaitView view_loading_base_fragment;

    private NotifyingScrollView scrollview;

    private AutoGridView base_fragment_gv;

    private RecommendAdapter catDetailGvAdapter;

    /**
     * Items asked for per request; the last-page test in CatDetailNeat treats a reply of 9 or
     * fewer, one less than this, as the end.
     */
    private int size = 10;
    /**
     * 1-based page number sent with each request; the scroll listener raises it before asking for
     * more, and tab clicks, the handler and refresh reset it to 1.
     */
    private int page = 1;

    /**
     * Backs the grid's adapter, which is told of changes through notifi after each reply.
     */
    private List<CommonGoodsModle.ResultBean> mlistData = new ArrayList<>();

    /**
     * Footer row under the grid; its height also sets how near the bottom a scroll must come to
     * load more.
     */
    private RelativeLayout loading_rl;

    /**
     * Gates loading on scroll. It is false while a request started by scrolling is in flight and
     * after an "error" reply. It becomes true again on success, on a network failure and on
     * refresh.
     */
    private Boolean isboolean = true;

    private TextView loading_txt;

    private TextView base_fragment_no_more;

    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Sent with every request; all tabs reload this same id.
     */
    private String cat_id;
    
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host hands over the category id and the number of column tabs as arguments.
        if (getArguments() != null) {
            cat_id = getArguments().getString("cat_id");
            count = getArguments().getInt("count");
        }
        view = inflater.inflate(R.layout.base_fragment, null);
        intiViews();
        // Runs before initTabColumn because setParam there needs mScreenWidth.
        setChangelView();
        initTabColumn();
        /**
         * 默认选中第一次选中
         */
        selectTab(0);
        return view;
    }

    /** 初始化控件属性 */
    protected void intiViews() {

        view_loading_base_fragment = (LoadingWaitView) view.findViewById(R.id.view_loading_base_fragment);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_ly);
        // 设置下拉进度的颜色
        mSwipeLayout.setColorSchemeResources(R.color.mSwipeLayout);
        // 设置下拉刷新监听器
        mSwipeLayout.setOnRefreshListener(this);
        loading_txt = (TextView) view.findViewById(R.id.loading_txt);
        loading_rl = (RelativeLayout) view.findViewById(R.id.loading_rl);
        scrollview = (NotifyingScrollView) view.findViewById(R.id.cat_detail_scroll);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.news_top_title_column_horizontal_scrollview);
        ll_more_columns = (LinearLayout) view.findViewById(R.id.ll_more_columns);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        button_more_columns = (ImageView) view.findViewById(R.id.button_more_columns);
        rl_colum = (RelativeLayout) view.findViewById(R.id.rl_column);
        base_fragment_no_more = (TextView) view.findViewById(R.id.base_fragment_no_more);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        base_fragment_gv = (AutoGridView) view.findViewById(R.id.base_fragment_gv);

        catDetailGvAdapter = new RecommendAdapter(getContext(),mlistData);
        base_fragment_gv.setAdapter(catDetailGvAdapter);

        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        base_fragment_gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen for the tapped goods, passing the goods_id of the row at
                // the same index in mlistData.
                startActivity(new Intent(getContext(), DetailFragmentActivity.class)
                        .putExtra("goods_id",mlistData.get(i).getGoods_id()));
                KeyDownCallBack.setKeyCode(5);
            }
        });

        // Resets the scroll position to the top whenever the views are built.
        scrollview.smoothScrollTo(0, 0);
        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView whichView, int l, int t, int oldl, int oldt) {
                if(isboolean){
                    // A content height of 0 means nothing has been laid out yet, so the footer is
                    // hidden and no load is started.
                    if(whichView.getChildAt(0).getHeight() == 0){
                        loading_rl.setVisibility(View.GONE);
                    }else{
                        loading_rl.setVisibility(View.VISIBLE);
                        // Loads when scrollY lies between the bottom offset less 90% of the footer
                        // height and the bottom offset itself: with content 3000 px, viewport 1500
                        // px and a 100 px footer, any scrollY from 1410 to 1500 triggers.
                        if ((whichView.getChildAt(0).getHeight() - whichView.getHeight() - loading_rl.getHeight() * 0.9 <= whichView.getScrollY())
                                && (whichView.getScrollY() <= whichView.getChildAt(0).getHeight() - whichView.getHeight())) {
                            //滚到底部
                            page ++;
                            CatDetailNeat(cat_id);
                            // Cleared right after sending so the following scroll events in the
                            // same range do not send the same page again until a callback sets it
                            // back.
                            isboolean = false;
                        }
                    }
                }
            }
        });


    }

    /**
     * Stores the screen width in pixels for centring tabs in selectTab and for setParam.
     */
    private void setChangelView() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
    }

    /** 初始化Column栏目项 */
    private void initTabColumn() {
        // Clears earlier tab views so rebuilding the row does not add duplicates.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_colum);
        // The first load uses whatever page and size hold at this point; on a new instance that is
        // page 1 of 10 items.
        CatDetailNeat(cat_id);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
            columnTextView.setBackgroundResource(R.drawable.top_category_scroll_border_color_day);

            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(10, -1, 10, -1);
            columnTextView.setId(i);
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This inner i is the position of each tab in mRadioGroup_content; every other
                    // tab is deselected, while the tapped one resets paging to page 1, scrolls up
                    // and reloads before selectTab marks it.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View tabView = mRadioGroup_content.getChildAt(i);
                        if (tabView != v)
                            tabView.setSelected(false);
                        else {
                            size = 10;
                            page = 1;
                            scrollview.smoothScrollTo(0, 0);
                            loading_txt.setText("正在加载更多的数据...");
                            CatDetailNeat(cat_id);
                            tabView.setSelected(true);
                            selectTab(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /** 选择的Column里面的Tab */
    private void selectTab(int tab_postion) {
        colnmuSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(colnmuSelectIndex);
            int tabWidth = checkView.getMeasuredWidth();
            int tabLeft = checkView.getLeft();
            // Centres the tab on screen: with a left edge of 600 px, a width of 200 px and a 1080
            // px screen, scrollX is 600 + 100 - 540 = 160.
            int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == colnmuSelectIndex) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    private void setListData(CommonGoodsModle mList) {
        //加载更多的数据
        if(page == 1){
            mlistData.clear();
        }
        for(CommonGoodsModle.ResultBean goods : mList.getResult()){
            mlistData.add(goods);
        }
        catDetailGvAdapter.notifi(mlistData);
    }

    public void CatDetailNeat(String cat_id) {
        view_loading_base_fragment.setVisibility(View.VISIBLE);
        view_loading_base_fragment.setShowLoadingView(0.3f,2.3f);
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("cat_id",cat_id);
        hashMap.put("size",size);
        hashMap.put("page",page);
        ClassifyInfoBiz.ClassifyInfo(hashMap,new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {

                view_loading_base_fragment.setHidLoadIngView(0.5f);
                base_fragment_gv.setVisibility(View.VISIBLE);
                base_fragment_no_more.setVisibility(View.GONE);
                loading_rl.setVisibility(View.GONE);
                Gson gson = new Gson();
                CommonGoodsModle commonGoodsModle = gson.fromJson(Result,CommonGoodsModle.class);
                //判断是否是最后一页的ListView
                if(commonGoodsModle.getResult().size() <= 9){
                    loading_rl.setVisibility(View.VISIBLE);
                    loading_txt.setText("已经全部加载完毕");
                }
                setListData(gson.fromJson(Result,CommonGoodsModle.class));
                // Re-enables loading on scroll once the new rows are in.
                isboolean = true;
            }
            @Override
            public void Fail(String ErrMsg) {

                view_loading_base_fragment.setHidLoadIngView(0.5f);

                if(ErrMsg.equals("msg")){
                    Toast.makeText(getActivity(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    // The page that failed is asked for again on the next scroll to the bottom.
                    page = Math.max(1, page - 1);
                    isboolean = true;
                }
                // An error reply shows the all-loaded text and stops scroll loading until a later
                // success or a refresh sets isboolean back.
                if(ErrMsg.equals("error")){
                    loading_txt.setText("已经全部加载完毕");
                    loading_rl.setVisibility(View.VISIBLE);
                    isboolean = false;
                }
                // A warning reply swaps the grid for the empty-category view and leaves isboolean
                // as it was.
                if(ErrMsg.equals("warning")){
                    loading_rl.setVisibility(View.GONE);
                    base_fragment_no_more.setVisibility(View.VISIBLE);
                    base_fragment_gv.setVisibility(View.GONE);
                }

            }
        });
    }

    private final int SWITCH_PAGE = 0x123;
    /**
     * Handles SWITCH_PAGE messages whose data holds selectIndex, doing the same reset and reload
     * as a tab tap for that index.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SWITCH_PAGE:
                    // Falls back to index 0, the first tab, when the key is missing.
                    int selectIndex = msg.getData().getInt("selectIndex");
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View tabView = mRadioGroup_content.getChildAt(i);
                        if (i != selectIndex)
                            tabView.setSelected(false);
                        else {
                            tabView.setSelected(true);
                            loading_txt.setText("正在加载更多的数据...");
                            size = 10;
                            page = 1;
                            scrollview.smoothScrollTo(0, 0);
                            CatDetailNeat(cat_id);
                            selectTab(i);
                        }
                    }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Paging is reset after a 300 ms delay; the spinner is switched off as soon as the request
        // is sent, not when its reply arrives.
        mSwipeLayout.setRefreshing(true);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_txt.setText("正在加载更多的数据...");
                isboolean = true;
                page = 1;
                CatDetailNeat(cat_id);
                mSwipeLayout.setRefreshing(false);
            }
        }, 300);
    }


}
