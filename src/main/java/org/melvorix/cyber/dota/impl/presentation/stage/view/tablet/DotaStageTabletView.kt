/*
 * Draws the tablet Dota stage card: a rounded map panel on the left with a Roshan timer strip
 * below it, and two team blocks, radiant above and dire below, to its right. Measuring first
 * pushes the width into the shared config, so all later sizes, layout and drawing read the same
 * scale. Setters forward data to the team delegates and the map delegate. Map buildings and heroes
 * are applied only after the map image loads, and the Roshan item only once the view has been laid
 * out.
 */
package org.melvorix.cyber.dota.impl.presentation.stage.view.tablet

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import c01.BackgroundDelegate
import gy0.SelectedHeroModel
import iy0.DotaStageModel
import iy0.MapBuildingModel
import iy0.MapHeroModel
import kotlinx.coroutines.CoroutineScope
import oz0.LayoutPositioner
import oz0.MeasureHelper
import org.melvorix.cyber.dota.impl.presentation.stage.view.DotaStageMapDelegate
import org.melvorix.cyber.dota.impl.presentation.stage.view.DotaStageTeamItemView
import org.melvorix.ui_common.utils.roundCorners
import xj.ColorRes

internal class DotaStageTabletView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Shared by this view and both team delegates, so the one setViewWidth call in onMeasure
     * rescales all of them.
     */
    private val config = DotaStageTabletConfig(context)

    /**
     * Added as a child on first access; constructing mapDelegate touches it, so it is attached
     * during construction, and its corner radius uses scale 1 (the reference width).
     */
    private val mapImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).also {
            roundCorners(it, config.cornerRadius16Scaled.toInt())
            addView(it)
        }
    }
    private val roshanTextView by lazy(LazyThreadSafetyMode.NONE) {
        DotaStageTeamItemView(context).also(::addView)
    }

    /**
     * Read only in onDraw to decide whether the strip behind the Roshan item is painted.
     */
    private var overlayVisible = false
    /**
     * Set once the map image finishes loading; until then building and hero updates are ignored.
     */
    private var mapReady = false

    private val baseBackground = BackgroundDelegate(this).apply { setCornerRadius(config.cornerRadius16Scaled) }
    private val statisticBackground =
        BackgroundDelegate(this, ColorRes.dota_statistic_bg).apply { setCornerRadius(config.cornerRadius8Scaled) }

    private val mapDelegate = DotaStageMapDelegate(mapImageView)
    private val radiantDelegate = DotaStageTeamTabletDelegate(config, this)
    private val direDelegate = DotaStageTeamTabletDelegate(config, this)

    init {
        // A ViewGroup skips onDraw by default; without this call the backgrounds and team
        // delegates would never be painted.
        setWillNotDraw(false)
    }

    /**
     * Backgrounds are drawn first so the team content lands on top of them.
     */
    override fun onDraw(canvas: Canvas) {
        baseBackground.draw(canvas)
        if (overlayVisible)
            statisticBackground.draw(canvas)
        radiantDelegate.draw(canvas)
        direDelegate.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Centres the Roshan item horizontally in the left column (width contentHeight) and
        // vertically in the size28 strip that ends space8 above the bottom.
        LayoutPositioner.layoutChild(
            roshanTextView,
            this,
            (config.contentHeight - roshanTextView.measuredWidth) / 2,
            measuredHeight - config.space8 - (config.size28 + roshanTextView.measuredHeight) / 2
        )

        // The map is inset by space8 from the top-left corner, inside the base background.
        LayoutPositioner.layoutChild(mapImageView, this, config.space8, config.space8)

        // Team blocks start right of the left column and split the height at centeredOffset, with
        // a space8 gap before the dire block.
        radiantDelegate.layout(
            config.space8 + config.contentHeight,
            0,
            measuredWidth,
            config.centeredOffset,
        )
        direDelegate.layout(
            config.space8 + config.contentHeight,
            config.centeredOffset + config.space8,
            measuredWidth,
            measuredHeight
        )

        // The base background covers the left column at full height.
        LayoutPositioner.layoutBounds(
            this,
            measuredWidth,
            0,
            0,
            config.contentHeight,
            measuredHeight
        ) { l, t, r, b ->
            baseBackground.setBounds(l, t, r, b)
        }

        // The strip behind the Roshan item: inset space8 at each side and size28 tall, ending
        // space8 above the bottom, the same band the item is centred in.
        LayoutPositioner.layoutBounds(
            this,
            measuredWidth,
            config.space8,
            measuredHeight - config.size28 - config.space8,
            config.contentHeight - config.space8,
            measuredHeight - config.space8
        ) { l, t, r, b ->
            statisticBackground.setBounds(l, t, r, b)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Must run first, because every size read below and in onLayout depends on the scale it
        // sets.
        config.setViewWidth(MeasureSpec.getSize(widthMeasureSpec))
        MeasureHelper.measureChild(roshanTextView)
        MeasureHelper.measureChildExactly(mapImageView, config.size192, config.size192)

        mapDelegate.measure()
        radiantDelegate.measure()
        direDelegate.measure()

        // Height is always config.totalHeight, whatever size the height spec carries.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            config.totalHeight,
        )
    }

    /**
     * Radiant setters go to the upper team block and dire setters to the lower one.
     */
    fun setRadiantTeamName(name: String) = radiantDelegate.setTeamName(name)
    fun setRadiantTeamIcon(icon: String) = radiantDelegate.setTeamIcon(icon)
    fun setRadiantSelectedHeroes(team: List<SelectedHeroModel?>) = radiantDelegate.setSelectedHeroes(team)
    fun setRadiantSide(title: String, icon: Int) = radiantDelegate.setSide(title, icon)

    fun setDireTeamName(name: String) = direDelegate.setTeamName(name)
    fun setDireTeamIcon(icon: String) = direDelegate.setTeamIcon(icon)
    fun setDireSelectedHeroes(team: List<SelectedHeroModel?>) = direDelegate.setSelectedHeroes(team)
    fun setDireSide(title: String, icon: Int) = direDelegate.setSide(title, icon)

    fun setNetWorthDire(netWorth: DotaStageModel.Payload.NetWorthDire) = direDelegate.setNetWorth(
        netWorth.title,
        netWorth.value,
        netWorth.leading,
    )

    fun setNetWorthRadiant(netWorth: DotaStageModel.Payload.NetWorthRadiant) = radiantDelegate.setNetWorth(
        netWorth.title,
        netWorth.value,
        netWorth.leading,
    )

    fun setRoshan(roshan: DotaStageModel.Payload.Roshan, lifecycleScope: CoroutineScope) {
        // Applies the update at once only when a layout has finished and none is pending;
        // otherwise it waits for the next layout pass, when the scale matches the measured width.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            roshanTextView.setItemWithTimer(
                roshan.image,
                roshan.timer,
                lifecycleScope,
                config.size16,
                config.textSize10Scaled,
            )
            roshanTextView.visibility = if (roshan.visible) VISIBLE else GONE
            // The item and its background strip are shown or hidden together; onDraw reads this
            // flag.
            overlayVisible = roshan.visible
        } else {
            addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself on first call, so each deferred update runs
                        // once; several calls made before layout all run in registration order,
                        // and the last one wins.
                        view.removeOnLayoutChangeListener(this)
                        roshanTextView.setItemWithTimer(
                            roshan.image,
                            roshan.timer,
                            lifecycleScope,
                            config.size16,
                            config.textSize10Scaled,
                        )
                        roshanTextView.visibility = if (roshan.visible) VISIBLE else GONE
                        overlayVisible = roshan.visible
                    }
                }
            )
        }
    }

    fun setTormentorRadiant(tormentor: DotaStageModel.Payload.TormentorRadiant, lifecycleScope: CoroutineScope) {
        radiantDelegate.setTormentor(
            tormentor.image,
            tormentor.timer,
            tormentor.visible,
            lifecycleScope
        )
    }

    fun setTormentorDire(tormentor: DotaStageModel.Payload.TormentorDire, lifecycleScope: CoroutineScope) {
        direDelegate.setTormentor(
            tormentor.image,
            tormentor.timer,
            tormentor.visible,
            lifecycleScope
        )
    }

    fun setAegisRadiant(aegis: DotaStageModel.Payload.AegisRadiant, lifecycleScope: CoroutineScope) {
        radiantDelegate.setAegis(
            aegis.image,
            aegis.timer,
            aegis.visible,
            lifecycleScope
        )
    }

    fun setAegisDire(aegis: DotaStageModel.Payload.AegisDire, lifecycleScope: CoroutineScope) {
        direDelegate.setAegis(
            aegis.image,
            aegis.timer,
            aegis.visible,
            lifecycleScope
        )
    }

    fun setMapImage(
        mapImage: DotaStageModel.Payload.MapImage,
        buildings: List<MapBuildingModel>,
        heroes: List<MapHeroModel>
    ) {
        mapDelegate.setMapImage(
            mapImage.url,
            mapImage.width,
            mapImage.height,
        ) {
            // Buildings and heroes captured by this call are applied once the image is ready;
            // later ones arrive through the setters below.
            mapReady = true
            setMapBuildings(buildings)
            setMapHeroes(heroes)
        }
    }

    fun setMapBuildings(buildings: List<MapBuildingModel>) {
        // Calls made before the map image has loaded are dropped; the lists passed to setMapImage
        // cover that case.
        if (mapReady)
            mapDelegate.setBuildings(buildings, ::addView, ::removeView)
    }

    fun setMapHeroes(heroes: List<MapHeroModel>) {
        if (mapReady)
            mapDelegate.setHeroes(heroes, ::addView)
    }
}
