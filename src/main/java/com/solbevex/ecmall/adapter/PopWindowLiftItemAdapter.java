package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.modle.ClassiFyModle;

import java.util.List;

/**
 * Lists second-level category names for the left side of the popup.
 */
public class PopWindowLiftItemAdapter extends BaseAdapter {

    private List<ClassiFyModle.ResultBean> listData;
    private Context context;

    public PopWindowLiftItemAdapter(Context context, List<ClassiFyModle.ResultBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview_item, null);
        }
        TextView item_name_text = (TextView) view.findViewById(R.id.item_name_text);
        item_name_text.setText(listData.get(i).getParentName());
        return view;
    }
}
