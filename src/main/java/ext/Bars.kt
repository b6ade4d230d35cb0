package ext

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat

/** 适配状态栏: a white status bar with dark icons. */
fun Activity.fitStatusBar() {
    window.statusBarColor = Color.WHITE
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
}

/** 适配导航栏: a white navigation bar with dark icons. */
fun Activity.fitNavBar() {
    window.navigationBarColor = Color.WHITE
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = true
}
