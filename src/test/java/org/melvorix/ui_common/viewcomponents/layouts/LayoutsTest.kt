/*
 * Exercises the shared custom views in the layouts package on a themed host. Each test builds one
 * view, drives its public setters or listeners, and checks its children by id. Views whose
 * behaviour depends on being attached, such as animations that start on attach and stop on detach,
 * are added to the root frame; the others are checked detached. JUnit creates a new instance for
 * each test, so each test gets a fresh activity and root.
 */
package org.melvorix.ui_common.viewcomponents.layouts

import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.facebook.shimmer.ShimmerDrawable
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.viewcomponents.layouts.constraint.EmptySearchView
import org.melvorix.ui_common.viewcomponents.layouts.constraint.EmptySearchViewNew
import org.melvorix.ui_common.viewcomponents.layouts.constraint.ErrorInfoView
import org.melvorix.ui_common.viewcomponents.layouts.constraint.ShimmerConstraintLayout
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import org.melvorix.ui_common.viewcomponents.layouts.frame.CircleCounterView
import org.melvorix.ui_common.viewcomponents.layouts.frame.CountryItem
import org.melvorix.ui_common.viewcomponents.layouts.frame.LinkedCheckBox
import org.melvorix.ui_common.viewcomponents.layouts.frame.ProgressBarWithGamePad
import org.melvorix.ui_common.viewcomponents.layouts.frame.ProgressBarWithSandClockNew
import org.melvorix.ui_common.viewcomponents.layouts.frame.ProgressBarWithSendClock
import org.melvorix.ui_common.viewcomponents.layouts.frame.XbetProgressBar
import org.melvorix.ui_common.viewcomponents.layouts.frame.toCountryItem
import org.melvorix.ui_common.viewcomponents.layouts.linear.TicketConfirmViewNew
import org.melvorix.ui_common.viewcomponents.layouts.linear.collapseSpaces
import org.melvorix.ui_common.viewcomponents.layouts.relative.BaseRelativeLayout
import org.melvorix.ui_common.viewcomponents.loader.LoaderView
import org.melvorix.uikit.attrs
import org.melvorix.uikit.components.textfield.TextField
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    private val activity = ThemedActivity.start()
    /**
     * The frame is set as the activity's content, so views added to it become attached to a
     * window.
     */
    private val root = FrameLayout(activity).also { activity.setContentView(it) }

    @Test
    fun errorViewShowsRefreshOnlyWithAnActionAndRunsIt() {
        // The view is built in code, so the framework never calls onFinishInflate. Calling it here
        // runs whatever setup the view does there.
        val view = ErrorInfoView(activity).apply { onFinishInflate() }
        val refresh = view.findViewById<MaterialButton>(R.id.btnRefreshData)
        // The refresh button stays hidden until a refresh action is given.
        assertFalse(refresh.isVisible)
        var refreshed = 0
        view.setOnRefreshClicked { refreshed++ }

        refresh.performClick()

        // setOnRefreshClicked both shows the button and wires its click: afterwards the button is
        // visible, and one click counts once.
        assertTrue(refresh.isVisible)
        assertEquals(1, refreshed)
    }

    @Test
    fun counterCapsAtNinePlus() {
        val counter = CircleCounterView(activity).also(root::addView)
        counter.setCount(7)
        assertEquals("7", counter.findViewById<TextView>(R.id.countText).text)
        counter.setCount(12)
        // 12 is above 9, so the text becomes "9+". 7 was shown as written.
        assertEquals("9+", counter.findViewById<TextView>(R.id.countText).text)
    }

    @Test
    fun linkedTextLinksWhatIsFoundAndSkipsTheRest() {
        val box = LinkedCheckBox(activity).also(root::addView)
        var opened = ""
        // Only "rules" occurs in the text. "policy" must get no span, and must not cause an error.
        box.setLinkedText("I accept the rules", listOf("rules" to { opened = "rules" }, "policy" to { opened = "policy" }))

        val text = box.findViewById<TextView>(R.id.tvText).text as SpannableString
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(1, links.size)
        assertEquals(13, text.getSpanStart(links[0]))
        // Calling onClick on the span runs the lambda paired with "rules".
        links[0].onClick(box)
        assertEquals("rules", opened)
    }

    @Test
    fun spinnersStopWhenTakenOffScreen() {
        val sandClock = ProgressBarWithSandClockNew(activity).also(root::addView)
        val bottom = sandClock.findViewById<android.view.View>(R.id.sandClockBottom)
        // Attaching the sand clock starts its animation. Removing it from root, which detaches it,
        // clears the animation again.
        assertTrue(bottom.animation != null)
        root.removeView(sandClock)
        assertNull(bottom.animation)

        val loader = LoaderView(activity).also(root::addView)
        // loading maps straight onto visibility in both directions.
        loader.loading = false
        assertFalse(loader.isVisible)
        loader.loading = true
        assertTrue(loader.isVisible)
    }

    @Test
    fun shimmerRunsUntilHidden() {
        val layout = ShimmerConstraintLayout(activity).also(root::addView)
        // The drawable is private, so it is read by reflection. Renaming the field breaks this
        // test.
        val drawable = ShimmerConstraintLayout::class.java.getDeclaredField("shimmerDrawable")
            .apply { isAccessible = true }.get(layout) as ShimmerDrawable
        assertTrue(drawable.isShimmerStarted)

        layout.hideShimmer()
        assertFalse(drawable.isShimmerStarted)
        // Passing true to showShimmer starts the shimmer again after hideShimmer stopped it.
        layout.showShimmer(true)
        assertTrue(drawable.isShimmerStarted)
    }

    @Test
    fun typedDoubleAndTrailingSpacesCollapse() {
        val field = TextField(activity).also(root::addView)
        // collapseSpaces is applied before any text is set. The test then expects text set
        // afterwards to be rewritten.
        field.collapseSpaces()

        field.editText.setText("John  Smith ")

        // The double inner space becomes one space, and the trailing space is dropped.
        assertEquals("John Smith", field.editText.text.toString())
    }

    @Test
    fun geoCountryBecomesACountryRowWithTheFlagSetting() {
        val country = GeoCountry(1, "Cyprus", "357", "## ######", "cy.png").toCountryItem(flagVisible = true)
        // flagVisible = true becomes isNewFeaturePanelDisable = true. The other five values are
        // copied over unchanged and in the same order.
        assertEquals(CountryItem(1, "Cyprus", "357", "## ######", "cy.png", isNewFeaturePanelDisable = true), country)
    }

    @Test
    fun emptySearchViewsAndBaseLayoutsInflateTheirLayouts() {
        val empty = EmptySearchView(activity).also(root::addView)
        // The text is there right after construction and attach, with no setter call.
        assertEquals("Nothing found", (empty.getChildAt(0) as TextView).text.toString())

        val emptyNew = EmptySearchViewNew(activity)
        // Setting a string resource id updates emptyTextView at once. kernel_confirm resolves to
        // "Confirm".
        emptyNew.emptyText = R.string.kernel_confirm
        assertEquals("Confirm", emptyNew.findViewById<TextView>(R.id.emptyTextView).text.toString())

        // The anonymous subclass only supplies a layout id. The inflated child exists right after
        // construction, so BaseRelativeLayout inflates getLayoutView() while it is being built.
        val relative = object : BaseRelativeLayout(activity) {
            override fun getLayoutView() = R.layout.view_empty_search
        }
        assertEquals("Nothing found", (relative.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun ticketConfirmViewReportsConfirmAndClose() {
        val ticket = TicketConfirmViewNew(activity).also(root::addView)
        val clicked = mutableListOf<String>()
        ticket.titleView.text = "Take part?"
        // The view exposes its title, confirm button and close icon. Listeners set on them
        // directly must fire in click order, and the title must be the tvTitle child.
        ticket.confirmButton.setOnClickListener { clicked += "confirm" }
        ticket.closeIcon.setOnClickListener { clicked += "close" }
        ticket.confirmButton.performClick()
        ticket.closeIcon.performClick()
        assertEquals(listOf("confirm", "close"), clicked)
        assertEquals("Take part?", ticket.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun padAndSendClockProgressBarsSpin() {
        // Both inflate on first use and spin only between start and stop.
        val pad = ProgressBarWithGamePad(activity).also(root::addView)
        // startRotation puts an animation on ivBottomProgress, and stopRotation removes it.
        // XbetProgressBar below uses the same ids and is checked the same way.
        pad.startRotation()
        assertNotNull(pad.findViewById<View>(R.id.ivBottomProgress).animation)
        pad.stopRotation()
        assertNull(pad.findViewById<View>(R.id.ivBottomProgress).animation)
        val xbet = XbetProgressBar(activity).also(root::addView)
        xbet.startRotation()
        assertNotNull(xbet.findViewById<View>(R.id.ivBottomProgress).animation)
        xbet.stopRotation()
        assertNull(xbet.findViewById<View>(R.id.ivBottomProgress).animation)

        // With isAnimation set to "true" in the attribute set, the send clock spins without any
        // startRotation call, and pbBg gets a background.
        val sendClock = ProgressBarWithSendClock(activity, attrs(R.attr.isAnimation to "true")).also(root::addView)
        assertNotNull(sendClock.findViewById<View>(R.id.sendClockBottom).animation)
        assertNotNull(sendClock.findViewById<View>(R.id.pbBg).background)
    }
}
