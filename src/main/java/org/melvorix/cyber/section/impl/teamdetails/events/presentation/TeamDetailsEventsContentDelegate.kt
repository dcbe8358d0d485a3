package org.melvorix.cyber.section.impl.teamdetails.events.presentation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** Puts the game cards on the tab's list and hands them new items. */
class TeamDetailsEventsContentDelegate {
    private var adapter: TeamDetailsEventsAdapter? = null

    fun attach(recyclerView: RecyclerView, adapter: TeamDetailsEventsAdapter) {
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    fun setItems(items: List<AdapterItem>) {
        adapter?.items = items
    }

    fun detach(recyclerView: RecyclerView) {
        recyclerView.adapter = null
        adapter = null
    }
}
