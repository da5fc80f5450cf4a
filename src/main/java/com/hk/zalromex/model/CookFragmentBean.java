/*
 * Generic page container in which page, pageCurrent, pageUrl and totalPages mirror PageBean's
 * fields, and four extra lists carry cook accounts, their details, their photos and a vegetable
 * list in the same object. The element type T applies only to page, while the other lists have
 * fixed types.
 */
package com.hk.zalromex.model;

import java.util.List;

/**
 * 厨师
 */
public class CookFragmentBean<T> {

    private List<T> page;   //开放的家常饭
    private Integer pageCurrent;    //当前页
    private String pageUrl; //url
    private Integer totalPages; //总共页数
    /**
     * The three cook lists are separate, and nothing in this class ties an index in one to the
     * same index in another, so pairing them by position relies on whoever fills them.
     */
    private List<User> cook;    //厨师
    private List<UserInfo> cookInfo;    //厨师详细信息
    private List<UserPhoto> cookPhoto;  //厨师头像
    private List<Vegetable> vegetable;  //所有陪嫁菜

    public List<T> getPage() {
        return page;
    }

    public void setPage(List<T> page) {
        this.page = page;
    }

    public Integer getPageCurrent() {
        return pageCurrent;
    }

    public void setPageCurrent(Integer pageCurrent) {
        this.pageCurrent = pageCurrent;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public List<User> getCook() {
        return cook;
    }

    public void setCook(List<User> cook) {
        this.cook = cook;
    }

    public List<UserInfo> getCookInfo() {
        return cookInfo;
    }

    public void setCookInfo(List<UserInfo> cookInfo) {
        this.cookInfo = cookInfo;
    }

    public List<UserPhoto> getCookPhoto() {
        return cookPhoto;
    }

    public void setCookPhoto(List<UserPhoto> cookPhoto) {
        this.cookPhoto = cookPhoto;
    }

    public List<Vegetable> getVegetable() {
        return vegetable;
    }

    public void setVegetable(List<Vegetable> vegetable) {
        this.vegetable = vegetable;
    }
}
