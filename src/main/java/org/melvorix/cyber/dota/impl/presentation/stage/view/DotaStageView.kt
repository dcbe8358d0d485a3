/*
 * Lays out a Dota match stage panel: a square map in the middle, a team column on each side, and a
 * Roshan timer centered along the bottom. onMeasure works out the column width from the width it
 * is given and measures every child against it. onLayout then places each child at fixed offsets,
 * adding sideShift to move a child into the right-hand column. The setters pass state to the child
 * views and to a background delegate that paints in onDraw. The map image loads through a map
 * delegate, and buildings and heroes are applied only after that load reports completion.
 */
package org.melvorix.cyber.dota.impl.presentation.stage.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import models.DotaHero
import models.DotaStageUiState
import models.DotaBuilding as ScheduleUiState
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.roundCorners
import uikit.DimenRes
import uikit.DrawableResources
import views.layoutAt
import views.measureExactly
import views.measureWrapContent

class DotaStageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each dimension is read once, in pixels, when the view is constructed.
     */
    private val mapSize = resources.getDimensionPixelSize(DimenRes.size_216)
    private val sideSize = resources.getDimensionPixelSize(DimenRes.size_32)
    private val itemHeight = resources.getDimensionPixelSize(DimenRes.size_28)
    private val topOffset = resources.getDimensionPixelSize(DimenRes.space_108)
    private val iconSize = resources.getDimensionPixelSize(DimenRes.size_42)
    private val iconTopMargin = resources.getDimensionPixelSize(DimenRes.space_24)
    private val smallGap = resources.getDimensionPixelSize(DimenRes.space_4)
    private val mediumGap = resources.getDimensionPixelSize(DimenRes.space_8)

    /**
     * Set to true only inside the loadMap completion callback and never reset here, so it gates
     * setMapBuildings and setMapHeroes.
     */
    private var mapLoaded = false

    /**
     * Chosen from isRadiant in setAegis and setNetWorth and read in onLayout to pick a shift of 0
     * or sideShift, so a change shows on the next layout pass.
     */
    private var aegisOnLeft = true
    private var netWorthOnLeft = true
    /**
     * Both widths are computed in onMeasure and stay 0 until the first measure pass.
     */
    private var columnWidth = 0
    private var itemMaxWidth = 0

    /**
     * Each child is created and added with addView on first access, so the order of children
     * follows the order of first use; NONE skips locking because views are touched on the main
     * thread.
     */
    private val radiantSideTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageSideView(context).also { addView(it) }
    }
    private val direSideTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageSideView(context).also { addView(it) }
    }
    private val aegisTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageTeamItemView(context, true).also { addView(it) }
    }
    private val netWorthTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageTeamItemView(context, true).also { addView(it) }
    }
    private val tormentorRadiantTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageTeamItemView(context, true).also { addView(it) }
    }
    private val tormentorDireTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageTeamItemView(context, true).also { addView(it) }
    }
    private val roshanTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageTeamItemView(context).also { addView(it) }
    }

    private val radiantTeamIcon by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).also { addView(it) }
    }
    private val direTeamIcon by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).also { addView(it) }
    }
    private val mapImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).apply {
            roundCorners(context.resources.getDimensionPixelSize(DimenRes.corner_radius_16))
        }.also { addView(it) }
    }

    private val backgroundDelegate = DotaStageBackgroundDelegate(this)
    /**
     * Building mapDelegate reads mapImageView, so the map image is created and added during
     * construction, ahead of the lazily added children.
     */
    private val mapDelegate = DotaStageMapDelegate(mapImageView)

    init {
        // Forcing left-to-right keeps the column arithmetic in onLayout fixed, so Radiant stays on
        // the left under right-to-left locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // A ViewGroup skips onDraw by default; without this the background delegate would never
        // paint.
        setWillNotDraw(false)
    }

    /**
     * Width is capped at itemMaxWidth while height is unconstrained, so the item takes its own
     * height.
     */
    private fun measureTeamItem(view: DotaStageTeamItemView) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(itemMaxWidth, View.MeasureSpec.AT_MOST)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
    }

    /**
     * ViewGroup draws its children after onDraw, so this background sits beneath every child.
     */
    override fun onDraw(canvas: Canvas) {
        backgroundDelegate.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val mapLeft = columnWidth + smallGap
        // The background is told the measured Roshan label width on every layout, so it follows
        // text changes.
        backgroundDelegate.setRoshanWidth(roshanTextView.measuredWidth)

        // Example: with a width of 1000, mapSize 216 and smallGap 4, columnWidth is 388 and
        // sideShift is 612, so the right column spans 612 to 1000, mirroring the left one.
        val sideShift = columnWidth + mapSize + smallGap * 2

        val aegisShift = if (aegisOnLeft) 0 else sideShift
        val nwShift = if (netWorthOnLeft) 0 else sideShift

        // Subtracting (sideSize + h) / 2 from the height centers the label in a bottom strip
        // sideSize tall; with a height of 400, sideSize 32 and h 20, the top is 374 and the center
        // is 384.
        radiantSideTextView.layoutAt((columnWidth - radiantSideTextView.measuredWidth) / 2, measuredHeight - (sideSize + radiantSideTextView.measuredHeight) / 2)
        direSideTextView.layoutAt((columnWidth - direSideTextView.measuredWidth) / 2 + sideShift, measuredHeight - (sideSize + direSideTextView.measuredHeight) / 2)

        // The strip's bottom edge is mapSize - mediumGap, which is where the inset map image ends,
        // so the aegis label lines up with the bottom of the map.
        aegisTextView.layoutAt((columnWidth - aegisTextView.measuredWidth) / 2 + aegisShift, mapSize - mediumGap - (itemHeight + aegisTextView.measuredHeight) / 2)
        // Net worth is centered in the strip running from topOffset to topOffset + itemHeight.
        netWorthTextView.layoutAt((columnWidth - netWorthTextView.measuredWidth) / 2 + nwShift, topOffset + (itemHeight - netWorthTextView.measuredHeight) / 2)

        // The tormentor strip sits mediumGap below the net worth strip, with Radiant always on the
        // left and Dire always on the right.
        tormentorRadiantTextView.layoutAt((columnWidth - tormentorRadiantTextView.measuredWidth) / 2, topOffset + itemHeight + mediumGap + (itemHeight - tormentorRadiantTextView.measuredHeight) / 2)
        tormentorDireTextView.layoutAt((columnWidth - tormentorDireTextView.measuredWidth) / 2 + sideShift, topOffset + itemHeight + mediumGap + (itemHeight - tormentorDireTextView.measuredHeight) / 2)
        // Roshan is centered across the full width, on the same line as the side labels.
        roshanTextView.layoutAt((measuredWidth - roshanTextView.measuredWidth) / 2, measuredHeight - (sideSize + roshanTextView.measuredHeight) / 2)

        radiantTeamIcon.layoutAt((columnWidth - radiantTeamIcon.measuredWidth) / 2, iconTopMargin)
        direTeamIcon.layoutAt((columnWidth - direTeamIcon.measuredWidth) / 2 + sideShift, iconTopMargin)

        // The map image is inset by mediumGap from the left edge of its slot and from the top.
        mapImageView.layoutAt(mapLeft + mediumGap, mediumGap)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the size is read, whatever the spec mode; with a width of 1000 this gives
        // columnWidth 388 and itemMaxWidth 388 - 16 - 4 = 368.
        columnWidth = ((MeasureSpec.getSize(widthMeasureSpec) - mapSize) / 2) - smallGap
        itemMaxWidth = columnWidth - mediumGap * 2 - smallGap

        radiantSideTextView.measureWrapContent()
        direSideTextView.measureWrapContent()
        measureTeamItem(aegisTextView)
        measureTeamItem(netWorthTextView)
        radiantTeamIcon.measureExactly(iconSize, iconSize)
        direTeamIcon.measureExactly(iconSize, iconSize)
        measureTeamItem(tormentorRadiantTextView)
        measureTeamItem(tormentorDireTextView)
        roshanTextView.measureWrapContent()
        mapImageView.measureExactly(mapSize - mediumGap * 2, mapSize - mediumGap * 2)
        // This runs after mapImageView already has its exact measured size.
        mapDelegate.measureMap()
        // The view takes both sizes from the specs exactly as they are given.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec),
        )
    }

    fun setRadiantSide(sideInfo: DotaStageUiState.Stage.RadiantSide) {
        radiantSideTextView.setState(sideInfo.title, sideInfo.subtitle)
    }

    fun setDireSide(sideInfo: DotaStageUiState.Stage.DireSide) {
        direSideTextView.setState(sideInfo.title, sideInfo.subtitle)
    }

    fun setRadiantTeamIcon(icon: String) {
        GlideUtils.loadImage(
            imageView = radiantTeamIcon,
            url = icon,
            placeholder = DrawableResources.icon_globe_empty,
        )
    }

    fun setDireTeamIcon(icon: String) {
        GlideUtils.loadImage(
            imageView = direTeamIcon,
            url = icon,
            placeholder = DrawableResources.icon_globe_empty,
        )
    }

    fun setAegis(aegis: DotaStageUiState.Stage.Aegis, lifecycleScope: CoroutineScope) {
        aegisOnLeft = aegis.isRadiant
        // The lambda hides the label and the background's aegis part whenever the item invokes it.
        aegisTextView.setItemWithTimer(aegis.title, aegis.time, lifecycleScope) {
            aegisTextView.isVisible = false
            backgroundDelegate.setAegisVisible(false)
        }

        // Visibility is set after the timer starts, so fresh state overrides any earlier hide done
        // by the lambda.
        aegisTextView.isVisible = aegis.isVisible
        backgroundDelegate.setAegisVisible(aegis.isVisible)
        backgroundDelegate.setAegisOnLeft(aegis.isRadiant)
    }

    fun setNetWorth(netWorth: DotaStageUiState.Stage.NetWorth) {
        netWorthOnLeft = netWorth.isRadiant
        netWorthTextView.setItem(netWorth.title, netWorth.value)
        netWorthTextView.isVisible = netWorth.isVisible
        backgroundDelegate.setNetWorthVisible(netWorth.isVisible)
        backgroundDelegate.setNetWorthOnLeft(netWorth.isRadiant)
    }

    fun setTormentors(
        tormentors: DotaStageUiState.Stage.Tormentors,
        lifecycleScope: CoroutineScope,
    ) {
        // Both tormentor items share one title and one visibility flag, with only their times
        // differing; no lambda is passed, so they are never hidden from here.
        tormentorRadiantTextView.setItemWithTimer(tormentors.title, tormentors.radiantTime, lifecycleScope)
        tormentorDireTextView.setItemWithTimer(tormentors.title, tormentors.direTime, lifecycleScope)
        tormentorRadiantTextView.isVisible = tormentors.isVisible
        tormentorDireTextView.isVisible = tormentors.isVisible
        backgroundDelegate.setTormentorsVisible(tormentors.isVisible)
    }

    fun setRoshan(roshan: DotaStageUiState.Stage.Roshan, lifecycleScope: CoroutineScope) {
        roshanTextView.setItemWithTimer(roshan.title, roshan.time, lifecycleScope)
        roshanTextView.isVisible = roshan.isVisible
        backgroundDelegate.setRoshanVisible(roshan.isVisible)
    }

    fun setMapImage(
        mapImage: DotaStageUiState.Stage.MapImage,
        buildings: List<ScheduleUiState>,
        heroes: List<DotaHero>,
    ) {
        // The buildings and heroes lists are captured and applied once the image loads, after
        // mapLoaded is set so the gated setters go ahead.
        mapDelegate.loadMap(
            imageUrl = mapImage.imageUrl,
            width = mapImage.width,
            height = mapImage.height,
        ) {
            mapLoaded = true
            setMapBuildings(buildings)
            setMapHeroes(heroes)
        }
    }

    // Buildings and heroes are placed only once the map image has loaded.
    fun setMapBuildings(buildings: List<ScheduleUiState>) {
        // Calls made before the load are dropped without queuing; the lists given to setMapImage
        // are the ones applied on load.
        if (mapLoaded) {
            mapDelegate.setBuildings(
                buildings = buildings,
                add = this::addView,
                remove = this::removeView
            )
        }
    }

    fun setMapHeroes(heroes: List<DotaHero>) {
        if (mapLoaded) {
            mapDelegate.setHeroes(
                heroes = heroes,
                add = this::addView
            )
        }
    }
}
