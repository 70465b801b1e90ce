/*
 * Read-only holder of a remarks text and a picture string; the class has no setters.
 */
package com.lorsafen.wohaiwodong.bean;

/**
 * A pendant.
 */
public class AuthBean {

    private String remarks;
    private String pic;

    public String getRemarks() {
        return remarks;
    }

    public String getPic() {
        return pic;
    }
}
