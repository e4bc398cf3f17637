/*
 * Builds the list of module entries and sends each tap to its screen. onCreateView inflates one
 * TextView per row of MODULES, in table order, and stores the row array itself as that view's tag.
 * onClick reads the tag back, so the label, the target class and the optional type travel together
 * and need no index lookup. A tap with no stored user goes to the host activity's login instead of
 * opening the module, and the cast there assumes the host is a BaseActivity.
 */
package com.zenvenor.gthall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.AnalysisSortActivity;
import com.zenvenor.gthall.activity.BaseActivity;
import com.zenvenor.gthall.activity.DangFengLianZhengActivity;
import com.zenvenor.gthall.activity.DangjianHuodongActivity;
import com.zenvenor.gthall.activity.GuiZhangZhiDuActivity;
import com.zenvenor.gthall.activity.MySigninActivity;
import com.zenvenor.gthall.activity.PartyClassActivity;
import com.zenvenor.gthall.activity.PartyDisciplinaryPieActivity;
import com.zenvenor.gthall.activity.ThemePartyDayActivity;
import com.zenvenor.gthall.activity.PartyInfoActivity;
import com.zenvenor.gthall.activity.PartyInfoTotalPieActivity;
import com.zenvenor.gthall.activity.PerfectSelfInfoActivity;
import com.zenvenor.gthall.activity.SelectBranchListActivity;
import com.zenvenor.gthall.activity.StatisticalAnalysisActivity;
import com.zenvenor.gthall.activity.ThreeMeetOneClassActivity;
import com.zenvenor.gthall.activity.ThreeMeetOneClassSystemActivity;
import com.zenvenor.gthall.activity.PartyBuildPdfActivity;
import com.zenvenor.gthall.activity.ZhuanTiJiaoYuActivity;
import com.zenvenor.gthall.util.SqlUtil;

//工作标签：各业务模块的入口
public class ModulesFragment extends BaseFragment {

	/** 模块名称与界面（第三项可选：界面的 "type"） */
	private static final Object[][] MODULES = {
			{"三会一课", ThreeMeetOneClassActivity.class},
			{"三会一课制度", ThreeMeetOneClassSystemActivity.class},
			{"党建之窗", PartyBuildPdfActivity.class},
			{"党风廉政", DangFengLianZhengActivity.class},
			{"规章制度", GuiZhangZhiDuActivity.class},
			{"专题教育", ZhuanTiJiaoYuActivity.class},
			{"党建活动", DangjianHuodongActivity.class},
			{"主题党日", ThemePartyDayActivity.class},
			{"党课", PartyClassActivity.class},
			{"党员统计", PartyInfoTotalPieActivity.class},
			{"支部统计", PartyInfoActivity.class},
			{"支部信息", SelectBranchListActivity.class, 0},
			{"党员名册", SelectBranchListActivity.class, 1},
			{"支部奖惩", SelectBranchListActivity.class, 3},
			{"支部三会一课", SelectBranchListActivity.class, 7},
			{"支部党建活动", SelectBranchListActivity.class, 5},
			{"统计分析", StatisticalAnalysisActivity.class},
			{"支部排名", AnalysisSortActivity.class, 1},
			{"个人排名", AnalysisSortActivity.class, 2},
			{"党内奖惩", PartyDisciplinaryPieActivity.class},
			{"签到记录", MySigninActivity.class},
			{"完善信息", PerfectSelfInfoActivity.class},
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_modules, container, false);
		LinearLayout modulesLayout = (LinearLayout) view.findViewById(R.id.modules_layout);
		for (Object[] module : MODULES) {
			// Inflated against modulesLayout with attachToRoot false, so the item gets that
			// parent's layout params but is not attached; addView below attaches it once. Passing
			// true would return the parent instead, and the TextView cast would fail.
			TextView item = (TextView) inflater.inflate(R.layout.modules_item, modulesLayout, false);
			item.setText((String) module[0]);
			// The whole row is the tag and onClick reads it back, so reordering or adding rows in
			// MODULES needs no other change here.
			item.setTag(module);
			item.setOnClickListener(this);
			modulesLayout.addView(item);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// getUser returns null both when no user row exists and when the query fails, and both
		// cases lead to login.
		if (SqlUtil.getUser() == null) {
			((BaseActivity) getActivity()).goLogin();
		} else {
			Object[] module = (Object[]) v.getTag();
			Intent intent = new Intent(getContext(), (Class<?>) module[1]);
			// Only rows with a third element send a type. For example, the "党员名册" row has length 3
			// and sends type 1, while "党课" has length 2 and sends none. The third element must be
			// an Integer or the cast fails.
			if (module.length > 2) {
				intent.putExtra("type", (Integer) module[2]);
			}
			enterActivity(intent);
		}
	}
}
