/*
 * Creates action dialogs that carry an alert style string from a supplier function, then shows
 * them on a FragmentManager or passes them to setFragmentResult under a string key. The supplier
 * is called again for each dialog, so its value can change between calls; the injectable
 * constructor fixes it to "native". showDialog and showAlertDialog only delegate to show and
 * showWithTag.
 */
package org.melvorix.uikit.components.dialog

import androidx.fragment.app.FragmentManager
import extensions.setFragmentResult
import javax.inject.Inject

class DialogLauncher(
    private val tmpAlertStyle: () -> String
) {

    // Injected into the screens with the native alert style.
    @Inject
    constructor() : this({ "native" })

    fun show(dialogFields: DialogFields, fragmentManager: FragmentManager) {
        createDialog(dialogFields)
            .show(fragmentManager, BaseDesignSystemActionDialog::class.java.simpleName)
    }

    fun showWithTag(dialogFields: DialogFields, fragmentManager: FragmentManager) {
        val dialog = createDialog(dialogFields)
        // The key joins the class name, title, message and first button name, so dialogs that
        // differ in any of these get different keys.
        dialog.setFragmentResult(
            dialog::class.java.simpleName + dialogFields.title + dialogFields.message + dialogFields.firstButtonName,
            fragmentManager
        )
    }

    fun showDialog(dialogFields: DialogFields, fragmentManager: FragmentManager) = show(dialogFields, fragmentManager)

    fun showAlertDialog(fields: DialogFields, fragmentManager: FragmentManager) = showWithTag(fields, fragmentManager)

    fun show(dialog: BaseDesignSystemActionDialog, fragmentManager: FragmentManager) {
        // arguments is nullable, so a dialog without an arguments Bundle gets no style stored.
        dialog.arguments?.putString("TMP_ALERT_STYLE", tmpAlertStyle())
        dialog.setFragmentResult(dialog::class.java.simpleName, fragmentManager)
    }

    fun createDialog(dialogFields: DialogFields): ActionDialog =
        ActionDialog.create(dialogFields, tmpAlertStyle())
}
