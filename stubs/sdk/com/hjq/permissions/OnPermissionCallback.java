// Stand-in for XXPermissions' OnPermissionCallback (com.hjq:xxpermissions, not served): the two
// answers a permission request gives.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** granted: the permissions held; all: whether every requested one is held. */
    void onGranted(List<String> permissions, boolean all);

    /** denied: the permissions not held; never: none of them may be asked for again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
