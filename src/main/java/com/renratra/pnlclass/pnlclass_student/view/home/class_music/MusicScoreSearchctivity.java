package com.renratra.pnlclass.pnlclass_student.view.home.class_music;

import android.os.Bundle;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.other.common.AppViewUtil;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 曲谱搜索（正式页面不在首次提交内：占位界面，显示标题和启动参数）
 */
public class MusicScoreSearchctivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_plain_screen);
    }

    @Override
    public void initView() {
        AppViewUtil.showPlainScreen(this);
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
