// Stand-in for XXPermissions (com.hjq:xxpermissions, not served): with(context).permission(p)...
// .request(callback). No system dialog can be shown here, so the answer comes from the real grant
// state (checkSelfPermission), delivered on the main thread like the library's own answer.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        // "never": the system would not ask again for any of the denied ones.
        boolean never = !denied.isEmpty();
        for (String p : denied) {
            if (context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                never = false;
            }
        }
        final boolean neverAgain = never;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, neverAgain);
            }
        });
    }
}
