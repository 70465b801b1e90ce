/*
 * Shows a single full-screen picture under a custom title bar whose back arrow closes the screen;
 * the int extra "item" picks which of three drawables is shown.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;

public class ItemTequanActivity extends BaseActivity {
    private ImageView iv_tequan_item;
    private ImageView btn_start;
    private TextView mTvTitle;
    private ImageView mback;
    private int item;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_null;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        // The custom action bar view supplies the title text and the back arrow.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("特权功能");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        //获取屏幕分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenheight = dm.heightPixels;

        iv_tequan_item = (ImageView) findViewById(R.id.iv_tequan_item);
        // Sizes the image view to the display's full pixel width and height, for example 1080 by
        // 1920 on such a screen, replacing its layout size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth , screenheight);
        iv_tequan_item.setLayoutParams(params);
        // A missing extra reads as 0, the same as item 0.
        item=getIntent().getIntExtra("item",0);
        // 0 shows tequan_3, 1 shows tequan_1, and any other value, negatives included, shows
        // tequan_2.
        if (item==0){
            iv_tequan_item.setImageResource(R.drawable.tequan_3);
        }else if (item==1){
            iv_tequan_item.setImageResource(R.drawable.tequan_1);
        }else {
            iv_tequan_item.setImageResource(R.drawable.tequan_2);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
