package com.quadavel.daojiaapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebViewActivity extends Activity {
    private String webUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_webview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_standard);
        //返回按钮
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new fanHuiOnClick());
        //标题
        TextView actionBar_Title = (TextView) findViewById(R.id.actionbar_title);
        actionBar_Title.setText(getResources().getString(R.string.app_name_webview));

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("webUrl")) {
            webUrl = getIntent().getExtras().getString("webUrl");
        }

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.firstlayout);
        WebView webView = new WebView(this);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient());//链接在本页面内打开
        layout.addView(webView);
        webView.loadUrl(webUrl);
    }

    //返回按钮单击事件
    class fanHuiOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
