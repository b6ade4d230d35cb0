/*
 * Binding for the floating-ball settings page. setPage and setViewModel store their values and
 * call changed(). bind then wires the back and float buttons to the page and fills the views from
 * four LiveData fields of BallViewModel. These give the permission text, the button label, and two
 * seek bars that write the user's moves back.
 */
package com.pelnonia.suoping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.pelnonia.suoping.BR;
import com.pelnonia.suoping.R;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import com.pelnonia.suoping.module.ball.BallFragment;
import com.pelnonia.suoping.module.ball.BallViewModel;

public class FragmentBallBinding extends SimpleBinding {
    public final View ivBack;
    public final TextView tvPermission, btnFloat;
    public final SeekBar sbSize, sbAlpha;
    protected BallFragment mPage;
    protected BallViewModel mViewModel;
    /**
     * One listener object for each button is created with the binding and reused; bind only points
     * them at the current page.
     */
    private final CloseBallClickListener closeClick = new CloseBallClickListener();
    private final FloatBallClickListener floatClick = new FloatBallClickListener();

    public FragmentBallBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        ivBack = root.findViewById(R.id.ivBack);
        tvPermission = root.findViewById(R.id.tvPermission);
        btnFloat = root.findViewById(R.id.btnFloat);
        sbSize = root.findViewById(R.id.sbSize);
        sbAlpha = root.findViewById(R.id.sbAlpha);
    }

    public static FragmentBallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ball, parent, attach);
    }

    public BallFragment getPage() { return mPage; }

    public void setPage(BallFragment page) { mPage = page; changed(); }

    public BallViewModel getViewModel() { return mViewModel; }

    public void setViewModel(BallViewModel viewModel) { mViewModel = viewModel; changed(); }

    @Override
    public boolean setVariable(int id, Object value) {
        // A value of the wrong type for page or viewModel throws ClassCastException; any other id
        // returns false.
        if (id == BR.page) setPage((BallFragment) value);
        else if (id == BR.viewModel) setViewModel((BallViewModel) value);
        else return false;
        return true;
    }

    /** A seek bar that writes its progress into data as the user moves it. */
    private static void twoWay(SeekBar bar, Integer value, MutableLiveData<Integer> data) {
        // Progress is set only when it differs from the value; a null value leaves the bar
        // unchanged.
        if (value != null && bar.getProgress() != value) bar.setProgress(value);
        // Each bind installs a new listener that replaces the last one, so the bar never holds
        // two.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check excludes the setProgress above, so moving the bar from data
                // does not write back into data.
                if (fromUser) data.setValue(progress);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    @Override
    protected void bind() {
        // Page and viewModel are checked separately, so either can be set first. With no page the
        // clicks stay unset, and with no viewModel the texts and bars stay as they are.
        if (mPage != null) {
            closeClick.ballFragment = mPage;
            floatClick.ballFragment = mPage;
            ivBack.setOnClickListener(closeClick);
            btnFloat.setOnClickListener(floatClick);
        }
        BallViewModel model = mViewModel;
        if (model == null) return;
        // Only TRUE counts, so null or false shows the overlay permission as off.
        // Boolean.TRUE.equals accepts null without unboxing.
        tvPermission.setText(Boolean.TRUE.equals(observe(0, model.getOverlayGranted())) ? "悬浮窗权限：已开启" : "悬浮窗权限：未开启");
        // When the ball is visible the button offers to close it; otherwise it offers to open it.
        btnFloat.setText(Boolean.TRUE.equals(observe(1, model.getFloatVisible())) ? "关闭悬浮球" : "开启悬浮球");
        // Each bar reads and writes one LiveData: its value positions the bar, and the user's
        // moves are written back into it.
        twoWay(sbSize, observe(2, model.getFloatSize()), model.getFloatSize());
        twoWay(sbAlpha, observe(3, model.getFloatAlpha()), model.getFloatAlpha());
    }
}
