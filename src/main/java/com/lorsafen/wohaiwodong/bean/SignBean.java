package com.lorsafen.wohaiwodong.bean;

/**
 * A day of the sign-in week: time "yyyy-MM-dd", issign "0" when not signed.
 */
public class SignBean {

    private String time;
    private String money;
    private String issign;

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getIssign() {
        return issign;
    }
}
