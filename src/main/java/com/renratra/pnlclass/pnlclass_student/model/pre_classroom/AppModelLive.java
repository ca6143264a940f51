/*
 * Logs the student into the IM SDK before opening the live video page for a channel.
 * loginAllSDKCheck logs in with the plain uid and user signature; on success it sets the flags,
 * uploads the nickname and avatar, and calls lineProcessing. lineProcessing then sends device
 * info, closes the progress dialog and starts LiveVideoPlayActivity with the channel bean under
 * "data". One shared instance holds the flags, and no guard stops a second entry while one is
 * running.
 */
package com.renratra.pnlclass.pnlclass_student.model.pre_classroom;

import android.content.Intent;
import android.widget.Toast;

import com.example.miaokecloudbasicandroid.im.ImManagement;
import com.example.miaokecloudbasicandroid.im.TencentIMModel;
import com.example.miaokecloudbasicandroid.imInterfac.ImLoginCallBack;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ChannelResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.widget.ToastUtils;
import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.channel.LiveVideoPlayActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.simple.eventbus.EventBus;

public class AppModelLive {
    private static AppModelLive appModel;
    /**
     * bAgora starts true, so lineProcessing opens the live page even when bLiteav is false.
     */
    private boolean bAgora = true;//声网
    private boolean bLiteav;//腾讯
    /**
     * The argument is ignored; both getInstance methods return the same instance.
     */
    public static AppModelLive getInstance(Object object) {
        if (appModel == null) {
            appModel = new AppModelLive();
        }
        return appModel;
    }
    public static AppModelLive getInstance() {
        if (appModel == null) {
            appModel = new AppModelLive();
        }
        return appModel;
    }

    //登录IM SDK
    public void loginAllSDKCheck(final BaseActivity appBaseActivity, ChannelResponseBean bundChannel) {
        // The IM identity here is the bare uid, with no prefix added before it.
        UserBean userBean = UserInfoUtil.getUserInfo(appBaseActivity);
        ImManagement.getInstance().loginAllSDKCheck(new ImLoginCallBack() {
            @Override
            public void onLoginSuccess(String type) {
                // Any success type sets both flags, so the lineProcessing call below goes on to
                // open the live page.
                bLiteav = true;
                bAgora = true;
                UserModel.getInstance().connectSDKError(
                        "登录腾讯成功", 300, "0", null);
                AppLogUtil.d("登录腾讯成功");
                //设置个人信息
                V2TIMUserFullInfo info=new V2TIMUserFullInfo();
                info.setNickname(UserInfoUtil.getUserInfo(appBaseActivity).getNickName());
                info.setFaceUrl(UserInfoUtil.getUserInfo(appBaseActivity).getHeadIcon());
                // The profile upload runs on its own and is not awaited; the live page opens
                // whatever it returns, and an error is ignored.
                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogUtil.d("设置个人资料成功");
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
                lineProcessing(appBaseActivity, bundChannel);
            }

            @Override
            public void onLoginError(String type) {

                // bLiteav is cleared and the entry ends with the failure shown.
                AppLogUtil.d("登录腾讯失败");
                bLiteav = false;
                appBaseActivity.cancelProgressDialog();
                ToastUtils.makeText(appBaseActivity, "登录IM失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTimeOut() {
                // On timeout the live page opens only if TencentIMModel already marks the liteav
                // login; otherwise the entry ends as a failed login.
                if (TencentIMModel.getInstance().isLiteavLogin) {
                    lineProcessing(appBaseActivity, bundChannel);
                } else {
                    appBaseActivity.cancelProgressDialog();
                    ToastUtils.makeText(appBaseActivity, "登录IM失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onChangeAnotherLogin() {
                // A login from another device posts an empty string under the "jusTalk_log_out"
                // tag on the default EventBus and opens nothing.
                EventBus.getDefault().post("", "jusTalk_log_out");
            }
        }, userBean.getUid(), userBean.getUserSig(), 1);
    }
    private void lineProcessing(BaseActivity appBaseActivity, ChannelResponseBean bundChannel) {
        AppLogUtil.d("线路处理完成");
        {
            if (!bAgora && !bLiteav) {
                if (!TencentIMModel.getInstance().isLiteavLogin) {
                    appBaseActivity.cancelProgressDialog();
                    appBaseActivity.showDialog("教室连接异常,请重新点击进入教室", "", appBaseActivity.getString(R.string.cancel), appBaseActivity.getString(R.string.done), new IDialogTwoView() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void onSure() {

                        }
                    });
                }
                AppLogUtil.d("线路处理完成11");
            } else {
                {
                    UserModel.getInstance().sendDeviceInfo(false);
                    appBaseActivity.cancelProgressDialog();
                    // The channel bean passed into loginAllSDKCheck is handed to the live page
                    // unchanged under the "data" extra.
                    Intent intent=new Intent(appBaseActivity, LiveVideoPlayActivity.class);
                    intent.putExtra("data",bundChannel);
                    appBaseActivity.startActivity(intent);
                }
            }
        }
    }



}
