/*
 * Shows the details of one JiangliItem passed in the launching intent. It fills five text rows,
 * then appends one full-width image to the foot layout for each comma-separated URL. The int
 * extras "type" and "isUser" choose the label wording and whether the name row is hidden. Both are
 * read before initView runs, because initView picks the screen title from type.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.JiangliItem;
import com.bumptech.glide.Glide;

public class JiangLiInfoActivity extends BaseActivity {
    private TextView item1,item2,item3,item4,item5;
    private JiangliItem jiangliItem;
    private int type;
    private int isUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangli_info);
        LinearLayout foot =(LinearLayout)findViewById(R.id.foot);
        // The launching intent must carry extras with a JiangliItem under "obj".
        // JiangLiListActivity supplies it together with "type" and "isUser".
        jiangliItem = (JiangliItem) getIntent().getExtras().get("obj");
        type = getIntent().getExtras().getInt("type");
        isUser =getIntent().getExtras().getInt("isUser");
        // This has to come after type is read: initView sets the title from type and looks up
        // item1 to item5, which the lines below fill.
        initView();
        if(!TextUtils.isEmpty(jiangliItem.getAdmin_name())){
            item1.setText("姓名："+jiangliItem.getAdmin_name());

        }else{
            item1.setVisibility(View.GONE);
        }
        // isUser equal to 1 hides the name row even when a name is present, overriding the check
        // above.
        if(isUser==1){
            item1.setVisibility(View.GONE);
        }
        item2.setText("隶属党组织："+jiangliItem.getBranch_name());
        // Only type 1 gets the first label set. Any other value, including the 0 that getInt
        // returns when the extra is absent, gets the second set.
        if (type == 1) {
            item3.setText("奖励级别："+jiangliItem.getDeserve_type());
            item4.setText("表彰年度："+jiangliItem.getYear());
            item5.setText("奖励事项："+jiangliItem.getTitle());
        } else {
            item3.setText("惩罚级别："+jiangliItem.getDeserve_type());
            item4.setText("惩罚年度："+jiangliItem.getYear());
            item5.setText("惩罚事项："+jiangliItem.getTitle());
        }
        if(!TextUtils.isEmpty(jiangliItem.getUrl())){
            // Each comma-separated entry becomes its own ImageView, in order; for example
            // "a.jpg,b.jpg" adds two images below the text. Glide loads each one into its view.
            String [] imageUrl = jiangliItem.getUrl().split(",");
            for(int i = 0;i<imageUrl.length;i++){
                ImageView image = new ImageView(this);
                LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10,10,10,10);
                image.setLayoutParams(layoutParams);
                Glide.with(this).load(imageUrl[i]).into(image);
                foot.addView(image);



            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back =(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("");
        if(type == 1){
            title.setText("奖励详情");
        }else{
            title.setText("惩罚详情");
        }
        item1 =(TextView)findViewById(R.id.item1);
        item2 =(TextView)findViewById(R.id.item2);
        item3 =(TextView)findViewById(R.id.item3);
        item4 =(TextView)findViewById(R.id.item4);
        item5 =(TextView)findViewById(R.id.item5);




    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
