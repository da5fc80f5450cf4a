/*
 * Turns a list of cook records, ten built-in sample rows, or a ready list of maps into
 * string-keyed maps, and binds each map to a cooklistadapternew_item row for a ListView. getView
 * inflates a row only when none is recycled, and keeps the row's child views in a DataList holder
 * stored as the view tag. Fields not shown on the row stay in the maps, where getItem callers can
 * read them. The flag is read on every bind: when it is 1 the booking button is hidden, and
 * otherwise a click on it opens a notice dialog through gotip.
 */
package com.hk.zalromex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.zalromex.R;
import com.hk.zalromex.model.CookVegetableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookListNewAdapter extends BaseAdapter {

    /**
     * Used both to inflate row layouts and to build the notice dialog, so it must be a context
     * that can show dialogs.
     */
    private Context context;

    private List<Map<String, Object>> data = new ArrayList<>();

    /**
     * Holds the last position passed to changeSelected. It starts at -1, so the first call with
     * any real position counts as a change.
     */
    private int categoryParentposition = -1;

    /**
     * Only the value 1 hides the button. Every other value, 0 included, attaches the dialog
     * listener.
     */
    private Integer flag = 0; //判斷是主頁（0）還是訂單（1），默認是主頁

    /**
     * The flag is stored before the sample rows are filled. init never reads the flag, so the
     * order has no effect.
     */
    public CookListNewAdapter(Context mcontext,Integer mflag){
        this.context = mcontext;
        this.flag = mflag;
        init();
    }

    /**
     * Fills the list with ten fixed sample entries without pictures.
     */
    public CookListNewAdapter(Context mcontext){
        // The flag keeps its default of 0, so rows built by this constructor show the booking
        // button.
        this.context = mcontext;
        init();
    }

    /**
     * Uses the caller's list object as the backing data, with no copy. Each map must hold the keys
     * getView reads, and the two picture keys must hold a Bitmap or null.
     */
    public CookListNewAdapter(Context mcontext, ArrayList<Map<String, Object>> sourceList){
        this.context = mcontext;
        data = sourceList;
    }

    public CookListNewAdapter(Context mcontext, List<CookVegetableMap> sourceList){
        this.context = mcontext;
        init(sourceList);
    }

    /**
     * Behaves like the two-argument list form, but also stores the flag that getView checks.
     */
    public CookListNewAdapter(Context mcontext, List<CookVegetableMap> sourceList,Integer mflag){
        this.flag = mflag;
        this.context = mcontext;
        init(sourceList);
    }

    /**
     * Appends one map per element to data instead of replacing the list, so a second call adds
     * duplicate rows. Keys that match view names feed getView. The rest, such as age, price and
     * each card picture as both a bitmap and a URL, are only reachable through getItem. For
     * example, a book count of 3 becomes the text 3预定过.
     */
    public void init(List<CookVegetableMap> sourceList){
        for (int i = 0; i < sourceList.size(); i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("iv_cookphoto", sourceList.get(i).getPhotoUrlBm());
            map.put("iv_cookvege", sourceList.get(i).getVegePicBm());
            map.put("tv_cookpicInfo", "");
            map.put("cookname_tv", sourceList.get(i).getFullName());
            map.put("kouwei_tv", "口味："+sourceList.get(i).getTaste());
            map.put("fuwu_tv", "服务："+sourceList.get(i).getService());
            // Every cook gets the same fixed distance text, and the record supplies no distance
            // value.
            map.put("juli_tv", "距您0.5千米");
            map.put("more_tv", "更多详情");
            map.put("info_tv",sourceList.get(i).getBrief());
            /** 已经被几个人预定*/
            map.put("yuding_tv", sourceList.get(i).getBookNum()+"预定过");
            map.put("yuding_bt", "");
            map.put("age", sourceList.get(i).getAge());
            map.put("cookprice", sourceList.get(i).getPrice());

            map.put("sex", sourceList.get(i).getSex());
            map.put("nativePlace", sourceList.get(i).getNativePlace());
            map.put("oldKitchen", sourceList.get(i).getOldKitchen());
            map.put("goodAt", sourceList.get(i).getGoodAt());
            map.put("rangNum", sourceList.get(i).getRangNum());

            //是那到图片对像
            map.put("photoCardBm", sourceList.get(i).getPhotoCardBm());
            map.put("healthCardBm", sourceList.get(i).getHealthCardBm());
            map.put("specialtyPicBm", sourceList.get(i).getSpecialtyPicBm());
            //传的是图片的url
            map.put("photoCard", sourceList.get(i).getPhotoCard());
            map.put("healthCard", sourceList.get(i).getHealthCard());
            map.put("specialtyPic",sourceList.get(i).getSpecialtyPic());
            data.add(map);
        }
    }

    /**
     * Replaces data with a new list of ten identical maps. The null picture values make getView
     * clear both image views.
     */
    public void init(){
        data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 10; i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("iv_cookphoto", null);
            map.put("iv_cookvege", null);
            map.put("tv_cookpicInfo", "适合4人");
            map.put("cookname_tv", "王海涛");
            map.put("kouwei_tv", "口味：5");
            map.put("fuwu_tv", "服务：5");
            map.put("juli_tv", "距您0.5千米");
            map.put("more_tv", "更多详情");
            map.put("info_tv", " 王海涛师傅来自安徽，曾经在罗马假日担任厨师长一职.......");
            map.put("yuding_tv", "100预订过");
            map.put("yuding_bt", " ");
            map.put("age", "15");
            map.put("sex", "男");
            map.put("nativePlace", "哈尔滨");
            map.put("oldKitchen", "15");
            map.put("goodAt", "东北菜");
            map.put("rangNum", "市区");
            // These keys hold empty strings, not bitmaps, and getView never reads them.
            map.put("photoCardBm", "");
            map.put("healthCardBm", "");
            map.put("specialtyPicBm", "");
            data.add(map);
        }
    }

    @Override
    public int getCount() {
        // Follows the current size of data. When the list is shared through the map-list
        // constructor, changes to it appear only after notifyDataSetChanged.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }




    /**
     * Redraws the list only when the position differs from the stored one. Calling it again with
     * the same position does nothing.
     */
    public void changeSelected(int positon) {
        if (positon != categoryParentposition) {
            categoryParentposition = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DataList dataList;
        // Inflating and calling findViewById happen once per row view. A recycled view hands back
        // its cached DataList through getTag.
        if (convertView == null) {
            dataList = new DataList();
            convertView = LayoutInflater.from(context).inflate(R.layout.cooklistadapternew_item,null);
            dataList.iv_cookphoto = (ImageView) convertView.findViewById(R.id.iv_name);
            dataList.iv_cookvege = (ImageView) convertView.findViewById(R.id.iv_cookpicture);
            dataList.tv_cookpicInfo = (TextView) convertView.findViewById(R.id.tv_cookpicInfo);
            dataList.cookname_tv = (TextView) convertView.findViewById(R.id.cookname_tv);
            dataList.kouwei_tv = (TextView) convertView.findViewById(R.id.kouwei_tv);
            dataList.fuwu_tv = (TextView) convertView.findViewById(R.id.fuwu_tv);
            dataList.juli_tv = (TextView) convertView.findViewById(R.id.juli_tv);
            dataList.more_tv = (TextView) convertView.findViewById(R.id.more_tv);
            dataList.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
            dataList.yuding_tv = (TextView) convertView.findViewById(R.id.yuding_tv);
            dataList.yuding_bt = (Button) convertView.findViewById(R.id.yuding_bt);
            convertView.setTag(dataList);
        } else {
            dataList = (DataList) convertView.getTag();
        }

        // Every bind rewrites every field, because a recycled view still shows the previous row.
        // The casts require a Bitmap or null under both picture keys.
        dataList.iv_cookphoto.setImageBitmap((Bitmap) data.get(position).get("iv_cookphoto"));
        dataList.iv_cookvege.setImageBitmap((Bitmap) data.get(position).get("iv_cookvege"));
        // The value is stored as the view's tag, not as its text.
        dataList.tv_cookpicInfo.setTag(data.get(position).get("tv_cookpicInfo"));
        // Prefixing an empty string turns any value into text. A missing key or a null value shows
        // up as the word null.
        dataList.cookname_tv.setText("" + data.get(position).get("cookname_tv"));
        dataList.kouwei_tv.setText("" + data.get(position).get("kouwei_tv"));
        dataList.fuwu_tv.setText("" + data.get(position).get("fuwu_tv"));
        dataList.juli_tv.setText("" + data.get(position).get("juli_tv"));
        dataList.more_tv.setText("" + data.get(position).get("more_tv"));
        // setFlags replaces the paint's whole flag set with the underline flag. It runs on every
        // bind because the text view may be reused.
        dataList.more_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dataList.info_tv.setText("" + data.get(position).get("info_tv"));
        dataList.yuding_tv.setText("" + data.get(position).get("yuding_tv"));
        dataList.yuding_bt.setText("" + data.get(position).get("yuding_bt"));

        //判斷是修改的則隱藏預定按鈕
        if (flag == 1){
            dataList.yuding_bt.setVisibility(View.INVISIBLE);
        } else {
            // 点击预定时弹出提示框
            dataList.yuding_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotip();
                }
            });
        }

        return convertView;
    }



    /**
     * Both button handlers are empty. The dialog closes by itself after either click, so the
     * dialog only shows a message.
     */
    private void gotip() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("目前系统不支持线上点选厨师功能，下单后我们会主动与订单中的联系人取得联系，客服人员将根据情况尽量为您安排您有意向的厨师为您服务")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener()
                        {
                            // 设置退出
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).show();

    }

    /**
     * Row holder that caches the child views of one inflated row. It is created once per new row
     * view and reused through the view tag.
     */
    private class DataList {
        public ImageView iv_cookphoto;
        public ImageView iv_cookvege;

        public TextView tv_cookpicInfo;
        public TextView cookname_tv;
        public TextView kouwei_tv;
        public TextView fuwu_tv;
        public TextView juli_tv;
        public TextView more_tv;
        public TextView info_tv;
        public TextView yuding_tv;
        public Button yuding_bt;


    }

    public Integer getFlag() {
        return flag;
    }

    /**
     * The new value takes effect for each row the next time getView binds it. Rows already on
     * screen keep their state until then.
     */
    public void setFlag(Integer flag) {
        this.flag = flag;
    }

}
