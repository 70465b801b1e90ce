/*
 * Runs a daily sign-in screen with a reward chest and a grid of products to exchange. Three
 * requests start it: the sign-in week (callback), which fills Signlist and lays out gridView
 * through fillUI and NewAdapter; the product list (callend), shown in gv_car through
 * ListViewAdapter; and the chest countdown (calltime), which sets mHour, mMin and mSecond and
 * starts a background ticker. The ticker posts to timeHandler each second, and timeHandler counts
 * down through computeTime and unlocks the chest at zero. The flags issign and isbag are set from
 * server answers. They decide whether a tap on the sign image or the chest sends a request or only
 * shows a toast.
 */
package com.lorsafen.wohaiwodong.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.ApiUtils;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.bean.ProductBean;
import com.lorsafen.wohaiwodong.bean.SignBean;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {
    /**
     * True while the chest may be opened. calltime sets it false when a countdown starts and
     * timeHandler sets it back at zero; the chest tap sends a request only while it is true.
     */
    Boolean isbag = true;

    private TextView mTvTitle;
    private ImageView mback;
    private ListViewAdapter listViewAdapter;
    private NewAdapter newAdapter;
    private ArrayList<SignBean> Signlist;
    /**
     * Starts true and turns false once the sign-in answer reports today as signed ("dayissign" of
     * "1"); while true, a tap on the sign image asks the server to sign in.
     */
    Boolean issign = true;
    /**
     * Coin balance from the launching intent's "coin" extra, passed on to the product screens when
     * a product is tapped.
     */
    String sumcoin;
    /**
     * Filled by the view injector; fillUI sizes it to a single row of day cells.
     */
    @InjectView(R.id.gv_sign_datelist)
    GridView gridView;//签到数据列表
    RelativeLayout countDown;
    private TextView hoursTv;
    private TextView minutesTv;
    private TextView secondsTv;
    private TextView tv_sign_dong;
    private ImageView iv_sign_pic;
    private ImageView iv_sign_5start;
    /**
     * Product grid, assigned in initView; it must be non-null before initData adds its item
     * listener.
     */
    GridView gv_car;
    /**
     * Products from the exchange list answer; null until that answer arrives and rebuilt on each
     * one.
     */
    private ArrayList<ProductBean> listpb;
    private TextView tv_sign_time;
    private ImageView iv_sign_ande;
    LinearLayout ll_sign_time;

    @Override
    public void initData() {
        //动币
        sumcoin = getIntent().getStringExtra("coin");

        //签到
        PhoneLiveApi.getCheckShow(AppContext.getInstance().getLoginUid(), callback);

        // listpb is filled by callend, so rows exist to tap only after that answer has set the
        // adapter.
        gv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 products open the phone list screen, which also gets the picture; every
                // other type opens the general list.
                if (listpb.get(position).getTypeid() == 1) {
                    UIHelper.showphoneList(SignActivity.this, sumcoin, listpb.get(position).getMoney(), listpb.get(position).getName(), listpb.get(position).getId(), listpb.get(position).getPic());
                } else {
                    UIHelper.showList(SignActivity.this, sumcoin, listpb.get(position).getMoney(), listpb.get(position).getName(), listpb.get(position).getId());
                }
            }
        });
    }

    /**
     * Taps on the sign image and the chest go through the onClickListener field instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // The countdown's ticker stops with the screen.
        isRun = false;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.view_actionbar_titles);

        // The title and back button sit in the custom action bar layout, so they are found through
        // getCustomView rather than the activity.
        mTvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.av_actionBarTitle);
        mback = (ImageView) actionBar.getCustomView().findViewById(R.id.av_back);

        mTvTitle.setText("签到");
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        countDown = (RelativeLayout) findViewById(R.id.countdown_layout);
        hoursTv = (TextView) findViewById(R.id.hours_tv);
        minutesTv = (TextView) findViewById(R.id.minutes_tv);
        secondsTv = (TextView) findViewById(R.id.seconds_tv);
        tv_sign_dong = (TextView) findViewById(R.id.tv_sign_dong);
        iv_sign_pic = (ImageView) findViewById(R.id.iv_sign_pic);
        iv_sign_5start = (ImageView) findViewById(R.id.iv_sign_5start);
        gv_car = (GridView) findViewById(R.id.gv_sign_list);
        iv_sign_ande = (ImageView) findViewById(R.id.iv_sign_ande);
        ll_sign_time = (LinearLayout) findViewById(R.id.ll_sign_time);
        //兑换列表
        PhoneLiveApi.getDui(1, 10, 0, callend);
        //点击事件
        iv_sign_5start.setOnClickListener(onClickListener);
        // Both images share one listener, which tells them apart by view id.
        iv_sign_pic.setOnClickListener(onClickListener);

        //倒时间
        PhoneLiveApi.getCountDown(AppContext.getInstance().getLoginUid(), calltime);
    }

    /**
     * Remaining countdown split into hours, minutes and seconds; calltime sets them and
     * computeTime steps them down one second per tick.
     */
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;//小时，分钟，秒
    /**
     * Loop condition of the ticker thread; once it is false the thread leaves its loop.
     */
    private boolean isRun = true;
    /**
     * Kept so that startRun makes only one ticker, even when a later countdown answer calls it
     * again.
     */
    private Thread ticker;

    StringCallback calltime = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(final String response) {
            try {
                // Parsed before the hop to the UI thread, so a malformed body is caught here and
                // nothing is posted.
                final JSONObject jobj = new JSONObject(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject Jdata = jobj.getJSONObject("data");
                            // Code "0" means a countdown is running, and "time" holds the seconds
                            // left.
                            if (Jdata.getString("code").equals("0")) {
                                int Jtime = Jdata.getInt("time");
                                // Splits the seconds into parts: 3725 gives hour 1, minute 2 and
                                // second 5 (3725 − 3600 − 120).
                                mHour = (Jtime % (24 * 3600)) / 3600;
                                mMin = (Jtime % 3600) / 60;
                                mSecond = Jtime - mHour * 3600 - mMin * 60;

                                Log.d("SignActivity", "run: " + mHour);
                                Log.d("SignActivity", "run: " + mMin);
                                Log.d("SignActivity", "run: " + mSecond);
                                // If a ticker already runs, startRun returns at once and that
                                // thread goes on ticking with the new values.
                                startRun();
                                countDown.setVisibility(View.VISIBLE);
                                iv_sign_5start.setVisibility(View.GONE);
                                // Clearing isbag lets timeHandler count ticks and blocks chest
                                // taps until the count reaches zero.
                                isbag = false;
                            } else {
                                // 接口返回非0，显示宝箱图标
                                iv_sign_5start.setVisibility(View.VISIBLE);
                                isbag = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    StringCallback callend = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                // checkIsSuccess yields the payload string, or null, in which case the grid is
                // left as it was.
                String res = ApiUtils.checkIsSuccess(response, SignActivity.this);
                if (res != null) {
                    try {
                        // A fresh list for each answer, so a repeated request replaces the
                        // products rather than appending to them.
                        listpb = new ArrayList<>();
                        JSONArray resProductListJsonArr = new JSONArray(res);
                        Gson g = new Gson();
                        for (int i = 0; i < resProductListJsonArr.length(); i++) {
                            listpb.add(g.fromJson(resProductListJsonArr.getString(i), ProductBean.class));
                        }
                        if (listpb != null) {
                            listViewAdapter = new ListViewAdapter();
                            gv_car.setAdapter(listViewAdapter);
                            listViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private StringCallback callback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    JSONObject data = jsonobj.getJSONObject("data");
                    // "1" means today is already signed: the sign image switches to sign1, and
                    // later taps only show a toast.
                    String dayissign = data.getString("dayissign");
                    if (dayissign.equals("1")) {
                        issign = false;
                        Glide.with(SignActivity.this)
                                .load(R.drawable.sign1)
                                .placeholder(R.drawable.dks)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .crossFade()
                                .into(iv_sign_pic);
                    }
                    String counts = data.getString("countsignmoney");
                    tv_sign_dong.setText(counts);

                    JSONArray array = data.getJSONArray("list");
                    // Signlist is replaced even when the answer is empty, but the grid is laid out
                    // only when at least one day came back, since fillUI makes one column per day.
                    Signlist = new ArrayList<>();
                    if (array.length() > 0) {
                        Gson g = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            Signlist.add(g.fromJson(array.getString(i), SignBean.class));
                        }
                        fillUI();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_sign_pic:
                    if (issign) {
                        //验证签到
                        PhoneLiveApi.getCheck(AppContext.getInstance().getLoginUid(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsobj = new JSONObject(response);
                                    // Here "data" is a plain integer status: 1 means signed just
                                    // now, and any other value means today was already signed.
                                    int status = jsobj.getInt("data");
                                    if (status == 1) {
                                        //签到数据
                                        PhoneLiveApi.getCheckShow(AppContext.getInstance().getLoginUid(), callback);
                                        AppContext.showToastAppMsg(SignActivity.this, "签到成功");
                                        // The week list may not have come yet; its answer then
                                        // draws the grid.
                                        if (Signlist != null) {
                                            // Redraws the grid from the current list at once,
                                            // before the reload arrives.
                                            fillUI();
                                            newAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        AppContext.showToastAppMsg(SignActivity.this, "已签到");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        AppContext.showToastAppMsg(SignActivity.this, "已签到");
                    }
                    break;
                case R.id.iv_sign_5start:
                    if (isbag) {
                        //点击开宝箱 领取动币
                        PhoneLiveApi.getCheckTime(AppContext.getInstance().getLoginUid(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    JSONObject jdata = jobj.getJSONObject("data");
                                    // "1" means the coins were granted; asking for the countdown
                                    // again starts the next wait through calltime.
                                    if (jdata.getString("code").equals("1")) {
                                        //领取成功 更新界面
                                        AppContext.showToastAppMsg(SignActivity.this, "恭喜领取" + jdata.getString("total") + "动币");
                                        //倒时间
                                        PhoneLiveApi.getCountDown(AppContext.getInstance().getLoginUid(), calltime);

                                    } else if (jdata.getString("code").equals("0")) {
                                        AppContext.showToastAppMsg(SignActivity.this, "领取失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Shown while a countdown still runs.
                        AppContext.showToastAppMsg(SignActivity.this, "请稍后开启宝箱");
                    }
                    break;
            }
        }
    };

    /**
     * 开始循环更新倒计时
     */
    private void startRun() {
        // Background ticker: it posts message 1 to timeHandler once a second for as long as isRun
        // is true. One ticker serves every countdown; onDestroy sets isRun to false.
        if (ticker != null) {
            return;
        }
        ticker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps first, so the first tick comes one second after the thread
                // starts.
                while (isRun) {
                    try {
                        Thread.sleep(1000);
                        // Message.obtain takes a message from the shared pool; what 1 is the only
                        // kind timeHandler acts on.
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ticker.start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views even though the ticker thread posts the messages.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks count only while the chest is locked by a countdown.
            if (msg.what == 1 && !isbag) {
                // computeTime runs before the fields are shown, so a countdown from 0:00:05 shows
                // 4 seconds first.
                computeTime();
                hoursTv.setText("" + mHour);
                minutesTv.setText("" + mMin);
                secondsTv.setText("" + mSecond);
                // At 0:00:00 the countdown hides and the chest can be opened.
                if (mHour == 0 && mMin == 0 && mSecond == 0) {
                    countDown.setVisibility(View.GONE);
                    iv_sign_5start.setVisibility(View.VISIBLE);
                    isbag = true;
                }
            }
        }
    };

    /**
     * 实时计算时间
     */
    private void computeTime() {
        // Borrows like a clock: 1:00:00 becomes 0:59:59, because seconds wrap to 59 and take a
        // minute, and minutes wrap to 59 and take an hour.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    isbag = false;
                }
            }
        }


    }

    /**
     * Holder for the product rows of ListViewAdapter; NewAdapter declares its own ViewHolder,
     * which shadows this one inside it.
     */
    class ViewHolder {
        public ImageView iv_imgs;
        public TextView tv_name;
        public TextView image_dele;
        public TextView tv_dong;
    }

    class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() { // 必须实现
            // Zero rows until callend has filled listpb.
            return listpb == null ? 0 : listpb.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the product; the click handler reads listpb
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) { // 建议有
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflated with no parent, so the root layout params of the item layout are not
                // applied.
                convertView = getLayoutInflater().inflate(R.layout.item_order_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_order_name);
                viewHolder.tv_dong = (TextView) convertView.findViewById(R.id.tv_order_dong);
                viewHolder.iv_imgs = (ImageView) convertView.findViewById(R.id.order_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams para = viewHolder.iv_imgs.getLayoutParams();
            // Before the grid has been measured its width is 0, so the screen width is used
            // instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // For a width of 1080 px the picture gets height 490 and width 535, and Glide loads it
            // at 490 × 490.
            para.height = (width - 100) / 2;
            para.width = (width - 10) / 2;
            Glide.with(SignActivity.this)
                    .load(listpb.get(position).getPic())
                    .placeholder(R.drawable.dks)
                    .centerCrop()
                    .fitCenter()
                    .override(para.height, para.height)
                    .into(viewHolder.iv_imgs);
            viewHolder.tv_name.setText(listpb.get(position).getName());
            viewHolder.tv_dong.setText(listpb.get(position).getMoney() + "动币");
            return convertView;
        }
    }

    /**
     * 签到列表
     */
    class NewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // NewAdapter is created only by fillUI, after Signlist is filled, so the list is
            // non-null here.
            return Signlist.size();

        }

        @Override
        public Object getItem(int position) {
            return Signlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // This resolves to NewAdapter's nested ViewHolder, not the product-row holder.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(SignActivity.this, R.layout.item_gv_sign_datalist, null);
                viewHolder = new ViewHolder();
                viewHolder.mHead = (ImageView) convertView.findViewById(R.id.item_sign_iv);
                viewHolder.data = (TextView) convertView.findViewById(R.id.item_sign_data);
                viewHolder.num = (TextView) convertView.findViewById(R.id.item_sign_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try {
                String da = Signlist.get(position).getTime();
                // Turns a year-month-day time string into month.day for the cell.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                Date data = sf.parse(da);
                SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
                viewHolder.data.setText(sdf.format(data));

                viewHolder.num.setText(Signlist.get(position).getMoney());
                // Issign "0" shows icon_sign3, and any other value shows icon_sign1.
                if (Signlist.get(position).getIssign().equals("0")) {
                    Glide.with(SignActivity.this)
                            .load(R.drawable.icon_sign3)
                            .placeholder(R.drawable.dks)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .into(viewHolder.mHead);
                } else {
                    Glide.with(SignActivity.this)
                            .load(R.drawable.icon_sign1)
                            .placeholder(R.drawable.dks)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .into(viewHolder.mHead);
                }
            } catch (ParseException e) {
                // If the time does not parse, the rest of the try is skipped, so a recycled cell
                // keeps its previous date, amount and icon.
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView mHead;
            public TextView data;
            public TextView num;
        }
    }

    /**
     * Lays the sign grid out as one horizontal row, with one 45 dp column per day and 2 px between
     * columns. For example, 7 days at density 2.0 gives a width of 7 × (45 × 2 + 2) = 644 px and
     * columns of 90 px.
     */
    private void fillUI() {

        // 计算gridview的宽度
        int size = Signlist.size();

        int length = 45; // item的宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int gridviewWidth = (int) (size * (length * density + 2)); // gridview的计算宽度（含间距）
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT); // 这里定义的是线性布局参数
        gridView.setLayoutParams(params); // 将上面的布局参数设置给gridview；
        gridView.setColumnWidth(itemWidth); // 将Item的的宽度，设置给控件；
        gridView.setHorizontalSpacing(2); // 间距
        // Without stretching, the columns keep itemWidth, so the computed total width holds.
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per day keeps every day in a single row.
        gridView.setNumColumns(size); // 设置列数量=列表集合数
        newAdapter = new NewAdapter();
        gridView.setAdapter(newAdapter);
    }
}
