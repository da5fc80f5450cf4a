/*
 * Feeds a list whose rows are maps of twelve keys, bound to the chaffydishadapternew_item layout.
 * Rows come either from ten identical sample entries built by init() or from a caller's list of
 * maps kept as given. getView inflates a row once and caches its twelve child views in a DataList
 * holder stored as the view's tag. On every call it writes the row's six tag values and six text
 * values into those views.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.zalromex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 锅底最新
 */
public class ChaffyDishListNewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map must hold all twelve keys that getView reads. The six text keys also need non-null
     * values, because getView calls toString on them.
     */
    private List<HashMap<String, Object>> data = null;

    public ChaffyDishListNewAdapter(Context context) {
        this.context = context;
        init();
    }

    /**
     * Uses the caller's list directly, so rows added to it later appear once notifyDataSetChanged
     * is called, because getCount reads its size live.
     */
    public ChaffyDishListNewAdapter(Context context, ArrayList<HashMap<String, Object>> item) {
        this.context = context;
        this.data = item;
    }

    /**
     * All ten rows hold the same values, so the list shows one entry repeated ten times. The image
     * keys hold strings, not images.
     */
    public void init() {
        data = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("iv_huoguo", "商家");
            map.put("renjun_iv", "ic_group");
            map.put("qisong_iv", "商家");
            map.put("yishou_iv", "哈尔滨商家");
            map.put("kouwei_iv", "  55元");
            map.put("manjian_iv", "起");
            map.put("chaffydishname_tv", "海底捞火锅城(提前三小时预订)");
            map.put("renjun_tv", "人均：80元");
            map.put("qisong_tv", "起送：128元");
            map.put("kouwei_tv", "口味：老北京");
            map.put("yishou_tv", "已售：25份");
            map.put("manjian_tv", "满100减20 满200减50");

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
        // The position serves as the id and matches the index into data.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        DataList dl = null;

        // The lookups run only for a freshly inflated row; a recycled row gets its holder back
        // from the tag.
        if (converView == null) {
            dl = new DataList();
            converView = LayoutInflater.from(context)
                    .inflate(R.layout.chaffydishadapternew_item, null);
            dl.iv_huoguo = (ImageView) converView.findViewById(R.id.iv_huoguo);
            dl.renjun_iv = (ImageView) converView.findViewById(R.id.renjun_iv);
            dl.qisong_iv = (ImageView) converView.findViewById(R.id.qisong_iv);
            dl.kouwei_iv = (ImageView) converView.findViewById(R.id.kouwei_iv);
            dl.yishou_iv = (ImageView) converView.findViewById(R.id.yishou_iv);
            dl.manjian_iv = (ImageView) converView.findViewById(R.id.manjian_iv);
            dl.chaffydishname_tv = (TextView) converView.findViewById(R.id.chaffydishname_tv);
            dl.renjun_tv = (TextView) converView.findViewById(R.id.renjun_tv);
            dl.qisong_tv = (TextView) converView.findViewById(R.id.qisong_tv);
            dl.kouwei_tv = (TextView) converView.findViewById(R.id.kouwei_tv);
            dl.yishou_tv = (TextView) converView.findViewById(R.id.yishou_tv);
            dl.manjian_tv = (TextView) converView.findViewById(R.id.manjian_tv);
            converView.setTag(dl);
        } else {
            dl = (DataList) converView.getTag();
        }

        // The six image views get their values only as tags; this method sets no image on them.
        dl.iv_huoguo.setTag(data.get(position).get("iv_huoguo"));
        dl.renjun_iv.setTag(data.get(position).get("renjun_iv"));
        dl.qisong_iv.setTag(data.get(position).get("qisong_iv"));
        dl.kouwei_iv.setTag(data.get(position).get("kouwei_iv"));
        dl.yishou_iv.setTag(data.get(position).get("yishou_iv"));
        dl.manjian_iv.setTag(data.get(position).get("manjian_iv"));
        // Text is rewritten on every call, which overwrites whatever the recycled view showed for
        // its previous row.
        dl.chaffydishname_tv.setText(data.get(position).get("chaffydishname_tv").toString());
        dl.renjun_tv.setText(data.get(position).get("renjun_tv").toString());
        dl.qisong_tv.setText(data.get(position).get("qisong_tv").toString());
        dl.kouwei_tv.setText(data.get(position).get("kouwei_tv").toString());
        dl.yishou_tv.setText(data.get(position).get("yishou_tv").toString());
        dl.manjian_tv.setText(data.get(position).get("manjian_tv").toString());

        return converView;
    }

    private class DataList {
        public ImageView iv_huoguo;
        public ImageView renjun_iv;
        public ImageView qisong_iv;
        public ImageView kouwei_iv;
        public ImageView yishou_iv;
        public ImageView manjian_iv;
        public TextView chaffydishname_tv;
        public TextView renjun_tv;
        public TextView qisong_tv;
        public TextView kouwei_tv;
        public TextView yishou_tv;
        public TextView manjian_tv;
    }
}
