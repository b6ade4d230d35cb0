/*
 * Binds the code-type menu. Back closes through a reusable listener, and the WiFi, image and text
 * entries call startCodeFragment on the page with 0, 1 and 2. Those are the same type values
 * FragmentCodeBinding uses to choose which input section to show.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import com.pelnonia.suoping.module.code.QrCodeFragment;

public class FragmentQrCodeBinding extends SimpleBinding {
    public final View ivBack, tvWifi, tvImage, tvText;
    protected QrCodeFragment mPage;
    private final QrCodeCloseClick closeClick = new QrCodeCloseClick();

    public FragmentQrCodeBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivBack = root.findViewById(R.id.ivBack);
        tvWifi = root.findViewById(R.id.tvWifi);
        tvImage = root.findViewById(R.id.tvImage);
        tvText = root.findViewById(R.id.tvText);
    }

    public static FragmentQrCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_qr_code, parent, attach);
    }

    public QrCodeFragment getPage() { return mPage; }

    public void setPage(QrCodeFragment page) { mPage = page; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id != BR.page) return false;
        setPage((QrCodeFragment) value);
        return true;
    }

    @Override
    protected void bind() {
        // Copied to a local so the lambdas capture this page rather than reading the field when
        // clicked.
        QrCodeFragment page = mPage;
        if (page == null) return;
        closeClick.fragment = page;
        ivBack.setOnClickListener(closeClick);
        // New lambdas are built on every rebind, each capturing the page current at bind time; a
        // later setPage replaces them at the next rebind.
        tvWifi.setOnClickListener(v -> page.startCodeFragment(0));
        tvImage.setOnClickListener(v -> page.startCodeFragment(1));
        tvText.setOnClickListener(v -> page.startCodeFragment(2));
    }
}
