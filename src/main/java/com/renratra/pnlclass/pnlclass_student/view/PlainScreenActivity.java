/*
 * Placeholder screen whose title is its activity label and whose body lists every extra it was
 * started with, one "key: value" line each.
 */
package com.renratra.pnlclass.pnlclass_student.view;

import android.os.Bundle;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;

/**
 * 占位界面（正式页面不在首次提交内）：标题为清单里的 label，正文列出启动参数
 */
public class PlainScreenActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_plain_screen);
    }

    @Override
    public void initView() {
        initTitle(getTitle().toString());
        StringBuilder text = new StringBuilder();
        // With no extras, the text stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each value is turned into text with String.valueOf. For example, extras id=5 and
                // name=null give the lines "id: 5" and "name: null". Lines follow the Bundle's
                // key-set order and are not sorted.
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tvPlainExtras)).setText(text);
    }

    @Override
    public void initEventData() {
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void loadData() {
    }
}
