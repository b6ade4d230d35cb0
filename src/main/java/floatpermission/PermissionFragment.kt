/*
 * Opens the system overlay-permission screen for this package when it is created. On return it
 * hands the result to the FloatBuilder left in onPermissionResult: createFloat if the app may now
 * draw over others, otherwise callbackCreateFailed. Afterwards it removes itself.
 */
package floatpermission

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import floatbuilder.FloatBuilder

/** Asks for the overlay permission, then creates the waiting window or reports the failure. */
@Suppress("DEPRECATION")
class PermissionFragment(private val requestCode: Int = 0) : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)), requestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val builder = onPermissionResult
        // Cleared before use, so each builder is handled once and is not held after the result.
        onPermissionResult = null
        if (Settings.canDrawOverlays(activity)) builder?.createFloat()
        else builder?.callbackCreateFailed("No permission exception. You need to turn on overlay permissions.")
        // Allows state loss, because the result can arrive after the activity's state has been
        // saved.
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        var onPermissionResult: FloatBuilder? = null
    }
}
