/*
 * Binding for activity_main. The constructor looks up the frame layout, the radio group and its
 * three buttons once. setVariable accepts only the page variable, storing the MainActivity and
 * calling changed(). bind does nothing, so setting the page updates no view.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import com.pelnonia.suoping.module.main.MainActivity;

public class ActivityMainBinding extends SimpleBinding {
    public final FrameLayout attachLayout;
    public final RadioGroup radioGroup;
    public final RadioButton radio1;
    public final RadioButton radio2;
    public final RadioButton radio3;
    protected MainActivity mPage;

    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        attachLayout = root.findViewById(R.id.attach_layout);
        radioGroup = root.findViewById(R.id.radio_group);
        radio1 = root.findViewById(R.id.radio_1);
        radio2 = root.findViewById(R.id.radio_2);
        radio3 = root.findViewById(R.id.radio_3);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the root comes back detached for the
        // caller to place.
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
    }

    public MainActivity getPage() { return mPage; }

    public void setPage(MainActivity page) { mPage = page; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        // Any other id returns false, telling the caller that this layout has no such variable. A
        // value of the wrong type throws ClassCastException.
        if (id != BR.page) return false;
        setPage((MainActivity) value);
        return true;
    }

    @Override
    protected void bind() {}
}
