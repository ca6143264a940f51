/*
 * Shows a web page in a WebView with JavaScript enabled. The setContentView call in onCreate runs
 * initView, which sets up the WebView. It then runs initEventData, which sets the title from the
 * "title" extra or the activity label and loads the "url" extra. Without a url the page stays
 * blank.
 */
package com.renratra.pnlclass.pnlclass_student.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renratra.pnlclass.pnlclass_student.R;

/**
 * 网页界面：WebView 打开 "url"，标题为 "title"（没有时用清单里的 label）
 */
public class BaseH5Activity extends AppBaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_h5);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本界面内打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initEventData() {
        String title = getIntent().getStringExtra("title");
        initTitle(title != null ? title : getTitle().toString());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void loadData() {
    }
}
