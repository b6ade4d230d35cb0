/*
 * View helpers and page navigation. loadImage and visibleGone set an image or a visibility from a
 * value. open starts FragmentAttachActivity with a "fragmentClass" extra that names the page to
 * show.
 */
package adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.garvevia.base.base.FragmentAttachActivity
import helper.ContextHelper

object BindingAdapters {
    fun loadImage(view: ImageView, path: String?) {
        // A null or empty path clears any earlier image instead of handing Glide nothing to load.
        if (path.isNullOrEmpty()) view.setImageDrawable(null) else Glide.with(view).load(path).into(view)
    }

    fun visibleGone(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Opens page (a fragment class) in FragmentAttachActivity, with extras. */
    fun open(owner: Any, page: Class<*>, extras: Bundle? = null) {
        val intent = Intent(ContextHelper.getContext(owner), FragmentAttachActivity::class.java)
        extras?.let { intent.putExtras(it) }
        // This is put after the extras, so a "fragmentClass" key inside extras cannot replace the
        // page name.
        intent.putExtra("fragmentClass", page.name)
        // A fragment starts the activity itself; any other owner starts it from the context that
        // ContextHelper gives for it.
        if (owner is Fragment) owner.startActivity(intent) else ContextHelper.getContext(owner).startActivity(intent)
    }
}
