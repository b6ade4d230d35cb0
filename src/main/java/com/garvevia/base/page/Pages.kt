/*
 * The base layer's pages, each a fragment shown through FragmentAttachActivity. WebActivity loads
 * a URL in a WebView, and SettingsFragment opens the agreement or the privacy page in it.
 * FeedbackActivity hands the typed feedback to an e-mail app.
 */
package com.garvevia.base.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import adapter.BindingAdapters
import com.garvevia.base.base.DispatchFunction0
import com.pelnonia.suoping.R
import toast.ToastUtils

/** Shows the page at the "url" extra of its activity. */
class WebActivity : Fragment() {
    /**
     * The value is computed once by DispatchFunction0 on first read and then cached by lazy. A
     * null url skips loadUrl and leaves the WebView blank.
     */
    private val urlLazy = lazy(DispatchFunction0(1, this))
    val url: String? get() = urlLazy.value as String?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { this@WebActivity.url?.let { loadUrl(it) } }

    companion object {
        /**
         * Both pages are bundled asset files, loaded from the app's assets rather than over the
         * network.
         */
        const val AGREEMENT = "file:///android_asset/agreement.html"
        const val PRIVACY = "file:///android_asset/privacy.html"
    }
}

/** Settings: the user agreement and the privacy policy. */
class SettingsFragment : Fragment(R.layout.fragment_settings) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tvAgreement).setOnClickListener { open(WebActivity.AGREEMENT) }
        view.findViewById<View>(R.id.tvPrivacy).setOnClickListener { open(WebActivity.PRIVACY) }
    }

    /**
     * The url travels as the "url" extra, which FragmentAttachActivity hands to WebActivity as its
     * arguments.
     */
    private fun open(url: String) = BindingAdapters.open(this, WebActivity::class.java, bundleOf("url" to url))
}

/** Feedback: the text goes to an e-mail app, addressed to the Mine page's address. */
class FeedbackActivity : Fragment(R.layout.fragment_feedback) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val text = view.findViewById<EditText>(R.id.etFeedback)
        view.findViewById<Button>(R.id.btnSend).setOnClickListener {
            // Text that is empty or only spaces shows a toast asking for feedback, and no mail app
            // opens.
            if (text.text.isNullOrBlank()) {
                ToastUtils.showToast(this, "请输入反馈内容")
            } else {
                // ACTION_SENDTO with a mailto URI is answered only by e-mail apps. The subject is
                // the app name and the body is the typed text.
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    .putExtra(Intent.EXTRA_TEXT, text.text.toString()))
            }
        }
    }
}
