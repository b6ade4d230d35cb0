/*
 * Binds the city picker, with a two-way link between the search field and the view model's
 * keyword. isSearching, under field id 0, hides the letter index and switches the search button's
 * label; keyword, under field id 1, is pushed into etCity, and edits in etCity flow back through
 * keywordChanged. Each LiveData change marks the binding dirty and reruns bind, which re-registers
 * both LiveData and reapplies the text watcher. Page and view model are bound independently.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnonia.suoping.module.city.SelectCityFragment;
import com.pelnonia.suoping.module.city.SelectCityViewModel;

public class FragmentSelectCityBinding extends SimpleBinding {
    public final View ivBack, llIndex;
    public final EditText etCity;
    public final TextView tvSearch, tvEmpty;
    public final RecyclerView rvHotCity, rvLetter, rvCity;
    protected SelectCityFragment mPage;
    protected SelectCityViewModel mViewModel;
    private final CloseSelectCityClickListener closeClick = new CloseSelectCityClickListener();
    private final CitySearchClickListener searchClick = new CitySearchClickListener();
    /**
     * The searching state last applied to the label; it starts null, so the first bind always sets
     * the label.
     */
    private Boolean searchingBound;
    // etCity's text written back to the view model's keyword
    private final InverseBindingListener keywordChanged;

    public FragmentSelectCityBinding(DataBindingComponent component, View root) {
        // Two LiveData slots: 0 for isSearching, 1 for keyword.
        super(component, root, 2);
        ivBack = root.findViewById(R.id.ivBack);
        etCity = root.findViewById(R.id.etCity);
        tvSearch = root.findViewById(R.id.tvSearch);
        llIndex = root.findViewById(R.id.llIndex);
        rvHotCity = root.findViewById(R.id.rvHotCity);
        rvLetter = root.findViewById(R.id.rvLetter);
        rvCity = root.findViewById(R.id.rvCity);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        // Reads mViewModel when the text changes, so edits go to whichever view model is current
        // then; with no view model the edit is dropped.
        keywordChanged = () -> {
            if (mViewModel != null) mViewModel.getKeyword().setValue(etCity.getText().toString());
        };
    }

    public static FragmentSelectCityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_select_city, parent, attach);
    }

    public SelectCityFragment getPage() { return mPage; }

    public void setPage(SelectCityFragment page) { mPage = page; changed(); }

    public SelectCityViewModel getViewModel() { return mViewModel; }

    public void setViewModel(SelectCityViewModel viewModel) { mViewModel = viewModel; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id == BR.page) setPage((SelectCityFragment) value);
        else if (id == BR.viewModel) setViewModel((SelectCityViewModel) value);
        else return false;
        return true;
    }

    @Override
    protected void bind() {
        // Click wiring needs only the page, and the view-driven part below needs only the view
        // model, so each runs on its own.
        if (mPage != null) {
            closeClick.selectCityFragment = mPage;
            searchClick.selectCityFragment = mPage;
            ivBack.setOnClickListener(closeClick);
            tvSearch.setOnClickListener(searchClick);
        }
        if (mViewModel != null) {
            // While a search is shown the hot cities and the letter index give way to its results.
            Boolean searching = Boolean.TRUE.equals(observe(0, mViewModel.isSearching()));
            llIndex.setVisibility(searching ? View.GONE : View.VISIBLE);
            // The label follows isSearching when it changes; while searching, SearchTextWatcher sets it by the field.
            if (!searching.equals(searchingBound)) tvSearch.setText(searching ? "取消" : "搜索");
            searchingBound = searching;
            // TextViewBindingAdapter.setText skips the write when the text content is unchanged,
            // so echoing back the keyword the user just typed does not reset the field or loop
            // through the watcher.
            TextViewBindingAdapter.setText(etCity, observe(1, mViewModel.getKeyword()));
            // setTextWatcher tracks the watcher it adds and removes the previous one, so repeated
            // rebinds keep a single watcher, which calls keywordChanged on each text change.
            TextViewBindingAdapter.setTextWatcher(etCity, null, null, null, keywordChanged);
        }
    }
}
