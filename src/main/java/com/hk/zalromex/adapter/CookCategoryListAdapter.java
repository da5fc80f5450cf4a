/*
 * Shows category names from a caller's list of maps in the category_item layout and highlights one
 * selected row with a different background color. changeSelected stores the new position and
 * refreshes the list only when it differs from the current one. getView then picks the color for
 * each row from that position.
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

public class CookCategoryListAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<HashMap<String,Object>> itemList;
    /**
     * The value -1 matches no position, so no row is highlighted until changeSelected is called.
     */
    private  int categoryParentposition=-1 ;

    public CookCategoryListAdapter(Context context, ArrayList<HashMap<String, Object>> itemList) {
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
    public void  changeSelected(int positon)
    {
        if(positon!=categoryParentposition)
        {
            categoryParentposition=positon;
            notifyDataSetChanged();
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Datalist data=new Datalist();
        if(convertView==null)
        {
            convertView= LayoutInflater.from(context).inflate(R.layout.category_item,null);
            data.mNameTextView=(TextView)convertView.findViewById(R.id.name);
            convertView.setTag(data);
        }else
        {
            data=(Datalist)convertView.getTag();
        }
        // Each map needs a non-null value under "name", or toString throws NullPointerException.
        data.mNameTextView.setText(itemList.get(position).get("name").toString());
        // Both branches set a color, so a recycled view always drops the highlight of its previous
        // row. For example, after changeSelected(2) only row 2 gets category_item_color.
        if(categoryParentposition==position)
        {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.category_item_color));
        }else
        {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.category_parent_item_color));
        }
        return convertView;
    }
    private class Datalist{
        public TextView mNameTextView;
    }
}
