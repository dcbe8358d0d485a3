/*
 * Lays out sixteen gift views as squares at percentage positions, lets the player pick gifts one
 * at a time, and animates the last pick to the middle of the board and back. onMeasure sizes every
 * child, and onLayout then assigns each child a GiftTypes value by index, places it and loads its
 * image. setClick arms the unchosen gifts, and a tap records the index in choiceGifts, which
 * getLastGiftType, animateChosenGift and animateLastChoice all read through choiceGifts.last().
 * animateChosenGift saves the gift's layout position in savedLeft and savedTop, and
 * animateLastChoice later uses them to return it.
 */
package org.melvorix.bonus_christmas.presentation.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.melvorix.ui_core.utils.animation.createAnimatorListener
import kotlin.math.abs
import org.melvorix.bonus_christmas.domain.model.GiftTypes
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.setViewClickable
import qa0.GiftPosType
import xj.DimenRes

class NewYearGiftsBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Fixed at sixteen children, and after onLayout the child at index i carries the i-th
     * GiftTypes value.
     */
    private val giftViews = arrayListOf<NewYearGiftView>()

    /**
     * The chosen gift's layout position, captured before it flies to the centre and read back by
     * resetGiftPosition.
     */
    private var savedLeft: Int = 0
    private var savedTop: Int = 0

    var bet: Double = 0.0

    /**
     * Each listed index is dimmed and made unclickable, so every index must be in 0..15. An empty
     * list changes no view.
     */
    var choiceGifts: MutableList<Int> = mutableListOf()
        set(value) {
            field = value
            if (value.isNotEmpty()) {
                for (i in choiceGifts) {
                    giftViews[i].setGiftClickable(false)
                    giftViews[i].alpha = 0.5f
                }
            }
        }

    var click: (Int) -> Unit = {}

    var endAnim: () -> Unit = {}

    var startAnim: () -> Unit = {}

    init {
        repeat(16) {
            giftViews.add(NewYearGiftView(context))
            addView(giftViews[it])
        }
    }

    private fun calcPosLeft(origin: GiftPosType, widthScreen: Int): Int {
        // Example: width 1000 and leftPercent 25 give 250.
        return (widthScreen * origin.leftPercent / 100).toInt()
    }

    /**
     * The same percentage formula is applied to whatever dimension is passed; onLayout passes the
     * board height here.
     */
    private fun calcPosTop(origin: GiftPosType, widthScreen: Int): Int {
        return (widthScreen * origin.topPercent / 100).toInt()
    }

    // Size is the share of the width left between the left and right offsets
    private fun calcGiftSize(origin: GiftPosType, widthScreen: Int): Int {
        // Example: leftPercent 10 and rightPercent 70 leave abs(100 - 80) = 20, so a width of 1000
        // gives 200.
        return (abs(100.0 - (origin.leftPercent + origin.rightPercent)) / 100 * widthScreen).toInt()
    }

    fun setGiftsVisible(isVisible: Boolean) {
        giftViews.forEach {
            it.isVisible = isVisible
        }
    }

    /**
     * Unchosen gifts get a listener and become clickable, while gifts already chosen are dimmed to
     * half alpha.
     */
    fun setClick() {
        giftViews.forEachIndexed { index, view ->
            if (isAvailable(index)) {
                view.setOnClickListener {
                    // Every listener is removed first, so one tap ends the round and setClick must
                    // be called again for the next pick.
                    clearClickListeners()
                    click(index)
                    choiceGifts.add(index)
                    view.setGiftClickable(false)
                }
                view.setGiftClickable(true)
            } else {
                view.alpha = 0.5f
                view.setGiftClickable(false)
            }
        }
    }

    /**
     * Returns false only when index already appears in choiceGifts.
     */
    private fun isAvailable(index: Int): Boolean {
        if (choiceGifts.isNotEmpty()) {
            for (i in choiceGifts.indices) {
                if (choiceGifts[i] == index) {
                    return false
                }
            }
        }
        return true
    }

    fun getLastGiftType(): GiftTypes {
        // Kotlin's last() throws NoSuchElementException if no gift has been chosen yet.
        return giftViews[choiceGifts.last()].getType()
    }

    fun loadGiftImages() {
        giftViews.forEach { view ->
            GlideUtils.loadImage(view.getGiftItem(), view.getType().getFullUrl())
        }
        // After the images load, false is passed to setViewClickable for the board itself.
        this.setViewClickable(false)
    }

    fun reset() {
        bet = 0.0
        savedLeft = 0
        savedTop = 0
        // The setter does nothing for an empty list, so the alpha loop below is what undims the
        // views. Clickability is not touched here.
        choiceGifts = mutableListOf()
        click = {}

        giftViews.forEach {
            it.alpha = 1f
        }
    }

    fun animateChosenGift() {
        val giftView = giftViews[choiceGifts.last()]
        val newWidth = context.resources.getDimension(DimenRes.resident_men_width).toInt()

        // The target centre sits at 40% of the board height, so newTop subtracts half the size.
        // Example: height 1000 and size 200 give a centre of 400 and a top of 300.
        val giftTop = (measuredHeight * 0.4)

        // Horizontally centred. Example: width 1000 and size 200 give a left of 400.
        val newLeft = (measuredWidth / 2) - (newWidth / 2)

        // Read before the animation, so these are layout positions without translation.
        savedLeft = giftView.left
        savedTop = giftView.top

        // Makes the moving gift draw above its siblings.
        giftView.bringToFront()

        animateGiftToTarget(
            giftView = giftView,
            newWidthAndHeight = newWidth,
            newLeft = newLeft,
            newTop = (giftTop - (newWidth / 2)).toInt()
        )
    }

    fun animateLastChoice() {
        // Scales the last pick back to 1 and moves it to its saved position at once.
        val newWidth = calcGiftSize(GiftTypes.GIFT.posType, measuredWidth)
        resetGiftPosition(
            giftView = giftViews[choiceGifts.last()],
            newWidth = newWidth,
        )
    }

    private fun animateGiftToTarget(
        giftView: NewYearGiftView, newWidthAndHeight: Int, newLeft: Int,
        newTop: Int
    ) {
        val animatorSet = AnimatorSet()

        // Example: a 100 px gift with a target of 200 px gives a factor of 2.
        val scaleFactor = newWidthAndHeight.toFloat() / giftView.width

        // Translation is measured from the view's layout position, not from its current translated
        // position.
        val translateX = newLeft - giftView.left
        val translateY = newTop - giftView.top

        val scaleCenterX = giftView.width.toFloat()
        val scaleCenterY = giftView.height.toFloat()

        // Scaling happens around the view center, so compensate the shift it causes
        val scaleTranslationX = scaleCenterX * (1 - scaleFactor) / 2
        val scaleTranslationY = scaleCenterY * (1 - scaleFactor) / 2

        // Continuing the example: a 100 px width and factor 2 give a compensation of -50, so the
        // translation becomes translateX + 50 and the scaled left edge lands on newLeft.
        val xMoveAnimator = ObjectAnimator.ofFloat(
            giftView,
            View.TRANSLATION_X,
            translateX.toFloat() - scaleTranslationX
        )
        val yMoveAnimator = ObjectAnimator.ofFloat(
            giftView,
            View.TRANSLATION_Y,
            translateY.toFloat() - scaleTranslationY
        )

        val scaleXAnimator = ObjectAnimator.ofFloat(giftView, View.SCALE_X, scaleFactor)
        val scaleYAnimator = ObjectAnimator.ofFloat(giftView, View.SCALE_Y, scaleFactor)

        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, xMoveAnimator, yMoveAnimator)

        animatorSet.duration = 1000

        // The lifecycle owner of the view tree goes to the listener helper. At the end the gift is
        // dimmed, like the other chosen gifts.
        animatorSet.addListener(
            createAnimatorListener(
                lifecycleOwner = findViewTreeLifecycleOwner(),
                onStart = {
                    startAnim.invoke()
                },
                onEnd = {
                    endAnim.invoke()
                    giftView.alpha = 0.5f
                }
            )
        )

        animatorSet.start()
    }

    private fun resetGiftPosition(giftView: NewYearGiftView, newWidth: Int) {
        val animatorSet = AnimatorSet()

        // Offsets from the current layout position back to the saved one.
        val translateX = (savedLeft.toFloat() - giftView.left)
        val translateY = (savedTop.toFloat() - giftView.top)

        // Adds half the size difference, using integer division, to the horizontal offset.
        val newLeft = translateX + ((newWidth - giftView.width) / 2)

        val xMoveAnimator = ObjectAnimator.ofFloat(
            giftView,
            View.TRANSLATION_X,
            newLeft
        )
        val yMoveAnimator = ObjectAnimator.ofFloat(
            giftView,
            View.TRANSLATION_Y,
            translateY
        )

        val scaleXAnimator = ObjectAnimator.ofFloat(giftView, View.SCALE_X, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(giftView, View.SCALE_Y, 1f)

        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, xMoveAnimator, yMoveAnimator)

        // A zero duration makes the set jump straight to its end values.
        animatorSet.duration = 0

        animatorSet.start()
    }

    private fun clearClickListeners() {
        giftViews.forEach {
            it.setOnClickListener(null)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Every gift shares the size computed from the GIFT position type.
        val newWidth = calcGiftSize(GiftTypes.GIFT.posType, measuredWidth)
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight
        // GiftTypes order decides each child's type. If there are fewer enum values than children,
        // the remaining children are not laid out here.
        GiftTypes.values().forEachIndexed { index, giftType ->
            if (index < giftViews.size) {
                val view = giftViews[index]
                view.setType(giftType)
                val left = calcPosLeft(view.getType().posType, parentWidth)
                val top = calcPosTop(view.getType().posType, parentHeight)
                view.layout(left, top, left + newWidth, top + newWidth)
            }
        }
        // Runs on every layout pass, so the images are reloaded each time the board is laid out.
        loadGiftImages()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val newWidth = calcGiftSize(GiftTypes.GIFT.posType, measuredWidth)

        // An EXACTLY spec of the same size on both axes forces each child into a square.
        val alignParams = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY)

        giftViews.forEach { view ->
            view.setSize(newWidth)
            view.measure(alignParams, alignParams)
        }
    }

    fun setAllClickable(enable: Boolean) {
        giftViews.forEach {
            it.setGiftClickable(enable)
        }
    }

    fun setAllEnabled(enable: Boolean) {
        giftViews.forEach {
            it.isEnabled = enable
        }
    }
}
