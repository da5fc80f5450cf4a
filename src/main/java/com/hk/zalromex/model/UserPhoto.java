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

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoCard() {
        return photoCard;
    }

    public void setPhotoCard(String photoCard) {
        this.photoCard = photoCard;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public void setHealthCard(String healthCard) {
        this.healthCard = healthCard;
    }

    public String getSpecialtyPic() {
        return specialtyPic;
    }

    public void setSpecialtyPic(String specialtyPic) {
        this.specialtyPic = specialtyPic;
    }
}
