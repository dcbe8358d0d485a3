/*
 * Shows a bottom sheet that asks the user to accept or cancel, forwarding acceptance to the view
 * model. Both buttons close the sheet, and every dismissal, whichever way it happens, posts an
 * empty fragment result keyed by the class tag. Dependencies come from a component factory looked
 * up on the application, so inject must complete before the view model is first read.
 */
package org.melvorix.responsible_game.impl.presentation.bottom_sheet

import android.content.DialogInterface
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import component.ResponsibleGameComponentFactory
import databinding.ResponsibleGameDialogBinding
import di.ComponentProvider
import di.FragmentUtils
import javax.inject.Inject
import org.melvorix.ui_common.dialogs.BaseBottomSheetNewDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import responsiblegame.ResponsibleGameIds
import uikit.AttrResources
import uikit.StringResources

class ResponsibleGameDialog : BaseBottomSheetNewDialogFragment<ResponsibleGameDialogBinding>() {

    override val binding: ResponsibleGameDialogBinding by viewBinding(ResponsibleGameDialogBinding::inflate)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily through the injected factory; reading it before inject sets viewModelFactory
     * throws, because the property is lateinit.
     */
    private val viewModel by viewModels<ResponsibleGameViewModel> { viewModelFactory }

    companion object {
        private val TAG: String = ResponsibleGameDialog::class.java.simpleName

        fun getTag(): String = TAG

        fun show(fragmentManager: FragmentManager) {
            // A second call while a sheet with this tag is already attached does nothing, so
            // repeated taps never stack duplicate sheets.
            if (fragmentManager.findFragmentByTag(getTag()) != null) return
            ResponsibleGameDialog().show(fragmentManager, getTag())
        }
    }

    override fun initListeners() = with(binding) {
        btnAccept.setOnClickListener(::onContinueClick)
        btnCancel.setOnClickListener(::onDismissClick)
    }

    private fun onContinueClick(v: View) {
        // The view model is told first, then dismissing leads to onDismiss, which posts the
        // result.
        viewModel.onAcceptClicked()
        dismiss()
    }

    private fun onDismissClick(v: View) {
        dismiss()
    }

    /**
     * Fails with IllegalStateException if the application is not a ComponentProvider or holds no
     * ResponsibleGameComponentFactory.
     */
    override fun inject() {
        // The application keeps the component factories keyed by their class.
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            val factoryProvider = componentProvider.componentFactories()[ResponsibleGameComponentFactory::class.java]
            val componentFactory = factoryProvider?.get() as? ResponsibleGameComponentFactory
            if (componentFactory != null) {
                componentFactory.create(FragmentUtils.dependenciesOf(this)).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency " + ResponsibleGameComponentFactory::class.java)
    }

    override fun parentViewId(): Int = ResponsibleGameIds.parent

    override fun getTitle(): String = getString(StringResources.responsible_game)

    override fun getBackgroundAttr(): Int = AttrResources.contentBackground

    override fun onDismiss(dialog: DialogInterface) {
        // Sent with an empty bundle for accept, cancel and any other dismissal alike, so listeners
        // learn only that the sheet closed.
        setFragmentResult(TAG, bundleOf())
        super.onDismiss(dialog)
    }
}
