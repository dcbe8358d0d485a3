/*
 * Error panel with a refresh button whose click handler is attached after XML inflation and calls
 * an action that callers set later.
 */
package org.melvorix.ui_common.viewcomponents.layouts.constraint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewErrorInfoBinding
import org.melvorix.uikit.utils.debounce.debounce

class ErrorInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewErrorInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewErrorInfoBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Read at click time, so an action set after onFinishInflate still takes effect; the default
     * does nothing.
     */
    private var refreshAction: () -> Unit = {}
    public override fun onFinishInflate() {
        super.onFinishInflate()

        // The first binding access inflates the layout.
        binding.btnRefreshData.debounce { refreshAction() }
    }

    fun setOnRefreshClicked(action: () -> Unit) {
        // Registering an action also makes the button visible.
        binding.btnRefreshData.visibility = View.VISIBLE
        this.refreshAction = action
    }
}
