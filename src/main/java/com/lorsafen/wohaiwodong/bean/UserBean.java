/*
 * The logged-in user's profile. AppContext stores it as JSON with Gson under the "user" key and
 * reads it back the same way. The field names are therefore the stored JSON keys, and renaming one
 * makes Gson skip that value in data saved earlier. Only token has a setter, which updateUserInfo
 * uses to keep the saved token.
 */
package com.lorsafen.wohaiwodong.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * saveLoginInfo also stores this as "uid"; a value of 0 makes isLogin return false.
     */
    private int id;
    /**
     * saveLoginInfo also stores this as the separate "token" key that getToken reads.
     */
    private String token;
    private String user_nicename;
    private String avatar;
    private int sex;
    private String signature;
    private String coin;
    private String votes;
    private String isVip;
    private String vipEndTime;
    private String authority;
    private String authPic;
    /**
     * These three flags are ints, while isVip and the counts below are Strings; Gson maps each
     * JSON value to the declared type.
     */
    private int isunicom;
    private int isunicomzhibo;
    private int islive;
    private String stream;
    private String playurl;
    private String city;
    private String nums;
    private int liveRecordCoin;
    private String liverecordnum;
    private String attentionnum;
    private String fansnum;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getCoin() {
        return coin;
    }

    public String getVotes() {
        return votes;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getAuthority() {
        return authority;
    }

    public String getAuthPic() {
        return authPic;
    }

    public int getIsunicom() {
        return isunicom;
    }

    public int getIsunicomzhibo() {
        return isunicomzhibo;
    }

    public int getIslive() {
        return islive;
    }

    public String getStream() {
        return stream;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getCity() {
        return city;
    }

    public String getNums() {
        return nums;
    }

    public int getLiveRecordCoin() {
        return liveRecordCoin;
    }

    public String getLiverecordnum() {
        return liverecordnum;
    }

    public String getAttentionnum() {
        return attentionnum;
    }

    public String getFansnum() {
        return fansnum;
    }
}
