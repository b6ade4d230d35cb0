package com.pelnonia.suoping.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

/**
 * What the app's hand-written bindings share: one dirty flag, rebinding on a variable or a
 * registered LiveData change. Subclasses bind in bind().
 */
public abstract class SimpleBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected SimpleBinding(Object component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
        setRootTag(root);
    }

    protected abstract void bind();

    /** Observes data as field id while the lifecycle owner is active; returns its value. */
    protected <T> T observe(int id, LiveData<T> data) {
        updateLiveDataRegistration(id, data);
        return data == null ? null : data.getValue();
    }

    protected void changed() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bind();
    }

    @Override
    public void invalidateAll() {
        changed();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }
}
