/*
 * Turns the outcome of adding an event to a coupon into feedback shown over a fragment.
 * handleCouponResult branches on the DownloadVideoBackgroundEvent variant and hands off to one
 * private helper per case. Each helper either shows a snackbar through addEventToCouponDialogUtils
 * or opens a dialog on the fragment's child fragment manager. Every snackbar action goes through
 * navigateToCoupon, which switches the nav bar to the coupon screen. The "already added" dialog
 * answers through a fragment result keyed by "REQUEST_ALREADY_COUPON_DIALOG_KEY", so
 * initAlreadyCouponDialogListener must be registered with that same key for its callback to run.
 */
package org.melvorix.coupon.impl.longtap.presentation

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ev0.AddEventToCouponDialogUtils
import gi4.CoefCouponHelper
import hs.BetAnalytics
import mt0.AddEventToCouponDelegate
import mt0.AddEventToCouponResult
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.setFragmentResultListener
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import p60.DownloadVideoBackgroundEvent
import qh1.BetFatmanLogger
import resources.ResourceManager
import xj.StringResources

/**
 * Holds only read-only injected collaborators and no per-call state, so one instance can serve
 * many fragments; each call is given the fragment it acts on.
 */
class AddEventToCouponDelegateImpl(
    private val addEventToCouponDialogUtils: AddEventToCouponDialogUtils,
    private val resourceManager: ResourceManager,
    private val coefCouponHelper: CoefCouponHelper,
    private val betFatmanLogger: BetFatmanLogger,
    private val betAnalytics: BetAnalytics,
    private val navBarRouter: NavBarRouter,
    private val snackbarManager: SnackbarManager
) : AddEventToCouponDelegate {

    /**
     * Returns Shown with the snackbar only for Continue and EventDeleted, so the caller can keep
     * or dismiss it. Every other case returns None, including Cancel, which still shows a snackbar
     * but does not hand it back. A null snackBarContainer and a null callback are passed on
     * unchanged.
     */
    override fun handleCouponResult(
        fragment: Fragment,
        configureCouponResultModel: DownloadVideoBackgroundEvent,
        snackBarContainer: ViewGroup?,
        onNavigateToCouponCallback: (() -> Unit)?
    ): AddEventToCouponResult {
        return when (configureCouponResultModel) {
            is DownloadVideoBackgroundEvent.Continue -> {
                val snackbar = showEventAddedSnackbar(
                    fragment,
                    configureCouponResultModel,
                    snackBarContainer,
                    onNavigateToCouponCallback
                )
                AddEventToCouponResult.Shown(snackbar)
            }

            is DownloadVideoBackgroundEvent.Stop -> {
                showAlreadyAddedDialog(
                    fragment,
                    configureCouponResultModel
                )
                AddEventToCouponResult.None
            }

            is DownloadVideoBackgroundEvent.EventDeleted -> {
                val snackbar = showEventDeletedSnackbar(
                    fragment,
                    configureCouponResultModel,
                    snackBarContainer,
                    onNavigateToCouponCallback
                )
                AddEventToCouponResult.Shown(snackbar)
            }

            is DownloadVideoBackgroundEvent.MaxLimit -> {
                showMaxLimitDialog(
                    fragment,
                    configureCouponResultModel
                )
                AddEventToCouponResult.None
            }

            // MaxSize is matched by equality rather than by a type check, so it is a single object
            // with no data, and its snackbar carries no counts.
            DownloadVideoBackgroundEvent.MaxSize -> {
                showMaxSizeSnackbar(
                    fragment,
                    snackBarContainer,
                    onNavigateToCouponCallback
                )
                AddEventToCouponResult.None
            }

            is DownloadVideoBackgroundEvent.Cancel -> {
                showEventChangedSnackbar(
                    fragment,
                    configureCouponResultModel,
                    snackBarContainer,
                    onNavigateToCouponCallback
                )
                AddEventToCouponResult.None
            }
        }
    }

    /**
     * This key must equal the request key that showAlreadyAddedDialog passes to
     * showAlreadyCouponDialog, or the dialog's result never reaches the callback.
     */
    override fun initAlreadyCouponDialogListener(
        fragment: Fragment,
        callback: (bet: SimpleBetZip, game: SingleBetGame) -> Unit
    ) {
        // The result value is read as a Pair whose first item is the bet and second the game,
        // which matches the order AddEventToCouponAlreadyDialog puts them in its bundle.
        fragment.setFragmentResultListener("REQUEST_ALREADY_COUPON_DIALOG_KEY") { (betZip, singleBetGame): Pair<SimpleBetZip, SingleBetGame> ->
            callback(betZip, singleBetGame)
        }
    }

    private fun showEventAddedSnackbar(
        fragment: Fragment,
        eventAdded: DownloadVideoBackgroundEvent.Continue,
        snackBarContainer: ViewGroup?,
        onNavigateToCouponCallback: (() -> Unit)?
    ): Snackbar {
        // Logging and analytics both receive true for an added event, while the deleted path
        // passes false.
        betFatmanLogger.log(fragment.javaClass.simpleName, eventAdded.eventId, true)
        betAnalytics.trackEvent(eventAdded.eventId, true)
        // Placeholders are filled by position: current count, limit, total events, total
        // coefficient, then this event's coefficient formatted for its coefficientType. Reordering
        // these arguments changes the message text.
        val message = resourceManager.getString(
            StringResources.record_with_num_success_total,
            eventAdded.eventsCount,
            eventAdded.maxEventsCount,
            eventAdded.totalEvents,
            eventAdded.totalCoef,
            coefCouponHelper.format(
                eventAdded.coefficient,
                eventAdded.coefficientType
            )
        )
        // The snackbar's action navigates to the coupon. requireActivity throws if the fragment is
        // not attached to an activity.
        return addEventToCouponDialogUtils.showSnackbar(
            snackBarContainer,
            snackbarManager,
            fragment.requireActivity(),
            SnackBarType.SnackBarTypeTwo,
            message,
            { navigateToCoupon(onNavigateToCouponCallback) }
        )
    }

    private fun showAlreadyAddedDialog(
        fragment: Fragment,
        eventAlreadyAdded: DownloadVideoBackgroundEvent.Stop
    ) {
        val singleBetGame = eventAlreadyAdded.game
        val betZip = eventAlreadyAdded.bet
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        val fragmentManager = fragment.childFragmentManager
        addEventToCouponDialogUtils.showAlreadyCouponDialog(
            singleBetGame,
            betZip,
            fragmentManager,
            "REQUEST_ALREADY_COUPON_DIALOG_KEY"
        )
    }

    private fun showEventChangedSnackbar(
        fragment: Fragment,
        eventChanged: DownloadVideoBackgroundEvent.Cancel,
        snackBarContainer: ViewGroup?,
        onNavigateToCouponCallback: (() -> Unit)?
    ) {
        betAnalytics.trackEvent(eventChanged.eventId, true)
        betFatmanLogger.log(fragment.javaClass.simpleName, eventChanged.eventId, true)
        // Unlike the added message, this one has no totalEvents argument, so only four values fill
        // record_change_success_total.
        val message = resourceManager.getString(
            StringResources.record_change_success_total,
            eventChanged.eventsCount,
            eventChanged.maxEventsCount,
            eventChanged.totalCoef,
            coefCouponHelper.format(eventChanged.coefficient, eventChanged.coefficientType)
        )
        addEventToCouponDialogUtils.showSnackbar(
            snackBarContainer,
            snackbarManager,
            fragment.requireActivity(),
            SnackBarType.SnackBarTypeTwo,
            message,
            { navigateToCoupon(onNavigateToCouponCallback) }
        )
    }

    private fun showEventDeletedSnackbar(
        fragment: Fragment,
        eventDeleted: DownloadVideoBackgroundEvent.EventDeleted,
        snackBarContainer: ViewGroup?,
        onNavigateToCouponCallback: (() -> Unit)?
    ): Snackbar {
        // Passes false to both logger and analytics, which marks a removal rather than an
        // addition.
        betFatmanLogger.log(fragment.javaClass.simpleName, eventDeleted.eventId, false)
        betAnalytics.trackEvent(eventDeleted.eventId, false)
        val message = resourceManager.getString(StringResources.bet_event_deleted_from_coupon)

        return addEventToCouponDialogUtils.showSnackbar(
            snackBarContainer,
            snackbarManager,
            fragment.requireActivity(),
            SnackBarType.SnackBarTypeTwo,
            message,
            { navigateToCoupon(onNavigateToCouponCallback) }
        )
    }

    private fun showMaxLimitDialog(
        fragment: Fragment,
        maxLimit: DownloadVideoBackgroundEvent.MaxLimit
    ) {
        val couponType = maxLimit.couponType
        val fragmentManager = fragment.childFragmentManager
        // Only the coupon type and maxCount are passed on. This case logs nothing and offers no
        // navigation.
        addEventToCouponDialogUtils.showMaxLimitDialog(
            couponType,
            fragmentManager,
            maxLimit.maxCount
        )
    }

    private fun showMaxSizeSnackbar(
        fragment: Fragment,
        snackBarContainer: ViewGroup?,
        onNavigateToCouponCallback: (() -> Unit)?
    ) {
        val message =
            resourceManager.getString(StringResources.no_try_to_add_more_event)
        // Uses SnackBarTypeOne, while every other snackbar here uses SnackBarTypeTwo; its action
        // still leads to the coupon.
        addEventToCouponDialogUtils.showSnackbar(
            snackBarContainer,
            snackbarManager,
            fragment.requireActivity(),
            SnackBarType.SnackBarTypeOne,
            message,
            { navigateToCoupon(onNavigateToCouponCallback) }
        )
    }

    /**
     * Shared by every snackbar action: it puts the Coupon screen in the nav bar, selects that tab,
     * then runs the caller's callback if one was given. A null callback is simply skipped.
     */
    private fun navigateToCoupon(onNavigateToCouponCallback: (() -> Unit)?) {
        navBarRouter.replace(NavBarScreenTypes.Coupon(), false)
        navBarRouter.select(NavBarScreenTypes.Coupon())
        onNavigateToCouponCallback?.invoke()
    }
}
