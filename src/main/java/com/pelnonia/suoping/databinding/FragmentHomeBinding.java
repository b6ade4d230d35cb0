/*
 * Binds the home screen's five buttons to the home page. setPage stores the page and requests a
 * rebind through SimpleBinding.changed; bind then points each of five long-lived listeners at that
 * page and attaches it to its button. Nothing is observed, so the binding reruns only when a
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
import com.pelnonia.suoping.module.home.HomeFragment;
import com.pelnonia.suoping.module.home.HomeViewModel;

public class FragmentHomeBinding extends SimpleBinding {
    public final View btnLock, btnQrCode, btnBall, btnRuler, btnWeather;
    protected HomeFragment mPage;
    protected HomeViewModel mViewModel;
    /**
     * One listener per button, created with the binding and reused across rebinds.
     */
    private final LockPermissionClickListener lockClick = new LockPermissionClickListener();
    private final HomeQrCodeClickListener qrCodeClick = new HomeQrCodeClickListener();
    private final HomeBallClickListener ballClick = new HomeBallClickListener();
    private final HomeRulerClickListener rulerClick = new HomeRulerClickListener();
    private final HomeWeatherClickListener weatherClick = new HomeWeatherClickListener();

    public FragmentHomeBinding(DataBindingComponent component, View root) {
        // No LiveData slots, since bind observes nothing.
        super(component, root, 0);
        btnLock = root.findViewById(R.id.btnLock);
        btnQrCode = root.findViewById(R.id.btnQrCode);
        btnBall = root.findViewById(R.id.btnBall);
        btnRuler = root.findViewById(R.id.btnRuler);
        btnWeather = root.findViewById(R.id.btnWeather);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home, parent, attach);
    }

    public HomeFragment getPage() { return mPage; }

    public void setPage(HomeFragment page) { mPage = page; changed(); }

    public HomeViewModel getViewModel() { return mViewModel; }

    public void setViewModel(HomeViewModel viewModel) { mViewModel = viewModel; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        // Only page and viewModel are accepted; other ids return false, and a mismatched value
        // type throws ClassCastException.
        if (id == BR.page) setPage((HomeFragment) value);
        else if (id == BR.viewModel) setViewModel((HomeViewModel) value);
        else return false;
        return true;
    }

    @Override
    protected void bind() {
        // A null page leaves the buttons' listeners as they were.
        if (mPage == null) return;
        lockClick.fragment = mPage;
        qrCodeClick.fragment = mPage;
        ballClick.fragment = mPage;
        rulerClick.fragment = mPage;
        weatherClick.fragment = mPage;
        // Attaching the same listener objects again on each rebind is harmless, because each one
        // already holds the new page.
        btnLock.setOnClickListener(lockClick);
        btnQrCode.setOnClickListener(qrCodeClick);
        btnBall.setOnClickListener(ballClick);
        btnRuler.setOnClickListener(rulerClick);
        btnWeather.setOnClickListener(weatherClick);
    }
}
