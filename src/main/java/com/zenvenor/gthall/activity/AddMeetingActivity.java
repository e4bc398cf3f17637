/*
 * Lets the user fill in and submit a new meeting, or a lesson when launched with type 4, and posts
 * it to the server as JSON. initView picks the form variant from the intent's type extra, builds
 * the date picker and loads the stored user. Taps on the people, host, joiner and recorder rows
 * open MeetingChooseActivity, and onActivityResult copies its replies into the text views and id
 * fields. Submitting runs the field checks in onBtnClick, then addMeeting sends the collected
 * values, shows a loading dialog during the request and closes the screen when the server reports
 * success.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.PeopleBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.DateUtil;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.widget.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_add_meeting)
public class AddMeetingActivity extends BaseActivity {

    @ViewInject(R.id.commit_tv)
    private TextView commitTv;
    @ViewInject(R.id.save)
    private TextView saveTv;
    @ViewInject(R.id.meeting_address_et)
    private EditText meetingAddressEt;
    @ViewInject(R.id.meeting_name_et)
    private EditText meetingNameEt;
    @ViewInject(R.id.meeting_title_et)
    private EditText meetingTitleEt;
    @ViewInject(R.id.meeting_people_tv)
    private TextView meetingPeopleTv;
    @ViewInject(R.id.meeting_joiner_tv)
    private EditText meetingJoinerTv;
    @ViewInject(R.id.meeting_host_tv)
    private TextView meetingHostTv;
    @ViewInject(R.id.meeting_recorder_tv)
    private TextView meetingRecorderTv;
    @ViewInject(R.id.meeting_time_tv)
    private TextView meetingTimeTv;
    @ViewInject(R.id.meeting_content_et)
    private EditText meetingContentEt;
    @ViewInject(R.id.meeting_type_tv)
    private TextView meetingTypeTv;
    @ViewInject(R.id.meeting_title_layout)
    private RelativeLayout meetingTitleLayout;
    @ViewInject(R.id.meeting_joiner_layout)
    private RelativeLayout meetingJoinerLayout;
    @ViewInject(R.id.meeting_host_layout)
    private RelativeLayout meetingHostLayout;
    @ViewInject(R.id.teacher_layout)
    private RelativeLayout teacherLayout;
    @ViewInject(R.id.teacher_tv)
    private EditText teacherTv;

    @ViewInject(R.id.text2)
    private TextView meetingNameTv;
    @ViewInject(R.id.text5)
    private TextView meetingAddressTv;
    @ViewInject(R.id.text6)
    private TextView textView6;
    @ViewInject(R.id.title)
    private TextView titleTv;

    /**
     * Created in initDatePicker and opened from the time row; the time it picks is written into
     * meetingTimeTv.
     */
    private CustomDatePicker customDatePicker2;

    /**
     * Comma-separated ids set by onActivityResult and passed back to the chooser as its ids extra
     * when that row is tapped again.
     */
    private String joinerIds;

    private String hostId;

    private String recorderId;

    /**
     * Comma-separated ids of the chosen attendees, e.g. "3,7", sent to the server as joinuser and
     * to the chooser as ids.
     */
    private String peopleIds;

    /**
     * Current time as "yyyy-MM-dd HH:mm", set in initDatePicker; it is both the picker's lower
     * bound and the time it opens at.
     */
    private String now;

    private String type = "";

    private UserBean userBean;

    /**
     * 1-based index into types read from the intent; 4 switches the form to the lesson variant.
     */
    private int typeIndex = 1;

    private String[] types = {"支部委员会","支部党员大会","党小组会","党课"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Defaults to 1 when the extra is absent; a value outside 1 to 4 makes types[typeIndex-1]
        // throw ArrayIndexOutOfBoundsException.
        typeIndex = getIntent().getIntExtra("type",1);
        // The subject and joiner rows hidden here are also skipped by the checks in onBtnClick,
        // while the teacher row becomes required there.
        if(typeIndex == 4) { //党课
            titleTv.setText("新增党课");
            meetingTitleLayout.setVisibility(View.GONE);
            meetingJoinerLayout.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.VISIBLE);
            meetingNameTv.setText("党课主题");
            meetingAddressTv.setText("上课地点");
            textView6.setText("上课时间");
            commitTv.setText("发起党课");
        } else {
            titleTv.setText("新增会议");
            teacherLayout.setVisibility(View.GONE);
        }

        saveTv.setText("发起");
        saveTv.setVisibility(View.GONE);

        loadingDialog = createLoadingDialog(context,null);

        type = types[typeIndex-1];
        meetingTypeTv.setText(type);

        initDatePicker();

        // addMeeting and goChoose read the id and branch id from this user; with no stored user
        // the screen goes to login instead.
        userBean = SqlUtil.getUser();
        if(userBean == null)goLogin();
    }

    @Event(type = View.OnClickListener.class,value ={R.id.back,R.id.save,R.id.meeting_time_layout,R.id.meeting_people_layout,R.id.meeting_recorder_layout,R.id.meeting_joiner_layout,R.id.meeting_host_layout,R.id.commit_tv })
    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitActivity();
                break;
            case R.id.save:
            // Both buttons share one check chain: the first empty field shows its toast and stops,
            // so each tap shows at most one message, and addMeeting runs only when every check
            // passes.
            case R.id.commit_tv:
                if(TextUtils.isEmpty(meetingAddressEt.getText())) {
                    ToastUtils.showToast("会议地址不能为空");
                } else if(TextUtils.isEmpty(meetingNameEt.getText())) {
                    ToastUtils.showToast("会议名称不能为空");
                } else if(TextUtils.isEmpty(meetingPeopleTv.getText())) {
                    ToastUtils.showToast("参会人员不能为空");
                } else if(TextUtils.isEmpty(meetingHostTv.getText())) {
                    ToastUtils.showToast("会议主持人不能为空");
                } else if(typeIndex == 4 && TextUtils.isEmpty(teacherTv.getText())) {
                    ToastUtils.showToast("授课人员不能为空");
                }  else if(TextUtils.isEmpty(meetingRecorderTv.getText())) {
                    ToastUtils.showToast("会议记录人员不能为空");
                }else if(TextUtils.isEmpty(meetingTimeTv.getText())) {
                    ToastUtils.showToast("会议时间不能为空");
                } else if(TextUtils.isEmpty(meetingContentEt.getText())) {
                    ToastUtils.showToast("会议内容不能为空");
                } else if(typeIndex != 4 && TextUtils.isEmpty(meetingTitleEt.getText())) {
                    ToastUtils.showToast("会议主题不能为空");
                } else {
                    addMeeting();
                }

                break;
            // Each chooser row passes its role name and current ids; the reply comes back through
            // onActivityResult, keyed by result code.
            case R.id.meeting_people_layout:
                goChoose("people",peopleIds);
                break;
            case R.id.meeting_recorder_layout:
                goChoose("recorder",recorderId);
                break;
            case R.id.meeting_joiner_layout:
                goChoose("joiner",joinerIds);
                break;
            case R.id.meeting_host_layout:
                goChoose("host",hostId);
                break;
            case R.id.meeting_time_layout:
                // Opens the picker at the time captured when the screen was set up.
                customDatePicker2.show(now);
                break;
        }
    }

    private void addMeeting() {
        // Without a network the request is never built and no dialog is shown.
        if(!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }

        dialogShow();

        JSONObject ob = new JSONObject();
        try {
            ob.put("meetingtype",typeIndex+"");
            ob.put("name",meetingNameEt.getText().toString());
            ob.put("place",meetingAddressEt.getText().toString());
            // The picker yields minutes only, so ":00" adds zero seconds, turning "yyyy-MM-dd
            // HH:mm" into "yyyy-MM-dd HH:mm:ss".
            ob.put("startdate",meetingTimeTv.getText().toString()+":00");
            ob.put("content",meetingContentEt.getText().toString());
            ob.put("subject",meetingTitleEt.getText().toString());
            // Attendees go as the comma-separated id list, while delegate takes the free text of
            // the joiner field rather than joinerIds.
            ob.put("joinuser",peopleIds);
            ob.put("delegate",meetingJoinerTv.getText().toString().trim());
            ob.put("compereuser",hostId);
            ob.put("recorder",recorderId);
            // Teacher and subject are sent for every type; a field hidden in this variant just
            // contributes whatever text it holds.
            ob.put("teacher",teacherTv.getText().toString());
            ob.put("userid",userBean.getId());
            ob.put("branchId",userBean.getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+ob.toString());

        x.http().post(Tool.getParams(ob.toString(),this, Constants.OPEN_METTING_URL), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG,"result ===>"+result);
                // A null bean means the body could not be parsed; ret 1 is the success code that
                // closes the screen, and any other ret only shows the server's message.
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if(baseBean != null) {
                    ToastUtils.showToast(baseBean.getMsg());
                    if(baseBean.getRet() == 1) {
                        exitActivity();
                    }
                } else {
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

    /**
     * Starts the chooser with request code 101, passing the role, the current ids and the user's
     * branch id.
     */
    private void goChoose(String type,String ids) {
        Intent intent = new Intent(context, MeetingChooseActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("ids",ids);
        intent.putExtra("branchId",userBean.getBranchId());
        enterActivity(intent, 101);
    }

    private void initDatePicker() {
        // The picker's range runs from this moment to getEndDate, the last minute of the current
        // month's final day.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                meetingTimeTv.setText(time);
            }
        }, now, getEndDate());

        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);

        MyLog.e(TAG,"here is enddate ===> "+getEndDate());
    }

    /**
     * Builds the picker's upper bound from DateUtil's current year and month plus the day number
     * DateUtil.getDays returns for them, fixed at 23:59, e.g. a 30-day month gives "yyyy-M-30
     * 23:59".
     */
    private String getEndDate() {
        String date = DateUtil.getYear()+"-";
        date += DateUtil.getMonth()+"-";
        date += DateUtil.getDays(DateUtil.getYear(),DateUtil.getMonth())+" 23:59";
        return date;
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm" string into a year-month-day label with Chinese unit
     * characters, dropping the time.
     */
    private String getTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return format.format(millTime(date));
    }

    /**
     * Parses with the device's default locale; a string that cannot be parsed is logged and yields
     * 0, which getTime then renders as the epoch date.
     */
    private long millTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long t = 0;
        try {
            Date d = format.parse(date);
            t = d.getTime();
            System.out.println(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, because each chooser role replies with its own
        // code; a cancelled chooser returns RESULT_CANCELED (0), which matches no branch, so data
        // is read only after a selection.
        if(resultCode == 101) {
            type = data.getStringExtra("type");
            meetingTypeTv.setText(type);
        } else if(resultCode == 102) {
            List<PeopleBean> list = (List<PeopleBean>) data.getSerializableExtra("people");
            peopleIds = "";
            String name = "";
            // Names and ids are joined with commas and no trailing separator, e.g. ids 3 and 7
            // give "3,7"; an empty list leaves both as empty strings.
            for(int i=0;i<list.size();i++) {
                name += list.get(i).getName()+(i==list.size()-1 ? "" : ",");
                peopleIds += list.get(i).getId()+(i==list.size()-1 ? "" : ",");
            }
            meetingPeopleTv.setText(name);
        } else if(resultCode == 103) {
            List<PeopleBean> joiner = (List<PeopleBean>) data.getSerializableExtra("joiner");
            joinerIds = "";
            String jname = "";
            // Only the names reach the server, through the delegate text; joinerIds is kept for
            // reopening the chooser.
            for(int i=0;i<joiner.size();i++) {
                jname += joiner.get(i).getName()+(i==joiner.size()-1 ? "" : ",");
                joinerIds += joiner.get(i).getId()+(i==joiner.size()-1 ? "" : ",");
            }
            meetingJoinerTv.setText(jname);
        } else if(resultCode == 104) {
            PeopleBean host = (PeopleBean) data.getSerializableExtra("host");
            meetingHostTv.setText(host.getName());
            // Appending "" turns the numeric id into its decimal string for the JSON body and the
            // chooser extra.
            hostId = host.getId()+"";
        } else if (resultCode == 106) {
            PeopleBean recorder = (PeopleBean) data.getSerializableExtra("recorder");
            meetingRecorderTv.setText(recorder.getName());
            recorderId = recorder.getId()+"";
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
