/*
 * Shows a grid of live rooms followed by recorded playbacks, with a banner image and a notice for
 * a newly started stream. initData loads the banner and requests the newest users into callback,
 * which refills mUserList and chains record page 1 through huibacks, which appends the records and
 * calls fillUI to bind the adapter and item taps. A request posted 60 s later goes to
 * newestCallback, which compares the top stream with a stored one to decide whether ll_index_vv
 * shows. The header pull reruns initData, the footer pull loads further record pages, and item
 * taps route by the live flags to watching, a VIP dialog or a paid-replay check.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.PicBean;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.interf.DialogInterface;
import com.lorsafen.wohaiwodong.utils.DialogHelp;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.lorsafen.wohaiwodong.widget.AvatarView;
import com.lorsafen.wohaiwodong.widget.LoadUrlImageView;
import com.lorsafen.wohaiwodong.widget.PullToRefreshView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the header and footer listener of mPullToRefreshView, registered in initView.
 */
public class HotActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * The four annotated fields are filled by HotActivity$$ViewInjector and set back to null by
     * its reset.
     */
    @InjectView(R.id.Pull_hot_view)
    PullToRefreshView mPullToRefreshView;
    @InjectView(R.id.lv_live_room)
    MyGridView mListUserRoom;
    @InjectView(R.id.ll_index_vv)
    LinearLayout ll_index_vv;
    @InjectView(R.id.sc_hot_lists)
    ScrollView sc_hot_lists;

    /**
     * Replaced on every grid tap; ST and SHOW read this field when the paid check answers, so they
     * act on the most recently tapped user.
     */
    Bundle bundle;
    private Handler handl;
    private Handler handlers;
    private ImageView image_hot;
    private HotUserListAdapter mHotUserListAdapter;
    private UserBean mInfo;
    private TextView mTvTitle;
    private ImageView mback;
    /**
     * Posts the delayed newest-user check; onDestroy removes its pending callbacks.
     */
    private Handler handler;
    public static final int DELAY = 1000;// 设置1000毫秒
    /**
     * Static, so the one-second guard is shared by every HotActivity instance.
     */
    private static long lastClickTime = 0;// 点击时的系统时间
    SharedPreferences sf = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        // Replaces the default bar with a custom title view whose back button finishes the
        // activity.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText("直播");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Labels the pull header with the current time in locale format.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    /**
     * Lets a click through only if more than DELAY ms have passed since the last allowed one;
     * lastClickTime starts at 0, so the first click passes. Example: allowed at 5000, then 5800 is
     * rejected (800 ≤ 1000) and the stamp stays 5000, then 6100 is allowed (1100 > 1000). Rejected
     * clicks do not move the stamp.
     */
    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();// 获取系统时间
        boolean isAllowClick = false;// 是否允许点击
        if (currentTime - lastClickTime > DELAY) {
            isAllowClick = true;
            lastClickTime = currentTime;
        }
        return isAllowClick;
    }

    @Override
    public void initData() {
        // image_hot is not injected, so it is looked up here before showImage loads into it.
        image_hot = (ImageView) findViewById(R.id.image_hot);
        // Created once and kept across reloads, so each fillUI call binds the same adapter to the
        // grid.
        if (mHotUserListAdapter == null) {
            mHotUserListAdapter = new HotUserListAdapter();
        }
        showImage();
        PhoneLiveApi.getNewestUserList(AppContext.getInstance().getLoginUid(),callback);
        if (handler == null) {
            handler = new Handler();
        }
        if (handl == null) {
            handl = new Handler();
        }
        // postDelayed runs once, so every initData call, including header refresh and the tv_fulsh
        // click, schedules its own check 60000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneLiveApi.getNewestUserList(AppContext.getInstance().getLoginUid(), newestCallback);
            }
        }, 60000);
    }

    /**
     * piclist holds the banner entries; mUserList backs the adapter with live users first and then
     * appended records; mUser holds the latest newest-user list used only for the stream
     * comparison.
     */
    private List<PicBean> piclist = new ArrayList<>();
    private List<UserBean> mUserList = new ArrayList<UserBean>();
    private List<UserBean> mUser = new ArrayList<UserBean>();


    /**
     * Rebinds the adapter and item listener each time it runs; the listener indexes mUserList by
     * position, so that list must be in the order the adapter shows.
     */
    private void fillUI() {
        mListUserRoom.setVisibility(View.VISIBLE);
        mListUserRoom.setAdapter(mHotUserListAdapter);
        mListUserRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserBean user = (UserBean) (mUserList.get(position));
                bundle = new Bundle();
                bundle.putSerializable("USER_INFO", user);
                isvippre = getSharedPreferences("isVIP", MODE_PRIVATE);
                SharedPreferences pref = getSharedPreferences("liantong", MODE_PRIVATE);
                // Routing: islive 1 opens the room directly unless isunicomzhibo is 1, in which
                // case the "isliantong" flag or isVIP 1 is needed, else the VIP dialog shows;
                // islive 0 asks the server whether the replay is paid; other values do nothing.
                if (isNotFastClick()) {
                    if (user.getIslive() == 1) {
                        if (user.getIsunicomzhibo() == 1) {
                            if (pref.getBoolean("isliantong",false) || isvippre.getInt("isVIP",0)==1) {
                                UIHelper.showLookLiveActivity(HotActivity.this, bundle);
                            } else {
                                clickBack();
                            }
                        } else {
                            UIHelper.showLookLiveActivity(HotActivity.this, bundle);
                        }
                    }else if(user.getIslive() == 0){
                        PhoneLiveApi.getisLiveRecordPay(AppContext.getInstance().getLoginUid(), user.getId(),ST);
                    }
                }
            }
        });
    }
    SharedPreferences isvippre = null;
    /**
     * Answers the paid-replay check: a "data" value of "2" asks for payment through SHOW, any
     * other value starts playback at once. A null response, malformed JSON or a request error
     * leaves the screen as it is.
     */
    StringCallback ST = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
        }
        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("data").equals("2")){
                        SHOW(bundle);

                    } else {
                        UIHelper.startVideoBack(HotActivity.this, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Confirming opens the paid playback with the given bundle; both buttons dismiss the dialog.
     */
    public void SHOW(final Bundle bundle){
        DialogHelp.showDialog(HotActivity.this, "此视频为付费视频是否付费观看？", new DialogInterface() {
            @Override
            public void cancelDialog(View v, Dialog d) {
                d.dismiss();
            }
            @Override
            public void determineDialog(View v, Dialog d) {
                UIHelper.VideoBack(HotActivity.this, bundle);
                d.dismiss();
            }
        });
    }

    /**
     * Confirming leads to the membership payment screen through UIHelper.Payte.
     */
    private void clickBack() {
        DialogHelp.showDialog(getLayoutInflater(), HotActivity.this, "此房间为VIP专享房间，观看请先开通会员~", new DialogInterface() {
            @Override
            public void cancelDialog(View v, Dialog d) {
                d.dismiss();
            }
            @Override
            public void determineDialog(View v, Dialog d) {
                UIHelper.Payte(HotActivity.this);
                d.dismiss();
            }
        });
    }

    /**
     * Clears the list and notifies the adapter before checking the response, so the grid empties
     * even when the response is rejected. A JSONException stops parsing partway, yet the scroll
     * and the record request after the catch still run.
     */
    StringCallback callback = new StringCallback() {
        public void onError(Call call, Exception e) {
        }

        public void onResponse(String s) {
            mUserList.clear();
            mHotUserListAdapter.notifyDataSetChanged();
            String ress = ApiUtils.checkIsSuccess(s, HotActivity.this);
            if (ress != null) {
                try {
                    JSONArray resJa = new JSONArray(ress);
                    for (int i = 0; i < resJa.length(); i++) {
                        JSONObject tempj = resJa.getJSONObject(i);
                        UserBean user = new Gson().fromJson(tempj.toString(), UserBean.class);
                        mUserList.add(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sc_hot_lists.smoothScrollTo(0, 0);
                // Chained here so records are appended after the live users; page 1 with 10 items
                // per page.
                PhoneLiveApi.getAllLiveRecord(1, 10, AppContext.getInstance().getLoginUid(), huibacks);
                isflush = false;
            }
        }
    };
    private boolean isflush = true;
    /**
     * Used for page 1 and for every footer page, so records accumulate in mUserList. An empty
     * "list" still calls fillUI; a JSONException skips it.
     */
    StringCallback huibacks = new StringCallback() {
        public void onError(Call call, Exception e) {
        }
        public void onResponse(String s) {
            String res = ApiUtils.checkIsSuccess(s, HotActivity.this);
            if (res != null) {
                try {
                    JSONObject resJ = new JSONObject(res);
                    JSONArray liveRecordJsonArray = resJ.getJSONArray("list");
                    if (liveRecordJsonArray.length() != 0) {
                        for (int i = 0; i < liveRecordJsonArray.length(); i++) {
                            JSONObject tempj = liveRecordJsonArray.getJSONObject(i);
                            UserBean users = new Gson().fromJson(tempj.toString(), UserBean.class);
                            mUserList.add(users);
                        }
                    }
                    isflush = true;
                    fillUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Rebuilds mUser, then compares the stored "zhibo2" stream, which defaults to the first stream
     * in mUserList, with the first stream in mUser. Example: nothing stored, mUserList starts with
     * stream a, mUser starts with a, so the notice hides; if mUser starts with b, the notice shows
     * and b is saved. The loop only runs when mUserList is non-empty, so get(0) has an element.
     */
    StringCallback newestCallback = new StringCallback() {
        public void onError(Call call, Exception e) {
        }

        public void onResponse(String s) {
            if(s != null){
                String res = ApiUtils.checkIsSuccess(s, HotActivity.this);
                mUser.clear();

                if (res != null) {
                    try {
                        JSONArray resJa = new JSONArray(res);
                        if (resJa != null && resJa.length() > 0) {
                            for (int i = 0; i < resJa.length(); i++) {
                                JSONObject tempj = resJa.getJSONObject(i);
                                UserBean user = new Gson().fromJson(tempj.toString(), UserBean.class);
                                mUser.add(user);
                            }
                            for (int i = 0; i < mUserList.size(); i++) {
                                sf = getSharedPreferences("zhibo", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sf.edit();
                                if (sf.getString("zhibo2", mUserList.get(0).getStream()).equals(mUser.get(0).getStream())) {
                                    ll_index_vv.setVisibility(View.GONE);
                                }else{
                                    ll_index_vv.setVisibility(View.VISIBLE);
                                    // Saving the newest stream makes the next check report no
                                    // change until the top stream differs again.
                                    editor.putString("zhibo2",mUser.get(0).getStream());
                                    editor.commit();
                                    // Leaves at the first difference so the stored value is
                                    // written once.
                                    return;
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * After 500 ms, num is raised before the request, so from 1 the pulls load pages 2, 3 and 4
     * and the fifth pull (num 5) only shows the no-more-data toast. fillUI runs before the
     * response arrives and rebinds the current list; huibacks calls it again once the page is
     * added. The Glide disk cache is cleared on every page load.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                num++;
                if (num < 5) {
                    clearImageDiskCache();
                    PhoneLiveApi.getAllLiveRecord(num, 10, AppContext.getInstance().getLoginUid(), huibacks);
                    fillUI();
                } else {
                    AppContext.showToastAppMsg(HotActivity.this, "没有更多数据了~");
                }
            }
        }, 500);
    }

    /**
     * Refills piclist from data.list and loads each entry whose typeid is "4" into image_hot, so
     * with several matches the last one stays on screen. Malformed JSON leaves the image as it
     * was.
     */
    public void showImage() {
        PhoneLiveApi.getHomePic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject datas = new JSONObject(response);
                    JSONObject result = datas.getJSONObject("data");
                    JSONArray jdata = result.getJSONArray("list");
                    Gson g = new Gson();
                    piclist.clear();
                    for (int i = 0; i < jdata.length(); i++) {
                        piclist.add(g.fromJson(jdata.getString(i), PicBean.class));
                    }
                    for (int i = 0; i < piclist.size(); i++) {
                        if (piclist.get(i).getTypeid().equals("4")) {
                            Glide.with(HotActivity.this).load(piclist.get(i).getPic())
                                    .error(R.drawable.dks)
                                    .placeholder(R.drawable.dks)
                                    .crossFade()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(image_hot);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After 500 ms, hides the new-stream notice, reloads through initData, resets num so the
     * footer starts from page 2 again, and scrolls to the top.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
                ll_index_vv.setVisibility(View.GONE);
                mHotUserListAdapter.notifyDataSetChanged();
                initData();
                num = 1;
                sc_hot_lists.smoothScrollTo(0, 0);
            }
        }, 500);


    }

    public void clear() {
        mUserList.clear();
        mUser.clear();
        clearImageDiskCache();
        clearImageMemoryCache();
    }

    /**
     * Page number of the last requested record page; 1 means only the first page is loaded.
     */
    int num = 1;

    /**
     * tv_fulsh reloads like a header refresh but keeps num unchanged; im_unfulsh only hides the
     * notice.
     */
    @OnClick({R.id.tv_fulsh, R.id.im_unfulsh})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fulsh:
                initData();
                sc_hot_lists.smoothScrollTo(0, 0);
                ll_index_vv.setVisibility(View.GONE);
                break;
            case R.id.im_unfulsh:
                ll_index_vv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so on the main thread it moves to a
     * new thread and elsewhere runs in place.
     */
    public void clearImageDiskCache() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(HotActivity.this).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(this).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearImageMemoryCache() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(this).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 60-second check so newestCallback is not requested after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        clear();
        System.gc();
    }


    /**
     * Reads mUserList directly, so callers must call notifyDataSetChanged after changing it; item
     * ids are just positions.
     */
    private class HotUserListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // holder kept in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_hot_user, null);
                viewHolder = new ViewHolder();

                viewHolder.mUserNick = (TextView) convertView
                        .findViewById(R.id.tv_live_nick);
                viewHolder.mUserLocal = (TextView) convertView.findViewById(R.id.tv_live_local);
                viewHolder.mUserNums = (TextView) convertView.findViewById(R.id.tv_live_usernum);
                viewHolder.mislive = (TextView) convertView.findViewById(R.id.tv_live_islive);
                viewHolder.mUserHead = (AvatarView) convertView
                        .findViewById(R.id.iv_live_user_head);
                viewHolder.mUserPic = (LoadUrlImageView) convertView
                        .findViewById(R.id.iv_live_user_pic);
                viewHolder.imagelian = (ImageView) convertView.findViewById(R.id.iv_video_liantong);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            UserBean users = mUserList.get(position);
            viewHolder.mUserNick.setText(users.getUser_nicename());
            viewHolder.mUserLocal.setText(users.getCity());
            ViewGroup.LayoutParams para;
            para = viewHolder.mUserPic.getLayoutParams();
            // Square tile of half the parent width less 5 px: a 725 px parent gives (725 - 5) / 2
            // = 360, and 726 also gives 360 by integer division.
            int imageWidth = (parent.getWidth() - 5) / 2;
            para.height = imageWidth;
            para.width = imageWidth;
            // Both branches set a color because recycled rows keep the previous row's color
            // otherwise.
            if (users.getIsVip().equals("1")) {
                viewHolder.mUserNick.setTextColor(Color.RED);
            } else {
                viewHolder.mUserNick.setTextColor(Color.BLACK);
            }
            if (users.getIsunicomzhibo()==1){
                viewHolder.imagelian.setVisibility(View.VISIBLE);
            }else{
                viewHolder.imagelian.setVisibility(View.GONE);
            }
            // islive 0 shows the replay label in white; any other value shows the live label.
            if (users.getIslive() == 0) {
                viewHolder.mislive.setText("回放");
                viewHolder.mislive.setTextColor(Color.WHITE);
            } else {
                viewHolder.mislive.setText("直播");
                viewHolder.mislive.setTextColor(getResources().getColor(R.color.link_colors));
            }
            // Passes para.height for both sizes so Glide decodes at the square tile size computed
            // above.
            Glide.with(HotActivity.this).load(users.getAvatar())
                    .error(R.drawable.dks)
                    .placeholder(R.drawable.dks)
                    .crossFade()
                    .fitCenter()
                    .thumbnail(0.5f)
                    .override(para.height, para.height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存“资源”，解码前数据
                    .into(viewHolder.mUserPic);
            viewHolder.mUserHead.setAvatarUrl(users.getAvatar());
            viewHolder.mUserNums.setText(users.getNums() + "人");
            return convertView;
        }

    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class ViewHolder {
        public TextView mUserNick;
        public AvatarView mUserHead;
        public LoadUrlImageView mUserPic;
        public TextView mUserLocal;
        public TextView mUserNums;
        public TextView mislive;
        public ImageView imagelian;
    }
}
