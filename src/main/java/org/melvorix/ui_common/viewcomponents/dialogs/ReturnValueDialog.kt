package org.melvorix.ui_common.viewcomponents.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A titled list of choices; the one tapped goes back to [onItemSelected]. */
class ReturnValueDialog<T : ReturnValueDialog.Item> : DialogFragment() {

    /** A choice of the list, shown by its title. */
    interface Item {
        fun title(context: Context): String
    }

    private var titleRes: Int = 0
    private var items: List<T> = emptyList()
    private var onItemSelected: ((T) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The choices live only with the screen that asked; a recreated dialog has none to offer.
        if (onItemSelected == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setItems(items.map { it.title(requireContext()) }.toTypedArray()) { _, which -> onItemSelected?.invoke(items[which]) }
            .create()

    companion object {
        fun <T : Item> show(fragmentManager: FragmentManager, titleRes: Int, items: List<T>, onItemSelected: (T) -> Unit) {
            ReturnValueDialog<T>().also {
                it.titleRes = titleRes
                it.items = items
                it.onItemSelected = onItemSelected
            }.show(fragmentManager, ReturnValueDialog::class.java.simpleName)
        }
    }
}
