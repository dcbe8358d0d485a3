/*
 * Places a view over an anchor without putting it in any layout. attach adds the view to a
 * parent's overlay and lays it out by hand whenever the anchor's layout changes, or before drawing
 * when the view asks for a new layout. Gravity, offsets and the border come from the AttachHelper
 * style attributes, or from setPosition and setColor. The anchor, the host and the tree observer
 * are held from attach until detachFrom, which removes the listeners and the overlay child again.
 */
package org.melvorix.uikit.utils

import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.doOnAttach
import uikit.StyleableRes

/**
 * Shows [view] over an anchor: the view is put in the overlay of the anchor's parent (or of the
 * custom parent) and follows the anchor's bounds at the given gravity and offsets.
 */
class AttachHelper<T : View>(private val view: T) {

    private var gravity = Gravity.TOP or Gravity.END
    private var horizontalOffset = 0
    private var verticalOffset = 0
    private var borderWidth = 0

    private var anchor: View? = null
    private var host: ViewGroup? = null
    /**
     * The observer the pre-draw listener was added to, kept so that the same one is used for
     * removal.
     */
    private var observer: ViewTreeObserver? = null

    private val anchorLayoutListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updatePosition() }

    // The overlay does not lay its views out: a view whose content changed is placed again here.
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (view.isLayoutRequested) updatePosition()
        true
    }

    fun applyAttributes(attrs: AttributeSet?) {
        view.context.obtainStyledAttributes(attrs, StyleableRes.AttachHelper).apply {
            read(this)
            recycle()
        }
    }

    fun applyStyle(style: Int) {
        view.context.obtainStyledAttributes(style, StyleableRes.AttachHelper).apply {
            read(this)
            recycle()
        }
    }

    private fun read(typedArray: TypedArray) {
        gravity = typedArray.getInt(StyleableRes.AttachHelper_attachGravity, gravity)
        horizontalOffset = typedArray.getDimensionOrInverse(
            StyleableRes.AttachHelper_attachHorizontalOffset,
            StyleableRes.AttachHelper_inverseAttachHorizontalOffset,
        )
        verticalOffset = typedArray.getDimensionOrInverse(
            StyleableRes.AttachHelper_attachVerticalOffset,
            StyleableRes.AttachHelper_inverseAttachVerticalOffset,
        )
        // The width is read before the colour, because setColor draws the stroke with the current
        // width.
        borderWidth = typedArray.getDimensionPixelSize(StyleableRes.AttachHelper_attachBorderWidth, borderWidth)
        typedArray.getColorOrNull(StyleableRes.AttachHelper_attachBorderColor)?.let(::setColor)
    }

    /**
     * The parent is looked up once the anchor is attached to a window.
     */
    fun attach(anchor: View, customParent: (() -> View?)?): T {
        // A view has one anchor at a time, so the previous one is released first.
        this.anchor?.let(::detachFrom)
        this.anchor = anchor
        anchor.doOnAttach {
            // The anchor may have been replaced or detached before this one got attached; in that
            // case nothing is added.
            if (this.anchor !== anchor) return@doOnAttach
            // The custom parent is used when it is a ViewGroup, otherwise the anchor's own parent;
            // with neither, nothing is attached.
            val parent = customParent?.invoke() as? ViewGroup ?: anchor.parent as? ViewGroup ?: return@doOnAttach
            host = parent
            parent.overlay.add(view)
            anchor.addOnLayoutChangeListener(anchorLayoutListener)
            observer = anchor.viewTreeObserver.also { it.addOnPreDrawListener(preDrawListener) }
            updatePosition()
        }
        return view
    }

    fun detachFrom(anchor: View) {
        if (this.anchor !== anchor) return
        anchor.removeOnLayoutChangeListener(anchorLayoutListener)
        (observer?.takeIf { it.isAlive } ?: anchor.viewTreeObserver).removeOnPreDrawListener(preDrawListener)
        observer = null
        host?.overlay?.remove(view)
        host = null
        this.anchor = null
    }

    /**
     * The colour of the border around the view (its shape background's stroke).
     */
    fun setColor(color: Int) {
        (view.background?.mutate() as? GradientDrawable)?.setStroke(borderWidth, color)
        view.invalidate()
    }

    fun setPosition(gravity: Int, horizontalOffset: Int, verticalOffset: Int) {
        this.gravity = gravity
        this.horizontalOffset = horizontalOffset
        this.verticalOffset = verticalOffset
        // Takes effect only after attach has found a host; before that, updatePosition returns at
        // once.
        updatePosition()
    }

    private fun updatePosition() {
        val anchor = anchor ?: return
        val host = host ?: return
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measured without limits, so the view takes the size its content asks for.
        view.measure(spec, spec)

        val anchorLocation = IntArray(2).also(anchor::getLocationInWindow)
        val hostLocation = IntArray(2).also(host::getLocationInWindow)
        // Positions are taken relative to the host, because overlay children are laid out in the
        // host's coordinates.
        val left = anchorLocation[0] - hostLocation[0]
        val top = anchorLocation[1] - hostLocation[1]
        val anchorRect = Rect(left, top, left + anchor.width, top + anchor.height)

        val out = Rect()
        Gravity.apply(
            gravity,
            view.measuredWidth,
            view.measuredHeight,
            anchorRect,
            horizontalOffset,
            verticalOffset,
            out,
            anchor.layoutDirection,
        )
        // Example: an anchor at (10, 20, 110, 70), a 16×16 view, TOP|END and offsets of 0 in
        // left-to-right give (94, 20, 110, 36). A horizontal offset of 4 gives (90, 20, 106, 36),
        // moving the view inward from the end edge.
        view.layout(out.left, out.top, out.right, out.bottom)
    }
}
