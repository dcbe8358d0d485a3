package org.melvorix.uikit.components.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.melvorix.uikit.components.dialog.utils.ActionDialogButtonStyle
import org.melvorix.uikit.components.dialog.utils.TypeButtonPlacement

/**
 * What an action alert shows. The first (positive) button always shows; the second and third
 * and the checkbox only when given. Button clicks come back as fragment results under
 * [requestKey] (see BaseDesignSystemActionDialog).
 */
@Parcelize
data class DialogFields(
    val title: String = "",
    val message: String? = null,
    val positiveButtonText: String = "",
    val negativeButtonText: String? = null,
    val neutralButtonText: String? = null,
    val checkBoxText: String? = null,
    val requestKey: String = "",
    val alertType: AlertType = AlertType.INFO,
    val typeButtonPlacement: TypeButtonPlacement? = null,
    val buttonStyle: ActionDialogButtonStyle? = null,
) : Parcelable {
    val firstButtonName: String
        get() = positiveButtonText
}
