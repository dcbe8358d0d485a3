/*
 * Builds the add-event-to-coupon delegate for CouponComponent, which includes this module and
 * hands the result out through addEventToCouponDelegate().
 */
package org.melvorix.coupon.impl.di

import dagger.Module
import dagger.Provides
import ev0.AddEventToCouponDialogUtils
import gi4.CoefCouponHelper
import hs.BetAnalytics
import mt0.AddEventToCouponDelegate
import org.melvorix.coupon.impl.longtap.presentation.AddEventToCouponDelegateImpl
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.snackbar.SnackbarManager
import qh1.BetFatmanLogger
import resources.ResourceManager

/** The "added to coupon" feedback, for the components of screens that add events. */
@Module
object AddEventToCouponModule {
    /**
     * Unscoped, so every request to the component creates a new AddEventToCouponDelegateImpl. The
     * seven arguments are passed by position, so their order must match that constructor's.
     */
    @Provides
    fun addEventToCouponDelegate(
        dialogUtils: AddEventToCouponDialogUtils,
        resourceManager: ResourceManager,
        coefCouponHelper: CoefCouponHelper,
        betFatmanLogger: BetFatmanLogger,
        betAnalytics: BetAnalytics,
        navBarRouter: NavBarRouter,
        snackbarManager: SnackbarManager,
    ): AddEventToCouponDelegate = AddEventToCouponDelegateImpl(
        dialogUtils, resourceManager, coefCouponHelper, betFatmanLogger, betAnalytics, navBarRouter, snackbarManager
    )
}
