/*
 * Shows a list of maps as single-line rows, one row per map, taking each row's text from the map's
 * "name" value. Rows reuse recycled views through a holder stored in the view's tag.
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

/**
 * 城市弹窗的二级列表（城市、区）
 */
public class CategoryListChildAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept, not copied, so later changes to it appear after
     * notifyDataSetChanged; it must not be null.
     */
    private ArrayList<HashMap<String, Object>> itemList;

    public CategoryListChildAdapter(Context context, ArrayList<HashMap<String, Object>> itemList) {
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
        // The position doubles as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Datalist data;
        // A recycled view already carries its holder in the tag, so findViewById runs only once
        // per created row.
        if (convertView == null) {
            data = new Datalist();
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
            data.mNameTextView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(data);
        } else {
            data = (Datalist) convertView.getTag();
        }
        // Every map must hold a non-null "name"; otherwise toString throws.
        data.mNameTextView.setText(itemList.get(position).get("name").toString());
        return convertView;
    }

    private class Datalist {
        public TextView mNameTextView;
    }
}
