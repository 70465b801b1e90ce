/*
 * Read-only holder of one bet amount as an int; the class has no setters.
 */
package com.lorsafen.wohaiwodong.bean;

/**
 * A bet amount.
 */
public class GsmonBean {

    private int money;

    public int getMoney() {
        return money;
    }
}
