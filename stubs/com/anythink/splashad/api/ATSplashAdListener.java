// Stand-in for the AnyThink (TopOn) ad SDK (not served on Maven Central): splash ad events.
package com.anythink.splashad.api;

public interface ATSplashAdListener {

    void onAdLoaded();

    void onNoAdError(String error);

    void onAdShow();

    void onAdDismiss();
}
