package com.lorsafen.wohaiwodong.bean;

/**
 * A product of the exchange mall: typeid 1 is a data plan, 2 goods.
 */
public class ProductBean {

    private int id;
    private String name;
    private int money;
    private String pic;
    private int typeid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }

    public String getPic() {
        return pic;
    }

    public int getTypeid() {
        return typeid;
    }
}
