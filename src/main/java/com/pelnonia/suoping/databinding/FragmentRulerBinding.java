/*
 * Binds the ruler screen's back button: once a page is set, bind attaches a click listener that
 * finishes the page's host activity, with no view model and nothing observed.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import com.pelnonia.suoping.module.ruler.RulerFragment;

public class FragmentRulerBinding extends SimpleBinding {
    public final View ivBack;
    protected RulerFragment mPage;

    public FragmentRulerBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivBack = root.findViewById(R.id.ivBack);
    }

    public static FragmentRulerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ruler, parent, attach);
    }

    public RulerFragment getPage() { return mPage; }

    public void setPage(RulerFragment page) { mPage = page; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id != BR.page) return false;
        setPage((RulerFragment) value);
        return true;
    }

    @Override
    protected void bind() {
        RulerFragment page = mPage;
        // The activity is looked up when the click happens; requireActivity throws
        // IllegalStateException if the fragment is no longer attached by then.
        if (page != null) ivBack.setOnClickListener(v -> page.requireActivity().finish());
    }
}
