/*
 * Shows the shopping cart screen, or a grid of recommended goods when the cart is empty. Each
 * onStart fetches the cart as JSON, parses it with Gson into mlist, and setSaveData picks which
 * layout to show. Row taps come back from ShopCarGoodsAdapter through lvitemOnclick. Each one
 * changes the shared mlist in place, refreshes the adapter and recomputes the total in
 * setAllMoney. setAllMoney also passes the checked rows to OriderData through saveGoPayData. The
 * pay button then reads allMoneyString to decide whether to open the order screen.
 */
package com.solbevex.ecmall.fragmentgather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.AllCategoriesActivity;
import com.solbevex.ecmall.activitygather.FirmOrderActivity;
import com.solbevex.ecmall.activitygather.MoreDisplayActivity;
import com.solbevex.ecmall.adapter.RecommendAdapter;
import com.solbevex.ecmall.adapter.ShopCarGoodsAdapter;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.callback.KeyDownCallBack;
import com.solbevex.ecmall.callback.ShopCarEditCallBack;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.commoncontrol.IconAutoGridView;
import com.solbevex.ecmall.commoncontrol.NotifyingScrollView;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.modle.CarGoodsInfoModle;
import com.solbevex.ecmall.modle.CommonGoodsModle;
import com.solbevex.ecmall.modle.OriderData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views are bound once in onCreateView. The network callbacks and row callbacks then update them,
 * so Instantiation must run before onStart triggers any request.
 */
