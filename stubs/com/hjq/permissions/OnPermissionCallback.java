// Stands for XXPermissions' OnPermissionCallback: the granted permissions (and whether all were), then the denied
// ones (and whether any may no longer be asked for).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
