package androidx.databinding

import android.view.View
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.databinding.ActivityWebViewBinding

/** DataBindingUtil instantiates this class; the data binding compiler would generate it. Written by hand. */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.activity_web_view) ActivityWebViewBinding(component, view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(localId: Int): String? = null
}
