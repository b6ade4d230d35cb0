// Stand-in for the AnyThink (TopOn) ad SDK (not served on Maven Central): a splash "ad" that is a
// plain full-size panel with the word 广告, closed by a click or after 3 seconds.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;

public class ATSplashAd {

    private static final long SHOW_MILLIS = 3000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Answers on the main looper: loaded once the SDK is initialised, else an error. */
    public void loadAd() {
        handler.post(() -> {
            if (ATSDK.isInited) {
                ready = true;
                listener.onAdLoaded();
            } else {
                listener.onNoAdError("not initialised");
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Covers the container with the ad panel; it goes away on a click or after 3 seconds. */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            listener.onNoAdError("ad of " + placementId + " is not ready");
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ready = false;
        TextView panel = new TextView(activity);
        panel.setText("广告");
        panel.setTextColor(Color.WHITE);
        panel.setTextSize(24);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0xFF202124);
        boolean[] dismissed = {false};
        Runnable dismiss = () -> {
            if (dismissed[0]) {
                return;
            }
            dismissed[0] = true;
            container.removeView(panel);
            listener.onAdDismiss();
        };
        panel.setOnClickListener(v -> {
            handler.removeCallbacks(dismiss);
            dismiss.run();
        });
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }
}
