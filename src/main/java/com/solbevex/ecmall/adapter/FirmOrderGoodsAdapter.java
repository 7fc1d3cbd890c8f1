/*
 * Supplies the goods rows of an order-confirmation list from a list of goods-info beans. Each
 * getView call inflates a new row and fills in name, quantity, unit price, an optional attribute
 * line and a thumbnail loaded by Glide. notifi swaps in a new list and tells the attached view to
 * query the count and rows again, so later calls read the replacement list.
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
import com.solbevex.ecmall.modle.OrderNowModle;

import java.util.List;

public class FirmOrderGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<OrderNowModle.ResultBean.GoodsInfosBean> OrderData;

    public FirmOrderGoodsAdapter(Context context, List<OrderNowModle.ResultBean.GoodsInfosBean> OrderData) {
        this.context = context;
        this.OrderData = OrderData;
    }

    /**
     * Keeps the caller's list object as it is, with no copy, then notifies observers. Later
     * changes the caller makes to that same list object appear the next time rows are drawn.
     */
    public void notifi(List<OrderNowModle.ResultBean.GoodsInfosBean> list) {
        this.OrderData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.OrderData.size();
    }

    @Override
    public Object getItem(int i) {
        return this.OrderData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all rows report the same id.
        return this.OrderData.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The incoming convertView is ignored and a new row is inflated on each call, so nothing
        // from a previously shown row carries over.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.firm_order_goods_gv_item, null);
        if (itemView != null) {
            ImageView img = (ImageView) itemView.findViewById(R.id.firm_order_goods_img);
            TextView txt = (TextView) itemView.findViewById(R.id.firm_order_goods_txt);
            TextView nmb = (TextView) itemView.findViewById(R.id.firm_order_goods_nmb);
            TextView price = (TextView) itemView.findViewById(R.id.firm_order_goods_price);
            TextView goods_attr = (TextView)itemView.findViewById(R.id.goods_attr);
            txt.setText(this.OrderData.get(i).getName());
            // A number of 3 is shown as x3, and the unit price is placed unchanged after the yuan
            // sign.
            nmb.setText("x" + this.OrderData.get(i).getNumber());
            price.setText("￥" + this.OrderData.get(i).getUnitPrice());
            // Only a null attribute hides the attribute line; an empty string still leaves the
            // line visible but blank. The row is newly inflated, so GONE set here never reaches
            // another position.
            if (!(this.OrderData.get(i).getAttributeValue() == null)){
                goods_attr.setText(this.OrderData.get(i).getAttributeValue());
            }else {
                goods_attr.setVisibility(View.GONE);
            }
            // Glide caches the original download on disk and shows no_image both while loading and
            // if the load fails.
            Glide.with(this.context).load(this.OrderData.get(i).getThumbURL()).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.no_image).placeholder(R.mipmap.no_image).into(img);
        }
        return itemView;
    }
}
