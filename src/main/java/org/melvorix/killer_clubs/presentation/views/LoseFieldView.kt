/*
 * Inflates a card image and two side images into this layout and, on every measure pass, sizes
 * them from the view's measured width while keeping each drawable's aspect ratio. The binding is
 * built lazily, so the first read of any image property, a height helper or onMeasure inflates the
 * layout.
 */
package org.melvorix.killer_clubs.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import databinding.LoseFieldBinding
import kotlin.LazyThreadSafetyMode

class LoseFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    private val binding: LoseFieldBinding by lazy(LazyThreadSafetyMode.NONE) {
        LoseFieldBinding.inflate(LayoutInflater.from(context), this, true)
    }
    val clubsCard: AppCompatImageView by lazy { binding.clubsCard }
    val leftClubs: AppCompatImageView by lazy { binding.leftClubs }
    val rightClubs: AppCompatImageView by lazy { binding.rightClubs }

    /**
     * Scales the drawable's height by the ratio of width to its intrinsic width, e.g. a 200x300
     * drawable at width 100 gives 150.
     */
    fun getClubsCardHeight(width: Int): Int {
        return (binding.clubsCard.drawable.intrinsicHeight / binding.clubsCard.drawable.intrinsicWidth.toFloat() * width).toInt()
    }
    fun getLeftClubsHeight(width: Int): Int {
        return (binding.leftClubs.drawable.intrinsicHeight / binding.leftClubs.drawable.intrinsicWidth.toFloat() * width).toInt()
    }

    // The card takes half and each side image a quarter of 75% of the measured width,
    // heights follow the drawables' aspect ratios.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With a measured width of 400 this is 300.0, so the card is 150 wide and each side image
        // 75.
        val width = measuredWidth*0.75
        val clubsCardWidth = (width*0.5).toInt()
        val clubsCardHeight = getClubsCardHeight(clubsCardWidth)
        val sideClubsWidth = (width*0.25).toInt()
        val sideClubsHeight = getLeftClubsHeight(sideClubsWidth)
        clubsCard.layoutParams.also {
            it.width = clubsCardWidth
            it.height = clubsCardHeight
        }
        leftClubs.layoutParams.also {
            it.width = sideClubsWidth
            it.height = sideClubsHeight
        }
        // The right image reuses the left drawable's ratio, since only the left height is
        // computed.
        rightClubs.layoutParams.also {
            it.width = sideClubsWidth
            it.height = sideClubsHeight
        }
    }

    companion object

}
