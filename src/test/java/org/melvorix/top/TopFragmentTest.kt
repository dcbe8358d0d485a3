package org.melvorix.top

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.popular.PopularTestApp
import org.melvorix.popular.waitUntil
import org.melvorix.top.impl.presentation.TopFragment
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.melvorix.popular.serverDown
import org.melvorix.popular.serverUp

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class TopFragmentTest {

    @Test
    fun `the top screen fills its sections from the server, without it each shows its error, whose retry reloads`() {
        serverDown()
        val fragment = ThemedActivity.show(TopFragment.newInstance())
        val sections = fragment.requireView().findViewById<RecyclerView>(R.id.sections)
        fun errors() = (0 until sections.childCount).count { sections.getChildAt(it).findViewById<View>(R.id.error).visibility == View.VISIBLE }
        waitUntil { sections.childCount > 3 && errors() == sections.childCount }
        serverUp()
        sections.getChildAt(0).findViewById<View>(R.id.retry).performClick()
        waitUntil { errors() == 0 && (0 until sections.childCount).all { sections.getChildAt(it).findViewById<RecyclerView>(R.id.cards).visibility == View.VISIBLE } }
        assertTrue(fragment.requireView().findViewById<View>(R.id.banners).visibility == View.VISIBLE)
    }
}
