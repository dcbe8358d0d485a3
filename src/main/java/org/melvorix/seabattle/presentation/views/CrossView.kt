/*
 * A board-cell marker view draws one of three drawables, chosen by its CrossTypeEnum type, and
 * plays a pulsing scale animation when a shot lands. The type setter, reset and onAttachedToWindow
 * together decide whether the cell is visible. onMeasure sizes the drawables that onDraw paints.
 * animateShot starts paired X/Y animators, may switch the type to KILL at the start or end, and
 * reports completion on endAnimationFlow; cancelAnimations detaches the listeners so that this
 * report is suppressed.
 */
package org.melvorix.seabattle.presentation.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.melvorix.ui_core.utils.animation.createAnimatorListener

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import org.melvorix.seabattle.presentation.CrossTypeEnum

import resources.Drawables

class CrossView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Assigning any type marks the cell as having a status, redraws it and shows it; reset relies
     * on overriding the last two effects afterwards.
     */
    var type: CrossTypeEnum = CrossTypeEnum.CHECK
        set(value) {
            field = value
            hasStatus = true
            invalidate()
            visibility = VISIBLE
        }

    var hasStatus: Boolean = false
    /**
     * When false, a finished animation still updates the type but emits nothing on
     * endAnimationFlow; cancelAnimations clears it and nothing here sets it back.
     */
    var animIsActive = true
    /**
     * Guards onEnd so it acts at most once per animateShot: it is set by cancelAnimations and by
     * onEnd itself, and cleared when a new animation starts.
     */
    private var cancelled = false

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never suspends or fails, and a collector that
     * subscribes late still receives the most recent end event.
     */
    private val endAnimationEvents = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val endAnimationFlow: SharedFlow<Boolean>
        get() = endAnimationEvents.asSharedFlow()

    private var shotDrawable: Drawable? = null
    private var missDrawable: Drawable? = null
    private var killDrawable: Drawable? = null

    private var scaleXAnimator: ObjectAnimator = ObjectAnimator()
    private var scaleYAnimator: ObjectAnimator = ObjectAnimator()

    init {
        shotDrawable = AppCompatResources.getDrawable(context, Drawables.sea_battle_shot)
        missDrawable = AppCompatResources.getDrawable(context, Drawables.sea_battle_miss_shot)
        killDrawable = AppCompatResources.getDrawable(context, Drawables.sea_battle_cross_kill)
    }

    fun cancelAnimations() {
        cancelled = true
        // Listeners are removed first so that cancel, which ends the animator, cannot run onEnd
        // and emit a completion event.
        scaleXAnimator.removeAllListeners()
        scaleYAnimator.removeAllListeners()
        animIsActive = false
        if (scaleXAnimator.isRunning || scaleXAnimator.isStarted || scaleYAnimator.isRunning || scaleYAnimator.isStarted) {
            scaleXAnimator.cancel()
            scaleYAnimator.cancel()
        }
        scaleX = 1f
        scaleY = 1f
    }

    fun animateShot(killed: Boolean, playerShip: Boolean) {
        val lifecycleOwner = findViewTreeLifecycleOwner()
        cancelled = false
        visibility = VISIBLE
        scaleXAnimator = ObjectAnimator.ofFloat(
            this,
            View.SCALE_X,
            0.7f,
            1f
        ).apply {
            // Reversing with repeatCount 2 gives three 250 ms passes, 0.7→1→0.7→1, so the pulse
            // lasts 750 ms and ends at full size.
            duration = 250
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = 2
        }
        scaleYAnimator = ObjectAnimator.ofFloat(
            this,
            View.SCALE_Y,
            0.7f,
            1f
        ).apply {
            duration = 250
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = 2
        }
        // Only the X animator carries the listener; the Y animator has identical timing, so its
        // end coincides.
        scaleXAnimator.addListener(
            createAnimatorListener(
                lifecycleOwner = lifecycleOwner,
                onStart = {
                    if (playerShip) {
                        // When playerShip is true, the kill drawable appears as soon as the pulse
                        // starts, whatever killed is.
                        type = CrossTypeEnum.KILL
                    }
                },
                onEnd = {
                    if (!cancelled) {
                        if (killed) {
                            if (!playerShip) {
                                type = CrossTypeEnum.KILL
                            }
                        }
                        if (animIsActive) {
                            endAnimationEvents.tryEmit(true)
                        }
                        cancelled = true
                    }
                }
            )
        )
        scaleXAnimator.start()
        scaleYAnimator.start()
    }

    /**
     * Setting type first leaves hasStatus true and the view visible, so both are overwritten
     * afterwards to hide the cell.
     */
    fun reset() {
        type = CrossTypeEnum.CHECK
        hasStatus = false
        invalidate()
        visibility = INVISIBLE
        scaleX = 1f
        scaleY = 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (type == CrossTypeEnum.CHECK) {
            visibility = INVISIBLE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (type) {
            CrossTypeEnum.CHECK -> shotDrawable?.draw(canvas)
            CrossTypeEnum.ENABLED -> missDrawable?.draw(canvas)
            CrossTypeEnum.KILL -> killDrawable?.draw(canvas)
            else -> {}
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        shotDrawable?.setBounds(0, 0, measuredWidth, measuredHeight)
        // The miss and kill drawables reuse the shot drawable's bounds
        missDrawable?.bounds = shotDrawable?.bounds ?: return
        killDrawable?.bounds = shotDrawable?.bounds ?: return
    }

    companion object
}
