/*
 * Opens an informational dialog with a shared identification title and an OK button. The two
 * public methods differ only in the message resource passed to show. Strings are resolved through
 * ResourceManager on each call, and the dialog is shown on the caller's FragmentManager.
 */
package settings

import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import resources.ResourceManager
import xj.StringResources

/** Settings' screens other features open: the identification the payments registry asks for. */
class SettingsScreenProvider @Inject constructor(
    private val dialogLauncher: DialogLauncher,
    private val resourceManager: ResourceManager,
) {
    fun openFastIdentification(fragmentManager: FragmentManager) = show(fragmentManager, StringResources.identification_fast)

    fun openUnknownIdentification(fragmentManager: FragmentManager) = show(fragmentManager, StringResources.identification_unknown)

    /**
     * The message is a string resource id, not text, and it is resolved before DialogFields is
     * built.
     */
    private fun show(fragmentManager: FragmentManager, message: Int) = dialogLauncher.show(
        DialogFields(
            title = resourceManager.getString(StringResources.identification),
            message = resourceManager.getString(message),
            positiveButtonText = resourceManager.getString(StringResources.ok_new),
            alertType = AlertType.INFO,
        ),
        fragmentManager,
    )
}
