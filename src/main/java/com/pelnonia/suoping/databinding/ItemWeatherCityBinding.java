/*
 * Binds one saved weather-city row, putting the WeatherCity's name into tvName once an item is
 * set.
 */
package com.pelnonia.suoping.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import android.widget.TextView;
import com.pelnonia.suoping.data.bean.WeatherCity;

public class ItemWeatherCityBinding extends SimpleBinding {
    public final TextView tvName;
    protected WeatherCity mItem;

    public ItemWeatherCityBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvName = root.findViewById(R.id.tvName);
    }

    @Override
    public boolean setVariable(int id, Object value) {
        // Any other variable id is refused, and a value that is not a WeatherCity fails the cast.
        if (id != BR.item) return false;
        mItem = (WeatherCity) value;
        changed();
        return true;
    }

    @Override
    protected void bind() {
        // A null item leaves the row's earlier text unchanged.
        if (mItem != null) tvName.setText(mItem.getName());
    }
}
