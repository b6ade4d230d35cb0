/*
 * Holds the ball screen state; size and alpha start from preferences, defaulting to 80 and 100
 * when the keys are absent.
 */
package com.pelnonia.suoping.module.ball

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import prefs.PrefsHelper

class BallViewModel(app: Application) : AndroidViewModel(app) {

    val overlayGranted = MutableLiveData(false)
    val floatVisible = MutableLiveData(false)
    val floatSize = MutableLiveData(PrefsHelper.sp(app).getInt("FLOAT_SIZE", 80))
    val floatAlpha = MutableLiveData(PrefsHelper.sp(app).getInt("FLOAT_ALPHA", 100))

}
