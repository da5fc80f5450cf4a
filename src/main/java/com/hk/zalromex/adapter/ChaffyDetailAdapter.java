/*
 * Feeds a ListView with rows held as maps from view-id-like keys to values, and binds them to the
 * activitychaffydetail_item layout. Rows come from one of three sources: ten built-in sample rows
 * from init(), a caller's list of maps used as is, or a list of CookVegetableMap converted by
 * init(List). getView then reads the same six keys for each row. It reuses inflated views through
 * a DataList holder stored as the view's tag.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.zalromex.R;
import com.hk.zalromex.model.CookVegetableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChaffyDetailAdapter extends BaseAdapter {
    private Context context;
    private Integer flag = 0;
    /**
     * Holds one map per row. getCount, getItem and getView all read this list, so a constructor
     * must set it before the adapter is attached to a list.
     */
    private List<Map<String, Object>> data = null;

    public ChaffyDetailAdapter(Context context) {
        this.context = context;
        init();
    }

    public ChaffyDetailAdapter(Context context, Integer flag) {
        this.context = context;
        this.flag = flag;
        init();
    }

    /**
     * Keeps the caller's list reference instead of building rows, so every map in it must already
     * hold all six keys that getView reads.
     */
    public ChaffyDetailAdapter(Context context, ArrayList<Map<String, Object>> item) {
        this.context = context;
        this.data = item;
    }

    public ChaffyDetailAdapter(Context context, List<CookVegetableMap> data) {
        this.context = context;
        this.init(data);
    }

    public ChaffyDetailAdapter(Context context, List<CookVegetableMap> data, Integer flag) {
        this.flag = flag;
        this.context = context;
        this.init(data);
    }

    /**
     * 初始化 data 内容来自服务
     */
    private void init(List<CookVegetableMap> vegetables) {
        // Replaces any earlier rows; an empty vegetable list gives an adapter with zero rows.
        data = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < vegetables.size(); i++) {

            Map<String, Object> map = new HashMap<String, Object>();

            map.put("category_iv", vegetables.get(i).getPhotoUrlBm());
            map.put("vegename_tv", vegetables.get(i).getName());
            // An empty price string makes the price TextView show nothing for rows built from
            // server data.
            map.put("vegeprice_tv", "");
            map.put("numbersub_ib", vegetables.get(i).getUserName());
            // Every row gets this fixed text.
            map.put("numberadd_ib", "口味：5");
            // Stored as the Integer 0, so the quantity field shows "0" after toString in getView.
            map.put("number_et", 0);
            data.add(map);
        }
    }

    /**
     * Builds ten identical sample rows; the price 35 is stored as an Integer, so getView shows
     * "35" in the price view.
     */
    public void init() {
        data = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("category_iv", "");
            map.put("vegename_tv", "肉片");
            map.put("vegeprice_tv", 35);
            map.put("numbersub_ib", "");
            map.put("numberadd_ib", "");
            map.put("number_et",0);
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

        // The position doubles as the id, so ids stay stable only while the row order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        DataList dl = null;

        // Inflates the row and looks up the six child views only when no recycled view is passed
        // in; the holder saved as the tag lets later calls skip findViewById.
        if (converView == null) {
            dl = new DataList();
            converView = LayoutInflater.from(context)
                    .inflate(R.layout.activitychaffydetail_item, null);
            dl.category_iv = (ImageView) converView.findViewById(R.id.category_iv);
            dl.vegeprice_tv = (TextView) converView.findViewById(R.id.vegeprice_tv);
            dl.vegename_tv = (TextView) converView.findViewById(R.id.vegename_tv);
            dl.numbersub_ib = (ImageButton) converView.findViewById(R.id.numbersub_ib);
            dl.numberadd_ib = (ImageButton) converView.findViewById(R.id.numberadd_ib);
            dl.number_et = (EditText) converView.findViewById(R.id.number_et);
            converView.setTag(dl);
        } else {
            dl = (DataList) converView.getTag();
        }

        // The image view only receives the value as its tag; this method never sets an image on
        // it.
        dl.category_iv.setTag(data.get(position).get("category_iv"));
        // Each toString call needs a non-null value under its key, or binding throws
        // NullPointerException.
        dl.vegename_tv.setText(data.get(position).get("vegename_tv").toString());
        dl.vegeprice_tv.setText(data.get(position).get("vegeprice_tv").toString());
        // The two buttons get their row values only as tags, which for server rows are the user
        // name and the fixed taste text.
        dl.numbersub_ib.setTag(data.get(position).get("numbersub_ib").toString());
        dl.numberadd_ib.setTag(data.get(position).get("numberadd_ib").toString());
        dl.number_et.setText(data.get(position).get("number_et").toString());

        return converView;
    }

    private class DataList {
        public ImageView category_iv;
        public TextView vegeprice_tv;
        public TextView vegename_tv;
        public ImageButton numbersub_ib;
        public ImageButton numberadd_ib;
        public EditText number_et;
    }
}
