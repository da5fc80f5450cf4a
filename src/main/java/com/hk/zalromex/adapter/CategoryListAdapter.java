/*
 * Adds one highlighted row to the parent's list of names: changeSelected records a position, and
 * getView paints that row in the selected colour and every other row in the normal colour.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hk.zalromex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市弹窗的一级列表（省份），行与二级列表相同，选中的一行换底色
 */
public class CategoryListAdapter extends CategoryListChildAdapter {
    private Context context;
    /**
     * -1 matches no row, so nothing is highlighted until changeSelected is called.
     */
    private int categoryParentposition = -1;

    public CategoryListAdapter(Context context, ArrayList<HashMap<String, Object>> itemList) {
        super(context, itemList);
        this.context = context;
    }

    public void changeSelected(int positon) {
        // Repeating the current position does not redraw; calling changeSelected(2) twice
        // refreshes the list only once.
        if (positon != categoryParentposition) {
            categoryParentposition = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // Both branches set a colour because rows are recycled, and a reused row would otherwise
        // keep an old highlight.
        if (categoryParentposition == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.category_item_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.category_parent_item_color));
        }
        return convertView;
    }
}
