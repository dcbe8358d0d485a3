/*
 * Switches a header layout among three display states by toggling the visibility of its bound
 * child views. The ship-placement state shows only the title. The player and bot states each show
 * one side's background and active label, and the other side's plain label.
 */
package org.melvorix.seabattle.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import kotlin.LazyThreadSafetyMode

import databinding.SeaBattleHeaderViewBinding

class SeaBattleHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating the layout and attaching it to this view happen on the first access of binding,
     * not at construction.
     */
    private val viewBindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        SeaBattleHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val binding: SeaBattleHeaderViewBinding by viewBindingLazy

    fun getViewBinding(): SeaBattleHeaderViewBinding = binding
    fun setPlaceShipState() = with(binding) {
        placeShipTitleTv.isVisible = true
        // isInvisible hides a view but keeps its space in the layout, unlike GONE.
        playerBack.isInvisible = true
        playerActiveTv.isInvisible = true
        playerWhiteTv.isInvisible = true
        playerIconIv.isInvisible = true
        botBack.isInvisible = true
        botActiveTv.isInvisible = true
        botWhiteTv.isInvisible = true
        botIconIv.isInvisible = true

    }

    fun setBotState() = with(binding) {
        placeShipTitleTv.isInvisible = true
        playerBack.isInvisible = true
        playerActiveTv.isInvisible = true
        playerWhiteTv.isVisible = true
        playerIconIv.isVisible = true
        botBack.isVisible = true
        botActiveTv.isVisible = true
        botWhiteTv.isInvisible = true
        botIconIv.isVisible = true
    }

    fun setPlayerState() = with(binding) {
        placeShipTitleTv.isInvisible = true
        playerBack.isVisible = true
        playerActiveTv.isVisible = true
        playerWhiteTv.isInvisible = true
        playerIconIv.isVisible = true
        botBack.isInvisible = true
        botActiveTv.isInvisible = true
        botWhiteTv.isVisible = true
        botIconIv.isVisible = true
    }
}
