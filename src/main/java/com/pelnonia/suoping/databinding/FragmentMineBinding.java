/*
 * Binds the profile screen. Six views (a settings icon and the settings, feedback, email, my-code
 * and version rows) each get a dedicated listener that holds the page. The page is the only
 * variable, and setVariable rejects every other id. bind runs after setPage requests a rebind;
 * with a non-null page it repoints all six listeners and attaches them.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import com.pelnonia.suoping.module.main.MineFragment;

public class FragmentMineBinding extends SimpleBinding {
    public final View ivSetting, tvSettings, tvFeedback, tvEmail, tvMyCode, tvVersion;
    protected MineFragment mPage;
    /**
     * Each listener is created once and reused, so rebinding only updates its fragment field.
     */
    private final MineFragmentClick settingIconClick = new MineFragmentClick();
    private final MineSettingsClickListener settingsClick = new MineSettingsClickListener();
    private final MineFeedbackClickListener feedbackClick = new MineFeedbackClickListener();
    private final MineEmailCopyClickListener emailClick = new MineEmailCopyClickListener();
    private final OpenMyCodeListClick myCodeClick = new OpenMyCodeListClick();
    private final MineEmptyClickListener versionClick = new MineEmptyClickListener();

    public FragmentMineBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivSetting = root.findViewById(R.id.ivSetting);
        tvSettings = root.findViewById(R.id.tvSettings);
        tvFeedback = root.findViewById(R.id.tvFeedback);
        tvEmail = root.findViewById(R.id.tvEmail);
        tvMyCode = root.findViewById(R.id.tvMyCode);
        tvVersion = root.findViewById(R.id.tvVersion);
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_mine, parent, attach);
    }

    public MineFragment getPage() { return mPage; }

    public void setPage(MineFragment page) { mPage = page; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        // Only BR.page is accepted; returning false tells the caller this layout has no such
        // variable, and nothing changes.
        if (id != BR.page) return false;
        setPage((MineFragment) value);
        return true;
    }

    @Override
    protected void bind() {
        // Without a page the rows keep their earlier listeners, or none on the first bind.
        if (mPage == null) return;
        settingIconClick.fragment = mPage;
        settingsClick.fragment = mPage;
        feedbackClick.fragment = mPage;
        emailClick.fragment = mPage;
        myCodeClick.fragment = mPage;
        versionClick.fragment = mPage;
        // The settings icon and the settings row use different listener classes.
        ivSetting.setOnClickListener(settingIconClick);
        tvSettings.setOnClickListener(settingsClick);
        tvFeedback.setOnClickListener(feedbackClick);
        tvEmail.setOnClickListener(emailClick);
        tvMyCode.setOnClickListener(myCodeClick);
        tvVersion.setOnClickListener(versionClick);
    }
}
