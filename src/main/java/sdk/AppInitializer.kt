package sdk

import android.app.Application

/** One-time set-up after consent; the SDKs themselves are set up by initSdks, nothing more is needed here. */
object AppInitializer {
    fun initialize(app: Application) {}
}
