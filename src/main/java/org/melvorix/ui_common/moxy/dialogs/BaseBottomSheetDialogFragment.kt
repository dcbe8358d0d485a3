package org.melvorix.ui_common.moxy.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.color.MaterialColors

/**
 * Base of the bottom-sheet dialogs: the content is [binding]. Injection hooks run when the sheet
 * is attached, the view-init hooks once its view exists. The sheet's parent layout (the view the
 * subclass names by id, else the content root) gets the background colour of the theme attribute
 * the subclass names. Each hook is offered under the names the sheets override.
 */
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    enum class BottomSheetResult { ITEM_CLICKED, NEUTRAL_BUTTON }

    abstract val binding: VB

    protected val bottomSheetBehavior: BottomSheetBehavior<*>?
        get() = (dialog as? BottomSheetDialog)?.behavior

    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setupBottomSheetState() = expand()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
        injectDependencies()
        initDependencies()
    }

    override fun getTheme(): Int = themeResId.takeIf { it != 0 } ?: super.getTheme()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyBackground(view)
        onInitDialog()
        initViews()
        onInitViews()
        setupViews()
        setupRecycler()
    }

    private fun applyBackground(root: View) {
        val parent = listOf(
            parentLayoutId(), getLayoutId(), getLayoutRes(), getParentLayoutId(), parentViewId(), rootViewId,
            getContainerId(), containerView
        ).firstOrNull { it != 0 }?.let { root.findViewById<View>(it) } ?: root
        val attr = listOf(
            getBackgroundAttr(), backgroundAttr(), contentBackgroundAttr, getBackgroundColorAttr(), attrColorBackground(),
            contentBackground, backgroundColorAttr(), contentBackgroundAttrRes, contentBackgroundRes, getBackgroundTheme()
        ).firstOrNull { it != 0 }
        when {
            attr != null -> parent.setBackgroundColor(MaterialColors.getColor(parent, attr))
            getBackgroundColorRes() != 0 -> parent.setBackgroundColor(ContextCompat.getColor(parent.context, getBackgroundColorRes()))
        }
    }

    open fun showMessage(message: CharSequence) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    // Injection hooks.
    open fun inject() = Unit
    open fun injectDependencies() = Unit
    open fun initDependencies() = Unit

    // View-init hooks.
    open fun onInitDialog() = Unit
    open fun initViews() = Unit
    open fun onInitViews() = Unit
    open fun setupViews() = Unit
    open fun setupRecycler() = Unit
    open fun onPositiveClick() = Unit
    open fun onNegativeClick() = Unit

    // The sheet's title.
    open fun getTitle(): String = ""
    open fun title(): String = getTitle()
    open val dialogTitle: String get() = getTitle()
    open fun dialogTitle(): String = dialogTitle

    // Id of the sheet's parent layout inside the content.
    open fun parentLayoutId(): Int = 0
    open fun getLayoutId(): Int = 0
    open fun getLayoutRes(): Int = 0
    open fun getParentLayoutId(): Int = 0
    open fun parentViewId(): Int = 0
    open val rootViewId: Int get() = 0
    open fun getContainerId(): Int = 0
    open val containerView: Int get() = 0
    open fun getRecyclerViewId(): Int = 0

    // Theme attribute (or colour) of the parent layout's background, and the sheet's theme.
    open fun getBackgroundAttr(): Int = 0
    open fun backgroundAttr(): Int = 0
    open val contentBackgroundAttr: Int get() = 0
    open fun getBackgroundColorAttr(): Int = 0
    open fun attrColorBackground(): Int = 0
    open val contentBackground: Int get() = 0
    open fun backgroundColorAttr(): Int = 0
    open val contentBackgroundAttrRes: Int get() = 0
    open val contentBackgroundRes: Int get() = 0
    open fun getBackgroundTheme(): Int = 0
    open fun getBackgroundColorRes(): Int = 0
    open val themeResId: Int get() = 0
}
