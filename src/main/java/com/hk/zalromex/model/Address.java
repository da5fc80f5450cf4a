/*
 * Carries one delivery address of a user as plain fields, each with a getter and setter. Nothing
 * is checked or derived here, so any value, including null, is stored exactly as given.
 */
package com.hk.zalromex.model;

/*
 * 收货地址
 */
public class Address {

    private Long id;    //编号
    private String name;    //联系人
    private String userName;    //所属用户
    private String brief;    //详细地址
    /**
     * Boxed Integer: it stays null until set, and this class gives no meaning to values other than
     * 1.
     */
    private Integer status;    //1为默认地址
    private String contactPhone;    //联系电话
    private String zone;    //所在区域
    private String way;    //称呼

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
