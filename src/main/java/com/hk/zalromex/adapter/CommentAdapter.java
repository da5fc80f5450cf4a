/*
 * Feeds a list of comments, each stored as a map and bound to the comment_adapter_item layout.
 * Each row shows a masked user name, two scores, a date, the comment text and an optional picture.
 * Rows come from ten sample comments, a caller's list of maps, or Comment objects converted by
 * init(List). getView reuses views through a DataList holder kept as the tag and binds all fields
 * inside one try block.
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
import com.hk.zalromex.model.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//评价列表
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data = null;

    public CommentAdapter(Context context) {
        this.context = context;
        init();
    }

    public CommentAdapter(Context context, Integer flag) {
        this.context = context;
        init();
    }

    /**
     * Keeps the caller's list as is, so each map should carry the six keys that getView reads.
     */
    public CommentAdapter(Context context, ArrayList<Map<String, Object>> item) {
        this.context = context;
        this.data = item;
    }

    public CommentAdapter(Context context, List<Comment> data) {
        this.context = context;
        this.init(data);
    }

    public CommentAdapter(Context context, List<Comment> data, Integer flag) {
        this.context = context;
        this.init(data);
    }
    /**
     * 初始化 data 内容来自服务
     */
    private void init(List<Comment> comments) {
        data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < comments.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();

            // The picture is stored as given; getView casts it to Bitmap when it is not null.
            map.put("pic_iv", comments.get(i).getPicBm());
            map.put("username_tv", "");
            map.put("kouwei_tv", comments.get(i).getTaste());
            map.put("fuwu_tv", comments.get(i).getCookService());
            map.put("time_tv", comments.get(i).getDate());
            map.put("content_tv", comments.get(i).getContent());
            data.add(map);
        }
    }
    /**
     * Ten sample rows without pictures.
     */
    public void init() {
        data = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pic_iv", null);
            map.put("username_tv", "139****5555");
            map.put("kouwei_tv", "5");
            map.put("fuwu_tv", "5");
            map.put("time_tv", "2015-9-05");
            map.put("content_tv", " 很好");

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
    public View getView(int position, View converView, ViewGroup parent) {
        DataList dl = null;

        if (converView == null) {
            dl = new DataList();
            converView = LayoutInflater.from(context)
                    .inflate(R.layout.comment_adapter_item, null);
            dl.pic_iv = (ImageView) converView.findViewById(R.id.pic_iv);
            dl.username_tv = (TextView) converView.findViewById(R.id.username_tv);
            dl.kouwei_tv = (TextView) converView.findViewById(R.id.kouwei_tv);

            dl.fuwu_tv = (TextView) converView.findViewById(R.id.fuwu_tv);
            dl.time_tv = (TextView) converView.findViewById(R.id.time_tv);
            dl.content_tv = (TextView) converView.findViewById(R.id.content_tv);
            converView.setTag(dl);
        } else {
            dl = (DataList) converView.getTag();
        }

        // Any exception inside this block silently ends binding for the row. Fields not yet
        // reached keep what a recycled view last showed.
        try {

            // Concatenating with "" turns a missing name into the four-character text "null",
            // which is then too short to be shown.
            String name = "" + data.get(position).get("username_tv");
            String maskedName = "";
            // Names shorter than eleven characters show as blank. Longer ones keep the first three
            // characters, then four asterisks, then everything from index 7; for example,
            // "13912345555" becomes "139****5555".
            if (name != null && name.length() >= 11)
                maskedName = name.substring(0, 3) + "****"
                        + name.substring(7, name.length());

            dl.username_tv.setText(maskedName);
            // The same concatenation shows a missing score, date or text as "null" instead of
            // throwing.
            dl.kouwei_tv.setText("" + data.get(position).get("kouwei_tv"));
            dl.fuwu_tv.setText("" + data.get(position).get("fuwu_tv"));
            dl.time_tv.setText("" + data.get(position).get("time_tv"));
            dl.content_tv.setText("" + data.get(position).get("content_tv"));
            // A non-null value that is not a Bitmap throws ClassCastException in the next line,
            // which the surrounding catch absorbs.
            if (data.get(position).get("pic_iv") != null) {
                dl.pic_iv.setImageBitmap((Bitmap) data.get(position).get("pic_iv"));
                dl.pic_iv.setVisibility(View.VISIBLE);
            } else {
                // 不存在的时候隐藏，避免出现X样式
                dl.pic_iv.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        return converView;
    }

    private class DataList {
        public ImageView pic_iv;
        public TextView username_tv;
        public TextView kouwei_tv;
        public TextView fuwu_tv;
        public TextView time_tv;
        public TextView content_tv;
    }
}
