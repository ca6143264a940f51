/*
 * Plain screen that uses the "url" extra as its title. Its text view shows that page name together
 * with the "params" extra, formatted through the home_page_name string.
 */
package com.renratra.pnlclass.pnlclass_student.other.utils.flutter;

import android.os.Bundle;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * PageRouter 打开的页面的代替：显示页面名和参数
 */
public class FlutterPageActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_plain);
    }

    @Override
    public void initView() {
        // The title is null if the url extra is absent.
        initTitle(getIntent().getStringExtra("url"));
    }

    /**
     * A missing params extra appears as the text "null" because of String.valueOf.
     */
    @Override
    public void initEventData() {
        ((TextView) findViewById(R.id.tvContent)).setText(getString(R.string.home_page_name,
                getIntent().getStringExtra("url"), String.valueOf(getIntent().getSerializableExtra("params"))));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void loadData() {
    }
}