public class ShopCarFragment extends Fragment {
    private RelativeLayout to_pay_rl;
    /**
     * Holds the recommended goods. It is set together with the grid's adapter in SentNateWork, so
     * a grid position indexes the same list the grid displays.
     */
    private List<CommonGoodsModle.ResultBean> listData;
    private AutoGridView shop_cart_groom_gv_;
    private IconAutoGridView shop_cart_gv_;
    private TextView tv_shop_car;
    /**
     * The last parsed cart response. The same object is handed to the adapter and to the
     * select-all listener, and the row callbacks mutate it in place.
     */
    private CarGoodsInfoModle mlist;
    private LinearLayout cart_groom_ll;
    private LinearLayout cart_head_ll;
    private RelativeLayout shop_car_rl;
    private LinearLayout shop_cart_root;
    private TextView shop_car_amount;
    private TextView shop_car_shipping_fee;
    private NotifyingScrollView shop_cart_scroll;
    private CheckBox checkbox_root;
    /**
     * The checked total formatted to two decimals. The pay button compares it with "0.00". Only
     * setAllMoney (with a non-null cart) and setCbAllChecked assign it.
     */
    private String allMoneyString;
    private RecommendAdapter recommendAdapter;
    private ShopCarGoodsAdapter shopCarGoodsAdapter;
    private RelativeLayout top_bar_shop_car;
    private View view;
    private LinearLayout best_more_click;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_shopcar, container, false);
        Instantiation(view);
        return view;
    }

    public void Instantiation(View view) {
        top_bar_shop_car= (RelativeLayout) view.findViewById(R.id.rl_title_bar_shop_car);
        // An alpha of 225 out of 255 leaves the title bar background slightly translucent.
        top_bar_shop_car.getBackground().setAlpha(225);
        shop_cart_groom_gv_ = (AutoGridView) view.findViewById(R.id.shop_cart_groom_gv_);
        shop_cart_gv_ = (IconAutoGridView) view.findViewById(R.id.shop_cart_gv_);
        best_more_click = (LinearLayout) view.findViewById(R.id.best_more_click);
        cart_head_ll = (LinearLayout) view.findViewById(R.id.cart_head_ll);
        cart_groom_ll = (LinearLayout) view.findViewById(R.id.cart_groom_ll);
        shop_cart_root = (LinearLayout) view.findViewById(R.id.shop_cart_root);
        tv_shop_car = (TextView) view.findViewById(R.id.tv_shop_car);
        shop_car_amount = (TextView) view.findViewById(R.id.shop_car_amount);
        shop_car_shipping_fee = (TextView) view.findViewById(R.id.shop_car_shipping_fee);
        checkbox_root = (CheckBox) view.findViewById(R.id.checkbox_root);
        to_pay_rl = (RelativeLayout) view.findViewById(R.id.to_pay_rl);
        shop_car_rl = (RelativeLayout) view.findViewById(R.id.shop_car_rl);
        shop_cart_groom_gv_.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // MyClick keeps no state and switches on the view id, so each view can get its own
        // instance.
        best_more_click.setOnClickListener(new MyClick());
        tv_shop_car.setOnClickListener(new MyClick());
        to_pay_rl.setOnClickListener(new MyClick());
        shop_car_rl.setOnClickListener(new MyClick());
        shop_cart_groom_gv_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The goods id comes from listData at the tapped position. This works only after
                // SentNateWork has filled the list and set the adapter. The host activity is then
                // finished.
                startActivity(new Intent(getContext(), DetailFragmentActivity.class)
                        .putExtra("goods_id", listData.get(position).getGoods_id()).putExtra("fragment_Tag_name", "shopCarFragment").putExtra("number", "1"));
                KeyDownCallBack.setKeyCode(1);
                getActivity().finish();
            }
        });
        // Keeping the grid unfocusable stops it from taking focus and pulling the scroll view down
        // to it. The scroll view is then moved back to the top.
        shop_cart_groom_gv_.setFocusable(false);
        shop_cart_scroll = (NotifyingScrollView) view.findViewById(R.id.shop_cart_scroll);
        shop_cart_scroll.smoothScrollTo(0, 0);
    }

    @Override
    public void onStart() {
        // onStart runs every time the fragment becomes visible, so the cart is fetched again each
        // time. When the stored userId is empty, recommendations are requested and the empty
        // layout is shown at once. The cart request still runs, and its response can switch the
        // layout again.
        if ("".equals(SharedPreferencesUtils.getParam(getActivity(), "userId", ""))) {
            SentNateWork();
            GainCgInfoNateWork();
            setIsShowData(false);
        } else {
            GainCgInfoNateWork();
        }
        super.onStart();
    }


    /**
     * 设置界面不同的显示
     *
     * @param showGoods 是否显示购物车里有商品的界面
     */
    private void setIsShowData(boolean showGoods) {
        // The two branches toggle opposite view sets: the cart list with its bottom bar, or the
        // recommendation grid with its header and "more" link. In the empty state the edit label
        // is blanked and made non-clickable. setClickable(false) after setOnClickListener stops
        // MyClick from reaching shopCarGoodsAdapter, which may still be null then.
        if (showGoods) {
            shop_cart_gv_.setVisibility(View.VISIBLE);
            shop_cart_root.setVisibility(View.VISIBLE);
            tv_shop_car.setText("编辑");
            tv_shop_car.setClickable(true);
            shop_cart_groom_gv_.setVisibility(View.GONE);
            cart_head_ll.setVisibility(View.GONE);
            cart_groom_ll.setVisibility(View.GONE);
            best_more_click.setVisibility(View.GONE);
        } else {
            shop_cart_gv_.setVisibility(View.GONE);
            shop_cart_root.setVisibility(View.GONE);
            tv_shop_car.setText("");
            tv_shop_car.setClickable(false);
            shop_cart_groom_gv_.setVisibility(View.VISIBLE);
            cart_head_ll.setVisibility(View.VISIBLE);
            cart_groom_ll.setVisibility(View.VISIBLE);
            best_more_click.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定数据
     *
     * @param mlist 购物车数据
     */
    private void setAddLvData(CarGoodsInfoModle mlist) {
        // A new adapter is built for each loaded cart, bound to that cart object and to
        // lvitemOnclick. A null cart leaves the current adapter in place.
        if (mlist != null) {
            shopCarGoodsAdapter = new ShopCarGoodsAdapter(getContext(), mlist, lvitemOnclick);
            shop_cart_gv_.setAdapter(shopCarGoodsAdapter);
        }
    }

    /**
     * Receives every row action from the adapter with the cart object and row index. After the
     * switch, it always refreshes the adapter and recomputes the total.
     */
    LvItemChildViewOnckickListener lvitemOnclick = new LvItemChildViewOnckickListener() {
        @Override
        public void lvItemChildViewOnclick(CarGoodsInfoModle mlist, ShopCarFragment.ModeOclick modeOclick, int position) {
            switch (modeOclick) {
                case ADD:
                    // An empty inventory string blocks the change and shows the off-shelf toast.
                    // Otherwise the count rises only while it is below stock. For example, number
                    // "2" with inventory "3" becomes "3". Number "3" with inventory "3" shows the
                    // max-stock toast.
                    if (!mlist.getResult().getGoodsList().get(position).getInventory().equals("")) {
                        if (changeInt(mlist.getResult().getGoodsList().get(position).getNumber()) < changeInt(mlist.getResult().getGoodsList().get(position).getInventory())) {
                            mlist.getResult().getGoodsList().get(position).setNumber(changeStr(changeInt(mlist.getResult().getGoodsList().get(position).getNumber()) + 1));
                        } else {
                            Toast.makeText(getActivity(), "已是最大库存", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "该商品已下架!", Toast.LENGTH_LONG).show();
                    }
                    break;
                case MINUS:
                    if (!mlist.getResult().getGoodsList().get(position).getInventory().equals("")) {
                        // The count never goes below 1. For example, "2" becomes "1", while "1"
                        // stays and shows the minimum-quantity toast.
                        if (changeInt(mlist.getResult().getGoodsList().get(position).getNumber()) >= 2) {
                            mlist.getResult().getGoodsList().get(position).setNumber(changeStr(changeInt(mlist.getResult().getGoodsList().get(position).getNumber()) - 1));
                        } else {
                            Toast.makeText(getActivity(), "已是最低购买量", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "该商品已下架!", Toast.LENGTH_LONG).show();
                    }
                    break;
                case DELETE:
                    // The server delete is keyed by the row's record id, not the goods id. The row
                    // is removed locally right after the request is sent, without waiting for its
                    // result. The next onStart fetch shows the server's state.
                    String goods_id = mlist.getResult().getGoodsList().get(position).getRecID();
                    DeleteCgInfoNateWork(goods_id);
                    //删除
                    mlist.getResult().getGoodsList().remove(position);
                    break;
                case GOODS_INFO:
                    // A goods id of "0" is treated as off-shelf, and no detail screen is opened.
                    if (mlist.getResult().getGoodsList().get(position).getId().equals("0")) {
                        Toast.makeText(getContext(), "该商品已下架!", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(getContext(), DetailFragmentActivity.class)
                                .putExtra("goods_id", mlist.getResult().getGoodsList().get(position).getId()).putExtra("fragment_Tag_name", "shopCarFragment").putExtra("number", "1"));
                        KeyDownCallBack.setKeyCode(1);
                        getActivity().finish();
                    }
                    break;
            }
            // Deleting the last row switches to the empty layout and loads recommendations. The
            // adapter refresh and total update below still run, with an empty list.
            if (mlist.getResult().getGoodsList().size() == 0) {
                setIsShowData(false);
                SentNateWork();
            }
            shopCarGoodsAdapter.notifyDataSetChanged();
            setAllMoney(mlist);
        }

        @Override
        public void lvItemCbViewOnclick(CarGoodsInfoModle mlist, int position, boolean ischeck) {
            // The header checkbox is set by setChecked here. That does not fire its click
            // listener, so this update does not trigger select-all.
            mlist.getResult().getGoodsList().get(position).setCheck(ischeck);
            checkbox_root.setChecked(isAllChecked(mlist));
            shopCarGoodsAdapter.notifyDataSetChanged();
            setAllMoney(mlist);
        }
    };

    /**
     * Sums number times price over the checked rows only. For example, a checked 2 × "12.50" plus
     * a checked 1 × "3" gives 28.0, shown as "28.00". With a null cart it returns 0 and leaves the
     * views and allMoneyString untouched. It also rebuilds the order data on each call, so
     * OriderData follows the check state.
     */
    private double setAllMoney(CarGoodsInfoModle mlist) {
        double allMoney = 0;
        if (mlist == null) {
            allMoney = 0;
        } else {
            for (CarGoodsInfoModle.ResultBean.GoodsListBean data : mlist.getResult().getGoodsList()) {
                if (data.isCheck()) {
                    allMoney = allMoney + changeInt(data.getNumber()) * getDoublePrice(data.getPrice());
                }
            }
            saveGoPayData(mlist);
            allMoneyString = String.format("%.2f", allMoney);
            shop_car_amount.setText("总计:" + allMoneyString + "元");
            shop_car_shipping_fee.setText("不包含运费");
            shop_car_amount.setVisibility(View.VISIBLE);
        }
        return allMoney;
    }

    /**
     * Select-all is wired to clicks rather than to the checked-change event, so only a user tap
     * applies it to every row. The listener captures the cart passed in and is re-registered on
     * each load.
     */
    private void setCbChecked(CarGoodsInfoModle mlist) {
        checkbox_root.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        checkbox_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCbAllChecked(checkbox_root.isChecked(), mlist);
            }
        });
    }

    /**
     * Returns true for an empty list, because no row fails the check.
     */
    private boolean isAllChecked(CarGoodsInfoModle mlist) {
        for (CarGoodsInfoModle.ResultBean.GoodsListBean data : mlist.getResult().getGoodsList()) {
            if (!data.isCheck()) {
                return false;
            }
        }
        return true;

    }

    /**
     * Applies the header's state to every row. The adapter is then refreshed through notifiData
     * rather than notifyDataSetChanged. A null cart does nothing.
     */
    private void setCbAllChecked(boolean isallchecked, CarGoodsInfoModle mlist) {
        if (mlist != null) {
            for (CarGoodsInfoModle.ResultBean.GoodsListBean data : mlist.getResult().getGoodsList()) {
                data.setCheck(isallchecked);
            }
            // Unchecking all sets the total text to zero directly; both ways the total and the
            // order data are then recomputed from the rows.
            if (isallchecked == false) {
                allMoneyString = String.format("%.2f", 0d);
                shop_car_amount.setText("总计:" + allMoneyString + "元");
                shop_car_shipping_fee.setText("不包含运费");
            }
            setAllMoney(mlist);
            shopCarGoodsAdapter.notifiData(mlist);
        }
    }

    //设置购物车数据，无商品时显示推荐商品
    private void setSaveData(CarGoodsInfoModle mlist) {
        // Assumes getResult() is non-null once mlist is. A present cart with zero rows takes the
        // empty-state path, the same as a null cart.
        if (mlist != null && mlist.getResult().getGoodsList().size() > 0) {
            setIsShowData(true);
            setAddLvData(mlist);
            setAllMoney(mlist);
            setCbChecked(mlist);
            saveGoPayData(mlist);
        } else {
            setIsShowData(false);
            SentNateWork();
        }
    }

    /**
     * Builds one Bundle for each checked row, holding good_id and good_number, and passes the list
     * to OriderData. A row whose attribute id is empty gets no "attrs" key. Otherwise the id is
     * stored without its last character.
     */
    private void saveGoPayData(CarGoodsInfoModle mlist) {
        ArrayList<Bundle> arrayList = new ArrayList<Bundle>();
        ArrayList<String> attrs = new ArrayList<String>();
        for (CarGoodsInfoModle.ResultBean.GoodsListBean data : mlist.getResult().getGoodsList()) {
            if (data.isCheck()) {
                Bundle bundle = new Bundle();
                bundle.putString("good_id", data.getId());
                bundle.putString("good_number", data.getNumber());
                String oldid = data.getAttribute().getId();
                if (!data.getAttribute().getId().equals("")) {
                    oldid = oldid.substring(0, oldid.length() - 1);
                    attrs.add(oldid);
                    bundle.putString("attrs", String.valueOf(attrs));
                }
                arrayList.add(bundle);
            }
        }
        OriderData.setArrayList(arrayList);
    }

    /**
     * 获取购物车数据
     */
    public void GainCgInfoNateWork() {
        // The stored userId is sent as a string even when it is empty. On success, the parsed
        // response replaces mlist before setSaveData routes it.
        GoodsInfoHttpBiz.GainCarGoodsInfo(String.valueOf(SharedPreferencesUtils.getParam(getContext(), "userId", "")), new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                mlist = new Gson().fromJson(Result, CarGoodsInfoModle.class);
                setSaveData(mlist);
            }

            @Override
            public void Fail(String ErrMsg) {
                // Only the "msg" error shows a toast, and only while the cart is still shown. Other
                // failures are silent.
                if (ErrMsg.equals("msg") && isAdded()) {
                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除购物车指定商品
     */
    public void DeleteCgInfoNateWork(String goods_id) {
        // The deleted row's id is sent under "goods_id" along with the stored userId.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", SharedPreferencesUtils.getParam(getContext(), "userId", ""));
        hashMap.put("goods_id", goods_id);
        GoodsInfoHttpBiz.DeleteCarGoodsInfo(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {

                // The success toast needs both the exact "success" result and the fragment still
                // being attached, because getContext would be null once it is detached.
                if (Result.equals("success") && isAdded()) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                if (ErrMsg.equals("msg") && isAdded()) {
                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取网络数据
     */
    public void SentNateWork() {
        // Always requests the first page of 20 goods for the "best" action. listData and the grid
        // adapter are replaced together so that item clicks index the displayed list.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "best");
        hashMap.put("size", "20");
        hashMap.put("page", "1");
        GoodsInfoHttpBiz.CommonGoodsInfo(hashMap, new DResponseCallBack<Long>() {
            @Override
            public void Success(String Result) {
                Gson gson = new Gson();
                CommonGoodsModle bestGoodsModle = gson.fromJson(Result, CommonGoodsModle.class);
                listData = bestGoodsModle.getResult();
                recommendAdapter = new RecommendAdapter(getContext(), listData);
                shop_cart_groom_gv_.setAdapter(recommendAdapter);
            }

            @Override
            public void Fail(String ErrMsg) {
                if (ErrMsg.equals("error")) {

                }
                if (ErrMsg.equals("msg") && isAdded()) {
                    Toast.makeText(getContext(), "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric or empty text. Callers pass row
     * numbers and inventory through here.
     */
    private int changeInt(String intstr) {
        return Integer.parseInt(intstr);
    }

    private String changeStr(Integer intnum) {
        return String.valueOf(intnum);
    }

    /**
     * Double.parseDouble throws NumberFormatException on text that is not a number, so each
     * checked row's price must parse.
     */
    private double getDoublePrice(String priceStr) {
        return Double.parseDouble(priceStr);
    }

    /**
     * Implemented by lvitemOnclick and passed into ShopCarGoodsAdapter. The first method carries
     * the button actions, and the second carries a row's checkbox state.
     */
    public interface LvItemChildViewOnckickListener {
        void lvItemChildViewOnclick(CarGoodsInfoModle mlist, ModeOclick modeOclick, int position);

        void lvItemCbViewOnclick(CarGoodsInfoModle mlist, int position, boolean ischeck);
    }

    /**
     * Says which control in a cart row was tapped. lvItemChildViewOnclick switches on it.
     */
    public enum ModeOclick {
        ADD, MINUS, DELETE, GOODS_INFO
    }

    /**
     * Dispatches clicks from the edit label, the category link, the "more" link and the pay bar by
     * view id.
     */
    public class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_shop_car:
                    // Toggles edit mode. When ShopCarEditCallBack reports true the adapter leaves
                    // edit mode, and otherwise it enters it.
                    if (ShopCarEditCallBack.getIsBoolean()) {
                        shopCarGoodsAdapter.ShopEdit(false);
                    } else {
                        shopCarGoodsAdapter.ShopEdit(true);
                    }
                    break;
                case R.id.shop_car_rl:
                    // Opens the category screen with from_back "1" and finishes the host activity.
                    startActivity(new Intent(getContext(), AllCategoriesActivity.class).putExtra("from_back", "1"));
                    getActivity().finish();
                    break;
                case R.id.best_more_click:
                    startActivity(new Intent(getContext(), MoreDisplayActivity.class).putExtra("action", "best"));
                    KeyDownCallBack.setKeyCode(1);
                    getActivity().finish();
                    break;
                case R.id.to_pay_rl:
                    // With no rows checked the total is "0.00", so a toast is shown and the order
                    // screen is not opened.
                    if (allMoneyString.equals("0.00")) {
                        Toast.makeText(getActivity(), "请选择要付款的商品！", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(getContext(), FirmOrderActivity.class));
                    }
                    break;
            }
        }
    }
}
