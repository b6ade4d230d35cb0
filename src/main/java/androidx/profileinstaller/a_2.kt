package androidx.profileinstaller

import android.content.Context
import android.widget.Toast

/** Shows a toast when run; duration 0 short, 1 long. */
class a_2(private val context: Context, private val message: String, private val duration: Int) : Runnable {
    override fun run() {
        Toast.makeText(context, message, duration).show()
    }
}
