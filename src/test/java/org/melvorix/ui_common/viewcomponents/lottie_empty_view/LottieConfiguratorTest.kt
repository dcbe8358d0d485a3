/*
 * Checks that LottieConfiguratorImpl picks the animation from the lottieStyle of the CommonConfig
 * its lambda returns. It also checks that LottieEmptyView shows a config's message, and a button
 * that stays disabled while a countdown runs and then reports clicks. Changing style between two
 * getLottieConfig calls switches the animation, so the lambda is read on each call.
 */
package org.melvorix.ui_common.viewcomponents.lottie_empty_view

import android.os.Looper
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import xb.CommonConfig

@RunWith(RobolectricTestRunner::class)
class LottieConfiguratorTest {

    @Test
    fun configFollowsTheStyleAndTheViewCountsDownToItsButton() {
        var style = LottieSet.STYLE_DEFAULT
        // The lambda captures the local variable style, so reassigning style below changes what
        // the next call sees.
        val configurator = LottieConfiguratorImpl { CommonConfig(countryId = 1, countryCode = "ua", lottieStyle = style) }
        assertEquals(R.raw.lottie_error, configurator.getLottieConfig(LottieSet.ERROR).lottie)
        style = 1
        var retried = 0
        val config = configurator.getLottieConfig(
            LottieSet.ERROR,
            message = R.string.kernel_data_load_error,
            buttonMessage = R.string.kernel_refresh,
            onButtonClick = { retried++ },
            countDownTimeMillis = 3000L,
        )
        // Style 1 selects lottie_error_alt, where the default style gave lottie_error for the same
        // ERROR set.
        assertEquals(R.raw.lottie_error_alt, config.lottie)

        val view = LottieEmptyView(ThemedActivity.start())
        view.setLottieConfig(config)
        val button = view.findViewById<MaterialButton>(R.id.button)
        assertEquals("Data could not be loaded", view.findViewById<TextView>(R.id.message).text)
        assertTrue(button.isVisible)
        // With a 3000 ms countdown, the button is shown but starts disabled.
        assertFalse(button.isEnabled)

        // Advancing the main looper by 4 s lets the 3 s countdown finish. The button then carries
        // the refresh text, and a click reaches onButtonClick once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("Refresh", button.text)
        button.performClick()
        assertEquals(1, retried)

        // A config that gives no button text shows no button.
        view.setLottieConfig(configurator.getLottieConfig(LottieSet.ERROR, message = R.string.kernel_data_load_error))
        // This is the same view and the same button object, hidden now because the new config
        // omits buttonMessage.
        assertFalse(button.isVisible)
    }
}
