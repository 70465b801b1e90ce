/*
 * Fragment contract: set up views from a root View, and load data.
 */
package com.lorsafen.wohaiwodong.interf;

import android.view.View;

public interface BaseFragmentInterface {

    void initView(View view);

    void initData();

}
