/*
 * Draws a Dota team statistics table: a team header row and five player rows on the left, a grid
 * of statistic columns on the right, and a column of six hero icons at the far edge. Callers
 * supply data through setCellHeaders, setPlayerStatistics and setTeam. setCellHeaders fixes the
 * column widths and headerWidth, which onMeasure and onLayout then use to split the width between
 * the delegates and the grid. onLayout gives rectangles to the header, hero and background
 * delegates and places the icon ImageViews. onDraw paints the backgrounds first and then the text
 * and delegates over them, and Glide loads the icons while the cells are drawn.
 */
package org.melvorix.cyber.game.core.presentation.dota.playerstatistic.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import ak.ColorCompat
import c01.BackgroundDelegate
import c01.HeroPlayerDelegate
import c01.TeamHeaderDelegate
import d01.PlayerStatistic
import d01.TeamInfo
import java.util.Locale
import org.melvorix.cyber.game.core.presentation.dota.playerstatistic.model.DotaBackgroundType
import org.melvorix.cyber.game.core.presentation.dota.playerstatistic.model.DotaStatisticCell
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.image.GlideUtils
import oz0.LayoutPositioner
import xj.ColorRes
import xj.DimenRes

@SuppressLint("DrawAllocation")
class DotaTeamStatisticView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Read once at construction; decides whether drawCells and getTextX run columns leftward from
     * headerWidth or rightward from width minus headerWidth.
     */
    private val isRtl = AndroidUtilities.isRtl(context)

    private val cellSize = context.resources.getDimensionPixelSize(DimenRes.size_32)
    private val wideCellSize = context.resources.getDimensionPixelSize(DimenRes.size_36)

    private val iconSize = context.resources.getDimensionPixelSize(DimenRes.icon_size_24)
    private val smallIconSize = context.resources.getDimensionPixelSize(DimenRes.icon_size_16)
    private val iconPadding = context.resources.getDimensionPixelSize(DimenRes.space_2)

    private val headerTopMargin = context.resources.getDimensionPixelSize(DimenRes.space_4)
    private val cellSpacing = context.resources.getDimensionPixelSize(DimenRes.space_6)
    private val sectionSpacing = context.resources.getDimensionPixelSize(DimenRes.space_8)
    private val iconRowSpacing = context.resources.getDimensionPixelSize(DimenRes.space_12)

    private val smallCornerRadius =
        context.resources.getDimensionPixelSize(DimenRes.size_8).toFloat()
    private val largeCornerRadius =
        context.resources.getDimensionPixelSize(DimenRes.size_136).toFloat()

    private val textSize = context.resources.getDimensionPixelSize(DimenRes.text_10).toFloat()

    // Header row plus five player rows.
    private val totalHeight: Int
        get() = cellSize * 6 + headerTopMargin * 5 + sectionSpacing

    /**
     * Vertical distance between consecutive rows; a 32 px cell and a 4 px margin would give a row
     * every 36 px.
     */
    private val rowStep = cellSize + headerTopMargin

    /**
     * Sum of the header column widths plus the gaps between them; it stays zero until the first
     * setCellHeaders call, so measuring or laying out earlier gives the grid no width.
     */
    private var headerWidth = 0
    private var columnCount = 0
    private var contentRight = 0

    private val teamHeaderDelegate = TeamHeaderDelegate(this)

    /**
     * setPlayerStatistics indexes this list by player position, so it accepts at most five
     * players.
     */
    private val heroDelegates: List<HeroPlayerDelegate> = (0 until 5).map {
        HeroPlayerDelegate(this)
    }

    private val headerBackgrounds = mutableListOf<BackgroundDelegate>()

    private val cellBackgrounds = mutableMapOf<Int, List<BackgroundDelegate>>()

    /**
     * Six icons: index 0 for the header row and 1 to 5 for the player rows, matching the rowNumber
     * that drawCell receives.
     */
    private val heroIcons: List<ImageView> = (0..5).map {
        ImageView(context).apply {
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
    }

    init {
        // A FrameLayout skips onDraw by default; without this line nothing but the icons would
        // appear.
        setWillNotDraw(false)

        heroIcons.forEach {
            addView(it)
        }
    }

    private val headerCells = mutableListOf<DotaStatisticCell>()

    private val playerCells = mutableMapOf<Int, List<DotaStatisticCell>>()

    private val columnWidths = mutableListOf<Int>()

    private val textBounds = Rect()

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        color = ColorCompat.getColor(context, ColorRes.white)
        textSize = this@DotaTeamStatisticView.textSize
    }

    private fun drawBackgrounds(canvas: Canvas) {
        drawBackgroundDelegates(canvas, headerBackgrounds)
        cellBackgrounds.forEach {
            drawBackgroundDelegates(canvas, it.value)
        }
    }

    /**
     * Centres the text in the cell: horizontally through getTextX, and vertically by placing the
     * baseline half the text height below the cell's middle.
     */
    private fun drawCellText(cellWidth: Int, text: String, x: Float, y: Float, canvas: Canvas) {
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(
            text,
            getTextX(x, textBounds.width(), cellWidth),
            y + cellSize / 2 + textBounds.height() / 2,
            textPaint
        )
    }

    private fun drawCells(
        canvas: Canvas,
        rowNumber: Int,
        topSpace: Int = 0,
        statisticsCells: List<DotaStatisticCell>,
    ) {
        // In LTR the x is the cell's left edge and moves right; in RTL it starts headerWidth in
        // from the left, is the cell's right edge, and moves left.
        var startX = if (isRtl) headerWidth else width - headerWidth
        statisticsCells.forEachIndexed { index, it ->
            val cellWidth = columnWidths[index]
            // The last argument turns the pixel offset back into an icon index: player key 2 with
            // topSpace equal to rowStep is drawn at y = headerTopMargin + 3 * rowStep and uses
            // icon 3.
            drawCell(canvas, it, startX.toFloat(),
                (headerTopMargin + topSpace + rowStep * rowNumber).toFloat(), rowNumber + topSpace / rowStep)
            // Columns advance by the header width for the same index, so a row with more cells
            // than there are headers throws IndexOutOfBoundsException.
            if (isRtl) {
                startX -= cellWidth + cellSpacing
            } else {
                startX += cellWidth + cellSpacing
            }
        }
    }

    private fun drawCell(
        canvas: Canvas,
        cell: DotaStatisticCell,

        startX: Float,
        startY: Float,
        rowNumber: Int,
    ) {
        when (cell) {
            is DotaStatisticCell.DotaTextCell -> {
                // The text is centred on the width of this cell's own type, while drawCells steps
                // by the header column width.
                drawCellText(getCellWidth(cell.type), cell.text, startX, startY, canvas)
            }
            is DotaStatisticCell.DotaImageCell -> {
                // The icon index is the row number that was passed in: the header's row 0, the
                // players' rows 1 to 5.
                GlideUtils.loadImage(heroIcons[rowNumber], cell.imageUrl)
            }
            is DotaStatisticCell.DotaEmptyCell -> Unit
        }
    }

    private fun drawHeroDelegates(canvas: Canvas) {
        heroDelegates.forEach {
            it.draw(canvas)
        }
    }

    private fun drawBackgroundDelegates(
        canvas: Canvas,
        backgroundDelegates: List<BackgroundDelegate>,
    ) {
        backgroundDelegates.forEach {
            it.draw(canvas)
        }
    }

    private fun drawContent(canvas: Canvas) {
        drawCells(canvas, 0, statisticsCells = headerCells)
        drawHeroDelegates(canvas)
        teamHeaderDelegate.draw(canvas)
        playerCells.forEach {
            drawCells(canvas, it.key, rowStep, it.value)
        }
    }

    private fun getCornerRadius(type: DotaBackgroundType): Float {
        return when (type) {
            DotaBackgroundType.RECTANGLE,
            DotaBackgroundType.SQUARE,
            -> smallCornerRadius
            DotaBackgroundType.ROUNDED_MEDIUM_PADDING,
            DotaBackgroundType.ROUNDED_SMALL_PADDING,
            -> largeCornerRadius
        }
    }

    /**
     * Only RECTANGLE is wide; the other three types share the square cell size. setCellHeaders
     * adds these widths up into headerWidth.
     */
    private fun getCellWidth(type: DotaBackgroundType): Int {
        return when (type) {
            DotaBackgroundType.RECTANGLE -> wideCellSize
            DotaBackgroundType.SQUARE -> cellSize
            DotaBackgroundType.ROUNDED_SMALL_PADDING,
            DotaBackgroundType.ROUNDED_MEDIUM_PADDING,
            -> cellSize
        }
    }

    /**
     * In RTL cellStartX is the right edge. With cellWidth 32 and text 10 wide, both branches leave
     * 11 px on each side, and integer division drops any odd pixel.
     */
    private fun getTextX(cellStartX: Float, textWidth: Int, cellWidth: Int): Float {
        return if (isRtl) {
            cellStartX - textWidth - (cellWidth - textWidth) / 2
        } else {
            cellStartX + (cellWidth - textBounds.width()) / 2
        }
    }

    private fun layoutHeaderBackgrounds() {
        // Header backgrounds sit at the same y as the header cells from drawCells and step right
        // by each column width plus cellSpacing.
        var headerStart = width - headerWidth
        headerBackgrounds.forEachIndexed { index, background ->
            val cellWidth = columnWidths[index]
            val start = headerStart
            LayoutPositioner.layoutWithBackground(
                this,
                start,
                headerTopMargin,
                start + cellWidth,
                headerTopMargin + cellSize,
            ) { left, top, right, bottom ->
                background.setPosition(left, top, right, bottom)
            }
            headerStart += cellWidth + cellSpacing
        }
    }

    private fun layoutHeroDelegates() {
        // Player rows start sectionSpacing below the header cell. They line up with the statistic
        // rows at headerTopMargin + rowStep * (key + 1) only when sectionSpacing is twice
        // headerTopMargin.
        val heroesTop = cellSize + sectionSpacing
        heroDelegates.forEachIndexed { index, playerDelegate ->
            val rowTop = heroesTop + rowStep * index
            LayoutPositioner.layoutWithBackground(
                this,
                0,
                rowTop,
                contentRight,
                rowTop + cellSize,
            ) { left, top, right, bottom ->
                playerDelegate.setPosition(left, top, right, bottom)
            }
        }
    }

    private fun layoutStatisticBackgrounds() {
        cellBackgrounds.forEach { cells ->
            var headerStart = width - headerWidth
            val position = cells.key
            cells.value.forEachIndexed { index, background ->
                val cellWidth = columnWidths[index]
                val start = headerStart
                LayoutPositioner.layoutWithBackground(
                    this,
                    start,
                    headerTopMargin + rowStep + rowStep * position,
                    start + cellWidth,
                    headerTopMargin + rowStep + rowStep * position + cellSize,
                ) { left, top, right, bottom ->
                    background.setPosition(left, top, right, bottom)
                }
                headerStart += cellWidth + cellSpacing
            }
        }
    }

    private fun layoutTeamHeader() {
        LayoutPositioner.layoutWithBackground(
            this,
            0,
            headerTopMargin,
            contentRight,
            headerTopMargin + cellSize,
        ) { left, top, right, bottom ->
            teamHeaderDelegate.setPosition(left, top, right, bottom)
        }
    }

    private fun layoutHeroIcons() {
        val start = headerTopMargin
        heroIcons.forEachIndexed { index, icon ->
            val top = start + (iconSize + iconRowSpacing) * index
            LayoutPositioner.layoutChild(
                icon,
                this,
                width - sectionSpacing - smallIconSize,
                top,
                width - sectionSpacing,
                top + iconSize
            )
        }
    }

    fun setCellHeaders(cellHeaders: List<DotaStatisticCell>) {
        // columnCount and the header cells are replaced on every call. The backgrounds,
        // columnWidths and headerWidth are built only while headerBackgrounds is empty, so later
        // calls keep the first call's widths.
        columnCount = cellHeaders.size
        headerCells.clear()
        headerCells.addAll(cellHeaders)
        if (headerBackgrounds.isEmpty()) {
            cellHeaders.forEach { cell ->
                headerBackgrounds.add(
                    BackgroundDelegate(this).apply {
                        setCornerRadius(getCornerRadius(cell.type))
                    }
                )
                columnWidths += getCellWidth(cell.type).also {
                    headerWidth += it
                }
            }
            // Gaps fall only between columns: headers RECTANGLE, SQUARE, SQUARE give wideCellSize
            // + 2 * cellSize + 2 * cellSpacing.
            headerWidth += (columnCount - 1) * cellSpacing
        }
    }

    fun setPlayerStatistics(playerStatistics: List<PlayerStatistic>) {
        // Clearing both maps first means rows missing from the new list are no longer drawn,
        // though their hero delegates keep their last binding.
        playerCells.clear()
        cellBackgrounds.clear()
        playerStatistics.forEachIndexed { index, player ->
            heroDelegates[index].bind(
                player.name,
                player.heroName,
                player.nickname.uppercase(Locale.ROOT)
            )
            playerCells[index] = player.cells
            // The new backgrounds have no position until the next onLayout, and this method itself
            // requests neither layout nor a redraw.
            cellBackgrounds[index] = player.cells.map {
                BackgroundDelegate(this).apply {
                    setCornerRadius(getCornerRadius(it.type))
                }
            }
        }
    }

    fun setTeam(team: TeamInfo) {
        teamHeaderDelegate.bind(team.name, team.logo, team.subtitle)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Backgrounds go first so the cell text and delegates paint over them.
        drawBackgrounds(canvas)
        drawContent(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The left area for the team header and player rows ends one cellSpacing before the grid.
        // super.onLayout is not called, so the only children placed are the icons, which
        // layoutHeroIcons positions.
        contentRight = width - headerWidth - cellSpacing
        layoutTeamHeader()
        layoutHeaderBackgrounds()
        layoutHeroDelegates()
        layoutStatisticBackgrounds()
        layoutHeroIcons()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width comes from the spec whatever its mode, and the height is always totalHeight,
        // ignoring heightMeasureSpec.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = totalHeight

        // The delegates get the width left of the grid, so setCellHeaders must run before
        // measuring for headerWidth to be taken off.
        teamHeaderDelegate.measure(width - headerWidth, cellSize)
        heroDelegates.forEach { it.measure(width - headerWidth) }

        setMeasuredDimension(width, height)
    }
}
