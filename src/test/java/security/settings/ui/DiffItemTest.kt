/*
 * Checks getChangePayload on payment-settings rows. For two refill rows it returns the changed
 * values in order, end text then enable flag. A change to the title alone, or a change between two
 * HeaderUiModels, gives null.
 */
package security.settings.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DiffItemTest {

    /**
     * Builds a refill row in which only the end text and the enabled flag vary between calls.
     */
    private fun refill(endText: String, enabled: Boolean) = PaymentUiModel.RefillUiModel(
        title = "Top up",
        subTitle = PaymentUiModel.PaymentUiValue.SubTitle("Card"),
        image = 0,
        endText = PaymentUiModel.PaymentUiValue.EndText(endText),
        enable = PaymentUiModel.PaymentUiValue.Enable(enabled),
        clickable = true,
        visibility = true,
    )

    @Test
    fun changedFieldsBecomePayloadsAndRowsWithoutPayloadsGiveNone() {
        val old = refill("100", enabled = true)
        val new = refill("150", enabled = false)
        assertEquals(
            listOf(PaymentUiModel.PaymentUiValue.EndText("150"), PaymentUiModel.PaymentUiValue.Enable(false)),
            old.getChangePayload(old, new),
        )
        // A title change alone produces no payload, so the title is not among the values compared.
        assertNull(old.getChangePayload(old, old.copy(title = "Refill")))
        val header = HeaderUiModel("Security", true)
        assertNull(header.getChangePayload(header, HeaderUiModel("Settings", true)))
    }
}
