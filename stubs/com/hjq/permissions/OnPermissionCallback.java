// Stand-in for the XXPermissions library (not served on Maven Central): the result callback of a
// permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some (allGranted: all) of the requested permissions are held. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some of the requested permissions were refused. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
