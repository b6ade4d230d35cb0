/*
 * Finds a layout's binding class by reflection from the layout's resource name and builds it
 * through its (DataBindingComponent, View) constructor. The multi-view and tag lookups return null
 * and 0. BR ids map to names through BR.NAMES.
 */
package com.pelnonia.suoping;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps a layout to its binding: layout fragment_code is bound by databinding.FragmentCodeBinding,
 * or by FragmentCodeBindingImpl where that class exists.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = view.getResources().getResourceEntryName(layoutId);
        StringBuilder cls = new StringBuilder("com.pelnonia.suoping.databinding.");
        // Each underscore part is capitalized and joined, so fragment_ball becomes
        // FragmentBallBinding. An empty part, as from a double underscore, makes charAt(0) throw.
        for (String part : name.split("_")) cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        cls.append("Binding");
        try {
            Class<?> type;
            try {
                // The Impl class is tried first; the plain binding class is used only when the
                // Impl class is missing.
                type = Class.forName(cls + "Impl");
            } catch (ClassNotFoundException e) {
                type = Class.forName(cls.toString());
            }
            return (ViewDataBinding) type.getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + name, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // An id outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return BR.NAMES[id];
    }
}
