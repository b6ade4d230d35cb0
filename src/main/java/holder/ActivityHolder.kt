/*
 * Wraps one activity reference, held strongly.
 */
package holder

import android.app.Activity

class ActivityHolder(val activity: Activity)
