/*
 * Turns a list of home food items, or ten built-in sample rows, into string-keyed maps and binds
 * them to homelistadapter_item rows in a ListView. getView caches each row's child views in an
 * Items holder kept in the view tag. Unless flag is 1, it wires the book button to start
 * CookPlaceOrderActivity. The click reads that row's map and sends the total price, capacity,
 * title, the picture as JPEG bytes, and a marker naming this adapter as the source. Keys that
 * getView does not show stay in the maps for getItem callers.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.zalromex.CookPlaceOrderActivity;
import com.hk.zalromex.R;
import com.hk.zalromex.model.HomeFood;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListAdapter extends BaseAdapter {

    /**
     * Needed by getView to inflate rows and by the book button to start the order screen.
     */
    private Context context = null;
    /**
     * Compared with 1 on every bind. Only 1 hides the book button.
     */
    private Integer flag = 0; //判斷是主頁（0）還是訂單（1），默認是主頁
    private List<Map<String, Object>> data = new ArrayList<>();

    /**
     * Leaves context null and data as an empty list, so getCount is 0 and no rows are requested.
     */
    public HomeListAdapter(){

    }

    public HomeListAdapter(Context context) {
        super();
        this.context = context;
        init();
    }

    public HomeListAdapter(Context mcontext,Integer mflag) {
        super();
        this.context = mcontext;
        this.flag = mflag;
        init();
    }

    /**
     * Keeps the caller's list object as the backing data. Bound values must be CharSequence, or a
     * Bitmap or null under picture.
     */
    public HomeListAdapter(Context context, ArrayList<Map<String, Object>> data) {
        super();
        this.context = context;
        this.data = data;
    }

    public HomeListAdapter(Context mcontext, List<HomeFood> items) {
        super();
        this.context = mcontext;
        init(items);
    }

    /**
     * Same as the two-argument item form, but also stores the flag that getView checks.
     */
    public HomeListAdapter(Context mcontext, List<HomeFood> items,Integer mflag) {
        this.flag = mflag;
        this.context = mcontext;
        init(items);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Appends one map per item rather than replacing data, so a second call adds duplicate rows.
     */
    public void init(List<HomeFood> items) {
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("picture", items.get(i).getHpIc());
            // A capacity of 4 gives the text 适合4人.
            map.put("picInfo", "适合" + items.get(i).getHaveNum() + "人");
            map.put("titleInfo", "" + items.get(i).getName());
            map.put("resourceaddressInfo", ""+items.get(i).getProvider());
            map.put("resourceInfo", "");
            map.put("briefInfo", ""+items.get(i).getBrief());
            map.put("briefmore", "更多详情");
            // Left-to-right evaluation combines the two prices before appending the suffix. For
            // numeric prices 29 and 79, this gives 108元.
            map.put("priceInfo",
                    items.get(i).getVegePrice() + items.get(i).getCookPrice()+"元");
            // The parentheses make the two prices combine before the currency prefix is added.
            // Without them, each price would be appended to the text on its own.
            map.put("bookBt", "  ￥"+(items.get(i).getVegePrice() + items.get(i).getCookPrice()));
            map.put("price", items.get(i).getVegePrice() + items.get(i).getCookPrice());
            map.put("vpIc",items.get(i).getVpIc());
            //食谱详情
            map.put("detail",""+items.get(i).getDetail());
            map.put("businessPhone",""+items.get(i).getBusinessPhone());
            //url
            map.put("businessUrl",items.get(i).getBusinessUrl());
            map.put("businessOther",""+items.get(i).getBusinessOther());
            map.put("distribution",items.get(i).getDistribution());
            map.put("rangeNum",items.get(i).getRangeNum());
            //其他信息
            map.put("otherInfo",items.get(i).getOtherInfo());
            //能容纳
            map.put("haveNum",items.get(i).getHaveNum());
            map.put("vegePicUrl",items.get(i).getVegePic());
            data.add(map);
        }

    }

    /**
     * Replaces data with ten identical sample maps. They have no price or haveNum keys, so a book
     * click on these rows sends the text null for both.
     */
    private void init() {
        data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // No picture: getView casts this value to Bitmap, so it must be a Bitmap or null.
            map.put("picture", null);
            map.put("picInfo", "适合4人");
            map.put("titleInfo", "【新人专享】 29元抢非洲王海涛");
            map.put("resourceaddressInfo", "哈尔滨 ");
            map.put("resourceInfo", "提供食材");
            map.put("briefInfo", "【新用户专享】 哈尔滨29元抢非洲王海涛");
            map.put("briefmore", "更多详情");
            map.put("priceInfo", "美食：29元 + 厨师：79元");
            map.put("bookBt", "预订");
            data.add(map);
        }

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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // Captures this row's position so that a later click reads the row this view was bound
        // for.
        final int p = position;
        Items items;
        // Inflating and calling findViewById happen once per new row view. Recycled views return
        // their Items through getTag.
        if (convertView == null) {
            items = new Items();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.homelistadapter_item, null);
            items.picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            items.picInfo = (TextView) convertView.findViewById(R.id.tv_picInfo);
            items.titleInfo = (TextView) convertView.findViewById(R.id.tv_titleInfo);
            items.resourceInfo = (TextView) convertView.findViewById(R.id.tv_resourceInfo);
            items.briefInfo = (TextView) convertView.findViewById(R.id.tv_briefInfo);
            items.priceInfo = (TextView) convertView.findViewById(R.id.tv_priceInfo);
            items.briefmore = (TextView) convertView.findViewById(R.id.tv_briefmore);
            items.resourceaddressInfo=(TextView) convertView.findViewById(R.id.tv_resourceaddressInfo);
            items.bookBt  = (Button) convertView.findViewById(R.id.bt_bookBt);
            convertView.setTag(items);
        } else {
            items = (Items) convertView.getTag();
        }
        // The picture value must be a Bitmap or null, and a null clears the image. The text keys
        // must hold CharSequence or null, or the casts throw.
        items.picture.setImageBitmap((Bitmap) data.get(position).get("picture"));
        items.picInfo.setText((CharSequence) data.get(position).get("picInfo"));
        items.titleInfo.setText((CharSequence) data.get(position).get("titleInfo"));

        items.resourceInfo.setText((CharSequence) data.get(position).get("resourceInfo"));
        items.briefInfo.setText((CharSequence) data.get(position).get("briefInfo"));
        items.priceInfo.setText((CharSequence) data.get(position).get("priceInfo"));

        items.briefmore.setText((CharSequence) data.get(position).get("briefmore"));
        // Replaces the paint's flag set with underline on every bind, because the text view may be
        // reused.
        items.briefmore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        items.resourceaddressInfo.setText((CharSequence)data.get(position).get("resourceaddressInfo"));
        items.bookBt.setText((CharSequence) data.get(position).get("bookBt"));

        //判斷是修改的則隱藏預定按鈕
        if (flag == 1){
            // INVISIBLE keeps the button's space in the layout. No click listener is attached in
            // this branch.
            items.bookBt.setVisibility(View.INVISIBLE);
        }else {
            /**
             * 跳转预定信息页面
             */
            items.bookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gotoPlaceorderIntent = new Intent(context,
                            CookPlaceOrderActivity.class);
                    // Prefixing an empty string sends every extra as text, so a missing key
                    // arrives as the word null.
                    gotoPlaceorderIntent.putExtra("price", "" + data.get(p).get("price"));
                    gotoPlaceorderIntent.putExtra("haveNum",""+data.get(p).get("haveNum"));
                    // A row with a picture sends it as a byte array of JPEG data at quality 100. A
                    // row without one sends an empty string under the same key, so the receiving
                    // screen must handle either type.
                    if(data.get(p).get("picture")!=null){
                        Bitmap pic = (Bitmap) data.get(p).get("picture");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] byteArray = baos.toByteArray();
                        gotoPlaceorderIntent.putExtra("vegepic",byteArray);
                    }else {
                        gotoPlaceorderIntent.putExtra("vegepic", "");
                    }
                    //传标题过去
                    gotoPlaceorderIntent.putExtra("titleInfo",""+data.get(p).get("titleInfo"));
                    // Tells CookPlaceOrderActivity which screen started it.
                    gotoPlaceorderIntent.putExtra("wherecome","HomeListAdapter");

                    context.startActivity(gotoPlaceorderIntent);
                }
            });
        }




        return convertView;
    }

    /**
     * Row holder that caches the child views of one inflated row, reused through the view tag.
     */
    private class Items {
        public ImageView picture;
        public TextView picInfo;
        public TextView titleInfo;
        public TextView priceInfo;
        public TextView briefInfo;
        public TextView briefmore;
        public TextView resourceInfo;
        public TextView resourceaddressInfo;
        public Button bookBt;
    }

    public Integer getFlag() {
        return flag;
    }

    /**
     * Takes effect for each row the next time getView binds it.
     */
    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
