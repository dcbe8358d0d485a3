package org.melvorix.uikit.components.bottomsheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.melvorix.uikit.components.bottomsheet.databinding.DesignSystemBottomSheetBinding

/**
 * The design-system bottom sheet: a drag handle and a header above the content [binding].
 * Injection hooks run when the sheet is attached; once the view exists the view-init hooks run,
 * then the data-observing hooks.
 */
abstract class DesignSystemBottomSheet<VB : ViewBinding> : BottomSheetDialogFragment() {

    abstract val binding: VB

    /** The content's binding under the name some sheets give it. */
    open val viewBinding: VB get() = binding

    private var sheetBinding: DesignSystemBottomSheetBinding? = null

    /** The header; set before the view exists it is shown once the view is made. */
    var headerConfig: BottomSheetHeader? = null
        set(value) {
            field = value
            sheetBinding?.let { showHeader(it, value) }
        }

    fun setHeader(header: BottomSheetHeader) {
        headerConfig = header
    }

    fun setTitle(header: BottomSheetHeader) = setHeader(header)

    fun bottomSheetBehavior(): BottomSheetBehavior<*>? = (dialog as? BottomSheetDialog)?.behavior

    /** Shows or hides the content's progress view (id progress), if it has one. */
    fun showProgress(show: Boolean) = view?.findViewById<View>(org.melvorix.client1.R.id.progress)?.let { it.isVisible = show }

    fun setLoadingState(show: Boolean) = showProgress(show)

    fun setLoading(show: Boolean) = showProgress(show)

    fun showLoading(show: Boolean) = showProgress(show)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
        inject()
        initInjection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheet = DesignSystemBottomSheetBinding.inflate(inflater, container, false)
        sheetBinding = sheet
        sheet.sheetContent.addView(binding.root)
        showHeader(sheet, headerConfig)
        return sheet.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
        initViews()
        setupViews()
        onObserveData()
        observeData()
        observeViewModel()
        initObservers()
    }

    override fun onDestroyView() {
        sheetBinding = null
        super.onDestroyView()
    }

    private fun showHeader(sheet: DesignSystemBottomSheetBinding, header: BottomSheetHeader?) {
        sheet.headerTitle.isVisible = header != null
        sheet.headerIcon.isVisible = header is BottomSheetHeader.Title && header.iconRes != 0
        when (header) {
            is BottomSheetHeader.Title -> {
                sheet.headerTitle.text = header.text
                if (header.iconRes != 0) sheet.headerIcon.setImageResource(header.iconRes)
            }
            is BottomSheetHeader.BottomSheetTitle -> {
                sheet.headerTitle.text = header.title
                TextViewCompat.setTextAppearance(sheet.headerTitle, header.style)
            }
            null -> Unit
        }
    }

    // Injection hooks.
    open fun injectDependencies() = Unit
    open fun inject() = Unit
    open fun initInjection() = Unit

    // View-init hooks.
    open fun onInitView() = Unit
    open fun initViews() = Unit
    open fun setupViews() = Unit

    // Data hooks.
    open fun onObserveData() = Unit
    open fun observeData() = Unit
    open fun observeViewModel() = Unit
    open fun initObservers() = Unit
}
