package org.melvorix.ui_common.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog screen built on its [binding]: [inject] runs on attach, [initViews] once the view
 * exists, and a back press goes to [onBackPressed] instead of closing it. Opened through a
 * router into a container it is shown as a full screen.
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    abstract val binding: VB

    open fun inject() = Unit

    open fun initViews() = Unit

    open fun onBackPressed() = Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { dialog ->
            (dialog as? androidx.activity.ComponentDialog)?.onBackPressedDispatcher?.addCallback(this) { onBackPressed() }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!showsDialog) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onBackPressed()
            })
        }
        initViews()
    }
}
