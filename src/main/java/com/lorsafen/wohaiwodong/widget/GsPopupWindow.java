/*
 * Shows a full-screen betting dialog for one side of a guess item, lets the user pick one stake
 * from up to eight preset amounts, and submits the bet. The constructor fills in the side's name
 * and odds (chosen by num), labels the amount buttons and wires every listener. The eight buttons
 * are split over two radio groups. Picking in one group clears the other through dissgp1 or
 * dissgp2, stores the stake in money, and shows the payout as stake times odds. The confirm button
 * checks money against the balance string before calling PhoneLiveApi, and betCallback closes the
 * dialog on each known result code.
 */
package com.lorsafen.wohaiwodong.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.bean.GsmonBean;
import com.lorsafen.wohaiwodong.bean.GuitemBean;
import com.lorsafen.wohaiwodong.utils.NoDoubleClickListener;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 弹出选择对话框
 */

public class GsPopupWindow extends PopupWindow {
    private View menuview;
    private Button bt_popgs_add;
    private TextView popgs_diss, tvpop_name, tv_guessrule, tvpop_Defeat, tvpop_coin, tvpop_yesdong;
    /**
     * rgpop's listener handles buttons 1–4 and rgpops's listener handles 5–8; the two groups do
     * not exclude each other, so each pick has to clear the other group by hand.
     */
    private RadioGroup rgpop, rgpops;
    private RadioButton rbpop_1, rbpop_2, rbpop_3, rbpop_4, rbpop_5, rbpop_6, rbpop_7, rbpop_8;
    /**
     * Odds multiplier for the chosen side, parsed in the constructor; it stays 0 when num is
     * neither 1 nor 2, and then every shown payout is 0.
     */
    float pei = 0;
    String TAG = "GsPopupWindow";
    /**
     * Activity passed to the constructor, kept for resources, toasts and the web view used by the
     * listeners.
     */
    Context contexts;
    /**
     * Preset stake list; the constructor replaces this empty list with the caller's list, and the
     * listeners index it by button position 0–7.
     */
    ArrayList<GsmonBean> gsmonlist = new ArrayList<>();
    /**
     * Currently selected stake; 0 means nothing has been picked yet, and the confirm button
     * refuses it.
     */
    int money;

