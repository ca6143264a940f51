/*
 * A settings screen that loads the user's settings from the server, marks menu entries that carry
 * a red-dot tag, and shows them in a RecyclerView. It also handles sign-out, the account-deletion
 * prompt, push settings, switching the server environment and switching to a child account.
 * initView looks up the views that initEventData and bindEvent later use, so it has to run first.
 * userSetting is shared state: the server callback fills it, the quit button reads it, and
 * onActivityResult patches it. Every sign-out path ends in loggedOut, which clears the local
 * session and restarts at the login screen.
 */
package com.renratra.pnlclass.pnlclass_student.view.about_my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.miaokecloudbasicandroid.im.ImManagement;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.AceParentTokenOut;
import com.renratra.pnlclass.pnlclass_student.bean.ChildBeanList;
import com.renratra.pnlclass.pnlclass_student.bean.UserSetting;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.adapter.AboutMyAdapter;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.entity.ActivityBean;
import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.management.DaoUtils;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.other.sdk.push.PushUtils;
import com.renratra.pnlclass.pnlclass_student.other.utils.flutter.PageRouter;
import com.renratra.pnlclass.pnlclass_student.other.widget.SpaceItemDecoration;
import com.renratra.pnlclass.pnlclass_student.other.widget.titlebar.TitleBar;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PWLoginStep2Activity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

import java.util.List;

public class CommonSetActivity extends AppBaseActivity {
    /**
     * These environment buttons sit inside switchE, which initView hides, so they cannot be seen
     * unless something else makes that row visible again.
     */
    private Button release, fromal, dev, pre200;
    private TextView btnQuit;
    private ConstraintLayout pushCl, logOffCl;
    private TextView switchStudentTv;
    /**
     * Stays null until the settings request succeeds. The quit button checks it to decide whether
     * to confirm and call the logout endpoint.
     */
    private UserSetting userSetting;
    /**
     * Parsed from the redMenuList JSON extra and may be null, which the red-dot loop guards
     * against.
     */
    private List<String> redMenuList;
    private String userCenterUrl;
    /**
     * These request and result code pairs are matched in onActivityResult. SET_REQ and SET_RES
     * share the value 259.
     */
    public static final int MESSAGE_RES = 257;
    public static final int MESSAGE_REQ = 258;
    public static final int SET_RES = 259;
    public static final int SET_REQ = 259;
    public static final int SET_ACCOUNT = 260;
    public static final int SET_ACCOUNT_RES = 261;


    private RecyclerView recyclerView;
    private AboutMyAdapter aboutMyAdapter;
    private LinearLayout switchE;

