/*
 * Draws one sport's icon into an image view for the express strip.
 */
package org.melvorix.feature.dayexpress.impl.presentation.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import common.ColorAttrRes
import org.melvorix.ui_common.utils.image.GlideUtils
import sport.SportIconProvider

/** One sport icon of the express strip. */
class ShowcaseExpressItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setSportIcon(sportId: Long) {
        with(GlideUtils) {
            // Inside with(GlideUtils), this is GlideUtils, so the view is named explicitly as the
            // receiver of loadImage.
            this@ShowcaseExpressItemView.loadImage(SportIconProvider.getIcon(sportId), true, ColorAttrRes.textColorSecondary70)
        }
    }
}
