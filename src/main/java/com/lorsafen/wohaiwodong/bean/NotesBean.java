/*
 * Read-only coin record. The amount and both times are kept as strings, so callers format or parse
 * them themselves; the class has no setters.
 */
package com.lorsafen.wohaiwodong.bean;

/**
 * A coin record: getorspend 0 is income, 1 spending.
 */
public class NotesBean {

    private int getorspend;
    private String remarks;
    private String total;
    private String addTime;
    private String boxTime;

    public int getGetorspend() {
        return getorspend;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTotal() {
        return total;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBoxTime() {
        return boxTime;
    }
}
