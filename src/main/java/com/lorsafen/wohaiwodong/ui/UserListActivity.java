/*
 * Shows one of five user lists chosen by the "type" extra. That value sets the bar title, which
 * request is sent, each row's right-hand text and what a tap does. initData fetches lists 0 to 3.
 * List 4 starts empty and is filled only from the search box. Every response goes through the
 * shared callback, which rebuilds users and rights together, so the adapter can index both by the
 * same position. On the blacklist, tapping a row's right-hand text removes that user on the server
 * and then from both lists.
 */
package com.lorsafen.wohaiwodong.ui;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.lorsafen.wohaiwodong.widget.AvatarView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户列表，"type"：0 关注，1 粉丝，2 贡献榜，3 黑名单，4 搜索
 */
public class UserListActivity extends BaseActivity {
    /**
     * Indexed directly by type, so a type outside 0 to 4 makes the title lookup throw.
     */
    private static final String[] TITLES = {"关注", "粉丝", "贡献榜", "黑名单", "搜索"};
    TextView mTvTitle;
    ImageView mback;
    private int type;
    /**
     * Kept parallel to rights: every add and remove touches both at the same index.
     */
    private ArrayList<UserBean> users = new ArrayList<UserBean>();
    // 每行右边的文字
    private ArrayList<String> rights = new ArrayList<String>();
    ListViewAdapter listViewAdapter = new ListViewAdapter();

    /**
     * One callback serves every fetch and every search, and it replaces the lists rather than
     * appending, so each response shows only its own rows.
     */
    StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(String response) {
            String res = ApiUtils.checkIsSuccess(response, UserListActivity.this);
            if (res != null) {
                try {
                    users.clear();
                    rights.clear();
                    JSONArray arr = new JSONArray(res);
                    Gson g = new Gson();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        users.add(g.fromJson(obj.toString(), UserBean.class));
                        // Right-hand text per type: for type 2 with "total" equal to "120" it is
                        // "120动币", for type 3 it is "移除", and for the other types it is empty.
                        rights.add(type == 2 ? obj.getString("total") + "动币" : type == 3 ? "移除" : "");
                    }
                    listViewAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        // Read here, and initView, initData and the adapter all depend on it. A missing extra
        // falls back to 0, the attention list.
        type = getIntent().getIntExtra("type", 0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);
        mTvTitle.setText(TITLES[type]);
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        ListView lv_user_list = (ListView) findViewById(R.id.lv_user_list);
        lv_user_list.setAdapter(listViewAdapter);
        // Blacklist rows do not open a home page; on that list only the right-hand text reacts to
        // touch.
        if (type != 3) {
            lv_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UIHelper.showHomePageActivity(UserListActivity.this, users.get(position).getId());
                }
            });
        }
        // Search mode reveals the search bar, and each tap sends whatever text is in the box at
        // that moment.
        if (type == 4) {
            final EditText et_user_search = (EditText) findViewById(R.id.et_user_search);
            findViewById(R.id.ll_user_search).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_user_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneLiveApi.searchUser(et_user_search.getText().toString(), callback);
                }
            });
        }
    }

    @Override
    public void initData() {
        // Missing uid becomes 0. Type 4 has no case here, so the search list stays empty until a
        // search is made.
        int uid = getIntent().getIntExtra("uid", 0);
        switch (type) {
            case 0:
                PhoneLiveApi.getAttentionList(uid, callback);
                break;
            case 1:
                PhoneLiveApi.getFansList(uid, callback);
                break;
            case 2:
                PhoneLiveApi.getDedicateList(uid, callback);
                break;
            case 3:
                // The blacklist always belongs to the logged-in user, so the uid extra is not used
                // for it.
                PhoneLiveApi.getBlackList(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(), callback);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The position is the row's index when it was bound. After the server accepts the removal, the
     * entry at that index is removed from both lists and the list is redrawn.
     */
    private void removeBlack(final int position) {
        PhoneLiveApi.delBlack(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(), users.get(position).getId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (ApiUtils.checkIsSuccess(response, UserListActivity.this) != null) {
                    users.remove(position);
                    rights.remove(position);
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds a row's views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        public AvatarView iv_user_avatar;
        public TextView tv_user_name;
        public TextView tv_user_right;
    }

    class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, because the adapter has no other stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no view to recycle. Otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_user_list, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_user_avatar = (AvatarView) convertView.findViewById(R.id.iv_user_avatar);
                viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                viewHolder.tv_user_right = (TextView) convertView.findViewById(R.id.tv_user_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserBean user = users.get(position);
            viewHolder.iv_user_avatar.setAvatarUrl(user.getAvatar());
            viewHolder.tv_user_name.setText(user.getUser_nicename());
            viewHolder.tv_user_right.setText(rights.get(position));
            // Type never changes while the screen is open, so only blacklist rows get this
            // listener. It is set again on every bind, so a recycled row removes the user it
            // currently shows.
            if (type == 3) {
                viewHolder.tv_user_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeBlack(position);
                    }
                });
            }
            return convertView;
        }
    }
}
