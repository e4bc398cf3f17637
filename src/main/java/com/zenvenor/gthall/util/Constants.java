/*
 * Holds the app's fixed settings: the server base address and the OSS addresses, each taken from a
 * system property with a built-in default, the REST endpoint URLs formed by appending a path to
 * that base, storage paths under external storage, and a few key and folder names. Every value is
 * computed once when the class is first loaded, so setting gthall.server or gthall.oss after that
 * changes no URL. Only ISLOG, BASE_PATH and MEETING_FLODER are non-final; everything else is fixed
 * for the life of the process.
 */
package com.zenvenor.gthall.util;

import android.os.Environment;

public class Constants {


	/**
	 * MyLog reads this field on every call rather than keeping a copy, so assigning false at
	 * runtime silences all of its output from then on.
	 */
	public static boolean ISLOG = true;
	/**官网地址，可由系统属性 gthall.server 指定*/
	public static final String BASE_URL=System.getProperty("gthall.server", "http://203.0.113.1:8080/dangjian/");
	/**OSS 服务地址，可由系统属性 gthall.oss 指定*/
	public static final String OSS_ENDPOINT=System.getProperty("gthall.oss", "http://oss-cn-beijing.aliyuncs.com");
	/**上传图片的存储空间 sample-bucket 的访问地址，加上对象名即图片地址；指定 gthall.oss 时为其下的 /sample-bucket/*/
	public static final String OSS_FILE_URL=System.getProperty("gthall.oss") == null ? "https://files.example/" : OSS_ENDPOINT+"/sample-bucket/";
	/**
	 * Every endpoint below is BASE_URL plus a path with no leading slash, so it relies on BASE_URL
	 * ending in a slash. A gthall.server value like ".../app" without one would yield
	 * ".../apprest/user/login2.cs". These fields must stay declared after BASE_URL, because
	 * BASE_URL is not a compile-time constant and static fields are initialised in textual order.
	 */
	public static final String LOGIN_URL=BASE_URL+"rest/user/login2.cs";
	public static final String USER_GETINFO=BASE_URL+"rest/user/getInfo.cs";
	public static final String GET_CODE=BASE_URL+"rest/user/getCode.cs";
	public static final String EDIT_SELF_INFO_URL=BASE_URL+"rest/user/addUserInfo.cs";
	public static final String FORGET_PWD_URL=BASE_URL+"rest/user/resetPWD.cs";
	public static final String USER_EDIT=BASE_URL+"rest/user/edit.cs";
	public static final String CHANGE_PWD=BASE_URL+"rest/user/changePWD.cs";

	/**
	 * Branch endpoints; like every group that follows, each one is only the shared prefix plus a
	 * fixed path, so moving the server means changing BASE_URL alone.
	 */
	public static final String LIST_BY_COUNT_URL=BASE_URL+"rest/branch/listByCount.cs";
	public static final String LIST_BRANCH_USER=BASE_URL+"rest/branch/listBranchOrUser.cs";
	public static final String BRANCH_INFO=BASE_URL+"rest/branch/getInfo.cs";
	public static final String BRANCH_COUNT=BASE_URL+"rest/branch/count.cs";

	/**
	 * Meeting endpoints, covering listing, details, opening, sign-in, ending, leave applications
	 * and their audit.
	 */
	public static final String MEETING_LIST_URL=BASE_URL+"rest/meeting/getList.cs";
	public static final String MEETING_DETAIL_URL=BASE_URL+"rest/meeting/getInfo.cs";
	public static final String OPEN_METTING_URL=BASE_URL+"rest/meeting/savemeeting.cs";
	public static final String GET_PERSON_BY_BRANCH_ID_URL=BASE_URL+"rest/meeting/getUserListByBranchId.cs";
	public static final String SIGN_METTING_URL=BASE_URL+"rest/meeting/signmeeting.cs";
	public static final String FINISH_METTING_URL=BASE_URL+"rest/meeting/endmeeting.cs";
	public static final String MEETING_APPLY=BASE_URL+"rest/meeting/apply.cs";
	public static final String MEETING_AUDIT=BASE_URL+"rest/meeting/audit.cs";
	public static final String MEETING_QINGJIA_LIST=BASE_URL+"rest/meeting/getQingjiaApplyList.cs";
	public static final String REPEAL=BASE_URL+"rest/meeting/repeal.cs";


	/**
	 * Activity endpoints; the type-list and create URLs for activities are declared further down
	 * but follow the same prefix rule.
	 */
	public static final String ACTIVITY_GET_LIST=BASE_URL+"rest/activity/getListNew.cs";
	public static final String ACTIVITY_INFO=BASE_URL+"rest/activity/getInfo.cs";
	public static final String ACTIVITY_LISTUSER=BASE_URL+"rest/activity/getListUser.cs";
	public static final String ACTIVITY_SIGNACTIVITY=BASE_URL+"rest/activity/signactivity.cs";
	public static final String ACTIVITY_MYINFO=BASE_URL+"rest/activity/getMyInfo.cs";
	public static final String COUNT_USER=BASE_URL+"rest/activity/countUser.cs";
	public static final String AUDIT=BASE_URL+"rest/activity/audit.cs";
	public static final String APPLY=BASE_URL+"rest/activity/apply.cs";
	public static final String GET_QINGJIA_APPLY_LIST=BASE_URL+"rest/activity/getQingjiaApplyList.cs";
	
