package gi4

import java.util.Locale
import javax.inject.Inject

/** Writes coefficients as the user sees them. */
class CoefCouponHelper @Inject constructor() {
    /** [coefType] 0 is the decimal form, the only one the server answers. */
    fun format(coef: Double, coefType: Int): String = String.format(Locale.ROOT, "%.2f", coef)
}
