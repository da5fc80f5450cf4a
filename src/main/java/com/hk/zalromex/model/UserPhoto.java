/*
 * Holds a cook's four picture references, read-only. They line up with the picture fields and
 * setters of CookVegetableMap, which also keeps the decoded Bitmaps.
 */
package com.hk.zalromex.model;

/*
 * 厨师图片
 */
public class UserPhoto {

    private String photoUrl;    //头像
    private String photoCard;    //身份证
    private String healthCard;    //健康证
    private String specialtyPic;    //拿手菜图

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoCard() {
        return photoCard;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public String getSpecialtyPic() {
        return specialtyPic;
    }
}
