/*
 * Shows the About screen as plain text. It reuses the plain home layout, sets the title in
 * initView, and fills tvContent with the app name, a newline, the version label, a space and V
 * followed by the version name from AppUtil.
 */
package com.renratra.pnlclass.pnlclass_student.view.about_my;

import android.os.Bundle;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvContent is looked up in this layout. For version name 1.2.0, the second line of its
        // text ends in V1.2.0.
        setContentView(R.layout.home_activity_plain);
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.about_lingoace_music));
    }

    @Override
    public void initEventData() {
        ((TextView) findViewById(R.id.tvContent)).setText(getString(R.string.app_name) + "\n" + getString(R.string.version) + " V" + AppUtil.getVersionName(this));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void loadData() {
    }
}
