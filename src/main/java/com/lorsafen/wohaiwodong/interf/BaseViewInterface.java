/*
 * Contract with two no-argument methods: one sets up views, one loads data.
 */
package com.lorsafen.wohaiwodong.interf;

public interface BaseViewInterface {

    void initView();

    void initData();

}
