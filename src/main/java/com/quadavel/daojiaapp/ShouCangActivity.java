package com.quadavel.daojiaapp;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ShouCangActivity extends Activity {
    private FrameLayout tabBar1, tabBar2;
    private ImageView tabBar1_BottomImage, tabBar2_BottomImage;
    private int loadIndex = 1;//1服务项目 2门店

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_shoucang);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        //返回按钮
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new fanHuiOnClick());
        //标题
        TextView actionBar_Title = (TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_shoucang));

        tabBar1 = (FrameLayout) findViewById(R.id.tabbar_content_tab1);
        tabBar1.setTag(1);
        tabBar1.setOnClickListener(new tabBarOnClick());
        tabBar2 = (FrameLayout) findViewById(R.id.tabbar_content_tab2);
        tabBar2.setTag(2);
        tabBar2.setOnClickListener(new tabBarOnClick());

        tabBar1_BottomImage = (ImageView) findViewById(R.id.tabbar_content_tab1_bottomimage);
        tabBar2_BottomImage = (ImageView) findViewById(R.id.tabbar_content_tab2_bottomimage);

        reloadView();
    }

    public void reloadView() {
        boolean isTab1 = loadIndex != 2;
        tabBar1.setSelected(isTab1);
        tabBar1_BottomImage.setSelected(isTab1);
        tabBar2.setSelected(!isTab1);
        tabBar2_BottomImage.setSelected(!isTab1);

        Fragment fragment = isTab1 ? new FragmentShouCangFWXM() : new FragmentShouCangMD();
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    class tabBarOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadIndex = (int) v.getTag();
            reloadView();
        }
    }

    //返回按钮单击事件
    class fanHuiOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
