/*
 * Shows a membership page whose pay button changes its action according to a status fetched from
 * the server. initView wires the buttons and calls AllTag; the response fills payState, mobile and
 * number, sets loaded, and relabels the button. A click does nothing until loaded is true, then
 * payState picks one of four actions. State 4 opens a confirm dialog whose request is answered by
 * cancelCallback, which calls AllTag again. onPause also re-runs AllTag, so the status is
 * refetched repeatedly.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseFragment;
import com.lorsafen.wohaiwodong.interf.DialogInterface;
import com.lorsafen.wohaiwodong.utils.DialogHelp;
import com.lorsafen.wohaiwodong.utils.NoDoubleClickListener;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassFragment extends BaseFragment {
	private RelativeLayout re_more;// 更多

	private Button btn_pay;

	/**
	 * Starts at 1 and is only changed by AllTag's response; a response code other than 0, 1 or 2
	 * leaves the previous value in place.
	 */
	private int payState = 1;
	/*
	 * 1 立即开通 2 立即订购 3 免费订购高级会员权 4 立即退订（已订购过高会员）
	 */
	String mobile;
	/**
	 * Filled from the response's list object only when the code is not 0, so both stay null until
	 * such a response arrives.
	 */
	String number;
	String TAG = "TequanActivity";
	/**
	 * Becomes true once a response has been parsed as far as its code and never goes back to
	 * false.
	 */
	boolean loaded = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_tequan, null);
		if (savedInstanceState != null) {
			// Removes the support library's saved child-fragment entry from the bundle, so those
			// fragments are not restored from this state.
			String FRAGMENTS_TAG = "android:support:fragments";
			savedInstanceState.remove(FRAGMENTS_TAG);
		}
		re_more = (RelativeLayout) view.findViewById(R.id.re_more);
		btn_pay = (Button) view.findViewById(R.id.btn_pay);
		ButterKnife.inject(this, view);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView(View view) {
		re_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.MoreTequan(getActivity());
			}
		});
		// Starts the status request; until its response sets loaded, the click handler below
		// ignores taps.
		AllTag();
		btn_pay.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (loaded) {
					// Cases 1 to 3 open a screen through UIHelper, and case 4 asks for
					// confirmation first through SHOW.
					switch (payState) {

					case 1:// 1 立即开通
						btn_pay.setText("\u7acb\u5373\u8ba2\u8d2d");
						// 立即开通
						UIHelper.phonelt(getActivity());
						break;
						
					case 2:// 2立即订购
						UIHelper.PayLTte(getActivity(), mobile, number);
						btn_pay.setText("\u7acb\u5373\u8ba2\u8d2d");
						break;
					
					case 3:// 3 免费订购
						UIHelper.Payte(getActivity());
						btn_pay.setText("\u7acb\u5373\u8ba2\u8d2d");
						break;
						
					case 4:// 4 :立即退订
						SHOW();
						btn_pay.setText("\u7acb\u5373\u9000\u8ba2");
						break;
					default:
						break;
					}
				}
			}
		});
		super.initView(view);
	}

	/**
	 * 获取所有信息
	 */
	private void AllTag() {
		StringCallback callback = new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				
			}

			@Override
			public void onResponse(String response) {
				JSONObject dataJson;
				try {
					JSONObject mJSONObject = new JSONObject(response);
					dataJson = mJSONObject.getJSONObject("data");
					String code = dataJson.getString("code");
					// Set before the list fields are read, so if one of them is missing, loaded is
					// still true and payState keeps its earlier value.
					loaded = true;
					// code : 0 :非联通用户
					if (code.equals("0")) {
						payState = 1;
					} else {
						JSONObject listJson = dataJson.getJSONObject("list");
						String isVip = listJson.getString("isVip");
						mobile = listJson.getString("mobile"); // 手机号
						number = listJson.getString("number");
						String isUnicomVip = listJson.getString("isUnicomVip");
						if (isVip.equals("1")) {
							if (code.equals("1")) {
								if (isUnicomVip.equals("0")) {
									payState = 2;
								} else {
									payState = 4;
								}
							} else if (code.equals("2")) {
								if (isUnicomVip.equals("0")) { 
									payState = 3;
								} else {
									payState = 3;
								}
							}
						} else {
							if (code.equals("1")) {
								payState = 2;
							} else if (code.equals("2")) {
								payState = 3;
							}
						}
					}
				} catch (JSONException e) {
					// After a parse failure the switch below still runs, relabelling the button
					// from whatever payState holds.
					e.printStackTrace();
				}
				// States 1 to 3 share one label, and only state 4 shows a different one.
				switch (payState) {
				case 1:
					btn_pay.setText("\u7acb\u5373\u8ba2\u8d2d");
					// 1 立即开通
					break;
				case 2:
					btn_pay.setText("\u7acb\u5373\u8ba2\u8d2d");
					// 2 立即订购
					break;
				case 3:
					btn_pay.setText("\u7acb\u5373\u8ba2\u8d2d");
					// 3 免费订购高级会员权
					break;
				case 4:
					btn_pay.setText("\u7acb\u5373\u9000\u8ba2");
					// 4 :立即退订（已订购过高会员）
					break;
				default:
					break;
				}
			}
		};
		PhoneLiveApi.getIsUnicomPhone(AppContext.getInstance().getToken(), callback);
	}



	public void SHOW(){
		DialogHelp.showDialog(getActivity(), "\u60a8\u662f\u5426\u786e\u8ba4\u9000\u8ba2\uff08\u8054\u901a\u4f1a\u5458\u4e0b\u6708\u8d77\u751f\u6548\uff09", new DialogInterface() {

			@Override
			public void determineDialog(View v, Dialog d) {
				// Uses mobile and number from the last status response. The label changes at once,
				// before cancelCallback has the server's answer.
				PhoneLiveApi.getVerificationCode(mobile, number, "2", cancelCallback);
				btn_pay.setText("\u7acb\u5373\u5f00\u901a");
				d.dismiss();
			}

			@Override
			public void cancelDialog(View v, Dialog d) {
				d.dismiss();
			}
		});
	}
	
	
	StringCallback cancelCallback = new StringCallback() {
		@Override
		public void onError(Call call, Exception e) {
		}

		@Override
		public void onResponse(String response) {
			try {
				Log.d(TAG, "onCheckedChanged: onResponse" + response);
				JSONObject mJSONObject = new JSONObject(response);
				int ret = Integer.parseInt(mJSONObject.getString("ret"));
				// Only ret 200 is handled; any other value shows no message.
				if (ret == 200) {
					JSONObject dataJson = mJSONObject.getJSONObject("data");
					String code = dataJson.getString("code");
					// Code 2 takes the branch that re-runs AllTag to refresh payState and the
					// label; any other code shows the other toast.
					if (code.equals("2")) {
						AppContext.showToastAppMsg(getActivity(), "\u9000\u8ba2\u6210\u529f");
						// 刷新订购状态
						AllTag();
					} else {
						AppContext.showToastAppMsg(getActivity(), "\u9000\u8ba2\u5931\u8d25");
					}
					// The server's msg is shown after either branch, so two toasts appear in a
					// row.
					String msg = dataJson.getString("msg");
					AppContext.showToastAppMsg(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	@Override
	public void onPause() {
		// Re-requests the status on every pause; the response updates payState and the label
		// whenever it arrives.
		AllTag();
		super.onPause();
	}
}
