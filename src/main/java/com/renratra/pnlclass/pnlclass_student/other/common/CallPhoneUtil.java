/*
 * Calls the current user's help number after checking, in order, that the device has telephony,
 * that a SIM card is present and that XXPermissions grants CALL_PHONE. Each check that fails stops
 * with a toast through BaseActivity.showToast. The number is read from the stored UserBean only
 * after permission is granted, so it reflects the saved user info at that moment.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;

import java.util.List;

/**
 * 拨打客服电话（当前用户的 helpPhone）
 */
public class CallPhoneUtil {

    /**
     * 需要通话设备、SIM 卡和 CALL_PHONE 权限，否则提示原因。
     *
     * @param flag every caller passes false; the calls give it no meaning, so it is not used
     */
    public static void callHelp(final BaseActivity activity, boolean flag) {
        if (!AppUtil.isPhoneDevice(activity)) {
            activity.showToast("当前设备不是通话设备");
            return;
        }
        if (!AppUtil.hasSimCard(activity)) {
            activity.showToast("当前无sim卡!");
            return;
        }
        XXPermissions.with(activity).permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        UserBean user = UserInfoUtil.getUserInfo(activity);
                        // all is false when only some permissions were granted; the method then
                        // returns with no call and no toast.
                        if (!all) {
                            return;
                        }
                        if (user == null || user.getHelpPhone() == null || user.getHelpPhone().isEmpty()) {
                            activity.showToast("暂无客服电话");
                            return;
                        }
                        // ACTION_CALL dials without showing the dialer, which is why CALL_PHONE
                        // must be granted first.
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.getHelpPhone())));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        activity.showToast("用户没有拨打电话权限");
                    }
                });
    }
}
