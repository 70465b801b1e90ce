/*
 * Lists the coin records of the logged-in user whose getorspend value is 0; TwoFragment does the
 * same for value 1. initView stores the list view and starts the request. The response is parsed
 * into noteslist, filtered into note, and a new adapter is set that reads note directly. initData
 * adds nothing to the base class.
 */
package com.lorsafen.wohaiwodong.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.api.remote.PhoneLiveApi;
import com.lorsafen.wohaiwodong.base.BaseFragment;
import com.lorsafen.wohaiwodong.bean.NotesBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends BaseFragment {
	/**
	 * Found in initView before the request starts, so the response callback always has it.
	 */
	ListView lv_listdong;
	/**
	 * Every record from the last response, before filtering.
	 */
	private ArrayList<NotesBean> noteslist = new ArrayList<>();
	/**
	 * The filtered records the adapter reads; its size is the row count.
	 */
	private ArrayList<NotesBean> note = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_donglist, container, false);
		// initView runs first, so the request is already on its way when initData is called.
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView(View view) {
		// The request is sent with the uid of the logged-in user from the app context.
		lv_listdong = (ListView) view.findViewById(R.id.lv_listdong);
		// A failed request leaves the list empty and says so.
		PhoneLiveApi.getMoneyNotes(AppContext.getInstance().getLoginUid(), new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				AppContext.showToastAppMsg(getActivity(), "获取动币记录失败");
			}

			@Override
			public void onResponse(String response) {
				JSONObject json = null;
				try {
					json = new JSONObject(response);
					// A body without a "data" array throws JSONException and ends in the catch, so
					// the list keeps its previous contents.
					JSONArray jdata = json.getJSONArray("data");
					if (jdata != null) {
						Gson g = new Gson();
						// Each response replaces what an earlier one left.
						noteslist.clear();
						note.clear();
						for (int i = 0; i < jdata.length(); i++) {
							noteslist.add(g.fromJson(jdata.getString(i), NotesBean.class));
						}
						for(int z=0;z<noteslist.size();z++){
							// Records with getorspend 0 are kept; e.g. values [0, 1, 0] leave two
							// rows.
							if(noteslist.get(z).getGetorspend()==0){
								note.add(noteslist.get(z));
							}
						}
						Log.d("size", "onResponse: "+note.size());
						// A new adapter per response makes the list show the freshly filtered
						// note.
						lv_listdong.setAdapter(new listoneadapter());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// The base class's initView runs after the request is sent.
		super.initView(view);
	}

	/**
	 * Holds a row's three text views so a reused row skips the findViewById lookups.
	 */
	private class ViewHolder {
		public TextView tv_ftv;
		public TextView tv_fdong;
		public TextView tv_ftime;
	}

	/**
	 * Reads note on every call, so it always shows what the latest response left there.
	 */
	private class listoneadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return OneFragment.this.note.size();
		}

		@Override
		public Object getItem(int position) {
			return note.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no own ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_fragment_donglist, null);
				viewHolder = new ViewHolder();
				// 用做findviewbyid查找的缓存，避免重复查找已经找到的view
				// 初始化控件
				viewHolder.tv_ftv = (TextView) convertView.findViewById(R.id.tv_ftv);
				viewHolder.tv_fdong = (TextView) convertView.findViewById(R.id.tv_fdong);
				viewHolder.tv_ftime = (TextView) convertView.findViewById(R.id.tv_ftime);
				convertView.setTag(viewHolder);
				// 将viewholder对象绑定到view上面
			} else {
				// 已经加载布局之后，获取之前的view的tag
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The position is below getCount, so it always indexes into note.
			NotesBean notes = note.get(position);
			viewHolder.tv_ftv.setText(notes.getRemarks().toString());
			// The total is followed by the coin unit text.
			viewHolder.tv_fdong.setText(notes.getTotal().toString() + "动币");
			// The add time and box time are joined with no separator between them.
			viewHolder.tv_ftime.setText(notes.getAddTime().toString() + notes.getBoxTime().toString());

			return convertView;
		}
	}
}
