/*
 * Builds the tax bonus title into a SpannableContainer, choosing its styling by the sign of the
 * tax amount. Any non-zero amount gives a label in the secondary text colour, followed by the
 * amount formatted in the coupon's currency and drawn bold. A zero amount gives a single
 * empty-state label.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import android.graphics.Typeface
import com.melvorix.onexcore.utils.MoneyFormatter
import couponmodel.CouponConfig
import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableContainer
import org.melvorix.ui_common.resources.utils.spannable_dsl.spannableText
import resources.ColorRes
import resources.StringResources
import resources.ThemeAttrs
import taxmodel.TaxModel

internal class TaxBonusTitleBuilder(
    private val taxModel: TaxModel,
    private val model: MakeBetSimpleViewModel,
    private val config: CouponConfig
) : (SpannableContainer) -> Unit {
    override fun invoke(container: SpannableContainer) = with(container) {
        // For a positive amount such as 12.5, the label is followed by the formatted amount in
        // green bold.
        if (taxModel.amount > 0.0) {
            spannableText(
                model.resourceManager.getString(StringResources.tax_bonus) + " ",
                colorAttr = ThemeAttrs.textColorSecondary
            )

            spannableText(
                MoneyFormatter.format(taxModel.amount, config.currency),
                color = ColorRes.green,
                fontStyle = (Typeface.BOLD)
            )
        } else if (taxModel.amount < 0.0) {
            // For a negative amount, the label is the same, but the amount uses the primary text
            // colour instead of green.
            spannableText(
                model.resourceManager.getString(StringResources.tax_bonus) + " ",
                colorAttr = ThemeAttrs.textColorSecondary
            )

            spannableText(
                MoneyFormatter.format(taxModel.amount, config.currency),
                fontStyle = (Typeface.BOLD),
                colorAttr = ThemeAttrs.textColorPrimary
            )
        } else {
            // An amount of exactly 0.0 ends up here, and so does NaN, because both comparisons are
            // false for it.
            spannableText(
                model.resourceManager.getString(StringResources.tax_bonus_empty),
                colorAttr = ThemeAttrs.textColorSecondary
            )
        }
    }
}
