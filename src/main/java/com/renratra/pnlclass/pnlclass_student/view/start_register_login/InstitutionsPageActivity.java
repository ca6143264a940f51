/*
 * Shows a splash-style page with the user's institution name, introduction and logo, then moves on
 * to the home screen after a short countdown. loadData reads the stored user info, sizes the logo
 * view by logo type, loads the image and schedules the first tick of timerRunnable one second
 * later. Each tick lowers duration by one and reposts itself on the shared static handler. With
 * duration starting at 3, the third tick (about three seconds in) opens HomeActivity and finishes
 * this page. onDestroy removes pending ticks.
 */
package com.renratra.pnlclass.pnlclass_student.view.start_register_login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.glide.GlideImageLoader;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;

/**
 * @Describe 介绍页
 */
public class InstitutionsPageActivity extends AppBaseActivity {

    private ImageView ivInstitutions;//logo
    private TextView tvTitle;//机构名称
    private TextView tvContent;//机构简介

    /**
     * Countdown in seconds, decremented once per tick; navigation happens on the tick that brings
     * it to exactly 0.
     */
    private int duration = 3;//秒--倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutions_page);

        AppUtil.full(this, true);
    }

    /**
     * 绑定视图控件
     */
    @Override
    public void initView() {
        ivInstitutions = findViewById(R.id.ivInstitutions);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
    }

    /**
     * 获取传递的数据
     */
    @Override
    public void initEventData() {

    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        //数据
        UserBean userBean = UserInfoUtil.getUserInfo(this);
        tvTitle.setText(userBean.getOrganInfo().getOrganName());
        tvContent.setText(userBean.getOrganInfo().getOrganInstruction());

        // Logo types 0 and 1 get a square 95 by 95 box; any other type gets a wide 165 by 60 box.
        // Both values go through AppUtil.dip2px before being written to the layout params, and the
        // size is set before display so the image is loaded into the resized view.
        if(userBean.getOrganInfo().getLogoType() == 0 || userBean.getOrganInfo().getLogoType() == 1){
            ivInstitutions.getLayoutParams().height = AppUtil.dip2px(this, 95.0);
            ivInstitutions.getLayoutParams().width = AppUtil.dip2px(this, 95.0);
        }
        else{
            ivInstitutions.getLayoutParams().height = AppUtil.dip2px(this, 60.0);
            ivInstitutions.getLayoutParams().width = AppUtil.dip2px(this, 165.0);
        }

        GlideImageLoader.display(this, ivInstitutions, userBean.getOrganInfo().getOrganLogo());

        //开始倒计时
        handler.postDelayed(timerRunnable, 1000L);
    }

    /**
     * 点击事件
     */
    @Override
    public void bindEvent() {

    }


    /**
     * Static, so one handler is shared by every instance of this page; removal in onDestroy only
     * targets this instance's runnable.
     */
    private static final Handler handler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 3: first tick gives 2, second gives 1, third gives 0 and triggers the
            // jump.
            --duration;

            if(duration == 0){
                Intent intent = new Intent(InstitutionsPageActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            }

            handler.postDelayed(timerRunnable, 1000L);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the runnable stops ticks still queued on the shared handler from running
        // against a destroyed page.
        if(timerRunnable != null){
            handler.removeCallbacks(timerRunnable);
        }
    }
}