	public static final String COUNTMY_MSG=BASE_URL+"rest/user/countMyMsg.cs";
	
	public static final String DESERVES_UPLOAD=BASE_URL+"rest/deserves/upload.cs";
	public static final String DESERVES_AUDIT=BASE_URL+"rest/deserves/audit.cs";
	public static final String DESERVES_COUNT=BASE_URL+"rest/deserves/count.cs";
	public static final String GET_AUDITS=BASE_URL+"rest/deserves/getAudits.cs";
	public static final String GET_TYPE=BASE_URL+"rest/deserves/getType.cs";
	public static final String MYDESERVES=BASE_URL+"rest/deserves/getMyDeserves.cs";
	public static final String JANGLI_LIST_URL=BASE_URL+"rest/deserves/listByCount.cs";

	public static final String GUI_ZHANG_ZHI_DU=BASE_URL+"rest/honest/getGzzdIndex.cs";
	public static final String ZHUAN_TI_JIAOYU=BASE_URL+"rest/honest/getZtjyIndex.cs";
	public static final String DANG_FENG_LIAN_ZHENG=BASE_URL+"rest/honest/getIndex.cs";
	public static final String DANG_FENG_LIAN_ZHENG_LIST=BASE_URL+"rest/honest/getList.cs";
	public static final String DANG_FENG_LIAN_ZHENG_DETAIL=BASE_URL+"rest/honest/getInfo.cs";


	public static final String PARTY_CLASS_LIST_URL=BASE_URL+"rest/partyclass/getList.cs";
	public static final String PARTY_CLASS_DETAIL_URL=BASE_URL+"rest/partyclass/getInfo.cs";

	public static final String PARTYDAY_LIST=BASE_URL+"rest/partyday/getList.cs";
	public static final String PARTYDAY_GETINFO=BASE_URL+"rest/partyday/getInfo.cs";
	public static final String PARTYDAY_GETBRANCH=BASE_URL+"rest/partyday/getBranch.cs";

	public static final String NOTICE_TYPE=BASE_URL+"rest/appcms/getTypeList.cs";
	public static final String NOTICE_LIST=BASE_URL+"rest/appcms/getCmsList.cs";
	public static final String NOTICE_DETAIL=BASE_URL+"rest/appcms/getInfo.cs";
	
	public static final String TRENDS_TYPE_LIST=BASE_URL+"rest/trends/getTypeList.cs";
	public static final String TRENDS_LIST=BASE_URL+"rest/trends/getList.cs";
	public static final String TRENDS_INFO=BASE_URL+"rest/trends/getInfo.cs";
	
	public static final String GET_MY_MSG=BASE_URL+"rest/message/getMyMsg.cs";
	public static final String MESSAGE_COUNT_MY_MSG=BASE_URL+"rest/message/countMyMsg.cs";
	public static final String READED=BASE_URL+"rest/message/readed.cs";
    
	public static final String MAIN_LIST=BASE_URL+"rest/appcms/getIndex.cs";
	
	public static final String GET_BRANCKLIST=BASE_URL+"rest/branch/getBranchList.cs";
	
	public static final String CHECKVERSION=BASE_URL+"rest/version/checkVersion.cs";
	
	public static final String GETINFO=BASE_URL+"rest/assessment/getInfo.cs";
	public static final String GETCHARTS=BASE_URL+"rest/assessment/getCharts.cs";
	public static final String GET_NOTICE=BASE_URL+"rest/assessment/getNotice.cs";
	/**文件路径*/
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Not final, but IMAGE_PATH copies its value when the class loads, so reassigning BASE_PATH
	 * later does not move IMAGE_PATH. SDCARD_PATH is likewise queried only once, at that moment.
	 */
	public static String BASE_PATH = SDCARD_PATH + "/gtzyt";
	/**
	 * For example, if external storage resolves to <root>, this is <root>/gtzyt/images.
	 */
	public static final String IMAGE_PATH = BASE_PATH + "/images";
	/** 活动列表 获取创建活动类型 */
	public static final String GET_ACTIVE_TYPE_URL=BASE_URL+"rest/activity/getTypeList.cs";
	/** 活动列表 创建活动 */
	public static final String CREATE_DANGJIAN_ACTIVE_URL=BASE_URL+"rest/activity/saveActivity.cs";

	/**
	 * A key name, not a URL, so it takes no BASE_URL prefix.
	 */
	public static final String IS_FIRST_IN = "isfirstin";
	/**
	 * 头像存放的文件夹名称
	 */
	public static final String HEAD_FLODER= "pic/avatar";
	
	/**会议图片上传*/
	public static String MEETING_FLODER= "pic/metting";
	/**奖励图片上传*/
	public static final String REWARD_FLODER= "pic/deserves";


}
