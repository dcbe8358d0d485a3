/*
 * Builds the feedback shown after an event is added to the coupon: a snackbar whose action is
 * labelled with the coupon string, an already-in-coupon dialog and a max-limit warning. Every text
 * comes from the injected ResourceManager. The snackbar goes through a SnackbarManager the caller
 * passes in, the already-in-coupon dialog is shown straight on a fragment manager, and the limit
 * warning goes through the injected DialogLauncher. The methods share no state and can be called
 * in any order.
 */
package ev0

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import org.melvorix.betting.core.coupon.models.CouponTypeModel
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.coupon.impl.longtap.presentation.AddEventToCouponAlreadyDialog
import coupontype.couponTypeTitleRes
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.TypeAction
import resources.ResourceManager
import xj.StringResources

/** The snackbars and dialogs that tell the user what adding an event did to the coupon. */
class AddEventToCouponDialogUtils @Inject constructor(
    private val dialogLauncher: DialogLauncher,
    private val resourceManager: ResourceManager,
) {
    /** A snackbar over [container] (else the activity's content) whose action runs [action]. */
    fun showSnackbar(
        container: ViewGroup?,
        snackbarManager: SnackbarManager,
        activity: FragmentActivity,
        type: SnackBarType,
        message: String,
        action: () -> Unit,
    ): Snackbar = snackbarManager.show(
        SnackbarModel(type, message, typeAction = TypeAction.Action(resourceManager.getString(StringResources.coupon), action)),
        activity,
        container ?: activity.findViewById(android.R.id.content),
    )

    /**
     * Offers to replace the coupon record that already exists. The message names both the game and
     * the bet, the dialog instance also receives the bet and the game, and its button results are
     * tied to requestKey.
     */
    fun showAlreadyCouponDialog(game: SingleBetGame, bet: SimpleBetZip, fragmentManager: FragmentManager, requestKey: String) {
        // The dialog's simple class name is used as the tag, so a lookup by that tag in the
        // fragment manager finds it.
        AddEventToCouponAlreadyDialog.newInstance(
            DialogFields(
                title = resourceManager.getString(StringResources.coupon),
                message = resourceManager.getString(StringResources.coupon_record_already_exists, game.name, bet.name),
                positiveButtonText = resourceManager.getString(StringResources.replace),
                negativeButtonText = resourceManager.getString(StringResources.cancel),
                requestKey = requestKey,
                alertType = AlertType.INFO,
            ),
            bet,
            game,
        ).show(fragmentManager, AddEventToCouponAlreadyDialog::class.java.simpleName)
    }

    /**
     * Warns that the coupon of couponType is full. The message is filled with the type's title and
     * maxCount; for example, a limit of 30 puts 30 in the text. Only an OK button text is set.
     */
    fun showMaxLimitDialog(couponType: CouponTypeModel, fragmentManager: FragmentManager, maxCount: Int) {
        // Unlike the already-in-coupon dialog, this one is shown through the DialogLauncher and is
        // given no request key.
        dialogLauncher.showWithTag(
            DialogFields(
                title = resourceManager.getString(StringResources.attention),
                message = resourceManager.getString(
                    StringResources.coupon_max_limit, resourceManager.getString(couponTypeTitleRes(couponType)), maxCount
                ),
                positiveButtonText = resourceManager.getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
            ),
            fragmentManager,
        )
    }
}
