/*
 * Shows a title, a caption and one subtitle that sits either above or below the title, chosen once
 * from the subtitleAtTheTop attribute, and can put a status drawable at the start of that
 * subtitle. The init block reads attributes and hands them to the public setters, and every
 * subtitle getter and setter routes to whichever subtitle view the flag picked. Title line limits
 * are stored in fields and applied by updateTitleLines, which lets the title use its full maximum
 * only when no subtitle is showing or when a force setter asks for it.
 */
package org.melvorix.uikit.components.cells.middle

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import cells.TitledCell
import databinding.CellMiddleTitleBinding
import org.melvorix.uikit.models.StateStatus
import org.melvorix.uikit.utils.applyTextStyle
import org.melvorix.uikit.utils.getColorStateList
import org.melvorix.uikit.utils.getText
import uikit.Keep
import uikit.R

/**
 * [CellMiddleTitle] is a component represents Title and Subtitle with opportunity
 * to display status of current entity
 **/
@Keep
class CellMiddleTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), TitledCell {
    // Bound with no id of its own: a cell whose id is "title" would otherwise be found as its title.
    private val binding = id.let { ownId ->
        id = NO_ID
        CellMiddleTitleBinding.inflate(LayoutInflater.from(context), this).also { id = ownId }
    }

    /**
     * Read only in init, so the subtitle position is fixed for the life of the view; the other
     * subtitle view is kept gone by setSubtitle.
     */
    private var subtitleAtTheTop: Boolean = false

    /**
     * Remembered so that setSubtitle can keep the subtitle hidden after setSubtitleVisible(false),
     * even when new text arrives.
     */
    private var subtitleVisible = true

    private var titleMaxLines: Int = 1

