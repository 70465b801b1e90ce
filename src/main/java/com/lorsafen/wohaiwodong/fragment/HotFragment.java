/*
 * Shows a row of recommended users, two banner images, a claimable reward panel and a
 * new-private-message marker. onCreateView binds the views, then initView starts the banner
 * request and initData starts the user request. Both answers arrive in callbacks that refill
 * piclist or mLists, and the user answer lays out the grid through fillUIS and UserAdapter. Two
 * SharedPreferences files carry state between views: "isred" decides whether the reward panel is
 * offered and is cleared when the panel is closed or claimed, and "message" keeps the marker
 * visible until the chat is opened. A broadcast receiver registered in onCreateView sets that
 * marker, and onDestroy unregisters it.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseFragment;
import com.lorsafen.wohaiwodong.bean.PicBean;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.lorsafen.wohaiwodong.widget.CircleImageView;
import com.lorsafen.wohaiwodong.widget.SlideshowView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.Core;

public class HotFragment extends BaseFragment {

    @InjectView(R.id.slideshowView)
    SlideshowView slideshowView;
    @InjectView(R.id.gv_image)
    GridView gridView;
    @InjectView(R.id.sc_lists)
    ScrollView sv;
    @InjectView(R.id.tv_dialog_red_dong)
    TextView tv_dialog_red_dong;
    @InjectView(R.id.ll_redbag_click)
    LinearLayout ll_redbag_click;
    @InjectView(R.id.iv_hot)
    ImageView iv_hot;
    @InjectView(R.id.tv_dialog_red_gong)
    TextView tv_dialog_red_gong;
    @InjectView(R.id.iv_redbags_pass)
    ImageView iv_redbags_pass;
    @InjectView(R.id.iv_redbag_pass)
    ImageView iv_redbag_pass;
    @InjectView(R.id.hot_class)
    ImageView hot_class;
    @InjectView(R.id.rl_redbags)
    RelativeLayout rl_redbags;

    /**
     * Created at most once per fragment instance and reused if onCreateView runs again.
     */
    protected BroadcastReceiver broadCastReceiver;
    private LayoutInflater inflater;
    @InjectView(R.id.fragment_message)
    protected ImageView mIvNewPrivateChat;

    /**
     * Filled by requestData. The grid's adapter and the item click handler both index into this
     * list directly, so a grid position maps to the same user in both.
     */
    private List<UserBean> mLists = new ArrayList<>();
    /**
     * showImage refills this list from each answer.
     */
    private List<PicBean> piclist = new ArrayList<PicBean>();

    /**
     * Assigned in onCreateView. Its boolean "isred" is true while the reward panel should be
     * offered.
     */
    SharedPreferences preisred = null;

    /**
     * Assigned in onCreateView before the receiver is registered. Its "message" flag is true while
     * an unseen private message is marked.
     */
    SharedPreferences message = null;

    String TAG = "HotFragment";

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    private int uid = AppContext.getInstance().getLoginUid();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_hot, null);
        if (savedInstanceState != null) {
            // Removes the support library's saved-fragments entry from the restored state bundle.
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        // Views must be bound before initView and initData, which use gridView, sv and the banner
        // images.
        ButterKnife.inject(this, view);
        this.inflater = inflater;
        initView();
        initData();

        // When "isred" is true, redbag wires the panel's close and claim handlers and the panel is
        // shown. Otherwise the panel is hidden and redbag is never called, so those views get no
        // listeners.
        preisred = getActivity().getSharedPreferences("isred", Context.MODE_PRIVATE);

        Log.d(TAG, "onCreateView: " + preisred.getBoolean("isred", false));

        if (preisred.getBoolean("isred", false)) {
            redbag();
            rl_redbags.setVisibility(View.VISIBLE);
        } else {
            rl_redbags.setVisibility(View.GONE);
        }

        message = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);

        IntentFilter cmdFilter = new IntentFilter("com.weilian.phonelive");
        // The receiver only shows the marker and persists the flag, so a marker set while this
        // view is gone still appears on the next onCreateView through the check below.
        if (broadCastReceiver == null) {
            broadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mIvNewPrivateChat.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = message.edit();
                    editor.putBoolean("message", true);
                    editor.commit();
                }
            };
        }

        if (message.getBoolean("message", false)) {
            mIvNewPrivateChat.setVisibility(View.VISIBLE);
        } else {
            mIvNewPrivateChat.setVisibility(View.GONE);
        }

        // Registered on every onCreateView with the same receiver instance.
        getActivity().registerReceiver(broadCastReceiver, cmdFilter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        // position indexes mLists, which matches the grid because UserAdapter reads the same list.
        // Tapping a user also hides the reward panel for this view without clearing "isred".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserBean user = mLists.get(position);
                rl_redbags.setVisibility(View.GONE);
                UIHelper.showHomePageActivity(getActivity(), user.getId());
            }
        });

        // Puts the scroll view back at its top.
        sv.smoothScrollTo(0, 0);

        showImage();

    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    @OnClick({R.id.iv_hot_private_chat, R.id.iv_hot_search, R.id.tv_hot,R.id.iv_hot,R.id.hot_class})
    public void onClick(View v) {
        // Every handled case opens another screen, and tv_hot and iv_hot do the same thing. Hiding
        // rl_redbags here leaves "isred" unchanged, so the panel returns on the next onCreateView
        // if it was still unclaimed.
        switch (v.getId()) {
            case R.id.iv_hot_search:
                UIHelper.showScreen(getActivity());
                break;
            case R.id.iv_hot_private_chat:
                // The chat opens only for a login uid above 0, but the unread flag and the marker
                // are cleared either way.
                int uid = AppContext.getInstance().getLoginUid();
                if (uid > 0) {
                    UIHelper.showPrivateChatSimple(getActivity(), uid);
                }
                SharedPreferences.Editor editor = message.edit();
                editor.putBoolean("message", false);
                editor.commit();
                mIvNewPrivateChat.setVisibility(View.GONE);
                break;
            case R.id.tv_hot:
                UIHelper.HOTActivity(getActivity());
                rl_redbags.setVisibility(View.GONE);
                break;
            case R.id.iv_hot:
                UIHelper.HOTActivity(getActivity());
                rl_redbags.setVisibility(View.GONE);
                break;
            case R.id.hot_class:
                rl_redbags.setVisibility(View.GONE);
                UIHelper.phonequan(getActivity());
                break;
        }
    }

    /**
     * Lays the grid out as a single row with one 85 dp column per user and 2 px between columns.
     * With 4 users at density 2.0 the grid is 4*(85*2+2) = 688 px wide and each column is 170 px.
     * With no users the width is 0.
     */
    private void fillUIS() {
        // getResources needs the fragment attached, so an answer that arrives after detach changes
        // nothing.
        if (getActivity() != null) {
            int size = mLists.size();
            int length = 85;
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float density = dm.density;
            int gridviewWidth = (int) (size * (length * density + 2));
            int itemWidth = (int) (length * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            gridView.setColumnWidth(itemWidth);
            gridView.setHorizontalSpacing(2);
            gridView.setStretchMode(GridView.NO_STRETCH);
            // One column per user keeps every user on a single row, which the width computed above
            // makes room for.
            gridView.setNumColumns(size);
            gridView.setAdapter(new UserAdapter(mLists));
        }

    }

    /**
     * Loads the two banner images from the home picture list. Only entries whose type id is "4" or
     * "8" are used: "4" goes to iv_hot, "8" goes to hot_class, and any other type is skipped. If
     * the list holds two entries of one type, the later load targets the same view and replaces
     * the earlier one. When the request fails, nothing is loaded.
     */
    public void showImage() {
        PhoneLiveApi.getHomePic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                JSONArray jdata = null;
                // The fragment may have left its activity, which Glide needs, before the answer came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    jdata = new JSONObject(response).getJSONObject("data").getJSONArray("list");
                    Gson g = new Gson();
                    // Clearing first keeps repeated calls from piling up entries. A JSONException
                    // partway leaves only the entries parsed so far and skips the image loads.
                    piclist.clear();
                    for (int i = 0; i < jdata.length(); i++) {
                        piclist.add(g.fromJson(jdata.getString(i),
                                PicBean.class));
                    }
                    for (int i = 0; i < piclist.size(); i++) {
                        if (piclist.get(i).getTypeid().equals("4")) {
                            Glide.with(getActivity()).load(piclist.get(i).getPic())
                                    .error(R.drawable.dks)
                                    .placeholder(R.drawable.dks)
                                    .crossFade()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(iv_hot);
                        } else if (piclist.get(i).getTypeid().equals("8")) {
                            Glide.with(getActivity()).load(piclist.get(i).getPic())
                                    .error(R.drawable.dks)
                                    .placeholder(R.drawable.dks)
                                    .crossFade()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(hot_class);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Fetches the recommended users and rebuilds the grid. checkIsSuccess returns null for a
     * failed answer, which leaves mLists as it was; otherwise its string is parsed as a JSON array
     * of users. The list is cleared first, so a JSONException partway leaves mLists with only the
     * users parsed before it, and fillUIS is skipped.
     */
    private void requestData() {
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network failure a toast is shown and mLists is left untouched.
                AppContext.showToastAppMsg(getActivity(), "获取推荐用户失败");
            }

            @Override
            public void onResponse(String response) {
                String res = ApiUtils.checkIsSuccess(response, getActivity());
                if (res != null) {
                    try {
                        mLists.clear();
                        JSONArray resUserListJsonArr = new JSONArray(res);
                        Gson g = new Gson();
                        for (int i = 0; i < resUserListJsonArr.length(); i++) {
                            mLists.add(g.fromJson(resUserListJsonArr
                                            .getString(i), UserBean.class)
                            );
                        }
                        fillUIS();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        PhoneLiveApi.getMaster(callback);
    }

    /**
     * Wires the reward panel, and is called from onCreateView only when "isred" is true. Each of
     * the two close icons hides the panel and clears "isred", so the panel stays hidden on later
     * views.
     */
    public void redbag() {
        iv_redbags_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_redbags.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preisred.edit();
                editor.putBoolean("isred", false);
                editor.commit();
            }
        });

        iv_redbag_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_redbags.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preisred.edit();
                editor.putBoolean("isred", false);
                editor.commit();
            }
        });

        ll_redbag_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim request uses the current login uid. A "data" string of "0" means the
                // reward was already taken: a notice is shown, but "isred" stays true, so the
                // panel is offered again next time. Any other value is shown as the amount with a
                // suffix, "isred" is cleared, and the claim button is hidden so it can't be
                // pressed again in this view.
                PhoneLiveApi.getSignMoney(AppContext.getInstance().getLoginUid(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            String code = new JSONObject(response).getString("data");

                            if (code.equals("0")) {
                                tv_dialog_red_gong.setVisibility(View.GONE);
                                tv_dialog_red_dong.setText("您已经领取过该礼包");
                            } else {
                                SharedPreferences.Editor editor = preisred.edit();
                                editor.putBoolean("isred", false);
                                editor.commit();
                                tv_dialog_red_dong.setText(code + "动币");
                                tv_dialog_red_gong.setVisibility(View.GONE);
                                ll_redbag_click.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Adapter for the user grid. getCount, getItem and getView all read the fragment's mLists.
     */
    class UserAdapter extends BaseAdapter {

        private List<UserBean> users;

        public UserAdapter(List<UserBean> list) {
            users = list;
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row is inflated once and then reused. The ViewHolder stored as the tag saves
            // repeated findViewById calls on recycled rows.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.item_gv_image, null);
                viewHolder = new ViewHolder();
                viewHolder.mHead = (CircleImageView) convertView
                        .findViewById(R.id.gv_new_item_user);
                viewHolder.mTitle = (TextView) convertView.findViewById(
                        R.id.gv_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserBean u = mLists.get(position);
            viewHolder.mTitle.setText(u.getUser_nicename());

            Core.getKJBitmap().display(viewHolder.mHead, u.getAvatar());

            // A VIP flag of "1" turns the name red; any other value leaves the name's color
            // unchanged.
            if (u.getIsVip().equals("1")) {
                viewHolder.mTitle.setTextColor(Color.RED);
            }

            return convertView;
        }

        class ViewHolder {
            public CircleImageView mHead;
            public TextView mTitle;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the panel that "isred" made visible there stays
        // until it is closed or claimed.
        if (!preisred.getBoolean("isred", false)) {
            rl_redbags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity the receiver was registered on in onCreateView.
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        // Only an exception with that message is swallowed, and any other IllegalArgumentException
        // propagates.
        if (broadCastReceiver != null) {
            try {
                getActivity().unregisterReceiver(broadCastReceiver);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
