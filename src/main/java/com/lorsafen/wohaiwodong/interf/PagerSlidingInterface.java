/*
 * Single click callback receiving the clicked View, an id and a position.
 */
package com.lorsafen.wohaiwodong.interf;

import android.view.View;

public interface PagerSlidingInterface {

    void onItemClick(View v , int id , int position);
}
