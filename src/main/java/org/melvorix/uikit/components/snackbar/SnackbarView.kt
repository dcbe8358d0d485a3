/*
 * Lays out the snackbar content and applies a style's colours to it. The owning snackbar calls
 * bindStyle first, then the setters for title, subtitle, icon and one action. The action setters
 * also widen the title's end margin, so the two actions leave different gaps. Animation is left to
 * the library container, so the content itself does not animate.
 */
package org.melvorix.uikit.components.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.google.android.material.snackbar.ContentViewCallback
import databinding.SnackbarViewBinding
import org.melvorix.uikit.utils.setBackgroundTint
import org.melvorix.uikit.utils.setTextStyle
import uikit.AttrRes
import uikit.DimenRes
import uikit.Keep
import uikit.StyleableRes

@Keep
class SnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.snackbarStyle
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    private val binding: SnackbarViewBinding

    init {
        // Passing this as the parent attaches the inflated views directly to this layout.
        binding = SnackbarViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    fun bindStyle(
        style: SnackBarStyle,
        titleTextStyle: Int,
        hasCustomIcon: Boolean
    ) {
        // Reads the colours and icon from the given style resource, not from the view's own
        // attributes.
        val typedArray = context.obtainStyledAttributes(
            style.styleRes,
            StyleableRes.Snackbar,
        )
        binding.constraintLayout.setBackgroundTint(typedArray.getColorStateList(StyleableRes.Snackbar_backgroundColor))
        binding.infoIcon.setImageDrawable(typedArray.getDrawable(StyleableRes.Snackbar_icon))
        binding.title.setTextStyle(titleTextStyle)
        binding.title.setTextColor(typedArray.getColorStateList(StyleableRes.Snackbar_titleTextColor))
        binding.subtitle.setTextColor(typedArray.getColorStateList(StyleableRes.Snackbar_subtitleTextColor))
        binding.tvActionLabel.setTextColor(typedArray.getColorStateList(StyleableRes.Snackbar_actionButtonTextColor))
        binding.cancelIcon.setBackgroundTint(typedArray.getColorStateList(StyleableRes.Snackbar_cancelButtonIconBackground))
        // A missing tint attribute gives colour 0.
        binding.cancelIcon.setColorFilter(typedArray.getColor(StyleableRes.Snackbar_cancelButtonIconTint, 0))
        // Only a caller-supplied icon is tinted; the style's own icon keeps its colours.
        if (hasCustomIcon) {
            binding.infoIcon.setColorFilter(typedArray.getColor(StyleableRes.Snackbar_iconTint, 0))
        }
        typedArray.recycle()
        // The style decides whether an icon is shown, even if a custom icon was set.
        binding.infoIcon.isVisible = style.showIcon
    }

    fun setTitle(title: CharSequence?) {
        binding.title.text = title
    }

    /**
     * The subtitle only becomes visible when one is set.
     */
    fun setSubtitle(subtitle: CharSequence?) {
        binding.subtitle.isVisible = true
        binding.subtitle.text = subtitle
    }

    fun setIcon(iconId: Int) {
        binding.infoIcon.setImageResource(iconId)
    }

    fun setActionButton(
        actionButtonText: String,
        actionButtonClick: () -> Unit
    ) {
        // The label action leaves an 8-space gap after the title, and the cancel action leaves a
        // 12-space gap.
        applyTitleMarginEnd(resources.getDimensionPixelSize(DimenRes.space_8))
        binding.tvActionLabel.isVisible = true
        binding.tvActionLabel.text = actionButtonText
        binding.tvActionLabel.setOnClickListener {
            actionButtonClick()
        }
    }

    fun setCancelAction(cancelClick: () -> Unit) {
        applyTitleMarginEnd(resources.getDimensionPixelSize(DimenRes.space_12))
        binding.flAction.isVisible = true
        binding.flAction.setOnClickListener {
            cancelClick()
        }
    }

    private fun applyTitleMarginEnd(margin: Int) {
        binding.title.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginEnd = margin
        }
    }

    /**
     * Both overrides do nothing, so the content does not animate on its own.
     */
    override fun animateContentIn(delay: Int, duration: Int) = Unit

    override fun animateContentOut(delay: Int, duration: Int) = Unit
}
