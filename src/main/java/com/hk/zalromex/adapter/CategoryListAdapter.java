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

/**
 * 城市弹窗的一级列表（省份），选中的一行换底色
 */
public class CategoryListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> itemList;
    private int categoryParentposition = -1;

    public CategoryListAdapter(Context context, ArrayList<HashMap<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return this.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void changeSelected(int positon) {
        if (positon != categoryParentposition) {
            categoryParentposition = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Datalist data;
        if (convertView == null) {
            data = new Datalist();
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
            data.mNameTextView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(data);
        } else {
            data = (Datalist) convertView.getTag();
        }
        data.mNameTextView.setText(itemList.get(position).get("name").toString());
        if (categoryParentposition == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.category_item_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.category_parent_item_color));
        }
        return convertView;
    }

    private class Datalist {
        public TextView mNameTextView;
    }
}
