/*
 * Checks computeChangePayload for CouponUiModel. Flipping enable yields a list holding one
 * EnabledChange with the new value, while a change to the title alone yields an empty list.
 */
package presentation.items

import org.junit.Assert.assertEquals
import org.junit.Test

class TestSectionItemTest {

    @Test
    fun onlyAnEnabledChangeIsAPayload() {
        val old = TestSectionItem.CouponUiModel(enable = false, title = "Coupon")
        val switched = TestSectionItem.computeChangePayload(old, old.copy(enable = true)) as List<*>
        assertEquals(true, (switched.single() as TestSectionItem.ItemPayload.EnabledChange).enabled)
        assertEquals(emptyList<Any>(), TestSectionItem.computeChangePayload(old, old.copy(title = "Coupons")))
    }
}
