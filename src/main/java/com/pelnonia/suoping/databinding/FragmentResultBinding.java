/*
 * Declares the result screen's binding: two image views plus page and view-model variables, with
 * the setters left abstract so a subclass decides how setting them rebinds. Unlike the other
 * bindings here it extends ViewDataBinding directly, not SimpleBinding.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.R;
import android.widget.ImageView;
import com.pelnonia.suoping.module.code.ResultFragment;
import com.pelnonia.suoping.module.code.ResultViewModel;

/** The result page's views with ids and its variables; FragmentResultBindingImpl binds them. */
public abstract class FragmentResultBinding extends androidx.databinding.ViewDataBinding {
    public final ImageView ivPicture;
    public final ImageView ivQcCode;
    protected ResultFragment mPage;
    protected ResultViewModel mViewModel;

    /**
     * The views arrive already resolved from the caller instead of being found by id here, and
     * localFieldCount is passed through unchanged.
     */
    protected FragmentResultBinding(Object component, View root, int localFieldCount, ImageView ivPicture, ImageView ivQcCode) {
        super(component, root, localFieldCount);
        this.ivPicture = ivPicture;
        this.ivQcCode = ivQcCode;
    }

    /**
     * DataBindingUtil.inflate returns the binding class registered for fragment_result, which has
     * to be a concrete subclass because this class is abstract.
     */
    public static FragmentResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_result, parent, attach);
    }

    public ResultFragment getPage() { return mPage; }

    public abstract void setPage(ResultFragment page);

    public ResultViewModel getViewModel() { return mViewModel; }

    public abstract void setViewModel(ResultViewModel viewModel);
}
