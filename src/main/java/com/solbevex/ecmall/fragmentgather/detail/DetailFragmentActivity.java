package com.solbevex.ecmall.fragmentgather.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.FirmOrderActivity;
import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.activitygather.SearchActivity;
import com.solbevex.ecmall.adapter.ComListviewAdapter;
import com.solbevex.ecmall.callback.CarPointCallBack;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.ReturnKeyCallBack;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.commoncontrol.SysApplication;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.http.UserHttpBiz;
import com.solbevex.ecmall.modle.CollectManageModle;
import com.solbevex.ecmall.modle.MoreDetailModle;
import com.solbevex.ecmall.modle.OriderData;
import com.solbevex.ecmall.modle.ReginterModle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品详情：extra "goods_id" 的商品由 goodInfo.php 加载，上半部分是 DescriptionFragment（轮播图、价格、分享），
 * 下半部分是 GraphicDetailsFragment（图文详情 / 商品参数）。底栏：收藏、购物车、加入购物车、立即购买，
 * 后两项先弹出规格数量选择框。extra "number"（"1" 购物车、"2" 个人中心）表示来源页已关闭，返回时重新打开该页。
 */
public class DetailFragmentActivity extends AppCompatActivity {
    private String goods_id;
    private MoreDetailModle moreDetailModle;
    private String loadedToken;
    private DescriptionFragment descriptionFragment;

    private ScrollView detail_scroll;
    private LinearLayout detail_tab_ll;
    private TextView detail_goods_tab, detail_info_tab;
    private ImageView detail_collect_img;

