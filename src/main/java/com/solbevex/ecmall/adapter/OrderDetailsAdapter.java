/*
 * Lists the goods on an order-details page from a list of goods beans. Each getView call inflates
 * a new row and fills in the attribute, name, quantity, price and a rounded thumbnail. notifi
 * swaps the list and asks the attached view to refresh. Each bean's thumbnail path is appended to
 * a fixed second-host prefix before Glide loads it.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbevex.ecmall.R;
import com.solbevex.ecmall.commoncontrol.GlideRoundTransform;
import com.solbevex.ecmall.modle.OrderDetailsModle;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailsModle.ResultBean.GoodsListBean> OrderData;

    public OrderDetailsAdapter(Context context, List<OrderDetailsModle.ResultBean.GoodsListBean> OrderData) {
        this.context = context;
        this.OrderData = OrderData;
    }

    /**
     * 数据变化
     */
    public void notifi(List<OrderDetailsModle.ResultBean.GoodsListBean> orderData){
        // Stores the caller's list object without copying it; count and rows follow it from the
        // next redraw.
        this.OrderData = orderData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return OrderData.size();
    }

    @Override
    public Object getItem(int i) {
        return OrderData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all rows share one id.
        return OrderData.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.orderdetails_gridview_item, null);
        if (view != null){
            ImageView img = (ImageView) view.findViewById(R.id.order_details_img);
            TextView txt = (TextView) view.findViewById(R.id.order_details_txt);
            TextView nmb = (TextView) view.findViewById(R.id.order_details_nmb);
            TextView oprice = (TextView) view.findViewById(R.id.order_details_price);
            TextView attributeValue = (TextView)view.findViewById(R.id.attributeValue);
            // getAttributeValue must not return null, because equals is called on it. An empty
            // string hides the attribute line and any other value shows it, with VISIBLE set
            // explicitly so both branches leave a definite state.
            if (OrderData.get(i).getAttributeValue().equals("")){
                attributeValue.setVisibility(View.GONE);
            }else {
                attributeValue.setVisibility(View.VISIBLE);
                attributeValue.setText(OrderData.get(i).getAttributeValue());
            }
            txt.setText(OrderData.get(i).getName());
            nmb.setText("x" + OrderData.get(i).getNumber());
            // The price follows the yuan sign with no unit suffix, unlike the grid cells.
            oprice.setText("￥" + OrderData.get(i).getPrice());
            // The bean's thumbnail path is joined directly after the prefix, so a path of
            // img/b.jpg loads from the second-host prefix followed by img/b.jpg.
            Glide.with(context).load("https://www.shop-two.example/" + OrderData.get(i).getThumbURL())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.mipmap.no_image).placeholder(R.mipmap.no_image)
                    .transform(new GlideRoundTransform(context,5))
                    .into(img);
        }
        return view;
    }
}
