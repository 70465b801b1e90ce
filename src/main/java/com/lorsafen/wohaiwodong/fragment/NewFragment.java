/*
 * Shows a grid of image thumbnails and up to five tag labels, each filled by its own network
 * request. Both requests start when the view is created and again on pull-to-refresh. The image
 * response builds a new adapter for the grid, and item clicks open that adapter's item. The tag
 * response refills the shared tags list, which both the label texts and OnClick read through
 * tagName, so label n always maps to list index n-1. Only the tag request stops the refresh
 * spinner. Page analytics start in onResume and end in onPause.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseFragment;
import com.lorsafen.wohaiwodong.bean.ImageBean;
import com.lorsafen.wohaiwodong.bean.TagBean;
import com.lorsafen.wohaiwodong.bean.UserBean;
import com.lorsafen.wohaiwodong.ui.MyGridView;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.gv_img)
    MyGridView gridView;//热门话题列表
    @InjectView(R.id.tx_list1)
    TextView tx_list1;
    @InjectView(R.id.tx_list2)
    TextView tx_list2;
    @InjectView(R.id.tx_list3)
    TextView tx_list3;
    @InjectView(R.id.tx_list4)
    TextView tx_list4;
    @InjectView(R.id.tx_list5)
    TextView tx_list5;
    @InjectView(R.id.sc_list)
    ScrollView sv;
    @InjectView(R.id.refreshnewLayout)
    SwipeRefreshLayout newfresh;

    private ArrayList<ImageBean> imageList1;//获取图片的集合
    private ArrayList<ImageBean> imageList2;
    private ArrayList<ImageBean> imageList3;
    private ArrayList<ImageBean> imageList4;
    private ArrayList<ImageBean> imageList5;

    List<UserBean> mUserList = new ArrayList<>();

    /**
     * Replaced by each successful image response; the grid's item click reads from whichever
     * adapter is current.
     */
    private MyAdapter adapter = null;//适配器

    /**
     * Cleared and refilled by each tag response; only indices 0 to 4 are ever read.
     */
    private ArrayList<TagBean> tags = new ArrayList<>();//标签集合对象

    SharedPreferences isvippre = null;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_new,null);
        // Must run before anything touches sv, gridView or newfresh, since those fields are null
        // until injected.
        ButterKnife.inject(this,view);
        sv.smoothScrollTo(0,0);//显示在最顶部
        // The requests only start here; their callbacks run later, by which time initView has
        // wired the grid and the refresh layout.
        initData();//初始化获取数据
        initView(view);//初始化view
        return view;
    }
    @Override
    public void initData() {

        //初始化获取图片的集合
        getImageList();

        //初始化获取标签集合
        AllTag();
    }

    /**
     * 重新加载数据
     */
    @Override
    public void onRefresh() {
        //初始化获取图片的集合
        getImageList();

        //初始化获取标签集合
        AllTag();
    }

    @Override
    public void initView(View view) {


        // The position comes from the grid, so it indexes the adapter that is set on it at click
        // time.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIHelper.detailPage(getActivity(),
                        adapter.getItem(position));
            }
        });

        // The spinner uses one color from the app's resources.
        newfresh.setColorSchemeColors(getResources().getColor(R.color.cc));
        // From here a pull-down gesture calls onRefresh, which repeats both requests.
        newfresh.setOnRefreshListener(this);
    }


    /**
     * 获取图片列表内容，成功后进行解析内容
     */
    private void getImageList() {

        // The response is expected as an object whose "data" object holds an "info" array of image
        // records.
        OkHttpUtils.get().url("http://app.example/public/appapi/?service=User.getPicList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Like the answer below, a failure that comes after the fragment left is dropped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"图片列表获取失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(String response) {
                Gson g = new Gson();
                if (response!=null)
                {
                    JSONObject jo;
                    try {
                        // A body that is not this shape throws JSONException and falls to the
                        // catch, leaving the grid as it was.
                        jo = new JSONObject(response);
                        JSONObject data = jo.getJSONObject("data");
                         JSONArray ja = data.getJSONArray("info");

                        if (getActivity() != null) {
                            // A fresh adapter per response makes a refresh replace the images
                            // instead of adding to them.
                            adapter = new MyAdapter(getActivity(),R.layout.item_image);
                            for (int i = 0; i < ja.length(); i++){
                                // Each array element is turned back into a JSON string and parsed
                                // by Gson into an ImageBean.
                                adapter.add(g.fromJson(ja.getString(i), ImageBean.class));
                            }
                            gridView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        // On a parse failure the previous adapter, if any, stays on the grid.
                        e.printStackTrace();
                    }
                }
            }
        });
    }



    /**
     * 获取标签内容，并进行解析
     */
    private void AllTag() {
        StringCallback callback = new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // The spinner is stopped on failure too, so a failed refresh does not leave it
                // running.
                newfresh.setRefreshing(false);
                AppContext.showToastAppMsg(getActivity(), "获取标签失败");
            }

            @Override
            public void onResponse(String response) {
                newfresh.setRefreshing(false);
                // A null result from checkIsSuccess leaves the tag list and labels as they were.
                String res = ApiUtils.checkIsSuccess(response,getActivity());
                if (res != null) {
                    try {
                        //清空内容
                        tags.clear();

                        // The checked payload is read as a JSON array of tags; however many
                        // arrive, only the first five reach a label.
                        JSONArray resTagListJsonArr = new JSONArray(res);
                        Gson g = new Gson();
                        for (int i = 0; i < resTagListJsonArr.length(); i++) {
                            tags.add(g.fromJson(resTagListJsonArr.getString(i), TagBean.class));
                        }
                        // A missing tag counts as a null name. "" + null shows the text
                        // "null".
                        tx_list1.setText("" + tagName(0));
                        tx_list2.setText(""+tagName(1));
                        tx_list3.setText(""+tagName(2));
                        tx_list4.setText(""+tagName(3));
                        tx_list5.setText(""+tagName(4));

                        // Only the last two labels are hidden when their tag is missing; with
                        // three tags, labels 4 and 5 go, labels 1 to 3 show names.
                        if (tagName(4) == null) {
                            tx_list5.setVisibility(View.GONE);
                        }

                        if (tagName(3) == null){
                            tx_list4.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // The spinner is cleared in both branches of this callback, so it ends when the tag
        // request ends, whatever the image request does.
        PhoneLiveApi.getAllTag(1, 10,callback);
    }

    // 监听标签以及更多
    @OnClick({R.id.tx_list1, R.id.tx_list2, R.id.tx_list3, R.id.tx_list4, R.id.tx_list5,R.id.tv_new_more_tlt})
    public void OnClick(View v) {

        // Label n opens tag n-1 of the list. Null names, and tags not (yet) in the list, do
        // nothing. Every '#' is stripped before the name is passed on, e.g.
        // "#跑步#" becomes "跑步".
        switch (v.getId()) {


            // Label 1 reads tags[0] at click time, so it follows the latest tag response.
            case R.id.tx_list1:
                String name1 = tagName(0);
                if (name1 != null) {
                    name1 = name1.replaceAll("#","");
                    //根据标签名称展示数据
                    UIHelper.ShowTitleActivity(getContext(), name1);
                }
                break;

            case R.id.tx_list2:

                String name2 = tagName(1);
                if (name2 != null) {
                    name2 = name2.replaceAll("#","");
                    UIHelper.ShowTitleActivity(getContext(), name2);
                }
                break;

            case R.id.tx_list3:

                String name3 = tagName(2);
                if (name3 != null) {
                    name3 = name3.replaceAll("#","");
                    UIHelper.ShowTitleActivity(getContext(), name3);
                }
                break;

            case R.id.tx_list4:

                String name4 = tagName(3);
                if (name4 != null) {
                    name4 = name4.replaceAll("#","");
                    //根据标签名称展示数据
                    UIHelper.ShowTitleActivity(getContext(), name4);
                }
                break;

            case R.id.tx_list5:

                String name5 = tagName(4);
                if (name5 != null) {
                    name5 = name5.replaceAll("#","");
                    //根据标签名称展示数据
                    UIHelper.ShowTitleActivity(getContext(), name5);
                }
                break;

            // The "more" view opens the tag screen and needs no tag from the list.
            case R.id.tv_new_more_tlt:
                //跳转到标签界面
                UIHelper.TitleActivitys(getActivity());
                break;

        }
    }

    /**
     * The name of tag index, or null when the tag list holds no such tag.
     */
    private String tagName(int index) {
        // With three tags loaded, tagName(3) and tagName(4) return null instead of throwing, which
        // is how labels 4 and 5 detect a missing tag.
        return index < tags.size() ? tags.get(index).getTagName() : null;
    }

    @Override
    public void onResume()
    {
        System.gc();
        super.onResume();//统计时长
        // The page name started here must match the one ended in onPause so the time spent is
        // counted.
        MobclickAgent.onPageStart("热门话题");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Ends the page timing begun in onResume under the same name.
        MobclickAgent.onPageEnd("热门话题");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 图片列表适配器
     */
    class  MyAdapter extends ArrayAdapter<ImageBean>{


        private int mResourceId;
        /**
         * With 30 images loaded the grid shows 24; with 10 it shows 10.
         */
        @Override
        public int getCount() {
            // 最多显示24张
            return Math.min(24, super.getCount());
        }

        /**
         * The resource id is handed to ArrayAdapter and kept in mResourceId.
         */
        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mResourceId = textViewResourceId;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The position is below getCount, so at most index 23, which always exists in the
            // backing list.
            ImageBean image = getItem(position);

            View view = View.inflate(getActivity(),R.layout.item_image,null);
            ImageView iv = (ImageView) view.findViewById(R.id.item_image);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The cell size is worked out from the full screen width on each call.
            int screenWidth = dm.widthPixels;

            // Each image is loaded into a square of (screenWidth - 30) / 3 pixels, e.g. 1080 px
            // wide gives 350 x 350. A half-size thumbnail comes first, then the image fades in,
            // center-cropped.
            Glide.with(NewFragment.this).load(image.getThumb())
                    .placeholder(R.drawable.dks)
                    .crossFade()
                    .centerCrop()
                    .thumbnail(0.5f)
                    .override((screenWidth - 30) / 3, (screenWidth - 30) / 3)
                    .into(iv);

            return view;

        }
    }
}
