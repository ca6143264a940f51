/*
 * Runs a student's entry into a classroom and a few network and help-call helpers around it.
 * studentEnterRoom checks the network and the camera and microphone permissions. loginAllSDK asks
 * the server whether the user is signed in elsewhere, and loginAllSDKCheck logs into the IM SDKs.
 * lineProcessing decides from the SDK flags whether to continue, and getRoomDetail fetches course
 * or student data before launching the matching room activity. One shared instance holds the
 * isRuningEnterRoom flag, which blocks a second entry while one is running; each ending path the
 * code handles clears it. callHelp dials the stored help number, and showNoNetWorkDialog shows or
 * dismisses a no-network dialog kept in windowDialog.
 */
package com.renratra.pnlclass.pnlclass_student.model.pre_classroom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.miaokecloudbasicandroid.im.ImManagement;
import com.example.miaokecloudbasicandroid.im.TencentIMModel;
import com.example.miaokecloudbasicandroid.imInterfac.ImLoginCallBack;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.ClassStudentInBean;
import com.renratra.pnlclass.pnlclass_student.bean.CouresDetailBean;
import com.renratra.pnlclass.pnlclass_student.bean.IsLoginBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.StudentModel;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.utils.JsonUtil;
import com.renratra.pnlclass.pnlclass_student.other.widget.ToastUtils;
import com.renratra.pnlclass.pnlclass_student.other.widget.dialog.WindowDialog;
import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.NetBrokenHelpActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CurriculumFragment;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ClassRoomActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ManyPeopleClassRoomActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogThreeView;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * The SDK flags, the in-progress flag and the dialog all live on the single instance, so entries
 * started from different screens share and overwrite them.
 */
public class AppModel {
    private static AppModel appModel;
    /**
     * Null after getInstance(), so a broken-course dialog reloads a fragment only when the entry
     * was started through getInstance(Object) with a CurriculumFragment.
     */
    private WeakReference<Object> object;

    /**
     * The last no-network dialog shown, kept so the next call can dismiss it before showing
     * another or when the network returns.
     */
    private WindowDialog windowDialog;

    /**
     * Each call replaces the stored object, so the last caller wins. The object is held weakly, so a
     * destroyed caller is not kept alive, and is only used to reload a CurriculumFragment after the
     * broken course dialog.
     */
    public static AppModel getInstance(Object object) {
        if (appModel == null) {
            appModel = new AppModel();
        }
        appModel.object = new WeakReference<>(object);
        return appModel;
    }
    /**
     * Clears any stored caller, so a broken-course dialog raised later does not reload a fragment.
     */
    public static AppModel getInstance() {
        if (appModel == null) {
            appModel = new AppModel();
        }
        appModel.object = null;
        return appModel;
    }

