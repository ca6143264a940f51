/*
 * Builds the general-settings screen: a title bar, a list of setting rows, a logout button and a
 * switch-student button. initView fills a CommonSetBean list in which a tag constant identifies
 * each row, and bindEvent routes row taps by that tag to language, system, push, about and
 * account-cancellation handling. Logout asks for confirmation, calls the server, and then runs
 * loggedOut whatever the server answers; loggedOut clears local session state and restarts at the
 * login screen. Switching student fetches a parent id and token, logs in with them, and passes the
 * returned child list to the next login step. bindEvent uses the adapter that initView creates, so
 * initView must run first.
 */
package com.renratra.pnlclass.pnlclass_student.view.about_my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.miaokecloudbasicandroid.im.ImManagement;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.AceParentTokenOut;
import com.renratra.pnlclass.pnlclass_student.bean.ChildBeanList;
import com.renratra.pnlclass.pnlclass_student.bean.CommonSetBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.adapter.CommonSetListAdapter;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.entity.ActivityBean;
import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.management.DaoUtils;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.other.sdk.push.PushUtils;
import com.renratra.pnlclass.pnlclass_student.other.utils.flutter.PageRouter;
import com.renratra.pnlclass.pnlclass_student.other.widget.titlebar.TitleBar;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PWLoginStep2Activity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonSetNewActivity extends AppBaseActivity {
    /**
     * Tags stored in each CommonSetBean row and matched in onItemClick. VERSION and RECORD_NUMBER
     * rows exist but have no case there, so tapping them does nothing.
     */
    public final static String VERSION = "version";
    public final static String APP_LANGUAGE = "app_language";
    public final static String SYSTEM_SETTINGS = "system_settings";
    public final static String PUSH_SETTINGS = "push_settings";
    public final static String ABOUT_US = "about_Us";
    public final static String CANCEL_ACCOUNT = "cancel_account";
    public final static String RECORD_NUMBER = "record_number";
    private RecyclerView recyclerView;
    private ConstraintLayout pushCl,logOffCl;
    private TextView btnQuit,switchStudentTv;
    /**
     * Backing list for the adapter, built once in initView; its order is the display order of the
     * rows.
     */
    private List<CommonSetBean> commonSetBeans;
    private CommonSetListAdapter commonSetListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and bindEvent look up views in this layout, so it must be set before they run.
        setContentView(R.layout.activity_common_set_new);
    }

    @Override
    public void initView() {
        TitleBar titleBar = initTitle(getString(R.string.general_settings));
        //设置背景颜色
        titleBar.setbgcolorColor(Color.parseColor("#FFFFFF"));
        //设置标题文字颜色
        titleBar.setTitleTextColor("#FF4A4A4A");
        titleBar.setLeftBackground(R.mipmap.ic_nav_back_b);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pushCl=findViewById(R.id.pushCl);
        logOffCl=findViewById(R.id.logOffCl);
        btnQuit=findViewById(R.id.btnQuit);
        //切换学生
        switchStudentTv=findViewById(R.id.switchStudentTv);
        // The stored language code decides the label in the language row. For example, 0 shows the
        // Chinese label, and 1 or any other value shows "English".
        int currentLanguage = AppConfigFileImpl.getIntParams(mContext, "currentLanguage");
        commonSetBeans = new ArrayList<>();

        //语言选择
        commonSetBeans.add(new CommonSetBean(getString(R.string.multilingual1),currentLanguage==0?"简体中文":"English", APP_LANGUAGE));
        //系统设置
        commonSetBeans.add(new CommonSetBean(getString(R.string.system_settings),"", SYSTEM_SETTINGS));
        //关于我们
        commonSetBeans.add(new CommonSetBean(getString(R.string.about_lingoace_music),"", ABOUT_US));
        //推送设置
        commonSetBeans.add(new CommonSetBean(getString(R.string.push_settings),"", PUSH_SETTINGS));
        //申请注销账户
        commonSetBeans.add(new CommonSetBean(getString(R.string.cancel_account),"", CANCEL_ACCOUNT));
        //版本
        commonSetBeans.add(new CommonSetBean(getString(R.string.version),"V"+AppUtil.getVersionName(mContext), VERSION));
        //备案号
        commonSetBeans.add(new CommonSetBean(getString(R.string.record_number),"鄂ICP备2023008869号-9A", RECORD_NUMBER));
        // The adapter gets the same list, and onItemClick reads rows back from it by position.
        commonSetListAdapter=new CommonSetListAdapter(this,commonSetBeans);
        recyclerView.setAdapter(commonSetListAdapter);
    }

    @Override
    public void bindEvent() {
        // Logout flow: confirm in a dialog, then ask the server to log out, then clear local state
        // in loggedOut.
        btnQuit.setOnClickListener(v -> {
            showDialog(getString(R.string.sure_sign_out), "", getString(R.string.cancel), getString(R.string.done), new IDialogTwoView() {

                @Override
                public void onSure() {
                    UserModel.getInstance().userLogOut(new ResponseCallbackTwo() {
                        @Override
                        public void onResponseSuccess(ResponseBean response) {
                            // The data is cast to a fastjson JSONObject. When data is null or has
                            // no "jwtStr", the stored JWT is left unchanged.
                            JSONObject jsonObject = (JSONObject) response.getData();
                            if (jsonObject != null) {
                                if (jsonObject.getString("jwtStr") != null) {
                                    OkGoUtil.updateJwtToken(jsonObject.getString("jwtStr"));
                                }
                            }
                            // Local logout runs on both success and failure, so the user always
                            // ends up logged out on this device.
                            loggedOut();
                        }

                        @Override
                        public void onResponseFail(String msg) {
                            loggedOut();
                        }
                    });

                }

                @Override
                public void cancel() {

                }
            });

        });

        // Switch-student flow: show progress, fetch parentId and aceToken, log in with them, then
        // either continue to PWLoginStep2Activity or fall back to the login screen.
        switchStudentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(getString(R.string.loading));
                //选择切换孩子 --> 接口获取parentId 和 aceToken
                UserModel.getInstance().getUserAcePrentIdAndToken(new DataResponseCallback<AceParentTokenOut>(){
                    @Override
                    public void onResponseSuccess(AceParentTokenOut response) {
                        //登录获取所有ace的id 进入登录页
                        UserModel.getInstance().userChildLogin(null,null,response.parentId,response.aceToken,new ResponseCallbackTwo() {
                            @Override
                            public void onResponseSuccess(ResponseBean response) {
                                cancelProgressDialog();
                                if (response.isSuccess()) {
                                    // The child list is passed as a Serializable under the key
                                    // "data", which PWLoginStep2Activity reads from its bundle.
                                    ChildBeanList childBeanList = response.getData(ChildBeanList.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data",childBeanList);
                                    launcher(PWLoginStep2Activity.class,bundle);
                                    finishActivity();
                                } else {
                                    cancelProgressDialog();
                                    Toast.makeText(CommonSetNewActivity.this.getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(CommonSetNewActivity.this, AceLoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                    // the login screen becomes the only activity and Back cannot
                                    // return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finishActivity();
                                }
                            }

                            @Override
                            public void onResponseFail(String msg) {
                                cancelProgressDialog();
                                Toast.makeText(CommonSetNewActivity.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(CommonSetNewActivity.this, AceLoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finishActivity();
                            }
                        });
                    }
                    @Override
                    public void onResponseFail(String msg) {
                        // When the token fetch fails, the user only sees the message and stays on
                        // this screen, unlike a failed child login, which goes to the login
                        // screen.
                        showDialogToast(msg);
                        cancelProgressDialog();
                    }
                });
            }
        });
        commonSetListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The switch on a String compares with equals, so any tag without a case is
                // ignored.
                String tag = commonSetListAdapter.getItem(position).getTag();
                switch (tag) {
                    case APP_LANGUAGE:
                        //语言选择
                        BaseActivity.launcherResult(mContext, 2023, new Intent(mContext, MultilingualActivity.class));
                        break;
                    case SYSTEM_SETTINGS:
                        //系统设置
                        startActivity(new Intent(mContext, SystemSettingAvtivity.class));
                        break;
                    case PUSH_SETTINGS:
                        //推送设置
                        PageRouter.openPageByUrl(CommonSetNewActivity.this, "destoonSetUpPager", null);
                        break;
                    case ABOUT_US:
                        //关于我们
                        startActivity(new Intent(mContext, AboutUsActivity.class));
                        break;
                    case CANCEL_ACCOUNT:
                        //申请注销账户
                        showDialog(getString(R.string.are_you_sure_delete_account), getString(R.string.after_days_sure_you_delete_your_account), getString(R.string.cancel), getString(R.string.done), new IDialogTwoView() {

                            @Override
                            public void onSure() {
                                Toast.makeText(CommonSetNewActivity.this, getString(R.string.Cancellation_request_successfully), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        break;

                }
            }
        });
    }

    @Override
    public void initEventData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void finish() {
        // Every exit from this screen, including the one at the end of loggedOut, reports result
        // code 20008 to the launcher. It must be set before super.finish for the result to be
        // delivered.
        setResult(20008);
        super.finish();
    }

    /**
     * 退出登录
     */

    private void loggedOut() {
        //上报pushId为空
        PushUtils.reportPushId(this, 2);
        // DaoUtils is initialised with the application context before its manager is used to
        // remove stored ActivityBean records.
        DaoUtils.init(UIApplication.getInstance().getApplicationContext());
        if (DaoUtils.getDialogInfoManager().QueryAll(ActivityBean.class).size() > 0 || DaoUtils.getDialogInfoManager().QueryAll(ActivityBean.class) != null) {
            DaoUtils.getDialogInfoManager().deleteAll(ActivityBean.class);
        }
        //退出登录IM
        ImManagement.getInstance().logoutAllSDK();
        //设置已退出标记
        AppConfigFile.getInstance(this).saveParams("user_logined", false);
        //清空用户信息和本地缓存
        UserInfoUtil.clearUserInfo(this);
        //更新请求头
        OkGoUtil.initHeader();
        // After the IM logout, the logged-in flag reset, the user info clear and the header
        // rebuild, the login screen starts with the task cleared.
        startActivity(new Intent(this, AceLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // This goes through the overridden finish, so result 20008 is set here as well.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
