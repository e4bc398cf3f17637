/*
 * Hosts three tab fragments in one container: index 0 modules, 1 home and 2 my, in the same order
 * as TAB_IDS. showFragment adds a fragment the first time and afterwards only hides and shows it,
 * so each tab keeps its state; home is shown first. The my tab needs a stored user, and
 * onNewIntent replaces it so that it reads the user again.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.fragment.MainFragment;
import com.zenvenor.gthall.fragment.ModulesFragment;
import com.zenvenor.gthall.fragment.MyFragment;
import com.zenvenor.gthall.util.SqlUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//主界面：底部三个标签 工作 / 首页 / 我的
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.main_rg)
	private RadioGroup mainRg;

	private static final int[] TAB_IDS = { R.id.rb_modules, R.id.rb_home, R.id.rb_my };
	private Fragment[] fragments;
	/**
	 * -1 means nothing is shown yet, so the first showFragment call always commits.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		fragments = new Fragment[] { new ModulesFragment(), new MainFragment(), new MyFragment() };
		mainRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					// The i != currentIndex test stops the check() call in showFragment from
					// running the same switch a second time.
					if (TAB_IDS[i] == checkedId && i != currentIndex) {
						showFragment(i);
					}
				}
			}
		});
		showFragment(1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 登录或修改资料后回到这里，“我的”重新读取用户
		if (fragments[2].isAdded()) {
			getSupportFragmentManager().beginTransaction().remove(fragments[2]).commitAllowingStateLoss();
		}
		fragments[2] = new MyFragment();
		// Resets currentIndex so showFragment commits again for the same tab and adds the new
		// MyFragment.
		int index = currentIndex;
		currentIndex = -1;
		showFragment(index);
	}

	/** 显示第 index 个标签；游客点“我的”去登录 */
	public void showFragment(int index) {
		// A guest who taps my is sent to login and the previous tab is restored: from home the
		// index stays 1 and the home button is checked again.
		if (index == 2 && SqlUtil.getUser() == null) {
			goLogin();
			index = currentIndex;
		}
		if (index != currentIndex) {
			currentIndex = index;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				if (i == index) {
					if (fragments[i].isAdded()) {
						ft.show(fragments[i]);
					} else {
						ft.add(R.id.fragment_content, fragments[i]);
					}
				} else if (fragments[i].isAdded()) {
					ft.hide(fragments[i]);
				}
			}
			ft.commitAllowingStateLoss();
		}
		mainRg.check(TAB_IDS[index]);
	}
}
