/*
 * Plain bean for a phone verification record holding user name, code, timestamp and key, each with
 * an unchecked getter and setter.
 */
package com.hk.zalromex.model;

import java.util.Date;

/*
 * 手机验证Bean
 */
public class Verification {

    private String userName;    //手机号码
    /**
     * Stored as a boxed Double rather than as text, and null until set.
     */
    private Double randomNumber;    //验证码
    /**
     * Only the Date is stored, and no expiry check is done in this class.
     */
    private Date randomDate;    //验证码时效
    private String randomKey;   //主键，也就目前的用户的手机号码

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Double getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(Double randomNumber) {
        this.randomNumber = randomNumber;
    }

    public Date getRandomDate() {
        return randomDate;
    }

    public void setRandomDate(Date randomDate) {
        this.randomDate = randomDate;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
