/*
 * Holds one review of a cook. The server fields can only be read here; the one setter is for the
 * Bitmap, which is filled once the picture named by praisePic has been decoded.
 */
package com.hk.zalromex.model;

import android.graphics.Bitmap;

/*
 * 厨师评论
 */
public class Comment {

    private String sellerName;    //被评论的厨师
    /**
     * The taste and service scores are boxed, so a review without a score returns null rather than
     * 0.
     */
    private Integer taste;    //口味
    private Integer cookService;    //服务
    private String date;    //评论日期
    private String content;    //评论内容
    private String praisePic;    //评论图片
    /**
     * 图片对象只在本机下载后设置；transient使Gson不转换它们。
     */
    private transient Bitmap picBm;    //评论图片对象

    public String getSellerName() {
        return sellerName;
    }

    public Integer getTaste() {
        return taste;
    }

    public Integer getCookService() {
        return cookService;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getPraisePic() {
        return praisePic;
    }

    public Bitmap getPicBm() {
        return picBm;
    }

    public void setPicBm(Bitmap picBm) {
        this.picBm = picBm;
    }
}
