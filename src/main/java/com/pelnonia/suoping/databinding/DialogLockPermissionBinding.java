/*
 * Binding for the lock-permission dialog layout. The constructor finds the cancel and confirm
 * texts. The layout has no variables, so setVariable always answers false and bind has nothing to
 * do.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.R;
import android.widget.TextView;

public class DialogLockPermissionBinding extends SimpleBinding {
    public final TextView tvCancel;
    public final TextView tvSure;

    public DialogLockPermissionBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvCancel = root.findViewById(R.id.tvCancel);
        tvSure = root.findViewById(R.id.tvSure);
    }

    /**
     * parent and attach pass straight to DataBindingUtil; with attach true, the root is added to
     * parent at once.
     */
    public static DialogLockPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_lock_permission, parent, attach);
    }

    @Override
    public boolean setVariable(int id, Object value) { return false; }

    @Override
    protected void bind() {}
}
