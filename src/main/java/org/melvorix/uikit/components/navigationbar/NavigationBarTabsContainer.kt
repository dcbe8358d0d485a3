/*
 * A horizontal row of navigation bar items, each given an equal share of the width, with a rounded
 * highlight drawn behind the selected tab. setSelectedBackground must run with SECONDARY or
 * QUATERNARY before selectTab does anything. It creates the tinted highlight drawable and an
 * ObjectAnimator on that drawable's bounds. selectTab works out the target rectangle from the
 * tab's geometry, waiting for layout if needed. It snaps the highlight there on first placement
 * and animates it on later calls. When a new tab is selected, the previously selected item's
 * counter or badge color switches to the content background color, and the new item gets the bar
 * background color once the animation ends.
 */
package org.melvorix.uikit.components.navigationbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.RectEvaluator
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.children
import uikit.Keep
import uikit.R
import kotlin.LazyThreadSafetyMode
import org.melvorix.uikit.utils.getThemeColor

@Keep
class NavigationBarTabsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs) {

    /**
     * Both theme colors are read once at construction.
     */
    private var contentBackgroundColor = context.getThemeColor(R.attr.uikitContentBackground)
    private var backgroundColor = context.getThemeColor(R.attr.uikitBackground)

    /**
     * Stays null until setSelectedBackground builds it for a type that has a highlight.
     */
    private var borderAnimator: ObjectAnimator? = null

