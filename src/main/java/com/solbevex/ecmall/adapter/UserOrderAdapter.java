/*
 * Binds a user's order list. Each row shows the order number, the status, the totals and a goods
 * line, and for two statuses a pair of action buttons. Taps on those buttons go to a listener from
 * the order activity, along with the whole list, the row index and an action code. The codes are
 * chosen while a row is bound and are held in tab_l and tab_ll, which all rows share. notifi
 * replaces the list and asks for a redraw.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.UserOrderActivity;
import com.solbevex.ecmall.commoncontrol.GlideRoundTransform;
import com.solbevex.ecmall.modle.UserOrderModle;

import java.util.List;

public class UserOrderAdapter extends BaseAdapter {
    private Context context;
    private List<UserOrderModle.ResultBean> userOrderData;
    private LayoutInflater layoutInflater;
    private UserOrderActivity.LvItemChildViewOnckickListener listener;
    /**
     * These are the action codes for the two buttons: 1 and 2 for awaiting receipt, 3 and 4 for
     * awaiting payment. They start at 1 and 2.
     */
    private int tab_l = 1;
    private int tab_ll = 2;
    public UserOrderAdapter(Context context, List<UserOrderModle.ResultBean> userOrderData, UserOrderActivity.LvItemChildViewOnckickListener listener) {

        this.context = context;
        this.userOrderData = userOrderData;
        this.listener = listener;
    }
    /**
     * 刷新数据
     *
     * @param data 数据
     */
    public void notifi(List<UserOrderModle.ResultBean> data) {
        this.userOrderData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userOrderData.size();
    }

    @Override
    public Object getItem(int position) {
        return userOrderData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return userOrderData.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is a plain local object, filled afresh on each call.
        MyCarCommHolder mch = new MyCarCommHolder();

        view = LayoutInflater.from(context).inflate(R.layout.userorder_gridview_item, null);
        if (view != null) {
            mch.order_state_txt = (TextView) view.findViewById(R.id.order_state_txt);
            mch.order_goods_total = (TextView) view.findViewById(R.id.order_goods_total);
            mch.order_sn = (TextView) view.findViewById(R.id.order_sn);
            mch.order_click_ll = (LinearLayout) view.findViewById(R.id.order_click_ll);
            mch.order_click_info = (TextView) view.findViewById(R.id.order_click_info);
            mch.order_click_info_ = (TextView) view.findViewById(R.id.order_click_info_);
            mch.order_tab_l = (LinearLayout) view.findViewById(R.id.order_tab_l);
            mch.order_tab_ll = (LinearLayout) view.findViewById(R.id.order_tab_ll);
            ImageView order_goods_img = (ImageView) view.findViewById(R.id.order_goods_img);
            TextView order_goods_info = (TextView) view.findViewById(R.id.order_goods_info);
            TextView order_goods_num = (TextView) view.findViewById(R.id.order_goods_num);
            TextView order_goods_price = (TextView) view.findViewById(R.id.order_goods_price);
            // Every goods entry of the order writes into the same single set of views, so the row
            // ends up showing the last entry. An order with no goods entries leaves these views at
            // the layout's defaults.
            for(UserOrderModle.ResultBean.GoodsBean goodsBean:userOrderData.get(i).getGoods()){
                if(String.valueOf(goodsBean.getName())=="null"){
                    // The sold-out message takes the place of the name, and the second button's
                    // click handler checks for this exact text.
                    order_goods_info.setText("该商品已下架!");
                    order_goods_num.setVisibility(View.GONE);
                    order_goods_price.setVisibility(View.GONE);
                }else{
                    order_goods_info.setText(goodsBean.getName());
                    // A number of 2 and a price of 9.9 show as " x2" and "￥9.9".
                    order_goods_num.setText(" x"+goodsBean.getNumber());
                    order_goods_price.setText("￥"+goodsBean.getPrice());
                    order_goods_num.setVisibility(View.VISIBLE);
                    order_goods_price.setVisibility(View.VISIBLE);
                    // The second button is made visible only in this branch.
                    mch.order_tab_ll.setVisibility(View.VISIBLE);
                }
                // The thumbnail URL is built as in the classify grid, from a fixed site prefix
                // plus the stored path, with rounded corners.
                Glide.with(context).load("https://www.mall.example/" + goodsBean.getThumbURL())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.no_image)
                        .placeholder(R.mipmap.no_image)
                        .transform(new GlideRoundTransform(context, 5))
                        .into(order_goods_img);
            }

            mch.order_sn.setText("订单编号 : " + userOrderData.get(i).getSn());
            mch.order_state_txt.setText(userOrderData.get(i).getStatus());
            // With 3 goods, a pay amount of 50 and shipping of 5, this reads
            // "共计3件商品,总价:50(含运费:5)".
            mch.order_goods_total.setText("共计" + userOrderData.get(i).getGoodsCount() + "件商品,总价:" + userOrderData.get(i).getPayMoney() + "(含运费:" + userOrderData.get(i).getShippingFee() + ")");
            // The button row is shown only for these two statuses. For any other status its
            // visibility is left as the layout sets it, and tab_l and tab_ll are not reassigned.
            if(userOrderData.get(i).getStatus().equals("待收货")||userOrderData.get(i).getStatus().equals("待付款")){
                mch.order_click_ll.setVisibility(View.VISIBLE);
                // Awaiting receipt gives "view logistics" (1) and "confirm receipt" (2); awaiting
                // payment gives "cancel order" (3) and "pay now" (4).
                if(userOrderData.get(i).getStatus().equals("待收货")){
                    mch.order_click_info.setText("查看物流");
                    mch.order_click_info_.setText("确认收货");
                    tab_l = 1;
                    tab_ll = 2;
                }else {
                    mch.order_click_info.setText("取消订单");
                    mch.order_click_info_.setText("立即支付");
                    tab_l = 3;
                    tab_ll = 4;
                }
            }

            // Keep this row's actions; the fields are overwritten when other rows are bound
            final int rowTabL = tab_l;
            final int rowTabLL = tab_ll;
            // The first button passes its code to the listener unchanged.
            mch.order_tab_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.lvItemCbViewOnclick(userOrderData, i,rowTabL);
                }
            });
            mch.order_tab_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pay now (code 4) is stopped with a toast when the row shows the sold-out
                    // text. Any other code, or a row with a listed item, goes on to the listener.
                    if(order_goods_info.getText().equals("该商品已下架!") && rowTabLL == 4){
                        Toast.makeText(context, "该商品已下架!", Toast.LENGTH_SHORT).show();
                    }else {
                        listener.lvItemCbViewOnclick(userOrderData, i,rowTabLL);
                    }

                }
            });


        }
        return view;
    }
    public class MyCarCommHolder {
        TextView order_state_txt;
        TextView order_goods_total;
        TextView order_sn;
        LinearLayout order_click_ll;
        TextView order_click_info;
        TextView order_click_info_;
        LinearLayout order_tab_l;
        LinearLayout order_tab_ll;
    }


}
