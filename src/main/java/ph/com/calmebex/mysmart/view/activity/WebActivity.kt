/*
 * Shows a page in a WebView, taking the URL and the toolbar title from intent extras. The privacy
 * policy URL is handled specially: its HTML is fetched through ConsentApi and rendered directly.
 * Every other URL is loaded in the WebView with JavaScript on. Pull-to-refresh reloads the same
 * URL, and the refresh layout is disabled once content has loaded.
 */
package ph.com.calmebex.mysmart.view.activity

import android.annotation.SuppressLint
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.ActivityWebBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.ConsentApi
import ph.com.calmebex.smartapi.models.dp.DpTerms
import smart.services.android.widget.R

class WebActivity : BaseActivity() {
    lateinit var binding : ActivityWebBinding

    companion object {
        @JvmField
        var urlKey = "url"
        @JvmField
        var titleKey = "title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web)
        // The URL extra is required, and a missing one throws here; the title may be null.
        val url = intent.getStringExtra(urlKey)!!
        val title = intent.getStringExtra(titleKey)

        initToolbar(binding, title)
        binding.refreshLayout.setOnRefreshListener { loadContent(url) }
        // Posting defers the first load until the refresh layout is attached, so the spinner that
        // loadContent turns on is visible.
        binding.refreshLayout.post { loadContent(url) }
    }

    private fun loadContent(url: String) {
        binding.refreshLayout.isRefreshing = true
        // Matching is by exact equality with the string resource, so the special handling applies
        // only when callers pass exactly that string.
        if (url == getString(R.string.url_privacy_policy)) {
            ConsentApi.checkConsent(true, null, object : ApiCallback<DpTerms> {
                // Unit.apply makes the expression body return Unit. The terms HTML is rendered
                // with a null base URL, so relative links in it have no page to resolve against.
                override fun onSuccess(tnc: DpTerms, timestamp: Date) = Unit.apply {
                    binding.apply {
                        refreshLayout.isRefreshing = false
                        webView.loadDataWithBaseURL(null, tnc.tnc, "text/html", "utf-8", null)
                        refreshLayout.isEnabled = false
                    }
                }

                // On error the refresh layout stays enabled, so the user can pull down to retry.
                override fun onError(errorCode: Int, message: String) = Unit.apply {
                    binding.apply {
                        refreshLayout.isRefreshing = false
                        App.showMessage(message)
                    }
                }
            })
        }
        else loadWebView(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(url: String) {
        binding.webView.apply {
            webViewClient = object : WebViewClient() {
                // Returning true in both branches keeps every navigation inside this view.
                // Reaching the survey embed URL prefix is treated as a completed submission: a
                // toast is shown and the screen closes.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return if (url.startsWith("https://www.surveymonkey.com/r/embed/")) {
                        App.showMessage(R.string.toast_feedback_success)
                        finish()
                        true
                    } else {
                        view.loadUrl(url)
                        true
                    }
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.refreshLayout.isEnabled = false
                }
            }
            loadUrl(url)
            clearCache(true)
            clearHistory()
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
        }
    }
}
