/*
 * Checks the start screen's view container and its loader list under Robolectric. The first test
 * fills the container from a model and checks the logo's layout parameters and the images shown.
 * It then swaps the images and round-trips the view hierarchy state through a Parcel into a fresh
 * container. The second test gives a delegation adapter two lists of loader rows and records the
 * payload the diff sends for each position. It then checks that each row applied only what
 * changed: tint, animation and animator. Images are told apart by their drawable constant state.
 */
package org.melvorix.app_start.impl.presentation.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ak.ColorCompat
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.app_start.impl.R
import org.melvorix.app_start.impl.presentation.model.AppStartUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.arrow.ArrowUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.arrow.arrowAdapterDelegate
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.ball.BallUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.ball.ballAdapterDelegate
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.dot.DotUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.dot.dotAdapterDelegate
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.sportsman.SportsmanUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.sportsman.sportsmanAdapterDelegate
import org.melvorix.launcher.AppDriver
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItemDiffCallback
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The start screen's logo, partner image and loader rows. */
@RunWith(RobolectricTestRunner::class)
class AppStartScreenContainerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Drawables loaded from the same resource share a constant state, so this tells which resource
     * is shown even when the drawable objects differ. An ImageView with no drawable gives false.
     */
    private fun ImageView.shows(res: Int) = drawable?.constantState == ContextCompat.getDrawable(context, res)!!.constantState

    @Test
    fun logoAndPartnerArePlacedShowTheirImagesAndKeepThemAfterRecreation() {
        val container = AppStartScreenContainer(activity)
        activity.setContentView(container)
        container.fill(AppStartUiModel(R.drawable.app_start_logo, R.drawable.app_start_partner, "1.0"))
        // Lets posted layout work run before the checks read sizes and parameters.
        ShadowLooper.idleMainLooper()

        val logo = container.findViewById<View>(R.id.app_start_logo)
        val params = logo.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.app_logo_container_width), params.width)
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.space_16), params.topMargin)
        // The logo sits at 35% of the free vertical space.
        assertEquals(0.35f, params.verticalBias)
        assertTrue(container.findViewById<ImageView>(R.id.logoImage).shows(R.drawable.app_start_logo))
        val partner = container.findViewById<View>(R.id.app_start_partner)
        // The partner image is 80% of its container's width, truncated to an int. For example, a
        // 301 px container gives 240.8, which becomes 240 px.
        assertEquals((partner.width * 0.8).toInt(), container.findViewById<ImageView>(R.id.partnerImage).layoutParams.width)
        assertTrue(container.findViewById<ImageView>(R.id.partnerImage).shows(R.drawable.app_start_partner))

        // The drawables swap when the model asks for other ones.
        container.fill(AppStartUiModel(R.drawable.app_start_partner, R.drawable.app_start_logo, "1.0"))
        assertTrue(container.findViewById<ImageView>(R.id.logoImage).shows(R.drawable.app_start_partner))

        // A recreated screen gets its images back from the saved state (through a parcel, as the system keeps it).
        val saved = SparseArray<Parcelable>().also(container::saveHierarchyState)
        val parcel = Parcel.obtain()
        // Writing to a parcel and reading it back puts the state through real marshalling, which
        // an in-memory array alone would skip.
        Bundle().apply { putSparseParcelableArray("views", saved) }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The class loader is needed so the bundle can unparcel the views' saved state classes.
        val restored = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = javaClass.classLoader }
        val recreated = AppStartScreenContainer(activity)
        // A fresh container starts with no logo drawable, so the later checks can pass only
        // through the restore.
        assertNull(recreated.findViewById<ImageView>(R.id.logoImage).drawable)
        recreated.restoreHierarchyState(restored.getSparseParcelableArray("views"))
        assertTrue(recreated.findViewById<ImageView>(R.id.logoImage).shows(R.drawable.app_start_partner))
        assertTrue(recreated.findViewById<ImageView>(R.id.partnerImage).shows(R.drawable.app_start_logo))
    }

    @Test
    fun loaderRowsTakeTheirChangedTintImageAndAnimationAsPayloads() {
        // Two theme attributes serve as tints. The second list swaps them, so every tinted row
        // changes.
        val primary = androidx.appcompat.R.attr.colorPrimary
        val secondary = android.R.attr.textColorSecondary
        val adapter = AsyncListDifferDelegationAdapter(
            AdapterItemDiffCallback, arrowAdapterDelegate(), ballAdapterDelegate(), dotAdapterDelegate(), sportsmanAdapterDelegate(),
        )
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
            itemAnimator = null
        }
        activity.setContentView(list)
        // Builds four rows in the order ball, arrow, sportsman, dot. spin turns the sportsman's
        // animation on and the ball's off. tint colours the arrow and the sportsman, and other
        // colours the dot. The images never change between calls.
        fun rows(spin: Boolean, tint: Int, other: Int) = listOf<AdapterItem>(
            BallUiModel(BallUiModel.BallProperty.AnimationEnable(!spin), BallUiModel.BallProperty.ImageRes(R.drawable.loader_ball)),
            ArrowUiModel(ArrowUiModel.Payload.ImageTintAttr(tint)),
            SportsmanUiModel(
                SportsmanUiModel.SportsmanProperty.AnimationEnable(spin),
                SportsmanUiModel.SportsmanProperty.ImageTintAttr(tint),
                SportsmanUiModel.SportsmanProperty.ImageRes(R.drawable.loader_sportsman),
            ),
            DotUiModel(DotUiModel.DotProperty.ImageTintAttr(other)),
        )
        adapter.items = rows(spin = true, tint = primary, other = secondary)
        // Waits until all four rows are laid out as children of the list.
        AppDriver.waitFor { list.childCount == 4 }
        // (Under Robolectric an endless animation ends after two turns, so the checks look at the spin's animator, not at its running.)
        fun row(position: Int, id: Int) = list.getChildAt(position).findViewById<ImageView>(id)
        // The animator is kept in a view tag. The first list spins the sportsman but not the ball,
        // so only the sportsman has one.
        val spin = row(2, R.id.sportsman).getTag(R.id.loader_spin_animator)
        assertNotNull(spin)
        assertNull(row(0, R.id.ball).getTag(R.id.loader_spin_animator))
        val payloads = mutableMapOf<Int, Any?>()
        // Records the payload of each range change by position. A later change at the same
        // position overwrites the earlier one.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                (positionStart until positionStart + itemCount).forEach { payloads[it] = payload }
            }
        })

        adapter.items = rows(spin = false, tint = secondary, other = primary)
        // Four entries means every row received a change. Settling then lets the rebinds with
        // those payloads run before the views are read.
        AppDriver.waitFor { payloads.size == 4 }
        AppDriver.settle(200)

        // Each payload is a set of only the properties that differ between the two lists. The
        // ball's image is unchanged, so only its animation flag is sent. The sportsman sends its
        // animation and tint but not its unchanged image.
        assertEquals(setOf(BallUiModel.BallProperty.AnimationEnable(true)), payloads[0])
        assertEquals(setOf(ArrowUiModel.Payload.ImageTintAttr(secondary)), payloads[1])
        assertEquals(
            setOf(SportsmanUiModel.SportsmanProperty.AnimationEnable(false), SportsmanUiModel.SportsmanProperty.ImageTintAttr(secondary)),
            payloads[2],
        )
        assertEquals(setOf(DotUiModel.DotProperty.ImageTintAttr(primary)), payloads[3])
        // A tint is checked as a color filter equal to an SRC_IN filter of the attribute's
        // resolved colour.
        fun ImageView.tinted(attr: Int) =
            drawable.colorFilter == PorterDuffColorFilter(ColorCompat.getAttrColor(context, attr), PorterDuff.Mode.SRC_IN)
        // The second list switched the ball's animation on, so it now has an animator.
        assertNotNull(row(0, R.id.ball).getTag(R.id.loader_spin_animator))
        assertTrue(row(1, R.id.image).tinted(secondary))
        // The sportsman's spin was stopped upright, not started again.
        assertSame(spin, row(2, R.id.sportsman).getTag(R.id.loader_spin_animator))
        assertEquals(0f, row(2, R.id.sportsman).rotation)
        assertTrue(row(2, R.id.sportsman).tinted(secondary))
        assertTrue(row(3, R.id.dot).tinted(primary))
    }
}
