/*
 * Card view that inflates its own layout into this FrameLayout. It offers setters for the title
 * text, an icon on the title's left, and a subtitle whose visibility follows its content and whose
 * color is resolved from a resource.
 */
package org.melvorix.statistic.team.impl.team_characterstic_statistic.presentation.view

import colorutils.ColorCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import databinding.ViewCharacteristicCardBinding
import uiresources.DimenRes
import androidx.core.content.ContextCompat

class CharacteristicCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewCharacteristicCardBinding =
        ViewCharacteristicCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCardImg(imageRes: Int) {
        // Places the drawable on the title's left at its intrinsic size.
        ContextCompat.getDrawable(context, imageRes)
            .let { binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null) }

        binding.tvSubTitle.let {
            // Rebuilds the params as LinearLayout params with a left margin of space_24 and zero
            // on the other three sides.
            it.layoutParams = LinearLayout.LayoutParams(it.layoutParams).apply {
                setMargins(resources.getDimensionPixelSize(DimenRes.space_24), 0, 0, 0)
            }
        }
    }

    fun setSubtitle(subtitle: CharSequence) = with(binding) {
        // An empty subtitle sets GONE, so the view takes up no space in the layout.
        tvSubTitle.visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
        tvSubTitle.text = subtitle
    }

    fun setSubtitleColor(color: Int) = binding.tvSubTitle.setTextColor(
        ColorCompat.getColor(context, color)
    )

    fun setTitle(title: CharSequence) {
        binding.tvTitle.text = title
    }

}
