/*
 * Binds the city-management screen: the constructor finds the back button, the add button and the
 * city list by id, and setPage or setViewModel stores its variable and calls SimpleBinding.changed
 * to request a rebind. When the rebind runs, bind points two long-lived click listeners at the
 * current page and attaches them. Nothing is observed as LiveData, so a rebind happens only when a
 * variable is set or invalidateAll is called.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnonia.suoping.module.weather.CityManageFragment;
import com.pelnonia.suoping.module.weather.CityManageViewModel;

public class FragmentCityManageBinding extends SimpleBinding {
    public final View ivBack, tvAdd;
    public final RecyclerView rvWCity;
    protected CityManageFragment mPage;
    protected CityManageViewModel mViewModel;
    /**
     * Created once with the binding and reused, so each rebind only repoints the listener at the
     * current page.
     */
    private final CloseCityManageClickListener closeClick = new CloseCityManageClickListener();
    private final OpenSelectCityClickListener addClick = new OpenSelectCityClickListener();

    public FragmentCityManageBinding(DataBindingComponent component, View root) {
        // Zero LiveData slots, because bind never calls observe.
        super(component, root, 0);
        ivBack = root.findViewById(R.id.ivBack);
        tvAdd = root.findViewById(R.id.tvAdd);
        rvWCity = root.findViewById(R.id.rvWCity);
    }

    public static FragmentCityManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_city_manage, parent, attach);
    }

    public CityManageFragment getPage() { return mPage; }

    public void setPage(CityManageFragment page) { mPage = page; changed(); }

    public CityManageViewModel getViewModel() { return mViewModel; }

    public void setViewModel(CityManageViewModel viewModel) { mViewModel = viewModel; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        // Only the page and viewModel ids are accepted; any other id returns false and stores
        // nothing, and a value of the wrong type fails the cast with ClassCastException.
        if (id == BR.page) setPage((CityManageFragment) value);
        else if (id == BR.viewModel) setViewModel((CityManageViewModel) value);
        else return false;
        return true;
    }

    @Override
    protected void bind() {
        // With no page there is nothing for the listeners to call, so the views keep whatever
        // listeners an earlier bind gave them.
        if (mPage == null) return;
        closeClick.cityManageFragment = mPage;
        addClick.cityManageFragment = mPage;
        ivBack.setOnClickListener(closeClick);
        tvAdd.setOnClickListener(addClick);
    }
}
