package org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter.holder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The round tabs' adapters, kept by the net's row so a rebuilt row keeps its tabs; cleared with the screen's view. */
object ChampStatisticTourNetHolderCache {

    private val tabAdapters = HashMap<Int, RecyclerView.Adapter<out RecyclerView.ViewHolder>>()

    @Suppress("UNCHECKED_CAST")
    fun <A : RecyclerView.Adapter<out RecyclerView.ViewHolder>> tabs(position: Int, create: () -> A): A =
        tabAdapters.getOrPut(position, create) as A

    fun clear() = tabAdapters.clear()
}

/** A round's tab. */
class TabHolder(val view: TextView) : RecyclerView.ViewHolder(view)