    private val space2: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.space_2)
    }
    private val space12: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.space_12)
    }

    /**
     * A separate drawable from the view's own background, painted by hand in onDraw.
     */
    private var background: Drawable? = null
    private var selectedItem: NavigationBarBaseItem? = null

    /**
     * When the highlight finishes moving, the newly selected item's counter or badge takes the bar
     * background color.
     */
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            setBorderColor(backgroundColor)
        }
    }

    /**
     * Casts every child, so any child that is not a NavigationBarBaseItem throws
     * ClassCastException. A new list is built on each access.
     */
    internal val tabChildren: List<NavigationBarBaseItem>
        get() {
            return children.map { it as NavigationBarBaseItem }.toList()
        }

    init {
        // A ViewGroup skips onDraw by default, and the highlight is only painted there.
        setWillNotDraw(false)
        background?.let {
            borderAnimator = ObjectAnimator.ofObject(it, "bounds", RectEvaluator(), Rect()).apply {
                addUpdateListener { invalidate() }
                addListener(animatorListener)
            }
        }
    }

    fun addTab(tab: NavigationBarBaseItem) {
        // Zero width with weight 1 splits the row's width equally among the tabs. Bottom gravity
        // lines up tabs of different heights along the bottom edge.
        val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
            weight = 1f
        }
        addView(tab, layoutParams)
    }

    /**
     * Acts only on the current selectedItem. Items of any other subclass are left alone.
     */
    private fun setBorderColor(color: Int) {
        when (val item = selectedItem) {
            is NavigationBarCentralItem -> {
                item.counterHelper.setColor(color)
            }

            is NavigationBarItem -> {
                item.badgeHelper.setBadgeColor(color)
            }

            else -> {
                // Ничего не делаем
            }
        }
    }

    fun selectTab(selectView: NavigationBarBaseItem, type: NavigationBarType?) {
        // Returns without changing the selection when no highlight drawable exists.
        background ?: return
        // This runs while selectedItem still points at the previous tab, so it is the old tab that
        // gets the content background color.
        setBorderColor(contentBackgroundColor)

        selectedItem = selectView

        // x, y and size are only valid after a finished layout. Otherwise the work waits for the
        // tab's next layout pass.
        if (selectView.isLaidOut && !selectView.isLayoutRequested) {
            val rect = when (type) {
                NavigationBarType.SECONDARY -> {
                    // Spans calculatedWidth starting at startBackgroundTabX, over the tab's full
                    // height. For example, startBackgroundTabX 40, calculatedWidth 100, y 0 and
                    // height 56 give Rect(40, 0, 140, 56).
                    Rect(
                        selectView.startBackgroundTabX,
                        selectView.y.toInt(),
                        selectView.startBackgroundTabX + (selectView.calculatedWidth),
                        selectView.y.toInt() + selectView.height
                    )
                }

                NavigationBarType.QUATERNARY -> {
                    // icon.x is relative to the tab, so it is added to the tab's x. The icon is
                    // padded by space12 on each side horizontally and by space2 vertically,
                    // measured from the tab's top. With tab x 200, icon.x 30, icon size 24, y 8,
                    // space12 = 12 and space2 = 2, the result is Rect(218, 6, 266, 34).
                    Rect(selectView.x.toInt() + (selectView.icon.x.toInt() - space12),
                        selectView.y.toInt() - space2,
                        selectView.x.toInt() + selectView.icon.x.toInt() + selectView.icon.width + space12,
                        selectView.y.toInt() + selectView.icon.height + space2
                    )
                }

                else -> {
                    // Other types get an empty rectangle.
                    Rect()
                }
            }
            background?.apply {
                // Empty bounds mean the highlight has never been placed. It snaps into place with
                // no animation and takes the final color at once.
                if (bounds == Rect()) {
                    bounds = rect
                    setBorderColor(backgroundColor)
                    invalidate()
                } else {
                    borderAnimator?.apply {
                        // getBounds returns the drawable's own Rect, which setBounds changes on
                        // every frame, so the start value is copied.
                        duration = 300L
                        interpolator = AccelerateDecelerateInterpolator()
                        setObjectValues(Rect(bounds), rect)
                    }
                    borderAnimator?.start()
                }
            }
        } else {
            // A one-shot listener that computes the same rectangle once the tab has been laid out.
            selectView.addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first, so later layout passes do not move the highlight again.
                        v.removeOnLayoutChangeListener(this)
                        val rect = when (type) {
                            NavigationBarType.SECONDARY -> {
                                Rect(
                                    selectView.startBackgroundTabX,
                                    v.y.toInt(),
                                    selectView.startBackgroundTabX + (selectView.calculatedWidth),
                                    v.y.toInt() + v.height
                                )
                            }

                            NavigationBarType.QUATERNARY -> {
                                Rect(
                                    v.x.toInt() + (selectView.icon.x.toInt() - space12),
                                    v.y.toInt() - space2,
                                    v.x.toInt() + selectView.icon.x.toInt() + selectView.icon.width + space12,
                                    v.y.toInt() + selectView.icon.height + space2
                                )
                            }

                            else -> {
                                Rect()
                            }
                        }
                        background?.apply {
                            if (bounds == Rect()) {
                                bounds = rect
                                setBorderColor(backgroundColor)
                                invalidate()
                            } else {
                                borderAnimator?.apply {
                                    duration = 300L
                                    interpolator = AccelerateDecelerateInterpolator()
                                    setObjectValues(Rect(bounds), rect)
                                }
                                borderAnimator?.start()
                            }
                        }
                    }
                }
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // In a ViewGroup, onDraw runs before the children are drawn, so the highlight sits behind
        // the tabs.
        background?.draw(canvas)
    }

    /**
     * Builds a new drawable and animator on each call, replacing any previous ones.
     */
    internal fun setSelectedBackground(barType: NavigationBarType) {
        when (barType) {
            NavigationBarType.SECONDARY,
            NavigationBarType.QUATERNARY
                -> {
                val drawable = resources.getDrawable(R.drawable.rounded_background_full, context.theme)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // SRC_IN replaces the drawable's color with backgroundColor and keeps its
                    // alpha. API 29 and later use BlendModeColorFilter, and older versions use the
                    // PorterDuff overload.
                    drawable?.colorFilter = BlendModeColorFilter(backgroundColor, BlendMode.SRC_IN)
                } else {
                    @Suppress("DEPRECATION")
                    drawable?.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN)
                }
                background = drawable.mutate()
                background?.let {
                    borderAnimator = ObjectAnimator.ofObject(it, "bounds", RectEvaluator(), Rect()).apply {
                        addUpdateListener { invalidate() }
                        addListener(animatorListener)
                    }
                }
            }

            else -> {
                // With both cleared, selectTab returns straight away for these types.
                background = null
                borderAnimator = null
            }
        }
    }

}
