/*
 * Sets up the floating-ball view when invoked on it. Tapping the ball toggles the key row between
 * shown and gone. The back, home and task keys each post their own event on the default EventBus,
 * and subscribers handle it there.
 */
package androidx.constraintlayout.core.state

import android.view.View
import android.widget.LinearLayout
import com.pelnonia.suoping.R
import events.BackEvent
import events.HomeEvent
import events.TaskEvent
import org.greenrobot.eventbus.EventBus

/** Wires the floating ball (kind 7): the ball opens and closes the keys, each key posts its event. */
class a_2(private val kind: Int, private val keyLayout: LinearLayout) : (View) -> Unit {
    override fun invoke(view: View) {
        view.findViewById<View>(R.id.iv_ball).setOnClickListener {
            // Any state other than VISIBLE, including INVISIBLE, counts as hidden and turns into
            // VISIBLE.
            keyLayout.visibility = if (keyLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.key_back).setOnClickListener { EventBus.getDefault().post(BackEvent()) }
        view.findViewById<View>(R.id.key_home).setOnClickListener { EventBus.getDefault().post(HomeEvent()) }
        view.findViewById<View>(R.id.key_task).setOnClickListener { EventBus.getDefault().post(TaskEvent()) }
    }
}
