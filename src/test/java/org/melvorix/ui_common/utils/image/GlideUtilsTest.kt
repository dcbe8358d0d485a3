/*
 * Checks how GlideUtils builds URLs and loads placeholders. fullUrl prefixes a path that starts
 * with "/" with the base URL held in the DomainStorage.BASE_URL_SETTING system property, and
 * returns an absolute URL unchanged. loadImage with an empty URL still leaves a drawable in the
 * view.
 */
package org.melvorix.ui_common.utils.image

import android.widget.ImageView
import dd.DomainStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlideUtilsTest {

    @Test
    fun hostRelativePathsGoToTheApiHostAndAPlaceholderShows() {
        // System properties are shared by the whole JVM. The earlier value is saved here and
        // restored in finally, so later tests see it unchanged.
        val setting = System.getProperty(DomainStorage.BASE_URL_SETTING)
        System.setProperty(DomainStorage.BASE_URL_SETTING, "http://127.0.0.1:8080/")
        try {
            // The base ends in "/" and the path starts with "/", yet the expected result has a
            // single slash between them, so fullUrl joins them without doubling it.
            assertEquals(
                "http://127.0.0.1:8080/static/img/android/games/background/hilo/background.png",
                GlideUtils.fullUrl("/static/img/android/games/background/hilo/background.png")
            )
        } finally {
            if (setting == null) System.clearProperty(DomainStorage.BASE_URL_SETTING)
            else System.setProperty(DomainStorage.BASE_URL_SETTING, setting)
        }
        assertEquals("https://cdn.example/logo.png", GlideUtils.fullUrl("https://cdn.example/logo.png"))

        val image = ImageView(ThemedActivity.start())
        // With an empty URL, the placeholder resource is what ends up as the drawable.
        GlideUtils.loadImage(image, "", R.drawable.kernel_ic_snack_info)
        assertNotNull(image.drawable)
    }
}
