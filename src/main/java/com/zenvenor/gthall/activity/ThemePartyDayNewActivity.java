/*
 * Shows one theme party day, chosen by the "id" extra, as two branch lists that the radio group
 * switches between. onCreate reads the id, wires the views, sends a read-mark request whose reply
 * is ignored, and loads list type 1. Each getData(type) call replaces themePartyDayListBean with
 * the server's reply. It then refreshes the radio labels and header texts and fills listview1 for
 * type 1 or listview2 for any other type. A list tap, bt1 or bt2 opens FileDisplayActivity2 with a
 * URL only once storage permissions are granted; otherwise it requests them and stops there.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.ThemePartyDayNewItem;
import com.zenvenor.gthall.bean.ThemePartyDayNewList;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class ThemePartyDayNewActivity extends BaseActivity {

    private RadioGroup radioGroup;

    private ListView listview1, listview2;

    private TextView name,name2;

    private ThemePartyDayNewList themePartyDayListBean;

    private AAComAdapter<ThemePartyDayNewItem> adapter1, adapter2;

    private String id;

    private RadioButton radioButton1, radioButton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themepartyday_new);
        // The id is sent as targetId in the read-mark request and as partydayId in every getData
        // request.
        id = getIntent().getExtras().getString("id");
        initView();
        // setReaded returns at once without a network or a logged-in user, and its reply changes
        // nothing on screen.
        setReaded(ThemePartyDayNewActivity.this,id);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each switch of tab refetches that tab's data, so the header, counts and
                // themePartyDayListBean always hold the reply of the latest tab requested.
                switch (i){
                    case R.id.radio1:
                        listview1.setVisibility(View.VISIBLE);
                        listview2.setVisibility(View.GONE);
                        getData(1);
                        break;
                    case R.id.radio2:
                        listview1.setVisibility(View.GONE);
                        listview2.setVisibility(View.VISIBLE);
                        getData(2);
                        break;
                }
            }
        });
        // The check-change listener only runs when the selection changes, so this call is what
        // fills the first list when the screen opens.
        getData(1);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // If permission is missing, the tap only triggers the request, and the user must
                // tap again after granting it.
                if (!EasyPermissions.hasPermissions(ThemePartyDayNewActivity.this, perms)) {
                    EasyPermissions.requestPermissions(ThemePartyDayNewActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                }else {
                    // The position comes from listview1, so it indexes adapter1's current data,
                    // and the item's content is used as the file URL.
                    ThemePartyDayNewItem themePartyDayNewItem = adapter1.getItem(i);
                    Intent intent = new Intent(ThemePartyDayNewActivity.this, FileDisplayActivity2.class);
                    intent.putExtra("url", themePartyDayNewItem.getContent());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initView(){
        super.initView();
        // getData shows and dismisses this dialog, so initView has to run before the first getData
        // call in onCreate.
        loadingDialog = createLoadingDialog(ThemePartyDayNewActivity.this,"");
        ((TextView)findViewById(R.id.title)).setText("主题党日");
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        name = (TextView)findViewById(R.id.name);
        name2 = (TextView)findViewById(R.id.name2);
        listview1 = (ListView)findViewById(R.id.listview1);
        listview2 = (ListView)findViewById(R.id.listview2);
        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        radioButton1 = (RadioButton)findViewById(R.id.radio1);
        radioButton2 = (RadioButton)findViewById(R.id.radio2);
        ImageView bt1 = (ImageView)findViewById(R.id.bt1);
        ImageView bt2 = (ImageView)findViewById(R.id.bt2);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
    }


    @Override
    public void onClick(View view){
        super.onClick(view);
        switch (view.getId()){
            case R.id.bt1:
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(ThemePartyDayNewActivity.this, perms)) {
                    EasyPermissions.requestPermissions(ThemePartyDayNewActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                }else if (themePartyDayListBean != null) {
                    Intent intent = new Intent(this,FileDisplayActivity2.class);
                    // themePartyDayListBean is only set after a successful getData response;
                    // a tap before then opens nothing.
                    intent.putExtra("url",themePartyDayListBean.getUrl());
                    startActivity(intent);
                }
               break;
            case R.id.bt2:
                // A missing (not yet loaded) or empty report URL is checked before asking for
                // permission, so the user is never prompted for nothing.
                if(themePartyDayListBean == null || TextUtils.isEmpty(themePartyDayListBean.getReportUrl())){
                    ToastUtils.showToast("暂无活动通报");
                    return;
                }
                String[] perms2 = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(ThemePartyDayNewActivity.this, perms2)) {
                    EasyPermissions.requestPermissions(ThemePartyDayNewActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms2);
                }else {
                    Intent intent = new Intent(this,FileDisplayActivity2.class);
                    intent.putExtra("url",themePartyDayListBean.getReportUrl());
                    startActivity(intent);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts {"type": type, "partydayId": id} to Constants.PARTYDAY_GETINFO; for example, tapping
     * radio2 sends type 2, and its reply fills adapter2 and listview2.
     */
    private void getData( final int type){
        // Without a network, noNetError runs and no dialog is shown, so nothing is left open.
        if(!HttpUtil.isNetworkConnected(ThemePartyDayNewActivity.this)){
            noNetError();
            return;
        }
        loadingDialog.show();
        JSONObject ob = new JSONObject();
        try {
            ob.put("type",type);
            ob.put("partydayId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+ob.toString());
        org.xutils.http.RequestParams params = Tool.getParams(ob.toString(),ThemePartyDayNewActivity.this,Constants.PARTYDAY_GETINFO);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                // A reply that does not parse to a BaseBean ends in httpDataError, and ret values
                // other than 1 show the server's msg as a toast.
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                loadingDialog.dismiss();
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {
                        Gson gson = new Gson();
                        // The bean is replaced on every successful reply, and bt1 and bt2 read
                        // their URLs from it.
                        themePartyDayListBean = gson.fromJson(baseBean.getData(), ThemePartyDayNewList.class);
                        // The labels embed the server counts; for example, report 5 and unreport 2
                        // give "已开展支部（5）" and "未开展支部（2）".
                        radioButton1.setText("已开展支部（"+themePartyDayListBean.getReport()+"）");
                        radioButton2.setText("未开展支部（"+themePartyDayListBean.getUnreport()+"）");
                        name.setText(themePartyDayListBean.getTitle());
                        name2.setText(themePartyDayListBean.getSubject());
                        // Type 1 fills adapter1 with the branch_list_item row layout, and any
                        // other type fills adapter2 with branch_list_item3.
                        if(type == 1) {
                            if (adapter1 == null) {
                                adapter1 = new AAComAdapter<ThemePartyDayNewItem>(ThemePartyDayNewActivity.this, R.layout.branch_list_item, themePartyDayListBean.getList()) {
                                    @Override
                                    public void convert(AAViewHolder helper, ThemePartyDayNewItem item) {
                                        helper.getTextView(R.id.title).setText(item.getName());
                                    }
                                };
                                listview1.setAdapter(adapter1);
                            } else {
                                // Once an adapter exists, its data list is swapped and it is
                                // notified, so the ListView keeps the same adapter across reloads.
                                adapter1.mDatas = themePartyDayListBean.getList();
                                adapter1.notifyDataSetChanged();
                            }
                        }else {
                            if (adapter2 == null) {
                                adapter2 = new AAComAdapter<ThemePartyDayNewItem>(ThemePartyDayNewActivity.this, R.layout.branch_list_item3, themePartyDayListBean.getList()) {
                                    @Override
                                    public void convert(AAViewHolder helper, ThemePartyDayNewItem item) {
                                        helper.getTextView(R.id.title).setText(item.getName());
                                    }
                                };
                                listview2.setAdapter(adapter2);
                            } else {
                                adapter2.mDatas = themePartyDayListBean.getList();
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastUtils.showToast(baseBean.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                // The dialog is dismissed in each callback and again in onFinished, so it closes
                // on success, error and cancel alike.
                httpError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Reports targetId as read by the logged-in user's id by posting to Constants.READED; nothing
     * is shown to the user whatever the outcome.
     */
    private void setReaded(Context context, final String targetId){
        if(!HttpUtil.isNetworkConnected(context)){
            return;
        }
        // With no stored user there is no userId to send, so no request is made.
        if(SqlUtil.getUser() == null){
            return;
        }
        JSONObject ob = new JSONObject();
        try {
            ob.put("userId",SqlUtil.getUser().getId());
            ob.put("targetId",targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+ob.toString());
        org.xutils.http.RequestParams params = Tool.getParams(ob.toString(),context,Constants.READED);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {

                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
