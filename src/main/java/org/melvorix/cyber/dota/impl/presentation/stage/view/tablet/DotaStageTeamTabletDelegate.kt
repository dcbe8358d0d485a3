/*
 * Is driven by its parent in a set order: measure, then layout with the block's bounds, then draw.
 * Text setters store strings and invalidate the parent, which draw paints on the canvas. Image
 * setters load into child views, and timer setters restart a child's countdown. layout saves the
 * bounds that draw reads, so draw before any layout uses an empty rect.
 */
package org.melvorix.cyber.dota.impl.presentation.stage.view.tablet

import android.graphics.Canvas
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import c01.BackgroundDelegate
import gy0.SelectedHeroModel
import kotlinx.coroutines.CoroutineScope
import org.melvorix.cyber.dota.impl.presentation.stage.view.DotaStageTeamItemView
import org.melvorix.ui_common.utils.image.GlideUtils
import oz0.LayoutPositioner
import oz0.MeasureHelper
import uikit.DrawableResources
import xj.ColorRes

/**
 * One team's block of the tablet Dota stage, in the bounds [parent] lays it out at: the team's
 * icon and name with its side, the net worth (marked when the team leads), the five heroes picked
 * and the team's tormentor and aegis timers. Texts are drawn; icons and timers are children of
 * [parent].
 */
internal class DotaStageTeamTabletDelegate(private val config: DotaStageTabletConfig, private val parent: ViewGroup) {

    /**
     * Each child is added to parent as soon as the delegate is built.
     */
    private val teamIcon = ImageView(parent.context).also(parent::addView)
    private val sideIcon = ImageView(parent.context).also(parent::addView)
    /**
     * Always HEROES slots, whatever the size of the list later given.
     */
    private val heroViews = List(HEROES) { ImageView(parent.context).also(parent::addView) }
    private val tormentorView = DotaStageTeamItemView(parent.context, true).also(parent::addView)
    private val aegisView = DotaStageTeamItemView(parent.context, true).also(parent::addView)
    private val background = BackgroundDelegate(parent, ColorRes.dota_statistic_bg)
    private val bounds = Rect()

    private var teamName = ""
    private var sideTitle = ""
    private var netWorth = ""

    fun setTeamName(name: String) {
        teamName = name
        parent.invalidate()
    }

    fun setTeamIcon(icon: String) = GlideUtils.loadImage(teamIcon, icon, DrawableResources.icon_globe_empty)

    /** The heroes picked so far; a slot not picked yet (null) shows the placeholder. */
    fun setSelectedHeroes(team: List<SelectedHeroModel?>) = heroViews.forEachIndexed { index, view ->
        val hero = team.getOrNull(index)
        // getOrNull lets a list shorter than five fill the remaining slots with the placeholder;
        // entries past the fifth are ignored.
        if (hero == null) view.setImageResource(DrawableResources.icon_globe_empty) else GlideUtils.loadImage(view, hero.imageUrl, DrawableResources.icon_globe_empty)
    }

    fun setSide(title: String, icon: Int) {
        sideTitle = title
        sideIcon.setImageResource(icon)
        parent.invalidate()
    }

    /** The net worth; the leading team's is marked with an arrow. */
    fun setNetWorth(title: String, value: String, leading: Boolean) {
        // Appends a space and the arrow only when leading; for example, "Net worth" and "12k" give
        // "Net worth 12k" followed by the arrow.
        netWorth = "$title $value" + if (leading) " \u25B2" else ""
        parent.invalidate()
    }

    fun setTormentor(image: Int, timer: Long, visible: Boolean, scope: CoroutineScope) {
        // The countdown restarts on every call, even when the timer is then hidden.
        tormentorView.setItemWithTimer(image, timer, scope, config.size16, config.textSize10Scaled)
        tormentorView.isVisible = visible
    }

    fun setAegis(image: Int, timer: Long, visible: Boolean, scope: CoroutineScope) {
        aegisView.setItemWithTimer(image, timer, scope, config.size16, config.textSize10Scaled)
        aegisView.isVisible = visible
    }

    fun measure() {
        MeasureHelper.measureChildExactly(teamIcon, config.size24, config.size24)
        MeasureHelper.measureChildExactly(sideIcon, config.size16, config.size16)
        heroViews.forEach { MeasureHelper.measureChildExactly(it, config.size42, config.size42) }
        MeasureHelper.measureChild(tormentorView)
        MeasureHelper.measureChild(aegisView)
    }

    /** Icon and name on the first row, the heroes on the second, the timers on the last. */
    fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        bounds.set(left, top, right, bottom)
        background.setCornerRadius(config.cornerRadius8Scaled)
        // The background's bounds come from LayoutPositioner, which also takes the parent's
        // measured width, rather than being set from the rectangle directly.
        LayoutPositioner.layoutBounds(parent, parent.measuredWidth, left, top, right, bottom) { l, t, r, b -> background.setBounds(l, t, r, b) }
        val inner = left + config.space8
        LayoutPositioner.layoutChild(teamIcon, parent, inner, top + config.space8)
        // Right-aligned, with space8 between the side icon and the block's right edge.
        LayoutPositioner.layoutChild(sideIcon, parent, right - config.space8 - config.size16, top + config.space8)
        // Below the first row: space8, the 24 icon, then another space8; with 8 and 24, that is
        // top + 40.
        val heroesTop = top + config.space8 * 2 + config.size24
        heroViews.forEachIndexed { index, view ->
            LayoutPositioner.layoutChild(view, parent, inner + index * (config.size42 + config.space4), heroesTop)
        }
        // Both timers sit on the tormentor's height, ending space8 above the bottom; the aegis
        // follows the tormentor after a space8 gap.
        val timersTop = bottom - config.space8 - tormentorView.measuredHeight
        LayoutPositioner.layoutChild(tormentorView, parent, inner, timersTop)
        LayoutPositioner.layoutChild(aegisView, parent, inner + tormentorView.measuredWidth + config.space8, timersTop)
    }

    fun draw(canvas: Canvas) {
        background.draw(canvas)
        val paint = config.textPaint
        // The name starts after the icon: left + space8 + size24 + space8.
        val nameX = (bounds.left + config.space8 * 2 + config.size24).toFloat()
        // The baseline sits at three quarters of the icon row's height.
        val baseline = bounds.top + config.space8 + config.size24 * 3 / 4f
        canvas.drawText(teamName, nameX, baseline, paint)
        // Right-aligned so the title ends space8 before the side icon.
        if (sideTitle.isNotEmpty()) canvas.drawText(sideTitle, bounds.right - config.space8 * 2 - config.size16 - paint.measureText(sideTitle), baseline, paint)
        // One text line plus space4 below the name, at the same x.
        if (netWorth.isNotEmpty()) canvas.drawText(netWorth, nameX, baseline + paint.textSize + config.space4, paint)
    }

    private companion object {
        const val HEROES = 5
    }
}
