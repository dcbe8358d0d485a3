/*
 * Draws a shadow drawable just below a view by placing it in the overlay of the view's parent or
 * grandparent, so it can extend past the view's own bounds. A layout-change listener is registered
 * at construction and keeps the drawable's bounds as a strip under the view. applyAttributes reads
 * a boolean style attribute and passes it to setShadowVisible. After the next layout,
 * setShadowVisible adjusts clipping on the containers and adds or removes the drawable from the
 * overlay. The drawable is loaded lazily once and shared by the listener and setShadowVisible.
 */
package org.melvorix.uikit.components.toolbar

import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.doOnLayout
import resources.DimenRes
import resources.DrawableRes
import resources.StyleableRes

internal class ToolbarShadowHelper(
    private val view: View,
) {

    /**
     * mutate() gives this instance its own state, so changes here do not reach other drawables
     * loaded from the same resource.
     */
    private val shadowDrawable = lazy {
        AppCompatResources.getDrawable(
            view.context,
            DrawableRes.toolbar_background_shadow,
        )?.mutate()
    }

    private val layoutListener =
        View.OnLayoutChangeListener { v, left, _, right, bottom, _, _, _, _ ->
            if (right > 0 && bottom > 0) {
                // Adds the parent's top so the bounds match the container whose overlay holds the
                // shadow. For example, parent top 100 and view bottom 56 give a strip from 156
                // down to 156 plus size_4.
                val top = (v.parent as View).top
                getShadowDrawable()?.setBounds(
                    left,
                    bottom + top,
                    right,
                    bottom + top + v.resources.getDimensionPixelOffset(DimenRes.size_4)
                )
            }
        }

    init {
        view.addOnLayoutChangeListener(layoutListener)
    }

    fun applyAttributes(
        attributeSet: AttributeSet?,
        defStyleAttrs: Int,
    ) {
        view.context.obtainStyledAttributes(
            attributeSet,
            StyleableRes.Common,
            defStyleAttrs,
            0,
        ).apply {
            setShadowVisible(getBoolean(StyleableRes.Common_showShadow, false))
            recycle()
        }
    }

    private fun getShadowDrawable(): Drawable? {
        return shadowDrawable.value
    }

    private fun setShadowVisible(visible: Boolean) {
        view.doOnLayout { host ->
            val parent = host.parent as ViewGroup
            val gParent = host.parent?.parent as? ViewGroup

            // Clipping is turned off only on containers whose bottom edge matches the host's,
            // because only those would cut off the shadow below it.
            if (parent.bottom == host.bottom) parent.clipChildren = !visible
            if (gParent != null && gParent.bottom == parent.bottom) {
                gParent.clipChildren = !visible
            }

            // The shadow is drawn in the overlay of the outermost container so it can extend below the toolbar.
            val shadow = getShadowDrawable()
            if (shadow != null) {
                val overlay = (gParent ?: parent).overlay
                // The drawable is removed first, so repeated calls never add it to the overlay
                // twice.
                overlay.remove(shadow)
                if (visible) overlay.add(shadow)
            }
        }
    }
}
