/*
 * Small pieces of the base layer. A lifecycle callback keeps the last resumed activity in
 * ToastUtils.topActivityRef, and an observer tracks the foreground state. Also here are the
 * clickable links of the privacy dialog, a data-bound list adapter, and the Mine page's base with
 * its settings page.
 */
package com.garvevia.base.base

import android.app.Activity
import android.app.Application
import adapter.BindingAdapters
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvevia.base.page.SettingsFragment
import com.garvevia.base.page.WebActivity
import com.pelnonia.suoping.BR
import toast.ToastUtils
import java.lang.ref.WeakReference

interface HaveAgreedPrivacy {
    fun initSdks()
}

/** Keeps the resumed activity as the top one. */
class AppActivityCallbacks(private val app: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * The reference is weak, so holding the top activity does not keep a finished one alive. Every
     * resume replaces it, so it always points at the latest resumed activity.
     */
    override fun onActivityResumed(activity: Activity) { ToastUtils.topActivityRef = WeakReference(activity) }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** Follows whether the app is in the foreground. */
class BackgroundLifecycleObserver(private val app: BaseApplication) : DefaultLifecycleObserver {
    /**
     * It starts false until the first onStart, and only the two callbacks below change it.
     */
    var inForeground = false
        private set
    override fun onStart(owner: LifecycleOwner) { inForeground = true }
    override fun onStop(owner: LifecycleOwner) { inForeground = false }
}

/** The two links of the privacy dialog: 0 the user agreement, 1 the privacy policy. */
class PrivacySpan(private val activity: Activity, private val which: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Any which other than 0 opens the privacy policy. The url extra reaches WebActivity as
        // its arguments, because FragmentAttachActivity copies the intent extras there.
        BindingAdapters.open(activity, WebActivity::class.java, bundleOf("url" to if (which == 0) WebActivity.AGREEMENT else WebActivity.PRIVACY))
    }
}

/** A list of items, each bound to its layout's `item` variable; a click hands the item to listener. */
abstract class BaseAdapter<T : Any> : ListAdapter<T, BaseAdapter.Holder>(object : DiffUtil.ItemCallback<T>() {
    /**
     * Both checks use equals. For data classes, an edited item therefore counts as a different
     * item: it is removed and inserted rather than changed in place.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}) {
    abstract val layoutRes: Int
    var listener: ((T) -> Unit)? = null

    // Only one listener is kept; a later call replaces the earlier one.
    fun addOnItemViewClickListener(listener: (T) -> Unit) {
        this.listener = listener
    }

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutRes, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        /**
         * The item layout needs a variable named item, or setVariable skips it.
         * executePendingBindings applies it now, so a recycled row does not briefly show its
         * previous item.
         */
        holder.binding.setVariable(BR.item, item)
        holder.binding.executePendingBindings()
        /**
         * listener is read at click time, so one set after binding still receives clicks for the
         * item bound here.
         */
        holder.itemView.setOnClickListener { listener?.invoke(item) }
    }
}

/** Base of the Mine page; settingsPage is the settings page it opens. */
abstract class BaseMineFragment<B : ViewDataBinding> : BaseFragment<B>() {
    companion object {
        /**
         * Kept in the companion, so callers reach the page class without an instance.
         */
        val settingsPage: Class<SettingsFragment> = SettingsFragment::class.java
    }
}

