/*
 * Shows a title read from a styled attribute and four ship counts, each formatted with an x
 * prefix. The styled attributes are obtained as a property, read once in init and recycled there.
 * The counts start from ShipsLeftModel.empty() until setLeftShips supplies new values.
 */
package org.melvorix.seabattle.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import kotlin.LazyThreadSafetyMode

import databinding.SeaBattleShipsCountViewBinding

import model.ShipsLeftModel

import resources.Styleables

class SeaBattleShipsCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewBindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        SeaBattleShipsCountViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Declared above init so it is initialized before the init block reads it; it must not be used
     * after recycle.
     */
    private val styledAttributes = context.obtainStyledAttributes(attrs, Styleables.SeaBattleShipsCountView)
    private val binding: SeaBattleShipsCountViewBinding by viewBindingLazy

    init {
        binding.titleTv.text = context.getString(
            styledAttributes.getResourceId(
                Styleables.SeaBattleShipsCountView_who_left_ship_title, 0
            )
        )

        styledAttributes.recycle()

        setShips(ShipsLeftModel.empty())
    }

    @SuppressLint("SetTextI18n")
    private fun setShips(leftModel: ShipsLeftModel) {
        // A count of 3 is shown as x3.
        binding.firstShipsCountTv.text = "x${leftModel.firstShipsCount()}"
        binding.secondShipsCountTv.text = "x${leftModel.secondShipsCount()}"
        binding.thirdShipsCountTv.text = "x${leftModel.thirdShipsCount()}"
        binding.fourthShipsCountTv.text = "x${leftModel.fourthShipsCount()}"
    }

    fun setLeftShips(leftModel: ShipsLeftModel) {
        setShips(leftModel)
    }

    companion object
}
