/*
 * Builds one row per product spec group, showing the group name and its options as tappable labels
 * in a BaseFlowLayout. The first label starts highlighted. Tapping a label highlights it, clears
 * the others in its group and sends a message with code 291 to the supplied Handler, carrying the
 * group name, option text, price and id. Views are reused, and the row tag records which group a
 * row's labels belong to, so the labels are rebuilt only when a row changes group.
 */
package com.solbevex.ecmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.fragmentgather.homepageclassfi.BaseFlowLayout;
import com.solbevex.ecmall.modle.MoreDetailModle;

import java.util.List;

public class ComListviewAdapter extends BaseAdapter {
    private List<MoreDetailModle.ResultBean.OptionSpecBean> goods_types;
    /**
     * Label list of the group most recently bound in getView; each call overwrites it.
     */
    List<MoreDetailModle.ResultBean.OptionSpecBean.ListBean> lables;
    /**
     * Rebuilt on each label tap and handed to the outgoing Message.
     */
    private Bundle bundle;
    /**
     * Points at the flow layout of the row most recently bound.
     */
    private BaseFlowLayout mFlowLayout;
    private Context context;
    /**
     * Message.what value for a selection, so the handler must check for 291.
     */
    private int SELCT_SUCCESS = 291;
    private Handler mHandler;

    public ComListviewAdapter(List<MoreDetailModle.ResultBean.OptionSpecBean> goods_types, Context context, Handler mHandler) {
        this.goods_types = goods_types;
        this.context = context;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return goods_types.size();
    }

    @Override
    public Object getItem(int position) {
        return goods_types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return goods_types.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are inflated once and bound on every call. The row's tag is the spec group it
        // shows, so a view passed in for reuse keeps its option labels (and their selection) only
        // for the same group.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.emp_dialog_item, null);
        } else if (view.getTag() != goods_types.get(position)) {
            ((BaseFlowLayout) view.findViewById(R.id.news_top_title_base_flowlayout)).removeAllViews();
        }
        final TextView type_txt = (TextView) view.findViewById(R.id.type_txt);
        String type = goods_types.get(position).getName() + " :";
        type_txt.setText(type);
        type_txt.setTextColor(Color.parseColor("#a1a1a1"));
        mFlowLayout = (BaseFlowLayout) view.findViewById(R.id.news_top_title_base_flowlayout);
        lables = goods_types.get(position).getList();
        // Labels are added only to an empty layout. A reused row for the same group therefore
        // keeps its current highlight instead of going back to the first option.
        if (mFlowLayout.getChildCount() == 0) {
            // These parallel arrays are indexed like the labels: entry k holds label k's view,
            // option id and price.
            final String[] type_id;
            final TextView[] textViews = new TextView[lables.size()];
            type_id = new String[lables.size()];
            final String[] type_price = new String[lables.size()];
            for (int i = 0; i < lables.size(); i++) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.news_top_title_search_, mFlowLayout, false);
                textViews[i] = tv;
                // Index 0 gets the selected style, so each new group starts with its first option
                // shown as chosen. No message is sent for that starting choice.
                if (i == 0) {
                    textViews[i].setBackgroundResource(R.drawable.news_top_title_search_label_bg);
                    textViews[i].setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    textViews[i].setBackgroundResource(R.drawable.news_top_title_search_bg);
                    textViews[i].setTextColor(Color.parseColor("#535353"));
                }

                textViews[i].setText(lables.get(i).getValue());
                textViews[i].setTag(i);
                type_id[i] = lables.get(i).getId();
                type_price[i] = lables.get(i).getPrice();
                mFlowLayout.addView(textViews[i]);
            }
            for (int j = 0; j < textViews.length; j++) {
                // Each label's tag is the shared array of its group's labels, which onClick uses
                // to find and restyle the siblings.
                textViews[j].setTag(textViews);
                // type keeps the trailing " :" added above, so a group named Color reaches the
                // handler as "Color :".
                textViews[j].setOnClickListener(new LableClickListener(type, type_id, type_price));
            }
        }
        view.setTag(goods_types.get(position));

        return view;
    }

    class LableClickListener implements View.OnClickListener {
        private String type;
        private String[] type_id;
        private String[] type_price;


        public LableClickListener(String type, String[] type_id, String[] type_price) {
            this.type = type;
            this.type_id = type_id;
            this.type_price = type_price;
        }


        @Override
        public void onClick(View v) {
            // The clicked label's position is found by comparing it with each entry, and that
            // index selects the matching id and price.
            TextView[] textViews = (TextView[]) v.getTag();
            TextView tv = (TextView) v;
            for (int i = 0; i < textViews.length; i++) {
                if (tv.equals(textViews[i])) {
                    textViews[i].setBackgroundResource(R.drawable.news_top_title_search_label_bg);
                    textViews[i].setTextColor(Color.parseColor("#FFFFFF"));
                    // Only the matching iteration builds and sends a message, so there is one
                    // message per click. Example: tapping the third label of a group with ids a, b
                    // and c sends type_id c and that label's price.
                    Message message = new Message();
                    bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("type_name", tv.getText().toString());
                    bundle.putString("type_price", type_price[i]);
                    bundle.putString("type_id", type_id[i]);
                    message.setData(bundle);
                    message.what = SELCT_SUCCESS;
                    mHandler.sendMessage(message);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.news_top_title_search_bg);
                    textViews[i].setTextColor(Color.parseColor("#535353"));
                }
            }

        }
    }
}
