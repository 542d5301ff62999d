/*
 * Shows a web page inside the app. onCreate reads the "from" and "url" extras, inflates the
 * layout, then sets up the WebView to load the url under a "from" title. The shared client keeps
 * link navigation in this view and hides the progress bar once a page finishes.
 */
package com.elnenex.wallpapers.views.webview

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.databinding.ActivityWebViewBinding

class WebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebViewBinding
    private var from: String = ""
    private var url: String = ""

    private var client: WebViewClient = object : WebViewClient() {
        // Keep navigation inside this WebView instead of an external browser
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && view != null) {
                view.loadUrl(url)
            }
            // Returning true tells WebView the app handled the navigation itself, so it does not
            // load the URL a second time.
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Safe to touch lateinit binding here because the client is attached only in
            // setupWebview, after setupBinding.
            binding.progressBar2.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first so url and from are filled before setupWebview reads them.
        getData()
        setupBinding()
        setupWebview()
    }

    private fun setupWebview() {
        binding.webviewSec.settings.javaScriptEnabled = true
        binding.webviewSec.settings.domStorageEnabled = true
        binding.webviewSec.webViewClient = client
        binding.webviewSec.overScrollMode = View.OVER_SCROLL_NEVER
        binding.webviewSec.loadUrl(url)
        binding.title.text = from
    }

    private fun getData() {
        intent?.let {
            // A missing extra yields null, and toString() turns it into the text "null".
            from = it.getStringExtra("from").toString()
            url = it.getStringExtra("url").toString()
        }
    }


    private fun setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        binding.lifecycleOwner = this
        binding.back.setOnClickListener {
            finish()
        }
    }
}