    //规格选择框
    private final int SELCT_SUCCESS = 291;
    private LinkedHashMap<String, Bundle> chosenSpecs = new LinkedHashMap<>();
    private TextView spec_dialog_price, spec_dialog_chosen;
    private int number = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SELCT_SUCCESS) {
                chosenSpecs.put(msg.getData().getString("type"), msg.getData());
                setSpecText();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_fragment);
        goods_id = getIntent().getStringExtra("goods_id");
        Instantiation();
        DetailNateWork();
        SysApplication.getInstance().addActivity(this);
    }

    public void Instantiation() {
        FragmentManager fm = getSupportFragmentManager();
        descriptionFragment = (DescriptionFragment) fm.findFragmentById(R.id.detail_description_fl);
        if (descriptionFragment == null) {
            descriptionFragment = new DescriptionFragment();
            fm.beginTransaction().add(R.id.detail_description_fl, descriptionFragment).commit();
        }
        detail_scroll = (ScrollView) findViewById(R.id.detail_scroll);
        detail_tab_ll = (LinearLayout) findViewById(R.id.detail_tab_ll);
        detail_goods_tab = (TextView) findViewById(R.id.detail_goods_tab);
        detail_info_tab = (TextView) findViewById(R.id.detail_info_tab);
        detail_collect_img = (ImageView) findViewById(R.id.detail_collect_img);

        findViewById(R.id.img_back_detail_activity).setOnClickListener(new MyClick());
        findViewById(R.id.detail_more_img).setOnClickListener(new MyClick());
        findViewById(R.id.detail_collect_ll).setOnClickListener(new MyClick());
        findViewById(R.id.detail_car_ll).setOnClickListener(new MyClick());
        findViewById(R.id.detail_add_car_txt).setOnClickListener(new MyClick());
        findViewById(R.id.detail_buy_now_txt).setOnClickListener(new MyClick());
        detail_goods_tab.setOnClickListener(new MyClick());
        detail_info_tab.setOnClickListener(new MyClick());

        //滚动到图文详情时高亮“详情”
        detail_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                setTabColor(detail_scroll.getScrollY() >= detail_tab_ll.getTop());
            }
        });
        setTabColor(false);
    }

    private void setTabColor(boolean isInfo) {
        detail_goods_tab.setTextColor(getResources().getColor(isInfo ? R.color.screens_tab_off : android.R.color.white));
        detail_info_tab.setTextColor(getResources().getColor(isInfo ? android.R.color.white : R.color.screens_tab_off));
    }

    /**
     * 从登录页回来时用新的 token 重新加载，价格和赠送pv随会员等级显示
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!getToken().equals(loadedToken)) {
            DetailNateWork();
        }
    }

    /**
     * 获取商品详情
     */
    public void DetailNateWork() {
        loadedToken = getToken();
        GoodsInfoHttpBiz.DetailInfo(loadedToken, goods_id, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                if (isFinishing()) {
                    return;
                }
                moreDetailModle = new Gson().fromJson(Result, MoreDetailModle.class);
                setSaveData(moreDetailModle);
            }

            @Override
            public void Fail(String ErrMsg) {
                showFail(ErrMsg);
            }
        });
    }

    /**
     * 轮播图和商品信息交给 DescriptionFragment；图文详情和参数要在 GraphicDetailsFragment 建立视图之前传入，
     * 所以它在数据到达后才加入
     */
    private void setSaveData(MoreDetailModle mlist) {
        descriptionFragment.setVpData(mlist.getResult().getGallery());
        descriptionFragment.setDateInfo(mlist);
        GraphicDetailsFragment graphicDetailsFragment = new GraphicDetailsFragment();
        graphicDetailsFragment.setGrpInfo(mlist.getResult().getPictures());
        graphicDetailsFragment.setComInfo(mlist.getResult().getParameters());
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_graphic_fl, graphicDetailsFragment).commitAllowingStateLoss();
    }

    private String getToken() {
        return String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), "userId", ""));
    }

    /**
     * 购物车、购买、收藏都需要登录，且商品信息已加载
     */
    private boolean canOperate() {
        if ("".equals(getToken())) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("stem_from", "Other"));
            return false;
        }
        if (moreDetailModle == null) {
            Toast.makeText(this, "商品信息加载中，请稍候！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void showFail(String ErrMsg) {
        if (ErrMsg.equals("msg")) {
            Toast.makeText(getApplicationContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
        } else {
            ReginterModle reginterModle = new Gson().fromJson(ErrMsg, ReginterModle.class);
            Toast.makeText(getApplicationContext(), reginterModle.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 规格数量选择框，buyNow 为 true 时确定后立即购买，否则加入购物车
     */
    public void SpecDialog(final boolean buyNow) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.detail_spec_dialog);
        MoreDetailModle.ResultBean result = moreDetailModle.getResult();
        List<MoreDetailModle.ResultBean.OptionSpecBean> specs = result.getOptionSpec() != null
                ? result.getOptionSpec() : new ArrayList<MoreDetailModle.ResultBean.OptionSpecBean>();
        //每组规格默认选第一项，与 ComListviewAdapter 的初始显示一致
        chosenSpecs.clear();
        for (MoreDetailModle.ResultBean.OptionSpecBean spec : specs) {
            if (spec.getList() != null && spec.getList().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("type", spec.getName() + " :");
                bundle.putString("type_name", spec.getList().get(0).getValue());
                bundle.putString("type_price", spec.getList().get(0).getPrice());
                bundle.putString("type_id", spec.getList().get(0).getId());
                chosenSpecs.put(bundle.getString("type"), bundle);
            }
        }
        number = 1;
        ImageView spec_dialog_img = (ImageView) dialog.findViewById(R.id.spec_dialog_img);
        Glide.with(this).load(result.getHdimgURL()).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.no_image).into(spec_dialog_img);
        ((TextView) dialog.findViewById(R.id.spec_dialog_name)).setText(result.getName());
        spec_dialog_price = (TextView) dialog.findViewById(R.id.spec_dialog_price);
        spec_dialog_chosen = (TextView) dialog.findViewById(R.id.spec_dialog_chosen);
        ((ListView) dialog.findViewById(R.id.spec_dialog_lv)).setAdapter(new ComListviewAdapter(specs, this, mHandler));
        final TextView spec_dialog_number = (TextView) dialog.findViewById(R.id.spec_dialog_number);
        spec_dialog_number.setText(String.valueOf(number));
        setSpecText();
        dialog.findViewById(R.id.spec_dialog_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number > 1) {
                    number--;
                    spec_dialog_number.setText(String.valueOf(number));
                    setSpecText();
                }
            }
        });
        dialog.findViewById(R.id.spec_dialog_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number++;
                spec_dialog_number.setText(String.valueOf(number));
                setSpecText();
            }
        });
        dialog.findViewById(R.id.spec_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView spec_dialog_confirm = (TextView) dialog.findViewById(R.id.spec_dialog_confirm);
        spec_dialog_confirm.setText(buyNow ? "立即购买" : "加入购物车");
        spec_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (buyNow) {
                    BuyNow();
                } else {
                    AddCarNateWork();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 单价按会员等级取零售价或经纪人价，加上所选规格的加价
     */
    private void setSpecText() {
        MoreDetailModle.ResultBean result = moreDetailModle.getResult();
        double price = toDouble("普通会员".equals(SharedPreferencesUtils.getParam(this, "user_Rank", ""))
                ? result.getRetailPrice() : result.getAgentPrice());
        StringBuilder chosen = new StringBuilder("已选：");
        for (Bundle bundle : chosenSpecs.values()) {
            price += toDouble(bundle.getString("type_price"));
            chosen.append("“").append(bundle.getString("type_name")).append("” ");
        }
        spec_dialog_price.setText("￥" + String.format("%.2f", price));
        spec_dialog_chosen.setText(chosen.append(number).append("件"));
    }

    private double toDouble(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 所选规格id，以逗号分隔
     */
    private String getAttrIds() {
        StringBuilder ids = new StringBuilder();
        for (Bundle bundle : chosenSpecs.values()) {
            ids.append(ids.length() == 0 ? "" : ",").append(bundle.getString("type_id"));
        }
        return ids.toString();
    }

    //添加进购物车接口
    public void AddCarNateWork() {
        GoodsInfoHttpBiz.AddCarInfo(getToken(), goods_id, String.valueOf(number), getAttrIds(), new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                if (Result.equals("success")) {
                    CarPointCallBack.setIsBoolean(true);
                    Toast.makeText(getApplicationContext(), "已加入购物车", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                showFail(ErrMsg);
            }
        });
    }

    /**
     * 与购物车结算相同的方式把这一件商品交给 FirmOrderActivity
     */
    public void BuyNow() {
        Bundle bundle = new Bundle();
        bundle.putString("good_id", goods_id);
        bundle.putString("good_number", String.valueOf(number));
        String attrIds = getAttrIds();
        if (!attrIds.equals("")) {
            ArrayList<String> attrs = new ArrayList<>();
            attrs.add(attrIds);
            bundle.putString("attrs", String.valueOf(attrs));
        }
        ArrayList<Bundle> arrayList = new ArrayList<>();
        arrayList.add(bundle);
        OriderData.setArrayList(arrayList);
        startActivity(new Intent(this, FirmOrderActivity.class));
    }

    //收藏接口
    public void CollectNateWork() {
        UserHttpBiz.CollectManageInfo(getToken(), goods_id, "collect", new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                CollectManageModle collectManageModle = new Gson().fromJson(Result, CollectManageModle.class);
                detail_collect_img.setImageResource(android.R.drawable.btn_star_big_on);
                Toast.makeText(getApplicationContext(), collectManageModle.getResult(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Fail(String ErrMsg) {
                showFail(ErrMsg);
            }
        });
    }

    /**
     * 右上角菜单：首页、搜索、购物车、个人中心
     */
    private void MoreMenu(View anchor) {
        final PopWinShare popWinShare = new PopWinShare(this);
        popWinShare.setOnItemClickListener(new PopWinShare.OnItemClickListener() {
            @Override
            public void onItemClick(int positon) {
                popWinShare.dismiss();
                switch (positon) {
                    case 0:
                        ReturnKeyCallBack.KeyBackAction(DetailFragmentActivity.this, 0);
                        break;
                    case 1:
                        startActivity(new Intent(DetailFragmentActivity.this, SearchActivity.class));
                        break;
                    case 2:
                        ReturnKeyCallBack.KeyBackAction(DetailFragmentActivity.this, 1);
                        break;
                    case 3:
                        ReturnKeyCallBack.KeyBackAction(DetailFragmentActivity.this, 2);
                        break;
                }
            }
        });
        popWinShare.showPopupWindow(anchor);
    }

    /**
     * 购物车和个人中心打开本页时关闭了 MainActivity，返回时在对应的页签重新打开它；其他来源直接关闭本页
     */
    private void goBack() {
        String fromTab = getIntent().getStringExtra("number");
        if ("1".equals(fromTab) || "2".equals(fromTab)) {
            ReturnKeyCallBack.KeyBackAction(this, Integer.parseInt(fromTab));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back_detail_activity:
                    goBack();
                    break;
                case R.id.detail_more_img:
                    MoreMenu(v);
                    break;
                case R.id.detail_goods_tab:
                    detail_scroll.smoothScrollTo(0, 0);
                    break;
                case R.id.detail_info_tab:
                    detail_scroll.smoothScrollTo(0, detail_tab_ll.getTop());
                    break;
                case R.id.detail_car_ll:
                    ReturnKeyCallBack.KeyBackAction(DetailFragmentActivity.this, 1);
                    break;
                case R.id.detail_collect_ll:
                    if (canOperate()) {
                        CollectNateWork();
                    }
                    break;
                case R.id.detail_add_car_txt:
                    if (canOperate()) {
                        SpecDialog(false);
                    }
                    break;
                case R.id.detail_buy_now_txt:
                    if (canOperate()) {
                        SpecDialog(true);
                    }
                    break;
            }
        }
    }
}
