/*
 * Builds string-keyed maps for a list of coupons, or ten built-in sample rows, and binds them to
 * coupons_adapter_item rows in a ListView. While building, each coupon's start and end dates
 * become yyyy-MM-dd text through getDayStringFromDate, and its use status becomes a display label.
 * getView reuses recycled row views through a DataList holder kept in the view tag, and shows the
 * image view only for rows that have a bitmap. Both the fill and the bind are wrapped in try
 * blocks whose catch does nothing.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.zalromex.R;
import com.hk.zalromex.model.Coupons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsAdapter extends BaseAdapter {

    private Context context;

    /**
     * Stays null until a constructor assigns it. Every constructor shown does assign it.
     */
    private List<Map<String, Object>> data = null;


    public CouponsAdapter(Context context){
        this.context = context;
        init();
    }

    /**
     * Builds the same ten sample rows as the one-argument constructor.
     */
    public CouponsAdapter(Context context ,Integer mflag){
        this.context = context;
        init();
    }

    /**
     * Uses the caller's list object as the backing data. Its maps must hold the keys getView
     * reads.
     */
    public CouponsAdapter(Context context, ArrayList<Map<String, Object>> sourceList){
        this.context = context;
        data = sourceList;
    }

    public CouponsAdapter(Context mcontext, List<Coupons> sourceList){
        this.context = mcontext;
        init(sourceList);
    }

    public CouponsAdapter(Context mcontext, List<Coupons> sourceList,Integer mflag){
        this.context = mcontext;
        init(sourceList);
    }

    /**
     * Replaces data with a fresh list and adds one map per coupon. The id and name keys are not
     * shown on the row and are reachable only through getItem.
     */
    private void init(List<Coupons> couponsList) {
        // If reading any element throws, the loop ends quietly and data keeps only the rows built
        // before that element.
        try {
            data = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < couponsList.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("coupons_iv", couponsList.get(i).getCouponsPicBm());
                // A null begin or finish date becomes empty text rather than an error.
                map.put("begin_tv", getDayStringFromDate(couponsList.get(i).getBeginDate()));
                map.put("end_tv", getDayStringFromDate(couponsList.get(i).getFinshDate()));
                map.put("price_tv", couponsList.get(i).getPrice());
                map.put("name", couponsList.get(i).getName());
                //去获取couponsId
                map.put("id",couponsList.get(i).getId());
                //是否用了
                if("YES".equals(couponsList.get(i).getIsUser())){
                    map.put("isuser_tv", "已使用");
                } else if("OUT".equals(couponsList.get(i).getIsUser())){
                    map.put("isuser_tv", "已过期");
                }else {
                    map.put("isuser_tv", "未使用");
                }
                data.add(map);
            }
        }catch (Exception e){

        }


    }

    public void init(){
        data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 10; i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            // No picture: getView casts this value to Bitmap, so it must be a Bitmap or null.
            map.put("coupons_iv",null);
            // These sample dates are plain strings and are shown exactly as written, without
            // passing through the date formatter.
            map.put("begin_tv", "2015-9-05");
            map.put("end_tv", "2015-10-05");
            map.put("price_tv","5");
            map.put("isuser_tv", " 未使用");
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
    public View getView(int position, View convertView, ViewGroup parent) {

        DataList dataList;
        // A new row view is inflated only when none is recycled. Its child views are cached in a
        // DataList stored as the tag.
        if (convertView == null) {
            dataList = new DataList();
            convertView = LayoutInflater.from(context).inflate(R.layout.coupons_adapter_item,null);
            dataList.coupons_iv = (ImageView) convertView.findViewById(R.id.coupons_iv);
            dataList.begin_tv = (TextView) convertView.findViewById(R.id.begin_tv);
            dataList.end_tv = (TextView) convertView.findViewById(R.id.end_tv);
            dataList.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            dataList.isuser_tv = (TextView) convertView.findViewById(R.id.isuser_tv);
            convertView.setTag(dataList);
        } else {
            dataList = (DataList) convertView.getTag();
        }
        //设置值
        try {
            // Prefixing an empty string makes a missing key show as the word null.
            dataList.begin_tv.setText("" + data.get(position).get("begin_tv"));
            dataList.end_tv.setText("" + data.get(position).get("end_tv"));
            dataList.isuser_tv.setText("" + data.get(position).get("isuser_tv"));
            dataList.price_tv.setText("" + data.get(position).get("price_tv"));
            if (data.get(position).get("coupons_iv") !=null){
                dataList.coupons_iv.setImageBitmap((Bitmap) data.get(position).get("coupons_iv"));
                dataList.coupons_iv.setVisibility(View.VISIBLE);
            }else {
                // Hidden here; a recycled image view is shown again for a later row with a bitmap.
                dataList.coupons_iv.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){

        }

        return convertView;
    }

    private class DataList {
        public ImageView coupons_iv;
        public TextView begin_tv;
        public TextView end_tv;
        public TextView price_tv;
        public TextView isuser_tv;
    }

    /**
     * Creates a new formatter on every call, using the default locale and time zone. The year is
     * four digits, and the month and day are zero-padded to two digits. A null date returns an
     * empty string.
     */
    public static String getDayStringFromDate(Date _date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(_date!=null){
            return sdf.format(_date);
        }else {
            return "";
        }
    }

}
