package org.melvorix.ui_common.dialogs

import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment

/**
 * The newer bottom-sheet base: the moxy base under the names its sheets use (injection in
 * initDependencyInjection, the coloured view's id in layoutId, the behaviour as [behavior]).
 */
abstract class BaseBottomSheetNewDialogFragment<VB : ViewBinding> : BaseBottomSheetDialogFragment<VB>() {

    protected val behavior: BottomSheetBehavior<*>? get() = bottomSheetBehavior

    open fun initDependencyInjection() = Unit

    open fun initListeners() = Unit

    open fun layoutId(): Int = 0

    override fun parentLayoutId(): Int = layoutId()

    override fun initDependencies() = initDependencyInjection()

    override fun setupViews() = initListeners()

    /** Opens the sheet fully. */
    open fun setupBottomSheet() = expand()
}
