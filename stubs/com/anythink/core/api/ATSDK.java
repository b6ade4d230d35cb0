// Stand-in for the AnyThink (TopOn) ad SDK (not served on Maven Central): no ads are fetched; it
// only records that the app initialised the SDK.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {

    /** Whether init(...) has been called. */
    public static volatile boolean isInited;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        if (context == null || appId == null || appKey == null) {
            throw new IllegalArgumentException("ATSDK.init: context, appId and appKey are required");
        }
        isInited = true;
    }
}
