/*
 * Quantitative assessment screen with two tabs, each backed by a fragment, plus buttons for the
 * assessment rules PDF and an inspection standard screen. initView looks up both fragments by tag,
 * so instances the fragment manager restored after recreation are reused instead of duplicated.
 * showFragment hides whichever fragments exist, then adds the selected one under its tag or shows
 * it. Once storage permissions are held, the rules button copies the bundled PDF from assets into
 * the cache directory and passes its path to a file viewer.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.fragment.StatisticsAnalysisBranchFragment;
import com.zenvenor.gthall.fragment.StatisticsAnalysisUserFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 统计分析
 */
public class StatisticalAnalysisActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private StatisticsAnalysisUserFragment statisticsAnalysisUserFragment;
    private StatisticsAnalysisBranchFragment statisticsAnalysisBranchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_analysis);
        initView();
        showFragment(0);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        TextView save = (TextView) findViewById(R.id.save);
        ImageView kaoheview = (ImageView) findViewById(R.id.kaohetongbao);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        fm = getSupportFragmentManager();
        // Non-null only when the manager restored the fragments after recreation; the tags must
        // match the ones used in showFragment.
        statisticsAnalysisUserFragment = (StatisticsAnalysisUserFragment) fm.findFragmentByTag("statisticsAnalysisUserFragment");
        statisticsAnalysisBranchFragment = (StatisticsAnalysisBranchFragment) fm.findFragmentByTag("statisticsAnalysisBranchFragment");
        ft = fm.beginTransaction();
        title.setText("量化考核");
        save.setText("考核细则");
        save.setOnClickListener(this);
        kaoheview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // Both storage permissions are requested through EasyPermissions. A tap without
                // them does not open the file, so the user must tap again after granting.
                String [] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    EasyPermissions.requestPermissions(this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                } else {
                    // 打开缓存目录中的考核细则文件
                    File targetFile = new File(getCacheDir(), "kaohexizenew1.pdf");
                    copyAsset(targetFile);
                    Intent intent = new Intent(StatisticalAnalysisActivity.this, FileDisplayActivity2.class);
                    intent.putExtra("url", targetFile.getAbsolutePath());
                    startActivity(intent);
                }
                break;
            case R.id.kaohetongbao:
                startActivity(new Intent(this, InspectionStandardActivity.class));
                break;
            default:
                break;
        }
    }

    /** 随应用带的考核细则（assets 中同名文件）复制到 target */
    private void copyAsset(File target) {
        try {
            // The asset name is taken from the target file name, so the target and the asset must
            // share a name.
            InputStream is = getAssets().open(target.getName());
            FileOutputStream fos = new FileOutputStream(target);
            byte[] buf = new byte[2048];
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream. An
            // IOException stops the copy and is only logged, and the caller still opens the
            // viewer.
            for (int len; (len = is.read(buf)) != -1; ) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio1 shows the user fragment (type 0), and radio2 shows the branch fragment (type 1).
        switch (checkedId) {
            case R.id.radio1:
                showFragment(0);
                break;
            case R.id.radio2:
                showFragment(1);
                break;
            default:
                break;
        }
    }

    public void showFragment(int type) {
        FragmentTransaction ft = fm.beginTransaction();

        // Hiding both first leaves only the selected fragment visible. For example, switching to 1
        // hides the user fragment, then adds or shows the branch fragment in the same transaction.
        hideFragment(ft);

        switch (type) {
            case 0:
                if (statisticsAnalysisUserFragment == null) {
                    statisticsAnalysisUserFragment = new StatisticsAnalysisUserFragment();
                    ft.add(R.id.fragment_content, statisticsAnalysisUserFragment, "statisticsAnalysisUserFragment");
                } else {
                    ft.show(statisticsAnalysisUserFragment);
                }
                break;
            case 1:
                if (statisticsAnalysisBranchFragment == null) {
                    statisticsAnalysisBranchFragment = new StatisticsAnalysisBranchFragment();
                    ft.add(R.id.fragment_content, statisticsAnalysisBranchFragment, "statisticsAnalysisBranchFragment");
                } else {
                    ft.show(statisticsAnalysisBranchFragment);
                }
                break;

        }
        // commitAllowingStateLoss avoids an exception if this runs after the state has been saved,
        // at the cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    public void hideFragment(FragmentTransaction ft) {
        if (statisticsAnalysisUserFragment != null) {
            ft.hide(statisticsAnalysisUserFragment);
        }
        if (statisticsAnalysisBranchFragment != null) {
            ft.hide(statisticsAnalysisBranchFragment);
        }
    }
}
