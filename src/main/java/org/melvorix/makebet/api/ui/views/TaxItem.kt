/*
 * Frame layout that inflates its tax row lazily and shows a title next to a tax value.
 */
package org.melvorix.makebet.api.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import databinding.TaxItemBinding
import androidx.viewbinding.ViewBinding

class TaxItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Inflates into this view itself on first access; NONE mode does no locking, so access must
     * stay on one thread.
     */
    @JvmField
    val viewBindingLazy: Lazy<ViewBinding> = lazy(LazyThreadSafetyMode.NONE, TaxItemBindingInitializer(this, this, true))

    /**
     * Casts the lazy binding to TaxItemBinding on every read.
     */
    private val viewBinding: TaxItemBinding
        get() = viewBindingLazy.value as TaxItemBinding

    /** The fin-bet stake page's form: the tax's [title] (read out as [description]), then its amount. */
    fun setHeaderTitle(title: CharSequence, description: String) {
        viewBinding.titleView.text = title
        viewBinding.titleView.contentDescription = description
    }

    fun setContentText(text: CharSequence) {
        viewBinding.taxView.text = text
    }

    fun setTitleAndTax(title: String, tax: String) {
        with(viewBinding) {
            titleView.text = title
            taxView.text = tax
        }
    }
}
