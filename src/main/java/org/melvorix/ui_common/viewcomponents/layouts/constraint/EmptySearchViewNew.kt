/*
 * Placeholder for empty search results that inflates its binding into itself at construction and
 * lets callers swap the message by string resource id.
 */
package org.melvorix.ui_common.viewcomponents.layouts.constraint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewEmptySearchNewBinding
import resources.StringResources

class EmptySearchViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * An unsynchronized lazy; passing true for the attach flag adds the inflated views as children
     * of this layout.
     */
    private val binding: ViewEmptySearchNewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewEmptySearchNewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    // Inflates the layout right away.
    init {
        ::binding.get()
    }

    // The setter stores the id and updates the shown text.
    var emptyText = StringResources.nothing_found
        set(value) {
            field = value
            // The value must be a string resource id; getText keeps any styling defined in the
            // resource.
            binding.emptyTextView.text = context.getText(value)
        }
}
