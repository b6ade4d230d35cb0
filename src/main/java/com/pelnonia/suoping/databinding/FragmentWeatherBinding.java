/*
 * Binds the weather screen. The page supplies the back and city-manage actions, and the view model
 * supplies a Weather object under field id 0 and a message string under field id 1, both as
 * LiveData. A change to either marks the binding dirty and reruns bind, which rebuilds the city
 * name and a two-line weather summary from the current Weather.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnonia.suoping.data.bean.Weather;
import com.pelnonia.suoping.module.weather.WeatherFragment;
import com.pelnonia.suoping.module.weather.WeatherViewModel;

public class FragmentWeatherBinding extends SimpleBinding {
    public final View ivBack, tvCity;
    public final TextView tvCityName, tvWeather, tvMessage;
    public final RecyclerView rvDayWeather;
    protected WeatherFragment mPage;
    protected WeatherViewModel mViewModel;
    private final OpenCityManageClickListener cityClick = new OpenCityManageClickListener();

    public FragmentWeatherBinding(DataBindingComponent component, View root) {
        // Two LiveData slots: 0 for the weather, 1 for the message.
        super(component, root, 2);
        ivBack = root.findViewById(R.id.ivBack);
        tvCity = root.findViewById(R.id.tvCity);
        tvCityName = root.findViewById(R.id.tvCityName);
        tvWeather = root.findViewById(R.id.tvWeather);
        tvMessage = root.findViewById(R.id.tvMessage);
        rvDayWeather = root.findViewById(R.id.rvDayWeather);
    }

    public static FragmentWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_weather, parent, attach);
    }

    public WeatherFragment getPage() { return mPage; }

    public void setPage(WeatherFragment page) { mPage = page; changed(); }

    public WeatherViewModel getViewModel() { return mViewModel; }

    public void setViewModel(WeatherViewModel viewModel) { mViewModel = viewModel; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id == BR.page) setPage((WeatherFragment) value);
        else if (id == BR.viewModel) setViewModel((WeatherViewModel) value);
        else return false;
        return true;
    }

    @Override
    protected void bind() {
        WeatherFragment page = mPage;
        if (page != null) {
            cityClick.weatherFragment = page;
            tvCity.setOnClickListener(cityClick);
            // The lambda captures page; requireActivity runs only when clicked and throws
            // IllegalStateException if the fragment has detached.
            ivBack.setOnClickListener(v -> page.requireActivity().finish());
        }
        if (mViewModel == null) return;
        Weather weather = observe(0, mViewModel.getWeather());
        // Until a Weather arrives both text views are cleared rather than left with stale text.
        tvCityName.setText(weather == null ? "" : weather.getCity());
        // Example: weather "Sunny", temp 25, wind "NE 3" and humidity "40%" give "Sunny  25℃" on
        // the first line and "NE 3", two spaces, the humidity label and "40%" on the second; a
        // null part shows as the text null through string concatenation.
        tvWeather.setText(weather == null ? "" : weather.getWeather() + "  " + weather.getTemp() + "℃\n" + weather.getWind() + "  湿度 " + weather.getHumidity());
        // Shows the message LiveData's current value, or empty text when it is null.
        tvMessage.setText(observe(1, mViewModel.getMessage()));
    }
}
