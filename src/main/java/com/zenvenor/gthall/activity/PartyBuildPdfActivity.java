/*
 * Shows a fixed two-column grid of party-building documents read from the bundled asset
 * party_build_pdf.json, with each cell sized from the screen width. Each cell's cover image is
 * loaded from assets. Tapping a cell wraps the document's file URL in a NewsListItem and opens
 * FileDisplayActivity with type 1, once storage permission is granted. The header's more button
 * opens MoreNoticeActivity.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.NewsListItem;
import com.zenvenor.gthall.bean.PartyBuildPdfListBean;
import com.zenvenor.gthall.bean.PartyBuildingPdfBean;
import com.zenvenor.gthall.util.JsonUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.MyGridView;
import com.google.gson.Gson;

import pub.devrel.easypermissions.EasyPermissions;

public class PartyBuildPdfActivity extends BaseActivity {
    private MyGridView mMyGridView1;
    private AAComAdapter mGridViewAdapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_build_pdf);
        initView();
    }
    @Override
    protected void initView() {
        super.initView();
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(this);
        findViewById(R.id.view_more).setOnClickListener(this);
        TextView title= (TextView) findViewById(R.id.title);
        title.setText("党建之窗");
        mMyGridView1= (MyGridView) findViewById(R.id.gridview1);
        // The grid's data comes only from this asset file; no network request is made.
        String json=JsonUtils.getJson(this,"party_build_pdf.json");
        PartyBuildPdfListBean listBean=new Gson().fromJson(json,PartyBuildPdfListBean.class);
        mGridViewAdapter1=new AAComAdapter<PartyBuildingPdfBean>(this,R.layout.fragment_main_gridview_item1,listBean.getData()) {
            @Override
            public void convert(AAViewHolder holder, final PartyBuildingPdfBean pi) {
                // Example: a 1080-pixel window leaves 1050 after subtracting 30, so each cell
                // image is 525 wide and 350 tall, a 3:2 ratio.
                double width = Tool.getwindowWidth(PartyBuildPdfActivity.this)-30;
                double itemWidth=width/2.0;
                ImageView iv= holder.getImage(R.id.imageview);
                // The cast assumes the image view sits inside a RelativeLayout in the item layout.
                RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) iv.getLayoutParams();
                lp.width=(int) itemWidth;
                lp.height=(int) (2.0*itemWidth/3.0);
                iv.setLayoutParams(lp);
                // coverimg may hold several comma-separated names, and only the first is shown. An
                // empty value leaves the image view untouched.
                if(!TextUtils.isEmpty(pi.getCoverimg())){
                    String[] imgs=pi.getCoverimg().split(",");
                    iv.setImageBitmap(Tool.getImageFromAssetsFile(PartyBuildPdfActivity.this,imgs[0]));
                }
            }
        };
        mMyGridView1.setAdapter(mGridViewAdapter1);
        mMyGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsListItem it=new NewsListItem();
                // The URL goes in the content field of the "obj" extra together with type 1,
                // unlike the notice list, which passes only an "id".
                it.setContent(((PartyBuildingPdfBean)mGridViewAdapter1.getItem(position)).getFileurl());
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE,};
                // If permission is missing, only the request is made, and the user must tap again
                // after granting it.
                if (!EasyPermissions.hasPermissions(PartyBuildPdfActivity.this, perms)) {
                    EasyPermissions.requestPermissions(PartyBuildPdfActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                } else {
                    Intent intent = new Intent(PartyBuildPdfActivity.this, FileDisplayActivity.class);
                    intent.putExtra("obj", it);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.view_more:
                Intent intent=new Intent(this,MoreNoticeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
