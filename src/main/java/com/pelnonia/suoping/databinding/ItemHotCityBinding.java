/*
 * Binds one hot-city entry whose item is a bare String that goes straight into tvName.
 */
package com.pelnonia.suoping.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import android.widget.TextView;


public class ItemHotCityBinding extends SimpleBinding {
    public final TextView tvName;
    protected String mItem;

    public ItemHotCityBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvName = root.findViewById(R.id.tvName);
    }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id != BR.item) return false;
        // The item must be a String; any other type throws ClassCastException.
        mItem = (String) value;
        changed();
        return true;
    }

    @Override
    protected void bind() {
        // A null item keeps whatever text the row showed before.
        if (mItem != null) tvName.setText(mItem);
    }
}