    private var titleMinLines: Int = 1

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.CellMiddleTitle, 0, 0
        ).apply {
            subtitleAtTheTop = getBoolean(R.styleable.CellMiddleTitle_subtitleAtTheTop, false)
            applyTextStyle(binding.topSubtitle, R.styleable.CellMiddleTitle_subtitleTextStyle)
            applyTextStyle(binding.title, R.styleable.CellMiddleTitle_titleTextStyle)
            applyTextStyle(binding.subtitle, R.styleable.CellMiddleTitle_subtitleTextStyle)
            setTitle(getText(context, R.styleable.CellMiddleTitle_title))
            setCaption(getText(context, R.styleable.CellMiddleTitle_cellMiddleCaption))
            // This runs before setSubtitle so that the stored flag is in place when the text
            // decides visibility; an empty subtitle is then hidden even if the flag is true.
            setSubtitleVisible(
                getBoolean(
                    R.styleable.CellMiddleTitle_subtitleVisible,
                    subtitleVisible
                )
            )
            setSubtitle(getText(context, R.styleable.CellMiddleTitle_subtitle))
            setCaptionVisible(getBoolean(R.styleable.CellMiddleTitle_cellMiddleCaptionVisible, false))
            setTitleTextColor(getColorStateList(context, R.styleable.CellMiddleTitle_titleTextColor))
            setSubtitleTextColor(getColorStateList(context, R.styleable.CellMiddleTitle_subtitleTextColor))
            setCaptionTextColor(getColorStateList(context, R.styleable.CellMiddleTitle_cellMiddleCaptionTextColor))

            // get status and set if it's not default (-1)
            runCatching { setStatus(StateStatus.values()[getInt(R.styleable.CellMiddleTitle_status, -1)]) }
        }.recycle()
    }

    fun getSubtitle(): CharSequence? {
        return if(subtitleAtTheTop){
            binding.topSubtitle
        }else{
            binding.subtitle
        }.text
    }

    /**
     * Reads only the bottom subtitle; setSubtitleMaxLines keeps both subtitle views at the same
     * value, so it also matches the top one.
     */
    fun getSubtitleMaxLines(): Int = binding.subtitle.maxLines

    fun getSubtitleVisible() = if (subtitleAtTheTop) {
        binding.topSubtitle.isVisible
    } else {
        binding.subtitle.isVisible
    }

    fun getTitle(): CharSequence? = binding.title.text

    fun getTitleMaxLines(): Int = titleMaxLines

    fun getTitleMinLines(): Int = titleMinLines

    /**
     * Visibility is sampled at call time, so a subtitle shown or hidden later does not change the
     * title lines until this runs again. For example, with max 3, min 1 and a visible subtitle,
     * maxLines becomes 1 when force is false and 3 when force is true; with no subtitle it is 3
     * either way.
     */
    fun updateTitleLines(force: Boolean) {
        val hasSubtitle = binding.topSubtitle.isVisible || binding.subtitle.isVisible
        val maxVisibleLineCount = when {
            !hasSubtitle -> titleMaxLines
            force -> titleMaxLines
            else -> titleMinLines
        }
        // Assigning only on change avoids a needless relayout of the title.
        if (binding.title.maxLines != maxVisibleLineCount) {
            binding.title.maxLines = maxVisibleLineCount
        }
        if (binding.title.minLines != titleMinLines) {
            binding.title.minLines = titleMinLines
        }
    }

    fun setCaption(@StringRes resId: Int) {
        setCaption(context.getString(resId))
    }

    /**
     * A null or empty caption collapses the caption view; setCaptionVisible can show it again
     * regardless of its text.
     */
    fun setCaption(text: CharSequence?) {
        binding.caption.isGone = text.isNullOrEmpty()
        binding.caption.text = text
    }

    fun setCaptionTextColor(@ColorInt color: Int) {
        setCaptionTextColor(ColorStateList.valueOf(color))
    }

    /**
     * A null color leaves the current caption color unchanged, which is how a missing XML
     * attribute keeps the style's color.
     */
    fun setCaptionTextColor(color: ColorStateList?) {
        color?.let { binding.caption.setTextColor(it) }
    }

    fun setCaptionVisible(visible: Boolean) {
        binding.caption.isVisible = visible
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only the subtitle compound drawables, where setStatus puts the status icon, are dimmed:
        // alpha 128 when disabled and 255 when enabled.
        val drawables = binding.topSubtitle.compoundDrawables + binding.subtitle.compoundDrawables
        drawables.forEach { it?.alpha = if (isEnabled) 255 else 128 }
    }

    fun setStatus(status: StateStatus?) {
        val drawable = status?.let { ContextCompat.getDrawable(context, it.drawable) }
            ?.apply {
                // mutate gives this view its own drawable state, so the bounds set here and the
                // alpha from setEnabled do not leak into other users of the same resource.
                mutate()
                // setCompoundDrawablesRelative uses the drawable's current bounds, so without this
                // square size the icon would not be drawn at the intended size; a null status
                // clears the start drawable.
                resources.getDimensionPixelSize(R.dimen.size_14).let {
                    setBounds(0, 0, it, it)
                }
            }
        if(subtitleAtTheTop){
            binding.topSubtitle
        }else{
            binding.subtitle
        }.setCompoundDrawablesRelative(drawable, null, null, null)
    }


    fun setSubtitle(@StringRes resId: Int) {
        setSubtitle(context.getString(resId))
    }

    /**
     * Writes to the chosen subtitle view, hides it when the flag is off or the text is null or
     * empty, and always hides the other subtitle view.
     */
    fun setSubtitle(text: CharSequence?) {
        if (subtitleAtTheTop) {
            binding.topSubtitle.run {
                this.text = text
                isGone = !subtitleVisible || text.isNullOrEmpty()
            }
            binding.subtitle.isGone = true
        } else {
            binding.subtitle.run {
                this.text = text
                isGone = !subtitleVisible || text.isNullOrEmpty()
            }
            binding.topSubtitle.isGone = true
        }
    }

    fun setSubtitleMaxLines(maxLines: Int) {
        binding.topSubtitle.maxLines = maxLines
        binding.subtitle.maxLines = maxLines
    }

    fun setSubtitleTextColor(@ColorInt color: Int) {
        setSubtitleTextColor(ColorStateList.valueOf(color))
    }

    fun setSubtitleTextColor(color: ColorStateList?) {
        color?.let {
            if (subtitleAtTheTop) {
                binding.topSubtitle.setTextColor(it)
            } else {
                binding.subtitle.setTextColor(it)
            }
        }
    }

    /**
     * Unlike setSubtitle, this sets visibility from the flag alone, so true shows the subtitle
     * view even when its text is empty.
     */
    fun setSubtitleVisible(visible: Boolean) {
        subtitleVisible = visible

        if (subtitleAtTheTop) {
            binding.topSubtitle
        } else {
            binding.subtitle
        }.isVisible = visible
    }

    fun setTitle(@StringRes resId: Int) {
        setTitle(context.getString(resId))
    }

    fun setTitle(text: CharSequence?) {
        binding.title.text = text
        binding.title.isGone = text.isNullOrEmpty()
    }

    fun setTitleMaxLines(maxLines: Int) {
        titleMaxLines = maxLines
        updateTitleLines(false)
    }

    /**
     * Force makes updateTitleLines use the new maximum even while a subtitle is visible; the
     * non-force variants fall back to the minimum in that case.
     */
    fun setTitleMaxLinesForce(maxLines: Int) {
        titleMaxLines = maxLines
        updateTitleLines(true)
    }

    fun setTitleMinLines(minLines: Int) {
        titleMinLines = minLines
        updateTitleLines(false)
    }

    fun setTitleMinLinesForce(minLines: Int) {
        titleMinLines = minLines
        updateTitleLines(true)
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        setTitleTextColor(ColorStateList.valueOf(color))
    }

    fun setTitleTextColor(color: ColorStateList?) {
        color?.let { binding.title.setTextColor(it) }
    }

    companion object
}
