/*
 * Shows system settings as static text. It reuses the plain home layout that the About screen also
 * uses, titles it with the system settings string and puts the settings tip into tvContent. It
 * binds no events and loads nothing.
 */
package com.renratra.pnlclass.pnlclass_student.view.about_my;

import android.os.Bundle;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 系统设置
 */
public class SystemSettingAvtivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_plain);
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.system_settings));
    }

    @Override
    public void initEventData() {
        ((TextView) findViewById(R.id.tvContent)).setText(getString(R.string.home_system_settings_tip));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void loadData() {
    }
}
