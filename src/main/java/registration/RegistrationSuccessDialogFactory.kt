/*
 * Builds a success alert from string resources and shows it through the DialogLauncher on the
 * caller's fragment manager. Nothing is kept between calls.
 */
package registration

import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import resources.ResourceManager
import xj.StringResources

/** Tells a newly registered user their account number and password. */
class RegistrationSuccessDialogFactory @Inject constructor(
    private val dialogLauncher: DialogLauncher,
    private val resourceManager: ResourceManager,
) {
    /**
     * The credentials string is formatted with userId first and password second, so the resource's
     * placeholders must follow that order. The dialog has only a positive button.
     */
    fun show(fragmentManager: FragmentManager, data: RegistrationSuccessParams) = dialogLauncher.show(
        DialogFields(
            title = resourceManager.getString(StringResources.congratulations),
            message = resourceManager.getString(StringResources.registration_success_credentials, data.userId, data.password),
            positiveButtonText = resourceManager.getString(StringResources.ok_new),
            alertType = AlertType.SUCCESS,
        ),
        fragmentManager,
    )
}
