package com.lorsafen.wohaiwodong.bean;

/**
 * A home picture: typeid "4" the live banner, "8" the privileges banner.
 */
public class PicBean {

    private String typeid;
    private String pic;

    public String getTypeid() {
        return typeid;
    }

    public String getPic() {
        return pic;
    }
}
