package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevex.ecmall.R;

/**
 * 支付方式列表：第i项显示 gridview_img[i] 和 gridview_txt[i]，选中项打勾（默认第0项）
 */
public class FirmOrderPayAdapter extends BaseAdapter {
    private Context context;
    private int[] gridview_img;
    private String[] gridview_txt;
    private int selected = 0;

    public FirmOrderPayAdapter(Context context, int[] gridview_img, String[] gridview_txt) {
        this.context = context;
        this.gridview_img = gridview_img;
        this.gridview_txt = gridview_txt;
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridview_img.length;
    }

    @Override
    public Object getItem(int i) {
        return gridview_txt[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.firm_order_pay_gv_item, null);
        }
        ((ImageView) view.findViewById(R.id.firm_order_pay_img)).setImageResource(gridview_img[i]);
        ((TextView) view.findViewById(R.id.firm_order_pay_txt)).setText(gridview_txt[i]);
        ((ImageView) view.findViewById(R.id.firm_order_pay_check)).setImageResource(i == selected
                ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return view;
    }
}
