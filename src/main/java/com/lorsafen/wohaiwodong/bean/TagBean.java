/*
 * Read-only holder of one tag's name; the class has no setters.
 */
package com.lorsafen.wohaiwodong.bean;

public class TagBean {

    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
