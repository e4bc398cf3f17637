/*
 * A form for creating a party activity. xUtils injects the layout, the views and the click
 * handler, and initView then loads the signed-in user and prepares a date-time picker. The
 * activity type and the participants are picked in MeetingChooseActivity, which is started for
 * result with request code 102. On return the two answers are told apart by result code 101 (type)
 * or 102 (people), and the chosen type object and the comma-joined participant ids are kept in
 * fields. On submit the inputs are checked in a fixed order and posted as JSON; a success reply
 * closes the screen with result code 1.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.ActiveType;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.PeopleBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_create_party_active)
public class CreatePartyActiveActivity extends BaseActivity {
    @ViewInject(R.id.ercode_iv)
    private ImageView ercodeIv;

    @ViewInject(R.id.name_et)
    private EditText nameEt;

    @ViewInject(R.id.address_et)
    private EditText addressEt;

    @ViewInject(R.id.title)
    private TextView titleTv;

    @ViewInject(R.id.type_tv)
    private TextView typeTv;

    @ViewInject(R.id.time_tv)
    private TextView timeTv;

    @ViewInject(R.id.people_tv)
    private TextView peopleTv;

    @ViewInject(R.id.content_tv)
    private EditText contentEt;

    /**
     * The branch id from the launching intent is only forwarded to the participant chooser; the
     * create request takes its branch id from the stored user.
     */
    private String branchId;

    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which writes to titleTv and would otherwise find the
        // field unbound.
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        titleTv.setText("创建活动");
        branchId = getIntent().getExtras().getString("branchId");

        initDatePicker();
        // A null user sends the screen to login; createActivite later reads the user's id and
        // branch id.
        userBean= SqlUtil.getUser();
        if(userBean==null){
            goLogin();
        }
    }

    @Event(value = {
            R.id.back,
            R.id. type_layout,
            R.id.time_layout,
            R.id.people_layout,
            R.id.commit_tv
    }, type = View.OnClickListener.class)
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitActivity();
                break;
            case R.id.type_layout:
                // Both choosers use request code 102. The "type" extra selects which list
                // MeetingChooseActivity shows, and onActivityResult separates the answers by
                // result code.
                Intent typeIntent=new Intent(context,MeetingChooseActivity.class);
                typeIntent.putExtra("type","type1");
                enterActivity(typeIntent,102);
                break;
            case R.id.time_layout:
                // The picker opens at the time captured in initDatePicker, not at the moment of
                // the click.
                customDatePicker2.show(now);
                break;
            case R.id.people_layout:
                Intent peopleIntent=new Intent(context,MeetingChooseActivity.class);
                peopleIntent.putExtra("type","people1");
                peopleIntent.putExtra("branchId",branchId);
                // The current comma-joined ids are passed to the chooser, so it receives the
                // existing selection.
                peopleIntent.putExtra("ids",peopleIds);
                enterActivity(peopleIntent,102);
                break;
            case R.id.commit_tv:
                // The checks run in this order and stop at the first gap, so each tap shows one
                // hint; the people and time checks read the text that the result handlers wrote.
                if(type==null){
                    ToastUtils.showToast("请选择活动类型");
                    return;
                }
                if(TextUtils.isEmpty(nameEt.getText())){
                    ToastUtils.showToast("请输入活动名称");
                    return;
                }
                if(TextUtils.isEmpty(peopleTv.getText())){
                    ToastUtils.showToast("请选择参与人员");
                    return;
                }
                if(TextUtils.isEmpty(addressEt.getText())){
                    ToastUtils.showToast("请输入活动地址");
                    return;
                }
                if(TextUtils.isEmpty(timeTv.getText())){
                    ToastUtils.showToast("请选择活动时间");
                    return;
                }
                createActivite();
                break;
        }
    }

    /**
     * type stays null until the type chooser returns result 101, and the submit check relies on
     * that. peopleIds starts empty and is rebuilt on each people selection.
     */
    private ActiveType type;
    private String peopleIds="";
    private void createActivite() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();

        JSONObject ob = new JSONObject();
        try {
            // Values come from the chosen type, the form and the stored user; branchId here is the
            // user's, not the one from the intent.
            ob.put("typeid", ""+type.getId());
            ob.put("typepid", type.getPid());
            ob.put("name", nameEt.getText().toString());
            // The picker writes times at minute precision, matching the yyyy-MM-dd HH:mm pattern,
            // so appending ":00" supplies the seconds.
            ob.put("startdate",timeTv.getText().toString()+":00");
            ob.put("place", addressEt.getText().toString());
            ob.put("joinuser", peopleIds);
            ob.put("userid", userBean.getId());
            ob.put("branchId", userBean.getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+ob.toString());
        RequestParams requestParams = Tool.getParams(ob.toString(), this, Constants.CREATE_DANGJIAN_ACTIVE_URL);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(TAG, "result ===>" + data);

                BaseBean bb = BaseBean.praseJSONObject(data);//解析BaseBean
                if (bb != null) {
                    // The server message is shown on both success and failure; only ret 1 returns
                    // result 1 to the caller and closes the screen.
                    ToastUtils.showToast(bb.getMsg());
                    if (bb.getRet() == 1) {//请求成功
                        setResult(1);
                        exitActivity();
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {//请求异常后的回调方法
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

    private String now;
    private CustomDatePicker customDatePicker2;

    private void initDatePicker() {
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                timeTv.setText(time);
            }
        }, now, (Integer.parseInt(now.substring(0, 4)) + 1) + now.substring(4));
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 102) {
            if (resultCode == 101) {
                // Result 101 carries the selected ActiveType under "type"; its name is shown, and
                // the object is kept for the request's typeid and typepid.
                type = (ActiveType) data.getSerializableExtra("type");
                typeTv.setText(type.getName());
            } else if(resultCode == 102){
                List<PeopleBean> peoples= (List<PeopleBean>) data.getSerializableExtra("people");

                // Both strings are rebuilt from scratch, with a comma after every entry except the
                // last: people with ids 3 and 7 give "3,7". An empty list leaves peopleTv blank,
                // so the submit check refuses it.
                peopleIds="";
                String people="";
                for(int i=0;i<peoples.size();i++){
                    people+=peoples.get(i).getName()+(i==peoples.size()-1?"":",");
                    peopleIds+=peoples.get(i).getId()+(i==peoples.size()-1?"":",");
                }

                peopleTv.setText(people);
            }
        }
    }
}
