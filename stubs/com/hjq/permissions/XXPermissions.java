// Stand-in for the XXPermissions library (not served on Maven Central): checks runtime permissions
// with ContextCompat and requests missing ones through a headless androidx Fragment.
package com.hjq.permissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1);

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** True when every permission in the list is granted to the context. */
    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Starts a request builder on the context (a FragmentActivity, or a wrapper of one). */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions: the context must be a FragmentActivity: " + context);
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.requestCode = NEXT_CODE.getAndIncrement() & 0xFFFF;
        fragment.callback = callback;
        // Added synchronously; the fragment asks for the permissions once it is created.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions#" + fragment.requestCode)
                .commitNowAllowingStateLoss();
    }

    @Nullable
    private static FragmentActivity findActivity(Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /** Headless fragment: asks for the permissions and reports the answer, then removes itself. */
    public static final class PermissionFragment extends Fragment {

        String[] permissions;
        int requestCode;
        OnPermissionCallback callback;
        private boolean requested;

        public PermissionFragment() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || callback == null) {
                // Re-created by the system without its request: nothing to report to.
                removeSelf();
            } else if (!requested) {
                requested = true;
                // Every permission goes through a plain runtime request here; the library sends
                // special permissions, such as drawing over other apps, to their system settings
                // pages instead.
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int code, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(code, names, results);
            if (code != requestCode || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                int index = indexOf(names, permission);
                // A cancelled request answers with empty arrays: everything counts as denied.
                boolean ok = index >= 0 && index < results.length
                        && results[index] == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(permission);
            }
            OnPermissionCallback target = callback;
            callback = null;
            if (!granted.isEmpty()) {
                target.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                // This stub always passes false; the library passes true when the user chose not
                // to be asked again.
                target.onDenied(denied, false);
            }
            removeSelf();
        }

        private static int indexOf(String[] names, String permission) {
            for (int i = 0; i < names.length; i++) {
                if (permission.equals(names[i])) {
                    return i;
                }
            }
            return -1;
        }

        private void removeSelf() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
