/*
 * Feeds a category list from maps that hold a label and an underline text, bound to the
 * activitychaffydetail_category_item layout. Rows come from ten sample rows, a caller's list of
 * maps, or CookVegetableMap objects converted by init(List). The adapter tracks one selected
 * position. changeSelected updates it and refreshes the list, and getView hides the underline on
 * that row and shows it on all others.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.zalromex.R;
import com.hk.zalromex.model.CookVegetableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChaffyDetailCategoryAdapter extends BaseAdapter {
    private Context context;
    private Integer flag =0;
    /**
     * Starts at 0, so the first row counts as selected before changeSelected is ever called.
     */
    private int categoryParentposition =0 ;
    private List<Map<String, Object>> data = null;

    public ChaffyDetailCategoryAdapter(Context context) {
        this.context = context;
        init();
    }

    public ChaffyDetailCategoryAdapter(Context context, Integer flag) {
        this.context = context;
        this.flag = flag;
        init();
    }

    public ChaffyDetailCategoryAdapter(Context context, ArrayList<Map<String, Object>> item) {
        this.context = context;
        this.data = item;
    }

    public ChaffyDetailCategoryAdapter(Context context, List<CookVegetableMap> data) {
        this.context = context;
        this.init(data);
    }
    public ChaffyDetailCategoryAdapter(Context context, List<CookVegetableMap> data,Integer flag) {
        this.flag=flag;
        this.context = context;
        this.init(data);
    }
    /**
     * 初始化 data 内容来自服务
     */
    private void init(List<CookVegetableMap> vegetables) {
        data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < vegetables.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("category_tv", vegetables.get(i).getPhotoUrlBm());
            map.put("line_tv", vegetables.get(i).getVegePicBm());
            data.add(map);
        }
    }

    /**
     * Ten identical sample rows with the same label and an empty underline text.
     */
    public void init() {
        data = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("category_tv", "精品锅底");
            map.put("line_tv", "");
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
    /**
     * Refreshes only when the position changes. For example, with 0 selected, changeSelected(3)
     * stores 3 and redraws, so row 3 loses its underline and row 0 gets it back; a second
     * changeSelected(3) does nothing.
     */
    public void changeSelected(int positon)
    {
        if(positon!=categoryParentposition)
        {
            categoryParentposition=positon;
            notifyDataSetChanged();
        }
    }
    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        DataList dl = null;

        if (converView == null) {
            dl = new DataList();
            converView = LayoutInflater.from(context)
                    .inflate(R.layout.activitychaffydetail_category_item, null);
            dl.category_tv = (TextView) converView
                    .findViewById(R.id.category_tv);
            dl.line_tv = (TextView) converView
                    .findViewById(R.id.line_tv);
            converView.setTag(dl);
        } else {
            dl = (DataList) converView.getTag();
        }

        dl.category_tv.setText(data.get(position).get("category_tv").toString());
        dl.line_tv.setText(data.get(position).get("line_tv").toString());
        if(flag==1)//默认第一个时候隐藏下划线
        {
            dl.line_tv.setVisibility(View.INVISIBLE);
        }
       // Both branches set the visibility, so a recycled view never keeps the underline state of
       // the row it showed before.
       if(categoryParentposition==position)
       {
            dl.line_tv.setVisibility(View.INVISIBLE);
       }else {
           dl.line_tv.setVisibility(View.VISIBLE);
       }
        return converView;
    }

    private class DataList {
        public TextView category_tv;
        public TextView line_tv;
    }
}
