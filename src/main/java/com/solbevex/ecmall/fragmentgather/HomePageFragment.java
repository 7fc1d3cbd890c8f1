/*
 * Builds the mall home screen: it inflates its layout once, then wires a search bar, two product
 * grids, a back-to-top button, pull-to-refresh and an ad carousel hosted in a child fragment. On
 * first creation it sends the home-data request and the version request. The home response is
 * parsed with Gson into homeInfoModle. That model fills the carousel through initialize and both
 * grid adapters, and the grid click handlers read it by position. The version response goes into
 * static setters on VersionUpCallBack and may lead to a storage permission request.
 */
package com.solbevex.ecmall.fragmentgather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.SearchActivity;
import com.solbevex.ecmall.activitygather.SpecialActivity;
import com.solbevex.ecmall.adapter.HomeInfoAdapter;
import com.solbevex.ecmall.adapter.HomeInfoLoveLyAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.VersionUpCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.ViewFactory;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.fragmentgather.homepageclassfi.CycleViewPager;
import com.solbevex.ecmall.http.ClassifyInfoBiz;
import com.solbevex.ecmall.http.UserHttpBiz;
import com.solbevex.ecmall.modle.AdInfoModle;
import com.solbevex.ecmall.modle.HomeInfoModle;
import com.solbevex.ecmall.modle.VersionUpModle;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private TextView home_page_search_bar;
    private AutoGridView new_product_gv;
    private AutoGridView lovely_gv;
    /**
     * Replaced on every successful home response. Adapters are attached only after it is assigned,
     * so a grid click can always index into it.
     */
    private HomeInfoModle homeInfoModle;
    private SwipeRefreshLayout mSwipeLayout;//刷新
    private RelativeLayout homepage_top_bar;
    private NotifyingScrollView scrollview;
    private ImageView imageview_top;
    private HomeInfoAdapter homeInfoAdapter;
    private HomeInfoLoveLyAdapter homeInfoLoveLyAdapter;
    CycleViewPager cycleViewPager;
    /**
     * Carousel pages, which hold one extra copy of the last ad at the front and one of the first
     * ad at the end.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * Ads for the carousel, at most two. The list is cleared and refilled by each initialize call.
     */
    private List<AdInfoModle> infos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached in a field. A later onCreateView returns the same hierarchy and
        // sends no new requests.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_homepage, container, false);
            LogUtils.i("-->onCreateViewonCreateViewonCreateViewonCreateViewonCreateViewonCreateViewonCreateViewonCreateViewonCreateView");
            Instantiation();
            VersionUpNateWork();
        }
        return view;
    }

    /**
     * Binds every view and listener and then starts the home request, so it must run before any
     * callback touches the grids. A refresh runs it again, which looks up the same views and
     * replaces their listeners.
     */
    public void Instantiation() {
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_ly);        //刷新
        mSwipeLayout.setColorSchemeResources(R.color.mSwipeLayout);        //刷新圆圈颜色
        mSwipeLayout.setOnRefreshListener(this);        //下拉刷新

        homepage_top_bar = (RelativeLayout) view.findViewById(R.id.homepage_top_bar);
        // 225 of 255 makes the top bar about 88% opaque.
        homepage_top_bar.getBackground().setAlpha(225);        //设置背景的透明度，传参（0-255）
        scrollview = (NotifyingScrollView) view.findViewById(R.id.homepage_center_scroll);
        imageview_top = (ImageView) view.findViewById(R.id.imageview_top);
        home_page_search_bar = (TextView) view.findViewById(R.id.home_page_search_bar);
        new_product_gv = (AutoGridView) view.findViewById(R.id.new_product_gv);
        lovely_gv = (AutoGridView) view.findViewById(R.id.lovely_gv);
        new_product_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lovely_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        new_product_gv.setFocusable(false);

        home_page_search_bar.setOnClickListener(new MyClick());

        cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        new_product_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the hots list, which is the same list handed to
                // HomeInfoAdapter, so a clicked cell maps to its goods id.
                startActivity(new Intent(getContext(), DetailFragmentActivity.class).putExtra("goods_id", homeInfoModle.getResult().getHots().get(i).getId()).putExtra("fragment_Tag_name", "homePageFragment").putExtra("number", "0"));
            }

        });
        lovely_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup as above, using the product list given to HomeInfoLoveLyAdapter.
                startActivity(new Intent(getContext(), DetailFragmentActivity.class).putExtra("goods_id", homeInfoModle.getResult().getProduct().get(i).getId()).putExtra("fragment_Tag_name", "homePageFragment").putExtra("number", "0"));
            }
        });
        scrollview.smoothScrollTo(0, 0);
        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Dividing by 0.5 doubles the height. With an 800 px viewport, the button appears
                // once the offset passes 1600 px. Every scroll event past that point sets the
                // click listener again.
                if (t > scrollview.getHeight() / 0.5) {
                    imageview_top.setVisibility(View.VISIBLE);
                    imageview_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            scrollview.smoothScrollTo(0, 0);
                        }
                    });
                } else {
                    imageview_top.setVisibility(View.GONE);
                }
            }
        });
        HomeNateWork();
    }

    //刷新
    @Override
    public void onRefresh() {
        // The Handler is created on the UI thread, so the reload runs there after 1000 ms. The
        // spinner is hidden as soon as the requests are started, not when they finish.
        mSwipeLayout.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Instantiation();
                HomeNateWork();
                mSwipeLayout.setRefreshing(false);
            }
        }, 1000);
    }

    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The only id handled is the search bar; clicks from any other view do nothing.
            switch (view.getId()) {
                case R.id.home_page_search_bar:
                    startActivity(new Intent(getContext(), SearchActivity.class));
                    break;
            }
        }
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(AdInfoModle info, int position, View imageView) {
            // The ad name becomes the title extra and the ad url is passed as img_url.
            startActivity(new Intent(getContext(), SpecialActivity.class).putExtra("top_bar_name", info.getAd_code()).putExtra("img_url", info.getUrl()));
        }

    };

    private void initialize(HomeInfoModle modle) {
        infos.clear();
        // The i <= 1 bound keeps only indexes 0 and 1. Five ads from the server yield two carousel
        // entries, and one ad yields one.
        for (int i = 0; i < modle.getResult().getAds().size() && i <= 1; i++) {
            AdInfoModle info = new AdInfoModle();
            info.setImage("https://mall.example/mobile/" + modle.getResult().getAds().get(i).getImage());
            LogUtils.i("hots11-->" + "https://mall.example/mobile/" + modle.getResult().getAds().get(i).getImage());
            info.setAd_code(modle.getResult().getAds().get(i).getName());
            info.setUrl(modle.getResult().getAds().get(i).getUrl());
            infos.add(info);
        }
        // 没有广告时不设置轮播
        if (infos.isEmpty()) {
            // By this point infos has been cleared, but views and the carousel still hold their
            // previous pages.
            return;
        }
        // 将最后一个ImageView添加进来
        views.clear();
        // For ads [A, B], views becomes [B, A, B, A]. The copy at each end lets the pager wrap
        // from the last page to the first.
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImage()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImage()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImage()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);

        // Clicks on a page call mAdCycleViewListener with the matching AdInfoModle.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间
        cycleViewPager.setTime(3000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Sends the user id saved in shared preferences. When none is saved, the default "" passes
     * through String.valueOf.
     */
    private void HomeNateWork() {
        ClassifyInfoBiz.HomeNateWorkInfo(String.valueOf(SharedPreferencesUtils.getParam(getContext(), "userId", "")), new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Log.i("test", "--------------------------------------");
                LogUtils.i(Result);
                Gson gson = new Gson();
                // The steps run in order: the model is replaced, then the carousel is rebuilt from
                // its ads, then fresh adapters are created for both grids from its hot and product
                // lists.
                homeInfoModle = gson.fromJson(Result, HomeInfoModle.class);
                initialize(homeInfoModle);
                homeInfoAdapter = new HomeInfoAdapter(getContext(), homeInfoModle.getResult().getHots());
                new_product_gv.setAdapter(homeInfoAdapter);
                homeInfoLoveLyAdapter = new HomeInfoLoveLyAdapter(getContext(), homeInfoModle.getResult().getProduct());
                LogUtils.i(homeInfoModle.getResult().getProduct().toString());
                lovely_gv.setAdapter(homeInfoLoveLyAdapter);
            }

            @Override
            public void Fail(String ErrMsg) {
                // isAdded keeps the toast from calling getContext after the fragment has been
                // detached. Failures other than "msg" are ignored.
                if (ErrMsg.equals("msg") && isAdded()) {
                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 版本更新
     */
    public void VersionUpNateWork() {
        // The only request parameter identifies the platform.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("app", "android");
        UserHttpBiz.VersionUpdateInfo(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                VersionUpModle versionUpModle = gson.fromJson(Result, VersionUpModle.class);
                // The latest version data is kept in static fields on VersionUpCallBack, where
                // other code can read it.
                VersionUpCallBack.setApk_Url(versionUpModle.getResult().getApk_url());
                VersionUpCallBack.setNewversionId(versionUpModle.getResult().getVersion());
                VersionUpCallBack.setUpdate_info(versionUpModle.getResult().getUpdate_info());
                VersionUpCallBack.setNewforced_Update(versionUpModle.getResult().getForced_up());
                // When the server's forced-update flag differs from the flag already held in
                // VersionUpCallBack, write-storage permission is requested with request code 1.
                if (versionUpModle.getResult().getForced_up() != VersionUpCallBack.getForced_Update()) {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                // Only the "msg" error shows the network toast, while the home page is still
                // shown; any other failure is silent.
                if (ErrMsg.equals("msg") && isAdded()) {
                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The body is empty, so a grant or a denial changes nothing on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
