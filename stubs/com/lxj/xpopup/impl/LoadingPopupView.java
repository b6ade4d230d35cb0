// Stand-in for the XPopup library (not served on Maven Central): its loading popup, a spinner or
// progress bar with a title, shown in a Dialog on the hosting activity.
package com.lxj.xpopup.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.enums.PopupStatus;

public class LoadingPopupView extends FrameLayout {

    public enum Style { Spinner, ProgressBar }

    /** The style (null: Spinner). */
    public Style E;
    /** A flag set by callers; kept, not interpreted by this stand-in. */
    public boolean I;
    /** The title shown under the progress indicator. */
    public CharSequence J;
    /** The popup's configuration object; may be null. */
    public Object popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    /** The dialog holding this view; null until shown. */
    public Dialog dialog;

    public LoadingPopupView(Context context) {
        super(context);
    }

    /** The context unwrapped to an Activity, or null. */
    public Activity getActivity() {
        Context context = getContext();
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /** (Re)builds the content from the current style and title. */
    public void o() {
        removeAllViews();
        Context context = getContext();
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = Math.round(20 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * dp);
        box.setBackground(background);

        ProgressBar bar;
        if (E == Style.ProgressBar) {
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            box.addView(bar, new LinearLayout.LayoutParams(Math.round(160 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            bar = new ProgressBar(context);
            box.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bar.setIndeterminate(true);

        TextView title = new TextView(context);
        title.setText(J);
        title.setTextColor(Color.WHITE);
        title.setTextSize(15);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, Math.round(12 * dp), 0, 0);
        title.setVisibility(TextUtils.isEmpty(J) ? View.GONE : View.VISIBLE);
        box.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows this view in a dialog on the activity; nothing when the activity is gone or finishing. */
    public void show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        o();
        if (dialog == null) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            Dialog created = new Dialog(activity);
            created.requestWindowFeature(Window.FEATURE_NO_TITLE);
            created.setContentView(this);
            Window window = created.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Also covers the back key; the listener runs later, so a re-shown dialog keeps its status.
            created.setOnDismissListener(d -> {
                if (!created.isShowing()) {
                    popupStatus = PopupStatus.Dismiss;
                }
            });
            dialog = created;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        popupStatus = PopupStatus.Show;
    }

    /** Dismisses the dialog; nothing when the activity is gone or finishing. */
    public void b() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        popupStatus = PopupStatus.Dismiss;
    }
}