    /**
     * Returns null until the settings request has succeeded.
     */
    public UserSetting getUserSetting() {
        return userSetting;
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_set);
        // Sets the isSet flag to true in the config file every time this screen is created.
        AppConfigFileImpl.saveParams(CommonSetActivity.this, "isSet", true);
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        TitleBar mTitleBar = initTitle(getString(R.string.general_settings));
        mTitleBar.setbgcolorColor(Color.parseColor("#FFFFFF"));
        mTitleBar.setTitleTextColor("#FF4A4A4A");
        mTitleBar.setLeftBackground(R.mipmap.ic_nav_back_b);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Converts 10 dp to pixels for the spacing between list items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(this, 10)));
        pushCl = findViewById(R.id.pushCl);
        logOffCl = findViewById(R.id.logOffCl);
        btnQuit = findViewById(R.id.btnQuit);
        switchStudentTv = findViewById(R.id.switchStudentTv);
        release = findViewById(R.id.release);
        fromal = findViewById(R.id.fromal);
        dev = findViewById(R.id.dev);
        pre200 = findViewById(R.id.pre200);
        switchE = findViewById(R.id.switchE);

        // Hides the row of environment-switch buttons.
        switchE.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initEventData() {

        redMenuList = JSON.parseArray(getIntent().getStringExtra("redMenuList"), String.class);
        userCenterUrl = getIntent().getStringExtra("userCenterUrl");


        aboutMyAdapter = new AboutMyAdapter(this);
        // The progress dialog stays up until one of the two callbacks below cancels it.
        showProgressDialog(getString(R.string.loading));
        UserModel.getInstance().userSetting(new DataResponseCallback<UserSetting>() {
            @Override
            public void onResponseFail(String error) {
                cancelProgressDialog();
            }

            @Override
            public void onResponseSuccess(UserSetting data) {
                cancelProgressDialog();
                userSetting = data;

                // For each menu item in each group, any red tag contained in the item's referUrl
                // marks that item, unless the boolean stored under that tag is false. The default
                // is true, so a tag that was never stored shows the dot. Example: with tag
                // "coupon" and referUrl ".../coupon/list", contains matches, nothing is stored
                // yet, so setRedTag("coupon") is called. Several matching tags each call setRedTag
                // in list order.
                if (redMenuList != null && data != null && data.getMyMoreMenus() != null) {
                    List<UserSetting.MyMoreMenusBean> myMoreMenus = userSetting.getMyMoreMenus();
                    for (UserSetting.MyMoreMenusBean myMoreMenusBean : myMoreMenus) {
                        List<UserSetting.MyMoreMenusBean.MenuListBean> menuList = myMoreMenusBean.getMenuList();
                        for (UserSetting.MyMoreMenusBean.MenuListBean mobj : menuList) {
                            for (String redTag : redMenuList) {
                                if (mobj.getReferUrl().contains(redTag)) {//含有某个-红点
                                    if (AppConfigFileImpl.getBooleanParams(CommonSetActivity.this, redTag, true))
                                        mobj.setRedTag(redTag);
                                }
                            }
                        }
                    }
                }


                // The adapter is cleared before refilling so a repeat load does not duplicate
                // entries. It is attached even when data is null, which shows an empty list.
                aboutMyAdapter.clear();
                if (data != null && data.getMyMoreMenus() != null) {
                    aboutMyAdapter.setOrganInfo(data.getOrganInfo());
                    aboutMyAdapter.addAll(data.getMyMoreMenus());
                }
                recyclerView.setAdapter(aboutMyAdapter);
            }
        });
    }

    /**
     * 绑定控件事件
     */
    @Override
    public void bindEvent() {
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With settings loaded, the user confirms and the server logout is called. Without
                // them, the local sign-out runs at once with no dialog.
                if (userSetting != null) {

                    showDialog(getString(R.string.sure_sign_out), "", getString(R.string.cancel), getString(R.string.done), new IDialogTwoView() {
                        @Override
                        public void onSure() {
                            UserModel.getInstance().userLogOut(new ResponseCallbackTwo() {
                                @Override
                                public void onResponseFail(String s) {
                                    // Local sign-out still runs when the server call fails, so the
                                    // user is always returned to login.
                                    loggedOut();
                                    AppLogUtil.d("登出接口失败");
                                }

                                @Override
                                public void onResponseSuccess(ResponseBean data) {
                                    // If the response carries a jwtStr, the request token is
                                    // updated before the local cleanup runs.
                                    JSONObject jsonObject = (JSONObject) data.getData();
                                    if (jsonObject != null && jsonObject.getString("jwtStr") != null) {
                                        OkGoUtil.updateJwtToken(jsonObject.getString("jwtStr"));
                                    }
                                    AppLogUtil.d("登出接口成功");
                                    loggedOut();
                                }
                            });
                        }

                        @Override
                        public void cancel() {

                        }
                    });


                } else {
                    loggedOut();
                }


            }
        });

        logOffCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a confirmation dialog. onSure only shows a short toast, and cancel does
                // nothing.
                showDialog(getString(R.string.are_you_sure_delete_account), getString(R.string.after_days_sure_you_delete_your_account), getString(R.string.cancel), getString(R.string.done), new IDialogTwoView() {
                    @Override
                    public void onSure() {
                        Toast.makeText(CommonSetActivity.this, "您的注销申请已提交", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        /**
         * 推送设置
         */
        pushCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page registered under destoonSetUpPager through PageRouter, with no
                // arguments.
                PageRouter.openPageByUrl(CommonSetActivity.this, "destoonSetUpPager", null);
            }
        });

        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // configType values 1 to 4 belong to the four buttons. If the value is already
                // current, only a toast is shown. Otherwise the new value is saved under
                // configType in the application-wide config and the user is signed out.
                if (AppConfigConstants.configType == 1) {
                    showToast("当前是正式环境");
                } else {
                    AppConfigFileImpl.saveParams(UIApplication.getInstance(), "configType", 1);
                    loggedOut();
                }
            }
        });

        fromal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfigConstants.configType == 2) {
                    showToast("当前是预发布环境");
                } else {
                    AppConfigFileImpl.saveParams(UIApplication.getInstance(), "configType", 2);
                    loggedOut();
                }
            }
        });

        dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfigConstants.configType == 3) {
                    showToast("当前是测试环境");
                } else {
                    AppConfigFileImpl.saveParams(UIApplication.getInstance(), "configType", 3);
                    loggedOut();
                }
            }
        });

        pre200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfigConstants.configType == 4) {
                    showToast("当前是pre200环境");
                } else {
                    AppConfigFileImpl.saveParams(UIApplication.getInstance(), "configType", 4);
                    loggedOut();
                }
            }
        });


        switchStudentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(getString(R.string.loading));
                // This is a two-step switch. First the parentId and aceToken are fetched, then
                // userChildLogin runs with them. On isSuccess, the ChildBeanList is passed under
                // "data" to PWLoginStep2Activity and this screen finishes. On a failed result or a
                // failed request, a toast is shown and the login screen opens.
                UserModel.getInstance().getUserAcePrentIdAndToken(new DataResponseCallback<AceParentTokenOut>() {
                    @Override
                    public void onResponseSuccess(AceParentTokenOut data) {
                        UserModel.getInstance().userChildLogin(null, null, data.parentId, data.aceToken, new ResponseCallbackTwo() {
                            @Override
                            public void onResponseSuccess(ResponseBean data) {
                                cancelProgressDialog();
                                if (data.isSuccess()) {
                                    ChildBeanList childBeanList = data.getData(ChildBeanList.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", childBeanList);
                                    launcher(PWLoginStep2Activity.class, bundle);
                                    finishActivity();
                                } else {
                                    cancelProgressDialog();
                                    Toast.makeText(getApplicationContext(), data.getCode() + ":登录失败，请用注册账号尝试重新登录", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(CommonSetActivity.this, AceLoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK makes the login screen the
                                    // only activity in the task, so Back cannot return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finishActivity();
                                }

                            }

                            @Override
                            public void onResponseFail(String s) {
                                cancelProgressDialog();
                                Toast.makeText(getApplicationContext(), "登录失败，请用注册账号尝试重新登录", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(CommonSetActivity.this, AceLoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finishActivity();
                            }

                        });
                    }

                    @Override
                    public void onResponseFail(String error) {
                        // If the first step fails, its error is shown and the user stays on this
                        // screen.
                        showDialogToast(error);
                        cancelProgressDialog();
                    }

                });
            }
        });
    }

    /**
     * Left empty, because data loading happens in initEventData.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode chooses which fields to patch, and they are only patched when resultCode
        // equals the paired response code. For example, request 259 with result 259 copies the
        // three point-buy and cancel-class extras. Missing int extras default to 0.
        switch (requestCode) {
            case MESSAGE_REQ:
                if (resultCode == MESSAGE_RES) {
                    // The disturb setting comes back as a JSON string and is parsed into a
                    // DisturbBean.
                    String isturb = data.getStringExtra("isturb");
                    userSetting.setDisturb(JSON.parseObject(isturb, UserSetting.DisturbBean.class));
                }
                break;
            case SET_REQ:
                if (resultCode == SET_RES) {
                    userSetting.setIsCancelClassAhaOpen(data.getIntExtra("isCancelClassAhaOpen", 0));
                    userSetting.setIsOpenPointBuy(data.getIntExtra("isOpenPointBuy", 0));
                    userSetting.setMaxPointBuyCount(data.getStringExtra("maxPointBuyCount"));
                }
                break;
            case SET_ACCOUNT:
                if (resultCode == SET_ACCOUNT_RES) {
                    userSetting.setIsBind(data.getIntExtra("isBind", 0));
                    userSetting.setWechatName(data.getStringExtra("wechatName"));
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish sets result code 20008, including the one called from loggedOut, so the
        // caller always receives that code.
        setResult(20008);
        super.finish();
    }

    /**
     * 退出登录执行的相关操作
     */
    private void loggedOut() {
        // Reports the push id with argument 2, then initializes the DAO layer with the application
        // context before querying it.
        PushUtils.reportPushId(CommonSetActivity.this, 2);
        DaoUtils.init(UIApplication.getInstance().getApplicationContext());
        // Removes the stored ActivityBean rows so the next account does not see them.
        if (DaoUtils.getDialogInfoManager().QueryAll(ActivityBean.class).size() > 0 || DaoUtils.getDialogInfoManager().QueryAll(ActivityBean.class) != null) {
            DaoUtils.getDialogInfoManager().deleteAll(ActivityBean.class);
        }
        //退出登录清空IM登录信息
        ImManagement.getInstance().logoutAllSDK();
        // Marks the user as not logged in and clears the stored user info before the request
        // headers are rebuilt.
        AppConfigFile.getInstance(CommonSetActivity.this).saveParams("user_logined", false);
        UserInfoUtil.clearUserInfo(CommonSetActivity.this);
        OkGoUtil.initHeader();
        // The login screen replaces the whole task, and finish then closes this screen through the
        // override above.
        startActivity(new Intent(this, AceLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
