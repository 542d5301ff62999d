package com.elnenex.wallpapers.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.elnenex.wallpapers.R

/**
 * Written by hand for R.layout.activity_web_view, in place of the data binding that AGP generates;
 * the layout binds no variables, so there is never anything to execute.
 */
class ActivityWebViewBinding(component: DataBindingComponent?, root: View) :
    ViewDataBinding(component as Any?, root, 0) {
    val back: TextView = root.findViewById(R.id.back)
    val title: TextView = root.findViewById(R.id.title)
    val webviewSec: WebView = root.findViewById(R.id.webviewSec)
    val progressBar2: ProgressBar = root.findViewById(R.id.progressBar2)

    init {
        setRootTag(root)
    }

    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun executeBindings() {}
}
