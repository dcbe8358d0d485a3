/*
 * Builds a compact menu row from an inflated layout, fills its title, subtitle, icon and status
 * icon from XML attributes at construction, and exposes setters that the constructor reuses, so
 * XML and code follow the same rules; an empty subtitle or a null icon hides its view.
 */
package org.melvorix.uikit.components.cells.menu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.core.view.isVisible
import databinding.MenuCompactCellBinding
import org.melvorix.uikit.components.cells.BaseCell
import org.melvorix.uikit.utils.getColorStateList
import uikit.Keep
import uikit.R

/**
 * [MenuCompactCell] is a compact menu cell with a title, an optional subtitle,
 * an icon and a status icon.
 **/
@Keep
class MenuCompactCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cellMenuCompactStyle
) : BaseCell(context, attrs, defStyleAttr) {


    /**
     * Inflating with this cell as parent attaches the layout's views at once, so the setters
     * called in init already find them.
     */
    private val binding = MenuCompactCellBinding.inflate(LayoutInflater.from(context), this)

    init {

        context.obtainStyledAttributes(
            attrs, R.styleable.MenuCompactCell, defStyleAttr, 0
        ).apply {
            // Each attribute goes through the public setter: a missing title or subtitle becomes
            // an empty string and a missing drawable becomes null, which hides that view; the
            // typed array is recycled only after every read.
            setTitle(getString(R.styleable.MenuCompactCell_titleMenu).orEmpty())
            setSubTitle(getString(R.styleable.MenuCompactCell_subtitleMenu).orEmpty())
            setIcon(getDrawable(R.styleable.MenuCompactCell_icon))
            setStatusIcon(getDrawable(R.styleable.MenuCompactCell_statusIcon))
            setIconTint(getColorStateList(context, R.styleable.MenuCompactCell_iconTint))
            setStatusIconTint(getColorStateList(context, R.styleable.MenuCompactCell_statusIconTint))
        }.recycle()

    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setSubTitle(subTitle: String) = with(binding) {
        this.subtitle.text = subTitle
        this.subtitle.isVisible = subTitle.isNotEmpty()
    }

    fun setIcon(icon: Drawable?) = with(binding) {
        iconImageView.setImageDrawable(icon)
        // isGone collapses the view so a row without an icon takes no space; a later non-null icon
        // shows it again.
        iconImageView.isGone = icon == null
    }

    fun setIconTint(color: ColorStateList?) {
        binding.iconImageView.imageTintList = color
    }

    fun setStatusIcon(icon: Drawable?) = with(binding) {
        statusIcon.setImageDrawable(icon)
        statusIcon.isGone = icon == null
    }

    fun setStatusIconTint(color: ColorStateList?) {
        binding.statusIcon.imageTintList = color
    }

}
