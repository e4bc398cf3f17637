/*
 * Pick-list screen whose mode comes from the "type" intent extra. It shows a fixed meeting-type
 * list, a two-level activity-type list loaded from the server, or the people of a branch for
 * single choice (host, recorder) or multiple choice. Each adapter's convert draws checkmarks from
 * shared selection state (selectedType, selectedType1, host, recorder, selectedList), and click
 * handlers update that state and refresh the adapter. Save packs the selection into a result
 * intent with a per-mode result code and closes. In the activity-type mode, back from the second
 * level reloads the top level instead of closing.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.ActiveType;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.BranchItem;
import com.zenvenor.gthall.bean.PeopleBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_meeting_choose)
public class MeetingChooseActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.save)
	private TextView saveTv;
	@ViewInject(R.id.title)
	private TextView titleTv;
	/**
	 * Overwritten from the intent in initView; every later equals call on it needs the "type"
	 * extra to be present.
	 */
	private String type = "";
	/**
	 * Options for the "type" mode, returned to the caller as the chosen text itself.
	 */
	private String[] types = new String[]{"支部委员会", "支部党员大会", "党小组会"};
	private String[] types1 = new String[]{"教育", "参观", "学习", "会议"};
	private AAComAdapter<String> typeAdapter;
	private AAComAdapter<ActiveType> typeAdapter1;
	private List<String> typeList = new ArrayList<String>();
	private List<ActiveType> typeList1 = new ArrayList<ActiveType>();
	/**
	 * Stays "" until a row is tapped, so saving without a choice returns an empty string.
	 */
	private String selectedType = "";
	private List<PeopleBean> peopleList = new ArrayList<PeopleBean>();
	private AAComAdapter<PeopleBean> peopleAdapter;
	/**
	 * Multi-choice result for every people mode except host and recorder, pre-filled from ids.
	 */
	private List<PeopleBean> selectedList = new ArrayList<PeopleBean>();
    /**
     * Comma-separated IDs chosen earlier, e.g. "3,7", used to pre-check matching people.
     */
    private String ids;
    private String branchId;
    private BranchItem item;
    /**
     * Chosen second-level activity type; top-level entries are never stored here.
     */
    private ActiveType selectedType1;
    /**
     * True while child types are shown; drives the checkbox icon's visibility and how back
     * behaves.
     */
    private boolean isSecond = false;
    private PeopleBean host,recorder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		super.initView();
		type = getIntent().getStringExtra("type");
		ids = getIntent().getStringExtra("ids");
		branchId = getIntent().getStringExtra("branchId");
		item=(BranchItem) getIntent().getSerializableExtra("obj");
		// Any value not matched here, including "absent" and "leaver" which setBack handles, falls
		// to the last branch and loads people.
		if (type.equals("type")) {
			titleTv.setText("选择会议类型");
			initTypeData();
		}else if (type.equals("type1")) {
			titleTv.setText("选择活动类型");
			initTypeData2();
		} else if (type.equals("people1")) {
			titleTv.setText("选择参与人员");
			initPeopleData();
		} else if (type.equals("people")) {
			titleTv.setText("选择参会人员");
			initPeopleData();
		} else if (type.equals("joiner")) {
			titleTv.setText("选择列席人员");
			initPeopleData();
		} else if (type.equals("host")) {
			titleTv.setText("选择会议主持");
			initPeopleData();
		} else if (type.equals("recorder")) {
			titleTv.setText("选择记录人员");
			initPeopleData();
		} else {
			titleTv.setText("选择请假人员");
			initPeopleData();
		}
		saveTv.setText("确定");
		saveTv.setVisibility(View.VISIBLE);
	}

	private void  initTypeData2(){
		typeAdapter1 = new AAComAdapter<ActiveType>(context, R.layout.meeting_type_list_item, typeList1) {
			@Override
			public void convert(AAViewHolder holder, final ActiveType mt) {
				holder.setText(R.id.name_tv,mt.getName());
				// The check icon is hidden on the top level, so only second-level rows look
				// selectable.
				if (isSecond){
					holder.getImage(R.id.right_iv).setVisibility(View.VISIBLE);
				}else {
					holder.getImage(R.id.right_iv).setVisibility(View.INVISIBLE);
				}
				// Matched by name rather than by object, because each fetch replaces the list with
				// new instances.
				if (selectedType1!= null&& selectedType1.getName().equals(mt.getName())) {
					holder.setImgResourceId(R.id.right_iv, R.mipmap.checked_ic);
				} else {
					holder.setImgResourceId(R.id.right_iv, R.mipmap.uncheck_ic);
				}
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// pid "0" marks a top-level entry: tapping it loads its children by id,
						// while any other entry becomes the selection. isSecond is set before the
						// reply arrives.
						if (mt.getPid().equals("0")){
						getType(mt.getId());
						isSecond = true;
						}else {
							selectedType1 = mt;

						}
						typeAdapter1.notifyDataSetChanged();
					}
				});
			}
		};
		listView.setAdapter(typeAdapter1);
		// Loads the top level; pid "0" requests root types.
		getType("0");
	}
	private  void getType(String pid){
		//判断网络连接状态
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			ob.put("typeid",pid);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.e("ssss", "herer is ob===>" + ob.toString());
		x.http().post(Tool.getParams(ob.toString(), this, Constants.GET_ACTIVE_TYPE_URL), new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean b = BaseBean.praseJSONObject(result);
				if (b!= null) {
					if (b.getRet() == 1) {
						Gson gson = new Gson();
						Type listType = new TypeToken<List<ActiveType>>() {}.getType();
						// The new list replaces the old one entirely, both in the field and in the
						// adapter.
						typeList1 = gson.fromJson(b.getData(), listType);
						typeAdapter1.resetData(typeList1);
						typeAdapter1.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(b.getMsg());
					}
				}else {
					httpDataError();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
				ex.printStackTrace();
				httpError(ex);
				dialogDismiss();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {}

			@Override
			public void onFinished() {
				dialogDismiss();
			}
		});
	}
	/**
	 * Needs no network; the list is built from the fixed array each time this runs.
	 */
	private void initTypeData() {
		for (int i = 0; i < types.length; i++) {
			typeList.add(types[i]);
		}
		typeAdapter = new AAComAdapter<String>(context, R.layout.meeting_type_list_item, typeList) {
			@Override
			public void convert(AAViewHolder holder, final String mt) {
				holder.setText(R.id.name_tv,mt);
				if (selectedType.equals(mt)) {
					holder.setImgResourceId(R.id.right_iv, R.mipmap.checked_ic);
				} else {
					holder.setImgResourceId(R.id.right_iv, R.mipmap.uncheck_ic);
				}
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedType = mt;
						typeAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		listView.setAdapter(typeAdapter);
	}

	private void initPeopleData() {
		getPeople();
		
		
	}

	private  void getPeople (){
		//判断网络连接状态
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			ob.put("branchId",branchId);
			// The signed-in user's id is added only in "people" mode; other modes send the branch
			// id alone.
			if (this.type.equals("people")) {
				ob.put("adminId", SqlUtil.getUser().getId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.e("ssss", "herer is ob===>" + ob.toString());
		x.http().post(Tool.getParams(ob.toString(), this, Constants.GET_PERSON_BY_BRANCH_ID_URL), new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean b = BaseBean.praseJSONObject(result);
				if (b!= null) {
					if (b.getRet() == 1) {
						Gson gson = new Gson();
						Type listType = new TypeToken<List<PeopleBean>>() {}.getType();
						peopleList = gson.fromJson(b.getData(), listType);
						if (!TextUtils.isEmpty(ids)){
							for (int i = 0;i<peopleList.size();i++){
								// Example: ids "3,7" and a person with id 7 gives "7", which is in
								// the split list. In multi-choice modes that person joins
								// selectedList; in host or recorder mode the last match wins.
								if (Arrays.asList(ids.split(",")).contains(peopleList.get(i).getId()+"")){
									if (type.equals("host")) {
										host = peopleList.get(i);
									}else if (type.equals("recorder")) {
										recorder = peopleList.get(i);
									}else {
										selectedList.add(peopleList.get(i));
									}
								}
							}
						}
						// The adapter is created only after a successful reply, so on failure the
						// list has no adapter.
						setPeopleData();
					} else {
						ToastUtils.showToast(b.getMsg());
					}
				}else {
					httpDataError();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
				ex.printStackTrace();
				httpError(ex);
				dialogDismiss();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {}

			@Override
			public void onFinished() {
				dialogDismiss();
			}
		});
		
	}

	private void setPeopleData() {
		peopleAdapter = new AAComAdapter<PeopleBean>(context, R.layout.meeting_people_list_item, peopleList) {
			@Override
			public void convert(AAViewHolder holder, final PeopleBean mt) {
				holder.setText(R.id.name_tv,mt.getName());
				if (type.equals("host")) {
					// Single-choice modes compare by id; other modes look for the instance in
					// selectedList.
					if (host!=null&&host.getId() == mt.getId()){
						holder.setImgResourceId(R.id.right_iv, R.mipmap.checked_ic);
					} else {
						holder.setImgResourceId(R.id.right_iv, R.mipmap.uncheck_ic);
					}
				}else if (type.equals("recorder")) {
					if (recorder!=null&&recorder.getId() == mt.getId()){
						holder.setImgResourceId(R.id.right_iv, R.mipmap.checked_ic);
					} else {
						holder.setImgResourceId(R.id.right_iv, R.mipmap.uncheck_ic);
					}
				}else {
					// Pre-selected entries come from the same peopleList that backs this adapter,
					// so contains finds them.
					if (selectedList.contains(mt)) {
						holder.setImgResourceId(R.id.right_iv, R.mipmap.checked_ic);
					} else {
						holder.setImgResourceId(R.id.right_iv, R.mipmap.uncheck_ic);
					}
				}
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Host and recorder replace the single choice; other modes toggle
						// membership, so a second tap unselects.
						if (type.equals("host")) {
							host = mt;
						}else if (type.equals("recorder")) {
							recorder = mt;
						}else {
							if (selectedList.contains(mt)) {
								selectedList.remove(mt);
							} else {
								selectedList.add(mt);
							}
						}
						peopleAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		listView.setAdapter(peopleAdapter);
	}

	@Event(type = View.OnClickListener.class, value = { R.id.back, R.id.save })
	private void onBtnClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// On the second level, back returns to root types rather than closing; onKeyDown
				// does the same for the hardware key.
				if (!isSecond){
					exitActivity();
				}else {
					isSecond = false;
					getType("0");
				}
				break;
			case R.id.save:
				setBack();
				exitActivity();
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK &&isSecond) {
			isSecond = false;
			getType("0");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Result codes per mode: type and type1 use 101 under key "type", people and people1 use 102,
	 * joiner 103, host 104, absent 105, recorder 106 and leaver 107. Any other mode sets no
	 * result.
	 */
	private void setBack() {
		Intent intent = new Intent();
		if (type.equals("type")) {
			intent.putExtra("type", selectedType);
			setResult(101, intent);
		} else if (type.equals("people")) {
			// The list is passed as one Serializable extra; the caller reads it back under the
			// same key.
			intent.putExtra("people", (Serializable) selectedList);
			setResult(102, intent);
		} else if (type.equals("joiner")) {
			intent.putExtra("joiner", (Serializable) selectedList);
			setResult(103, intent);
		} else if (type.equals("host")) {
			// May be null if no host was chosen or pre-selected.
			intent.putExtra("host", host);
			setResult(104, intent);
		} else if (type.equals("recorder")) {
			intent.putExtra("recorder", recorder);
			setResult(106, intent);
		} else if (type.equals("absent")) {
			intent.putExtra("absent", (Serializable) selectedList);
			setResult(105, intent);
		}else if (type.equals("type1")) {
			intent.putExtra("type", selectedType1);
			setResult(101, intent);
		}else if (type.equals("people1")) {
			intent.putExtra("people", (Serializable) selectedList);
			setResult(102, intent);
		}else if (type.equals("leaver")) {
			intent.putExtra("leaver", (Serializable) selectedList);
			setResult(107, intent);
		}
	}
}
