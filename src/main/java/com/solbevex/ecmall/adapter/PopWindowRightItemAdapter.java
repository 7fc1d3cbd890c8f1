/*
 * Lists third-level category names in a popup's right-hand list, one text row for each
 * ThirdClassBean. Each getView call looks up the name view and sets its text for both new and
 * recycled rows, so a reused row shows the name for its current position.
 */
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

public class PopWindowRightItemAdapter extends BaseAdapter {

    private List<ClassiFyModle.ResultBean.ThirdClassBean> thirdClass;
    private Context context;
    public PopWindowRightItemAdapter(Context context, List<ClassiFyModle.ResultBean.ThirdClassBean> thirdClass) {
        this.context = context;
        this.thirdClass = thirdClass;
    }

    @Override
    public int getCount() {
        return this.thirdClass.size();
    }

    @Override
    public Object getItem(int i) {
        return this.thirdClass.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all rows share one id.
        return this.thirdClass.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is built on every call. The tag is set only when a row is inflated, and for
        // a recycled row the name view is looked up again rather than read back from the tag.
        ViewHolder viewHolder = new ViewHolder();
        if(view == null)
        {
            //根据自定义的Item布局加载布局
            view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview_item, null);
            viewHolder.item_name_text = (TextView)view.findViewById(R.id.item_name_text);
            viewHolder.item_name_text.setText(this.thirdClass.get(i).getName());
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder.item_name_text = (TextView)view.findViewById(R.id.item_name_text);
            viewHolder.item_name_text.setText(this.thirdClass.get(i).getName());
            view.getTag();
        }

        return view;
    }

    private class ViewHolder{
        private TextView item_name_text;
    }
}
