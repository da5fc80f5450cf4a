/*
 * Displays a fixed list of three sample sellers, each with a name and a shared info line, built
 * once in the constructor. Rows reuse recycled views through a holder kept in the view's tag.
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
 * 卖家列表
 */
public class ShangjiaListAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> data = null;

    public ShangjiaListAdapter(Context context) {
        this.context = context;
        init();
    }

    /**
     * 示例卖家
     */
    private void init() {
        data = new ArrayList<HashMap<String, Object>>();
        String[] names = { "哈尔滨鲜奶店", "道里粮油超市", "南岗果蔬店" };
        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("shangjianame_tv", names[i]);
            // Every seller gets the same info text; only the name differs.
            map.put("shangjiainfo_tv", "起送：20元  配送：1小时内");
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
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        DataList dl;
        // A fresh row inflates the layout and caches its two text views; a recycled row takes them
        // from its tag.
        if (converView == null) {
            dl = new DataList();
            converView = LayoutInflater.from(context).inflate(R.layout.shangjia_list_item, null);
            dl.shangjianame_tv = (TextView) converView.findViewById(R.id.shangjianame_tv);
            dl.shangjiainfo_tv = (TextView) converView.findViewById(R.id.shangjiainfo_tv);
            converView.setTag(dl);
        } else {
            dl = (DataList) converView.getTag();
        }
        dl.shangjianame_tv.setText(data.get(position).get("shangjianame_tv").toString());
        dl.shangjiainfo_tv.setText(data.get(position).get("shangjiainfo_tv").toString());
        return converView;
    }

    private class DataList {
        public TextView shangjianame_tv;
        public TextView shangjiainfo_tv;
    }
}