    /**
     * num picks the side (1 for the a side, 2 for the b side) and is also sent with the bet; coin
     * is the user's balance as a decimal string; cdid and gsbean's ccid identify the bet target in
     * the request.
     */
    public GsPopupWindow(Activity context, View.OnClickListener itemsOnclick, ArrayList<GsmonBean> gsmoneylist,
                         GuitemBean.GslistBean gsbean, String coin, int num, int cdid) {
        super(context);
        gsmonlist = gsmoneylist;
        contexts = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout root's own size params, so the window size
        // comes from setWidth and setHeight below.
        menuview = inflater.inflate(R.layout.item_popupgs, null);
        bt_popgs_add = (Button) menuview.findViewById(R.id.bt_popgs_add);
        popgs_diss = (TextView) menuview.findViewById(R.id.popgs_diss);
        tvpop_name = (TextView) menuview.findViewById(R.id.tvpop_name);
        tv_guessrule = (TextView) menuview.findViewById(R.id.tv_guessrule);
        tvpop_Defeat = (TextView) menuview.findViewById(R.id.tvpop_Defeat);
        tvpop_coin = (TextView) menuview.findViewById(R.id.tvpop_coin);
        tvpop_yesdong = (TextView) menuview.findViewById(R.id.tvpop_yesdong);
        rgpop = (RadioGroup) menuview.findViewById(R.id.rgpop);
        rgpops = (RadioGroup) menuview.findViewById(R.id.rgpops);
        rbpop_1 = (RadioButton) menuview.findViewById(R.id.rbpop_1);
        rbpop_2 = (RadioButton) menuview.findViewById(R.id.rbpop_2);
        rbpop_3 = (RadioButton) menuview.findViewById(R.id.rbpop_3);
        rbpop_4 = (RadioButton) menuview.findViewById(R.id.rbpop_4);
        rbpop_5 = (RadioButton) menuview.findViewById(R.id.rbpop_5);
        rbpop_6 = (RadioButton) menuview.findViewById(R.id.rbpop_6);
        rbpop_7 = (RadioButton) menuview.findViewById(R.id.rbpop_7);
        rbpop_8 = (RadioButton) menuview.findViewById(R.id.rbpop_8);

        // coin is shown as it is here and parsed as a number only when the bet is confirmed.
        tvpop_coin.setText(coin);
        // A non-numeric odds string makes Float.parseFloat throw NumberFormatException out of the
        // constructor.
        if (num == 2) {
            pei = Float.parseFloat(gsbean.getbDefeat());
            tvpop_name.setText(gsbean.getbName());
            tvpop_Defeat.setText(gsbean.getbDefeat());
        } else if (num == 1) {
            pei = Float.parseFloat(gsbean.getaDefeat());
            tvpop_name.setText(gsbean.getaName());
            tvpop_Defeat.setText(gsbean.getaDefeat());
        }

        Log.d(TAG, "GsPopupWindow:pei " + pei);
        // Each branch labels and shows exactly as many buttons as there are stakes, in list order;
        // for example, three stakes of 10, 50 and 100 give buttons 1–3 the texts "10动币", "50动币"
        // and "100动币". Any other list size leaves all buttons as the layout defines them.
        if (gsmonlist.size() == 8) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_2.setText(gsmoneylist.get(1).getMoney() + "动币");
            rbpop_3.setText(gsmoneylist.get(2).getMoney() + "动币");
            rbpop_4.setText(gsmoneylist.get(3).getMoney() + "动币");
            rbpop_5.setText(gsmoneylist.get(4).getMoney() + "动币");
            rbpop_6.setText(gsmoneylist.get(5).getMoney() + "动币");
            rbpop_7.setText(gsmoneylist.get(6).getMoney() + "动币");
            rbpop_8.setText(gsmoneylist.get(7).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
            rbpop_2.setVisibility(View.VISIBLE);
            rbpop_3.setVisibility(View.VISIBLE);
            rbpop_4.setVisibility(View.VISIBLE);
            rbpop_5.setVisibility(View.VISIBLE);
            rbpop_6.setVisibility(View.VISIBLE);
            rbpop_7.setVisibility(View.VISIBLE);
            rbpop_8.setVisibility(View.VISIBLE);
        } else if (gsmonlist.size() == 7) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_2.setText(gsmoneylist.get(1).getMoney() + "动币");
            rbpop_3.setText(gsmoneylist.get(2).getMoney() + "动币");
            rbpop_4.setText(gsmoneylist.get(3).getMoney() + "动币");
            rbpop_5.setText(gsmoneylist.get(4).getMoney() + "动币");
            rbpop_6.setText(gsmoneylist.get(5).getMoney() + "动币");
            rbpop_7.setText(gsmoneylist.get(6).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
            rbpop_2.setVisibility(View.VISIBLE);
            rbpop_3.setVisibility(View.VISIBLE);
            rbpop_4.setVisibility(View.VISIBLE);
            rbpop_5.setVisibility(View.VISIBLE);
            rbpop_6.setVisibility(View.VISIBLE);
            rbpop_7.setVisibility(View.VISIBLE);
        } else if (gsmonlist.size() == 6) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_2.setText(gsmoneylist.get(1).getMoney() + "动币");
            rbpop_3.setText(gsmoneylist.get(2).getMoney() + "动币");
            rbpop_4.setText(gsmoneylist.get(3).getMoney() + "动币");
            rbpop_5.setText(gsmoneylist.get(4).getMoney() + "动币");
            rbpop_6.setText(gsmoneylist.get(5).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
            rbpop_2.setVisibility(View.VISIBLE);
            rbpop_3.setVisibility(View.VISIBLE);
            rbpop_4.setVisibility(View.VISIBLE);
            rbpop_5.setVisibility(View.VISIBLE);
            rbpop_6.setVisibility(View.VISIBLE);
        } else if (gsmonlist.size() == 5) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_2.setText(gsmoneylist.get(1).getMoney() + "动币");
            rbpop_3.setText(gsmoneylist.get(2).getMoney() + "动币");
            rbpop_4.setText(gsmoneylist.get(3).getMoney() + "动币");
            rbpop_5.setText(gsmoneylist.get(4).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
            rbpop_2.setVisibility(View.VISIBLE);
            rbpop_3.setVisibility(View.VISIBLE);
            rbpop_4.setVisibility(View.VISIBLE);
            rbpop_5.setVisibility(View.VISIBLE);
        } else if (gsmonlist.size() == 4) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_2.setText(gsmoneylist.get(1).getMoney() + "动币");
            rbpop_3.setText(gsmoneylist.get(2).getMoney() + "动币");
            rbpop_4.setText(gsmoneylist.get(3).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
            rbpop_2.setVisibility(View.VISIBLE);
            rbpop_3.setVisibility(View.VISIBLE);
            rbpop_4.setVisibility(View.VISIBLE);
        } else if (gsmonlist.size() == 3) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_2.setText(gsmoneylist.get(1).getMoney() + "动币");
            rbpop_3.setText(gsmoneylist.get(2).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
            rbpop_2.setVisibility(View.VISIBLE);
            rbpop_3.setVisibility(View.VISIBLE);
        } else if (gsmonlist.size() == 2) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_2.setText(gsmoneylist.get(1).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
            rbpop_2.setVisibility(View.VISIBLE);
        } else if (gsmonlist.size() == 1) {
            rbpop_1.setText(gsmoneylist.get(0).getMoney() + "动币");
            rbpop_1.setVisibility(View.VISIBLE);
        }

        // Tapping popgs_diss closes the dialog without sending anything.
        popgs_diss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });

        tv_guessrule.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the betting rules page with the title "投注规则" through UIHelper.showWebView,
                // using the activity kept in contexts.
                UIHelper.showWebView(contexts, "http://app.example/public//appcmf/index.php?g=portal&m=page&a=index&id=27", "投注规则");
            }
        });
        //设置按钮监听
        rgpop.setOnCheckedChangeListener(ONCHECK);
        // Field initializers run before the constructor body, so ONCHECK and ONCHECKs already
        // exist when they are attached here.
        rgpops.setOnCheckedChangeListener(ONCHECKs);
        // This is the only place a bet is submitted; the stake in money must be nonzero and no
        // larger than the balance.
        bt_popgs_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Integer.parseInt throws NumberFormatException if the balance string is not a
                // plain integer, such as "12.5".
                int coins = Integer.parseInt(coin);
                // Example: with a balance of "300", a stake of 200 is sent, a stake of 500 gets
                // the shortage toast, and no selection (money 0) gets the zero-amount toast.
                if (money != 0) {
                    // A bet may take the whole balance; only a larger one gets the "动币不足" toast.
                    if (money <= coins) {
                        //确认投注
                        PhoneLiveApi.getClassificatioinUserBet(AppContext.getInstance().getLoginUid(),
                                money, gsbean.getCcid(), cdid, num, betCallback);

                    } else {
                        AppContext.showToastAppMsg(contexts, "动币不足");
                    }

                } else {
                    AppContext.showToastAppMsg(contexts, "投注金额为 0");
                }

            }
        });
        //设置弹出窗体的View
        this.setContentView(menuview);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //menuview添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        menuview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop gives ll_popup's offset inside its parent, and event.getY is relative to
                // menuview; a release above that offset counts as a tap on the dimmed area and
                // closes the dialog.
                int height = menuview.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                // Only ACTION_UP can dismiss, so a press that starts above the panel and ends
                // inside it does not close the dialog.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches menuview's own listener,
                // including ones inside the panel that no child handled.
                return true;
            }
        });

    }

    //金额选择事件监听
    RadioGroup.OnCheckedChangeListener ONCHECK = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Handles buttons 1–4. dissgp2 runs first so that greying all eight buttons does not
            // undo the highlight applied after it. The clearCheck inside dissgp2 reports checkedId
            // -1 to ONCHECKs, which matches no case, so money is not changed there.
            switch (checkedId) {
                case R.id.rbpop_1:
                    dissgp2();
                    money = gsmonlist.get(0).getMoney();
                    // The orange background drawable and orange text (255, 153, 0) mark the chosen
                    // button until the next pick greys it again.
                    rbpop_1.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_1.setTextColor(Color.rgb(255, 153, 0));
                    // Math.round on a float returns an int, so the payout has no decimals; for
                    // example, a stake of 50 at odds 1.9 shows "95动币".
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(0).getMoney() * pei) + "动币");
                    break;
                case R.id.rbpop_2:
                    dissgp2();
                    money = gsmonlist.get(1).getMoney();
                    rbpop_2.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_2.setTextColor(Color.rgb(255, 153, 0));
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(1).getMoney() * pei) + "动币");
                    break;
                case R.id.rbpop_3:
                    dissgp2();
                    money = gsmonlist.get(2).getMoney();
                    rbpop_3.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_3.setTextColor(Color.rgb(255, 153, 0));
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(2).getMoney() * pei) + "动币");
                    break;
                case R.id.rbpop_4:
                    dissgp2();
                    money = gsmonlist.get(3).getMoney();
                    rbpop_4.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_4.setTextColor(Color.rgb(255, 153, 0));
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(3).getMoney() * pei) + "动币");
                    break;
            }
        }
    };

    RadioGroup.OnCheckedChangeListener ONCHECKs = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Mirrors ONCHECK for buttons 5–8, reading stakes at list positions 4–7. It clears the
            // first group through dissgp1 before highlighting, and it ignores the -1 that
            // dissgp2's clearCheck reports.
            switch (checkedId) {
                case R.id.rbpop_5:
                    dissgp1();
                    money = gsmonlist.get(4).getMoney();
                    rbpop_5.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_5.setTextColor(Color.rgb(255, 153, 0));
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(4).getMoney() * pei) + "动币");
                    break;
                case R.id.rbpop_6:
                    dissgp1();
                    money = gsmonlist.get(5).getMoney();
                    rbpop_6.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_6.setTextColor(Color.rgb(255, 153, 0));
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(5).getMoney() * pei) + "动币");
                    break;
                case R.id.rbpop_7:
                    dissgp1();
                    money = gsmonlist.get(6).getMoney();
                    rbpop_7.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_7.setTextColor(Color.rgb(255, 153, 0));
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(6).getMoney() * pei) + "动币");
                    break;
                case R.id.rbpop_8:
                    dissgp1();
                    money = gsmonlist.get(7).getMoney();
                    rbpop_8.setBackground(contexts.getResources().getDrawable(R.drawable.btn_yello_background));
                    rbpop_8.setTextColor(Color.rgb(255, 153, 0));
                    tvpop_yesdong.setText(Math.round(gsmonlist.get(7).getMoney() * pei) + "动币");
                    break;
            }
        }
    };

    //上一组点选的数据，清除下去
    public void dissgp1() {
        // Runs when a stake in the second group is picked. It clears the first group's selection
        // and returns all eight buttons to black text on the grey background, leaving the caller
        // to re-highlight its own button.
        rgpop.clearCheck();
        rbpop_1.setChecked(false);
        rbpop_2.setChecked(false);
        rbpop_3.setChecked(false);
        rbpop_4.setChecked(false);

        rbpop_1.setTextColor(Color.BLACK);
        rbpop_1.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_2.setTextColor(Color.BLACK);
        rbpop_2.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_3.setTextColor(Color.BLACK);
        rbpop_3.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_4.setTextColor(Color.BLACK);
        rbpop_4.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));

        rbpop_5.setTextColor(Color.BLACK);
        rbpop_5.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_6.setTextColor(Color.BLACK);
        rbpop_6.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_7.setTextColor(Color.BLACK);
        rbpop_7.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_8.setTextColor(Color.BLACK);
        rbpop_8.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
    }

    public void dissgp2() {
        // Counterpart of dissgp1 for a pick in the first group: it clears the second group's
        // selection, greys all eight buttons and unchecks buttons 5–8.
        rgpops.clearCheck();
        rbpop_1.setTextColor(Color.BLACK);
        rbpop_1.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_2.setTextColor(Color.BLACK);
        rbpop_2.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_3.setTextColor(Color.BLACK);
        rbpop_3.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_4.setTextColor(Color.BLACK);
        rbpop_4.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));

        rbpop_5.setTextColor(Color.BLACK);
        rbpop_5.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_6.setTextColor(Color.BLACK);
        rbpop_6.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_7.setTextColor(Color.BLACK);
        rbpop_7.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));
        rbpop_8.setTextColor(Color.BLACK);
        rbpop_8.setBackground(contexts.getResources().getDrawable(R.drawable.btn_grey_background));

        rbpop_8.setChecked(false);
        rbpop_5.setChecked(false);
        rbpop_6.setChecked(false);
        rbpop_7.setChecked(false);
    }

    /**
     * Receives the result of the bet request; only onResponse can close the dialog.
     */
    StringCallback betCallback = new StringCallback() {
        // A failed request leaves the dialog open and says so.
        @Override
        public void onError(Call call, Exception e) {
            AppContext.showToastAppMsg(contexts, "投注失败");
        }

        @Override
        public void onResponse(String response) {
            try {
                // The reply must be a JSON object with a "data" field; Android's getString turns a
                // numeric value into its text, so both 1 and "1" match below.
                String DATA = new JSONObject(response).getString("data");
                //0时间已经过了，1成功，2已经投，3:动币不足
                if (DATA.equals("3")) {
                    // Codes 0 to 3 each close the dialog before showing their toast; any other
                    // code leaves it open with no message.
                    dismiss();
                    AppContext.showToastAppMsg(contexts, "动币不足，请先充值");
                } else if (DATA.equals("1")) {
                    dismiss();
                    AppContext.showToastAppMsg(contexts, "成功");
                } else if (DATA.equals("2")) {
                    dismiss();
                    AppContext.showToastAppMsg(contexts, "已经投");
                } else if (DATA.equals("0")) {
                    dismiss();
                    AppContext.showToastAppMsg(contexts, "投票时间已过");
                }

            } catch (JSONException e) {
                // A reply that is not JSON or lacks "data" is only printed as a stack trace, and
                // the dialog stays open.
                e.printStackTrace();
            }
        }
    };
}
