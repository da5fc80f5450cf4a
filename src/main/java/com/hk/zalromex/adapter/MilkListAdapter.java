/*
 * Displays a fixed list of five sample products, each a name and a price string, built once in the
 * constructor. Rows are recycled through a holder stored in the view tag.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.zalromex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品分类弹窗的二级列表（商品）
 */
public class MilkListAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> data = null;

    public MilkListAdapter(Context context) {
        this.context = context;
        init();
    }

    /**
     * 示例商品
     */
    private void init() {
        // Names and prices are paired by index and the loop runs over names only, so the two
        // arrays must stay the same length.
        data = new ArrayList<HashMap<String, Object>>();
        String[] names = { "纯牛奶 250ml", "酸奶 200g", "东北大米 5kg", "高筋面粉 2.5kg", "苹果 1kg" };
        // Prices are stored as finished display text, currency sign included, and are never
        // parsed.
        String[] prices = { "￥3.5", "￥5.0", "￥45.0", "￥18.0", "￥9.9" };
        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The map keys match the ids of the text views they fill in getView.
            map.put("milkname_tv", names[i]);
            map.put("milkprice_tv", prices[i]);
            data.add(map);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        DataList dl;
        // Only a new row inflates the layout and looks up its two views; a recycled row reuses the
        // holder from its tag.
        if (converView == null) {
            dl = new DataList();
            converView = LayoutInflater.from(context).inflate(R.layout.milk_list_item, null);
            dl.milkname_tv = (TextView) converView.findViewById(R.id.milkname_tv);
            dl.milkprice_tv = (TextView) converView.findViewById(R.id.milkprice_tv);
            converView.setTag(dl);
        } else {
            dl = (DataList) converView.getTag();
        }
        dl.milkname_tv.setText(data.get(position).get("milkname_tv").toString());
        dl.milkprice_tv.setText(data.get(position).get("milkprice_tv").toString());
        return converView;
    }

    private class DataList {
        public TextView milkname_tv;
        public TextView milkprice_tv;
    }
}
