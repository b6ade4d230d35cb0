/*
 * Binds the saved-codes list screen, whose only wired behaviour is the back button: bind gives the
 * close listener the current page and attaches it to ivBack. The recycler view and the empty-state
 * text are exposed as fields for the page to drive, and this binding sets neither. No LiveData is
 * observed, so a rebind happens only through setPage, setViewModel or invalidateAll.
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
import com.pelnonia.suoping.module.code.MyCodeListFragment;
import com.pelnonia.suoping.module.code.MyCodeListViewModel;

public class FragmentMyCodeListBinding extends SimpleBinding {
    public final View ivBack;
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;
    protected MyCodeListFragment mPage;
    protected MyCodeListViewModel mViewModel;
    /**
     * Reused across rebinds; only its fragment field changes.
     */
    private final MyCodeListCloseClick closeClick = new MyCodeListCloseClick();

    public FragmentMyCodeListBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivBack = root.findViewById(R.id.ivBack);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }

    public static FragmentMyCodeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_my_code_list, parent, attach);
    }

    public MyCodeListFragment getPage() { return mPage; }

    public void setPage(MyCodeListFragment page) { mPage = page; changed(); }

    public MyCodeListViewModel getViewModel() { return mViewModel; }

    public void setViewModel(MyCodeListViewModel viewModel) { mViewModel = viewModel; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        // Accepts page and viewModel; any other id returns false, and a value of the wrong type
        // throws ClassCastException.
        if (id == BR.page) setPage((MyCodeListFragment) value);
        else if (id == BR.viewModel) setViewModel((MyCodeListViewModel) value);
        else return false;
        return true;
    }

    @Override
    protected void bind() {
        // A null page skips wiring, leaving ivBack's listener unchanged.
        if (mPage == null) return;
        closeClick.fragment = mPage;
        ivBack.setOnClickListener(closeClick);
    }
}
