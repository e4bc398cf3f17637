/*
 * Edit form for the logged-in user's profile. initView fills each text view from the stored
 * UserBean, or opens login and closes when there is none, then prepares the date picker. Each
 * row's click opens an edit dialog, a picker window, the branch selection screen or the date
 * picker. Results come back through Handler messages, onActivityResult or the picker callback, and
 * are written into the text views and into partyType, partyDuty or branchIds. commit reads the
 * views back, adds those fields only when they were set, and posts everything to the server; a ret
 * of 1 opens MainActivity. Only a name change is also written to the local database at once.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.ChooseDutyWindow;
import com.zenvenor.gthall.views.ChooseEduWindow;
import com.zenvenor.gthall.widget.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_edit_self_info)
public class EditSelfInfoActivity extends BaseActivity {

   @ViewInject(R.id.title)
   private TextView titleTv;//标题

   @ViewInject(R.id.mainView)
   private View mainView;

   @ViewInject(R.id.name_tv)
   private TextView nameTv;

   @ViewInject(R.id.branch_tv)
   private TextView branchTv;

   @ViewInject(R.id.phone_tv)
   private TextView phoneTv;

   @ViewInject(R.id.gender_tv)
   private TextView genderTv;

   @ViewInject(R.id.nation_tv)
   private TextView nationTv;

   @ViewInject(R.id.edu_tv)
   private TextView eduTv;

   @ViewInject(R.id.birthday_tv)
   private TextView birthdayTv;

   @ViewInject(R.id.jointime_tv)
   private TextView joinTimeTv;

   @ViewInject(R.id.jointime2_tv)
   private TextView joinTime2Tv;

   @ViewInject(R.id.party_tv)
   private TextView partyTv;

   @ViewInject(R.id.job_tv)
   private TextView jobTv;

   @ViewInject(R.id.offical_job_tv)
   private TextView officalJobTv;

   @ViewInject(R.id.party_job_tv)
   private TextView partyJobTv;

   @ViewInject(R.id.party_status_tv)
   private TextView partyStatusTv;

   private UserBean userBean;

   private ChooseDutyWindow chooseDutyWindow;
   private ChooseEduWindow chooseEduWindow;

   private CustomDatePicker customDatePicker2;

   /**
    * Today as yyyy-MM-dd 00:00: the latest date the picker allows and the date it opens at.
    */
   private String now;
   /**
    * Empty until a party duty is picked; commit sends partyDuty only when this is non-empty.
    */
   private String partyDuty = "";

   /**
    * Set only by the branch selection result; commit sends branchId and branchName only when this
    * is non-empty.
    */
   private String branchIds;//组织id

   /**
    * Index into R.array.party of the picked entry, -1 until one is picked; commit omits party
    * while it is -1.
    */
   private int partyType = -1;
   /**
    * Chooses which view the date picker writes to: 1 birthday, 2 join date, 3 conversion date.
    * Each date row sets it before the picker opens.
    */
   private int timetype = 1;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection must come before initView, which uses the bound views.
      x.view().inject(this);
      initView();
   }

   @Override protected void initView() {
      super.initView();
      titleTv.setText("编辑个人信息");

      loadingDialog = createLoadingDialog(context, null);
      userBean = SqlUtil.getUser();
      if (userBean != null) {
         nameTv.setText(userBean.getName());
         branchTv.setText(userBean.getBranchName());
         phoneTv.setText(userBean.getPhone());
         genderTv.setText(userBean.getSex() == 1 ? "男" : "女");
         nationTv.setText(userBean.getNationality());
         eduTv.setText(userBean.getEducation());
         birthdayTv.setText(userBean.getBrithday());
         joinTimeTv.setText(Tool.formatDate(userBean.getJoinDate(), "yyyy-MM-dd"));
         joinTime2Tv.setText(Tool.formatDate(userBean.getConversionDate(), "yyyy-MM-dd"));
         // party is stored as an index string. For example "2" shows the third entry of
         // R.array.party, and an empty value shows 未填写 (not filled).
         if (TextUtils.isEmpty(userBean.getParty())) {
            partyTv.setText("未填写");
         } else {
            partyTv.setText(getResources().getStringArray(R.array.party)[Integer.parseInt(
                    userBean.getParty())]);
         }

         jobTv.setText(userBean.getJob());
         officalJobTv.setText(userBean.getAdministrativeDuty());
         partyJobTv.setText(userBean.getPartyDuty());
         partyStatusTv.setText(getStatus(userBean.getPartyStatus()));
      } else {
         // With no stored user there is nothing to edit, so login opens and this screen closes;
         // initDatePicker still runs afterwards.
         enterActivity(new Intent(context, LoginActivity.class));
         exitActivity();
      }

      initDatePicker();
   }

   /**
    * Maps partyStatus codes: "1" to 正常 (normal), "2" to 无党籍 (no party membership), and anything
    * else to 异常 (abnormal).
    */
   private String getStatus(String str) {
      if (str.equals("1")) {
         return "正常";
      } else if (str.equals("2")) {
         return "无党籍";
      } else {
         return "异常";
      }
   }

   /**
    * Clicks reach this method only for the ids listed here, once inject has run; a new clickable
    * row must be added to this list to reach the switch.
    */
   @Event(type = View.OnClickListener.class, value = {
           R.id.back,
           R.id.name_layout,
           R.id.branch_layout,
           R.id.phone_layout,
           R.id.edu_layout,
           R.id.birthday_layout,
           R.id.jointime_layout,
           R.id.jointime2_layout,
           R.id.party_layout,
           R.id.job_layout,
           R.id.offical_job_layout,
           R.id.party_duty_layout,
           R.id.bottom_btn
   }) private void onBtnClick(View view) {

      switch (view.getId()) {
         case R.id.back:
            exitActivity();
            break;
         case R.id.name_layout:
            // The handler takes what 102 as the new name in msg.obj. Only the name is saved
            // locally right away; every other field waits for commit.
            Tool.setEditDialog(context, "修改姓名", new Handler() {
               @Override public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                  switch (msg.what) {
                     case 102:
                        nameTv.setText((String) msg.obj);
                        userBean.setName((String) msg.obj);
                        try {
                           // A DbException is only logged; the view and userBean still hold the
                           // new name.
                           SqlUtil.db.update(userBean);
                        } catch (DbException e) {
                           e.printStackTrace();
                        }
                        break;
                  }
               }
            }, 101, 102);
            break;
         case R.id.branch_layout:
            Intent i = new Intent(context, SelectBranchListActivity.class);
            // The selection screen's answer arrives in onActivityResult under request code 101.
            i.putExtra("type", 8);
            enterActivity(i, 101);
            break;
         case R.id.phone_layout:
            Tool.setPhoneDialog(context, new Handler() {
               @Override public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                  switch (msg.what) {
                     case 102:
                        // Only the view changes; commit reads the phone back from phoneTv.
                        phoneTv.setText((String) msg.obj);
                        break;
                  }
               }
            }, 101, 102);
            break;
         case R.id.edu_layout:
            // Each picker window gets a string array and a handler. what 102 carries the chosen
            // string in msg.obj, and 101 is ignored.
            chooseEduWindow =
                    new ChooseEduWindow(context, getResources().getStringArray(R.array.edu),
                            new Handler() {
                               @Override public void handleMessage(Message msg) {
                                  super.handleMessage(msg);
                                  switch (msg.what) {
                                     case 101:
                                        break;
                                     case 102:
                                        eduTv.setText((String) msg.obj);
                                        break;
                                  }
                               }
                            }, 101, 102);
            chooseEduWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
            break;
         case R.id.birthday_layout:
            // The date rows differ only in timetype, which the picker callback reads to pick its
            // target view.
            timetype = 1;
            showChooseTime();
            break;
         case R.id.jointime_layout:
            timetype = 2;
            showChooseTime();
            break;
         case R.id.jointime2_layout:
            timetype = 3;
            showChooseTime();
            break;
         case R.id.party_layout:
            chooseEduWindow = new ChooseEduWindow(context,
                    getResources().getStringArray(R.array.party), new Handler() {
                       @Override public void handleMessage(Message msg) {
                          super.handleMessage(msg);
                          switch (msg.what) {
                             case 101:
                                break;
                             case 102:
                                partyTv.setText((String) msg.obj);
                                // Finds the chosen string's index in R.array.party. For example,
                                // picking the third entry sets partyType to 2, which commit sends
                                // as "2". If no entry matches, partyType keeps its previous value.
                                for (int i = 0; i < getResources().getStringArray(R.array.party).length;
                                     i++) {
                                   if (msg.obj.toString()
                                           .equals(getResources().getStringArray(R.array.party)[i])) {
                                      partyType = i;
                                   }
                                }
                                break;
                          }
                       }
                    }, 101, 102);
            chooseEduWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
            break;
         case R.id.job_layout:
            chooseEduWindow =
                    new ChooseEduWindow(context, getResources().getStringArray(R.array.job),
                            new Handler() {
                               @Override public void handleMessage(Message msg) {
                                  super.handleMessage(msg);
                                  switch (msg.what) {
                                     case 101:
                                        break;
                                     case 102:
                                        jobTv.setText((String) msg.obj);
                                        break;
                                  }
                               }
                            }, 101, 102);
            chooseEduWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
            break;
         case R.id.offical_job_layout:
            chooseEduWindow =
                    new ChooseEduWindow(context, getResources().getStringArray(R.array.job2),
                            new Handler() {
                               @Override public void handleMessage(Message msg) {
                                  super.handleMessage(msg);
                                  switch (msg.what) {
                                     case 101:
                                        break;
                                     case 102:
                                        officalJobTv.setText((String) msg.obj);
                                        break;
                                  }
                               }
                            }, 101, 102);
            chooseEduWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
            break;
         case R.id.party_duty_layout:
            chooseDutyWindow =
                    new ChooseDutyWindow(context, getResources().getStringArray(R.array.partyduty),
                            new Handler() {
                               @Override public void handleMessage(Message msg) {
                                  super.handleMessage(msg);
                                  switch (msg.what) {
                                     case 101:
                                        break;
                                     case 102:
                                        // The duty window returns its result in the message Bundle
                                        // under "duty", not in msg.obj.
                                        partyDuty = msg.getData().getString("duty");
                                        partyJobTv.setText(partyDuty);
                                        break;
                                  }
                               }
                            }, 101, 102);
            chooseDutyWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
            break;
         case R.id.bottom_btn:
            commit();
            break;
      }
   }

   private void showChooseTime() {
      // Always opens at today, whichever date field is being edited.
      customDatePicker2.show(now);
   }

   private void commit() {
      // Without a network, no spinner is shown and nothing is sent.
      if (!HttpUtil.isNetworkConnected(this)) {
         noNetError();
         return;
      }
      dialogShow();
      JSONObject ob = new JSONObject();
      try {
         ob.put("name", nameTv.getText().toString());
         if (!TextUtils.isEmpty(partyDuty)) {
            ob.put("partyDuty", partyDuty);
         }
         if (partyType != -1) {
            ob.put("party", "" + partyType);
         }
         ob.put("education", eduTv.getText().toString());
         ob.put("userId", userBean.getId());
         ob.put("phone", phoneTv.getText().toString());
         // The dates are read back from their yyyy-MM-dd display text through
         // Tool.getStringToDate. conversionDate is sent only when its view is non-empty.
         ob.put("birthday", Tool.getStringToDate(birthdayTv.getText().toString(), "yyyy-MM-dd"));
         ob.put("joinDate", Tool.getStringToDate(joinTimeTv.getText().toString(), "yyyy-MM-dd"));
         if (!TextUtils.isEmpty(joinTime2Tv.getText())) {
            ob.put("conversionDate",
                    Tool.getStringToDate(joinTime2Tv.getText().toString(), "yyyy-MM-dd"));
         }
         ob.put("workDuty", jobTv.getText().toString());
         ob.put("administrativeDuty", officalJobTv.getText().toString());
         if(!TextUtils.isEmpty(branchIds)){
            ob.put("branchId", branchIds);
            ob.put("branchName",branchTv.getText().toString());
         }
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
      MyLog.e("ssss", "herer is ob===>" + ob.toString());
      // If building the JSON threw above, the exception is only logged and the request still goes
      // out with the fields put so far.
      x.http().post(Tool.getParams(ob.toString(), this,
              Constants.EDIT_SELF_INFO_URL),
              new org.xutils.common.Callback.CommonCallback<String>() {
                 @Override public void onSuccess(String result) {
                    MyLog.e(TAG, "result ===>" + result);
                    BaseBean bb = BaseBean.praseJSONObject(result);
                    if (bb != null) {
                       ToastUtils.showToast(bb.getMsg());
                       // The server's message is shown for any parsed response; only ret 1 moves
                       // on to MainActivity.
                       if (bb.getRet() == 1) {
                          Intent intent = new Intent(context, MainActivity.class);
                          enterActivity(intent);
                       }
                    } else {
                       httpDataError();
                    }
                 }

                 @Override public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    httpError(ex);
                    dialogDismiss();
                 }

                 @Override public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                 }

                 @Override public void onFinished() {
                    // Hides the loading dialog after the outcome callback, whatever the result.
                    dialogDismiss();
                 }
              });
   }

   @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the branch selection result is handled here: request 101 with RESULT_OK. Its "ids"
      // and "name" extras fill branchIds and the branch view.
      if (requestCode == 101 && resultCode == RESULT_OK) {
         branchIds = data.getStringExtra("ids");
         branchTv.setText(data.getStringExtra("name"));
      }
   }

   private void initDatePicker() {
      // Time is fixed at 00:00 so the string matches the picker's yyyy-MM-dd HH:mm format.
      now = new SimpleDateFormat("yyyy-MM-dd 00:00", Locale.CHINA).format(new Date());
      customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
         @Override public void handle(String time) { // 回调接口，获得选中的时间
            if (timetype == 1) {
               birthdayTv.setText(getTime(time));
            } else if (timetype == 2) {
               joinTimeTv.setText(getTime(time));
            } else if (timetype == 3) {
               joinTime2Tv.setText(getTime(time));
            }
         }
      }, "1950-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
      customDatePicker2.showSpecificTime(false); // 不显示时和分
      customDatePicker2.setIsLoop(true); // 允许循环滚动
   }

   /**
    * Converts picker output to display form; for example "1990-05-03 00:00" becomes "1990-05-03".
    * Text that fails to parse gets 0 from millTime and so formats as the date of epoch 0.
    */
   private String getTime(String user_time) {
      String re_time = null;
      SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      long l = millTime(user_time);
      re_time = sd.format(new Date(l));
      return re_time;
   }

   /**
    * Parses yyyy-MM-dd HH:mm in the default locale and time zone; a ParseException is logged and 0
    * returned.
    */
   private long millTime(String mTime) {
      long currentTime = 0;
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      Date date = null;
      try {
         date = formatter.parse(mTime);
         currentTime = date.getTime();
         System.out.println(currentTime);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      return currentTime;
   }
}