    //检查网络和权限后进入教室
    public void studentEnterRoom(final String classId, final int classType, final BaseActivity mContext) {
        // Drops repeated taps while an earlier entry is still running; the flag goes back to false
        // only on the paths that end, fail or abandon the entry.
        if (isRuningEnterRoom) {
            return;
        }
        isRuningEnterRoom = true;
        if (AppUtil.isNetworkAvailable(mContext)) {
            // The SDK login only starts when every requested permission is reported granted; a
            // partial grant does nothing further here.
            XXPermissions.with(mContext).permission(Manifest.permission.CAMERA).permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                loginAllSDK(classId, classType, mContext);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // The flag is cleared before the dialog, so a user who leaves through
                            // the settings button can tap again and restart the whole check.
                            isRuningEnterRoom = false;
                            mContext.showDialog(mContext.getResources().getString(R.string.enable_camera_and_microphone_permissions_before_joining_classroom),
                                    "", mContext.getString(R.string.later1), mContext.getString(R.string.go_to_settings), new IDialogTwoView() {
                                        @Override
                                        public void cancel() {
                                            // Choosing the later button still continues to the SDK
                                            // login without the permissions, guarded again.
                                            isRuningEnterRoom = true;
                                            loginAllSDK(classId, classType, mContext);
                                        }

                                        @Override
                                        public void onSure() {
                                            // Opens this app's system details page by package
                                            // name, where the user can grant the permissions by
                                            // hand; the entry is not resumed afterwards.
                                            mContext.cancelProgressDialog();
                                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                            mContext.startActivity(intent);
                                        }
                                    });
                        }
                    });
        } else {
            // Without a network the entry ends at once with a toast and the progress dialog
            // closed.
            isRuningEnterRoom = false;
            mContext.showToast("当前无网络");
            mContext.cancelProgressDialog();
        }

    }


    //登录IM SDK
    public void loginAllSDKCheck(final String classId, final int classType, final BaseActivity appBaseActivity) {
        // The stored user supplies the IM identity, which is the student prefix followed by the
        // uid, and the user signature passed at the end of the call.
        UserBean userBean = UserInfoUtil.getUserInfo(appBaseActivity);
        ImManagement.getInstance().loginAllSDKCheck(new ImLoginCallBack() {
            @Override
            public void onLoginSuccess(String type) {
                // A liteav or all success moves on to lineProcessing; an agora success only
                // records its flag and reports code 300, so it does not continue the entry by
                // itself.
                if (type.equals("liteav")) {
                    bLiteav = true;
                    UserModel.getInstance().connectSDKError(
                            "登录腾讯成功", 300, "0", null);
                    AppLogUtil.d("登录腾讯成功");
                    lineProcessing(appBaseActivity, classId, classType);
                } else if (type.equals("agora")) {
                    bAgora = true;
                    UserModel.getInstance().connectSDKError(
                            "登录声网成功", 300, "0", null);
                    AppLogUtil.d("登录声网成功");
                } else if (type.equals("all")) {
                    // This check only adds a log line; the all case continues whether or not the
                    // liteav login is marked.
                    if(TencentIMModel.getInstance().isLiteavLogin){
                        AppLogUtil.d("都登录成功了");
                    }
                    lineProcessing(appBaseActivity, classId, classType);
                }
            }

            @Override
            public void onLoginError(String type) {
                // Any failure type other than liteav is treated as an agora failure; both report
                // code 301 and end the entry with a toast.
                appBaseActivity.cancelProgressDialog();
                isRuningEnterRoom = false;
                if (type.equals("liteav")) {
                    AppLogUtil.d("登录腾讯失败");
                    bLiteav = false;
                    UserModel.getInstance().connectSDKError(
                            "登录腾讯失败", 301, "0", null);
                } else {
                    AppLogUtil.d("登录声网失败");
                    bAgora = false;
                    UserModel.getInstance().connectSDKError(
                            "登录声网失败", 301, "0", null);
                }
                ToastUtils.makeText(appBaseActivity, "登录IM失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTimeOut() {
                isRuningEnterRoom = false;
                // On timeout the entry continues only if TencentIMModel already marks the liteav
                // login. Otherwise the entry ends as a failed login.
                if (TencentIMModel.getInstance().isLiteavLogin) {
                    lineProcessing(appBaseActivity, classId, classType);
                } else {
                    appBaseActivity.cancelProgressDialog();
                    ToastUtils.makeText(appBaseActivity, "登录IM失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onChangeAnotherLogin() {
                // A login from another device ends the entry and posts an empty string under the
                // "jusTalk_log_out" tag on the default EventBus for its subscribers.
                isRuningEnterRoom = false;
                EventBus.getDefault().post("", "jusTalk_log_out");
            }
        }, AppConfigConstants.LITEAV_Student_prefix + userBean.getUid(), userBean.getUserSig(), 1);
    }

    //判断SDK 是否登录成功
    private void lineProcessing(BaseActivity appBaseActivity, String classId, int classType) {
        AppLogUtil.d("线路处理完成");
        // The flags persist from earlier entries and are only changed by the login callbacks. If
        // neither flag is set but TencentIMModel marks a liteav login, only the log line runs and
        // the entry goes no further.
        if (!bAgora && !bLiteav) {
            if (!TencentIMModel.getInstance().isLiteavLogin) {
                appBaseActivity.cancelProgressDialog();
                isRuningEnterRoom = false;
                // Both buttons are empty, so this dialog only informs; the flag was already
                // cleared above.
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
                // Device info is sent before any room data is requested.
                UserModel.getInstance().sendDeviceInfo(false);
                switch (classType) {
                    // For classType 0 the line is reported first, and getRoomDetail runs on
                    // success and on failure alike, so a failed report never blocks entry.
                    case 0:
                        StudentModel.getInstance().studentCourseLine(
                                classId, new ResponseCallback() {
                                    @Override
                                    public void onResponseSuccess(ResponseBean old) {
                                        getRoomDetail(appBaseActivity, classId, classType);
                                    }

                                    @Override
                                    public void onResponseFail(String message) {
                                        getRoomDetail(appBaseActivity, classId, classType);
                                    }
                                });
                        break;

                    default:
                        getRoomDetail(appBaseActivity, classId, classType);
                        AppLogUtil.d("线路处理完成22");
                        break;
                }
            }
        }
    }

    /**
     * Set by the liteav branches of loginAllSDKCheck and read by lineProcessing.
     */
    private boolean bLiteav;//腾讯
    /**
     * Set by the agora branches of loginAllSDKCheck and read by lineProcessing.
     */
    private boolean bAgora;//声网


    //登录所有的SDK
    public void loginAllSDK(final String classId, final int classType, final BaseActivity appBaseActivity) {
        // The classId passed to the callback is only handed to the DataResponseCallback
        // constructor. A failed check still proceeds to the SDK login.
        UserModel.getInstance().checkUserIsLogin(new DataResponseCallback<IsLoginBean>(classId) {
            @Override
            public void onResponseFail(String message) {
                loginAllSDKCheck(classId, classType, appBaseActivity);
            }

            @Override
            public void onResponseSuccess(IsLoginBean isLoginBean) {
                // A null bean ends here without clearing isRuningEnterRoom or closing the progress
                // dialog.
                if (isLoginBean != null) {
                    int status = isLoginBean.getStatus();
                    // Status 3 asks whether to continue although signed in on another device;
                    // cancel ends the entry and confirm goes on to the SDK login.
                    if (status == 3) {
                        appBaseActivity.showDialog(appBaseActivity.getString(R.string.you_are_already_signed_in_another_device), "", appBaseActivity.getString(R.string.cancel), appBaseActivity.getString(R.string.done), new IDialogTwoView() {
                            @Override
                            public void cancel() {
                                isRuningEnterRoom = false;
                                appBaseActivity.cancelProgressDialog();
                            }

                            @Override
                            public void onSure() {
                                loginAllSDKCheck(classId, classType, appBaseActivity);
                            }
                        });
                    } else {
                        loginAllSDKCheck(classId, classType, appBaseActivity);
                    }
                }
            }
        });
    }

    //获取教室详情
    public void getRoomDetail(final BaseActivity appBaseActivity, final String classId, int classType) {
        AppLogUtil.d("开始进教室");
        // classType 0 and 1 lead to ClassRoomActivity and classType 2 to ManyPeopleClassRoomActivity.
        // Any other value does nothing here.
        if (classType == 0 || classType == 1) {
            StudentModel.getInstance().getClassDetail(classId, new DataResponseCallback<CouresDetailBean>(classId) {
                @Override
                public void onResponseFail(String message) {
                    appBaseActivity.showDialogToast(message);
                    appBaseActivity.cancelProgressDialog();
                    isRuningEnterRoom = false;
                }

                @Override
                public void onResponseSuccess(CouresDetailBean couresDetailBean) {
                    // The course counts as usable when at least one of the four small-class values
                    // is nonzero; if all four are 0 or the bean is null, the connection error
                    // dialog below is shown instead.
                    if (couresDetailBean != null && (couresDetailBean.getYunxinSmallOpen() != 0 ||
                            couresDetailBean.getJustalkSmallOpen() != 0 || couresDetailBean.getAgoraSmallOpen() != 0 || couresDetailBean.getLiteavSmallOpen() != 0)) {
                        // A teacher id that is empty or "0" marks the course as broken, and the
                        // room is not opened.
                        if (TextUtils.isEmpty(couresDetailBean.getTeacherId()) || "0".equals(couresDetailBean.getTeacherId())) {
                            appBaseActivity.cancelProgressDialog();
                            isRuningEnterRoom = false;
                            appBaseActivity.showDialog("非常抱歉课程异常，请刷新重试?", "",
                                    appBaseActivity.getString(R.string.cancel), appBaseActivity.getString(R.string.done), new IDialogTwoView() {
                                        @Override
                                        public void cancel() {
                                            appBaseActivity.cancelProgressDialog();
                                            // The weak reference is checked for both a live object
                                            // and its type, because the caller may have been
                                            // destroyed since it called getInstance(Object).
                                            if(object != null && object.get() instanceof CurriculumFragment){
                                                ((CurriculumFragment) object.get()).loadData();
                                            }

                                        }

                                        @Override
                                        public void onSure() {
                                            appBaseActivity.cancelProgressDialog();
                                        }
                                    });
                            // Returning here keeps the room from launching for a course without a
                            // teacher.
                            return;
                        }
                        AppLogUtil.d("开始进教1");
                        launchRoomActivity(couresDetailBean, appBaseActivity);
                    } else {
                        // Entry ends, whichever button the user taps.
                        appBaseActivity.cancelProgressDialog();
                        isRuningEnterRoom = false;
                        appBaseActivity.showDialog("教室连接异常,请重新点击进入教室", "", appBaseActivity.getString(R.string.cancel), appBaseActivity.getString(R.string.done), new IDialogTwoView() {
                            @Override
                            public void cancel() {
                                isRuningEnterRoom = false;
                                appBaseActivity.cancelProgressDialog();
                            }

                            @Override
                            public void onSure() {

                            }
                        });
                    }
                }
            });
        } else if (classType == 2) {
            // For classType 2 the student's class entry data is fetched and passed straight to the
            // many-people room launch.
            StudentModel.getInstance().classStudentIn(classId, new DataResponseCallback<ClassStudentInBean>() {
                @Override
                public void onResponseSuccess(ClassStudentInBean classStudentInBeans) {
                    launchManyPeopleRoomActivity(classStudentInBeans, appBaseActivity);
                }

                @Override
                public void onResponseFail(String message) {
                    isRuningEnterRoom = false;
                    appBaseActivity.showDialogToast(message);
                    appBaseActivity.cancelProgressDialog();
                }
            });

        }

    }

    /**
     * Set by studentEnterRoom and by the later-button path after denied permissions, and cleared
     * by launches and by the handled failure paths.
     */
    private boolean isRuningEnterRoom = false;

    /**
     * The whole course bean travels in the bundle under "teacher"; both room launches use request
     * code 3003, and the flag is cleared once the activity is started so the user can enter again
     * after returning.
     */
    public void launchRoomActivity(CouresDetailBean bean, BaseActivity appBaseActivity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", bean);
        appBaseActivity.cancelProgressDialog();
        BaseActivity.launcherResult(3003, appBaseActivity, ClassRoomActivity.class, bundle);
        isRuningEnterRoom = false;
    }

    public void launchManyPeopleRoomActivity(ClassStudentInBean bean, BaseActivity appBaseActivity) {
        appBaseActivity.cancelProgressDialog();
        Bundle bundle = new Bundle();
        // The bean is turned into a JSON string first, and that string is what is stored under
        // "student_info".
        bundle.putSerializable("student_info", JsonUtil.getJsonString(bean));
        BaseActivity.launcherResult(3003, appBaseActivity, ManyPeopleClassRoomActivity.class, bundle);
        AppLogUtil.i("跳转教室");
        isRuningEnterRoom = false;
    }


    /**
     * Goes from phone capability to SIM card to CALL_PHONE permission, toasting at the first check
     * that fails. The Context is cast to BaseActivity for toasts and for starting the call, so
     * callers must pass a BaseActivity.
     */
    public void callHelp(Context appBaseActivity) {
        if (AppUtil.isPhoneDevice(appBaseActivity)) {
            if (AppUtil.hasSimCard(appBaseActivity)) {
                XXPermissions.with(appBaseActivity).permission(Manifest.permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // ACTION_CALL places the call straight away with the help
                                    // number from the stored user info, rather than only opening
                                    // the dialer.
                                    String phoneNumber = "tel:" + UserInfoUtil.getUserInfo(appBaseActivity).getHelpPhone();
                                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
                                    //先确定是否有这个权限，M需要动态获取权限，这里写出简单处理逻辑
                                    if (ActivityCompat.checkSelfPermission(appBaseActivity,
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    ((BaseActivity) appBaseActivity).startActivity(dialIntent);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ((BaseActivity) appBaseActivity).showToast("用户没有拨打电话权限");
                            }
                        });

            } else {
                ((BaseActivity) appBaseActivity).showToast("当前无sim卡!");
            }
        } else {
            ((BaseActivity) appBaseActivity).showToast("当前设备不是通话设备");
        }

    }

    /**
     * The argument must not be null since equals is called on it. "no" shows the dialog; any other
     * value only dismisses an existing one.
     */
    public void showNoNetWorkDialog(String no, Context appBaseActivity) {
        AppLogUtil.i("当前网络信息" + no);
        if (no.equals("no")) {
            // The dialog is shown only while the activity is running and is neither the login
            // screen nor ClassRoomActivity, compared by class name.
            if (AppUtil.isActivityRunning(appBaseActivity, appBaseActivity.getClass().getName())&&!appBaseActivity.getClass().getName().equals(AceLoginActivity.class.getName())&&!appBaseActivity.getClass().getName().equals(ClassRoomActivity.class.getName())) {
                // Each "no" dismisses the last dialog and builds a new one, so one stays on screen.
                if (windowDialog != null) windowDialog.dismiss();
                windowDialog = new WindowDialog.Builder(appBaseActivity).show(R.mipmap.pic_net_error, appBaseActivity.getString(R.string.Network_connection_failed_check_settings),
                        appBaseActivity.getString(R.string.get_help), appBaseActivity.getString(R.string.done),
                        new IDialogThreeView() {
                            @Override
                            public void onSure() {
                                // The help button opens NetBrokenHelpActivity; the close and
                                // cancel actions do nothing extra.
                                BaseActivity.launcher(appBaseActivity, NetBrokenHelpActivity.class);

                            }

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void onClose() {

                            }

                        }).create();
                // Cancelable, so back or an outside tap also closes the dialog.
                windowDialog.setCancelable(true);
                windowDialog.show();
            }
        } else {

            // The reference is kept after dismissing, so a later "no" dismisses it again before
            // building a new dialog.
            if (windowDialog != null) {
                windowDialog.dismiss();
            }
        }
    }

}
