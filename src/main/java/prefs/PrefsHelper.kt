/*
 * The app's one private preferences file, named suoping, shared by every caller.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

object PrefsHelper {
    fun sp(context: Context): SharedPreferences = context.getSharedPreferences("suoping", Context.MODE_PRIVATE)
}
