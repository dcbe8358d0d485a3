/*
 * Shows the match's notification settings as a list of switches. Each tap reports the tapped item
 * and the switch's new state to the callback. The fragment that owns the adapter sends that on to
 * its view model.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.client1.databinding.ItemGameNotificationBinding
import org.melvorix.client1.new_arch.presentation.ui.game.data.NotificationInfo

/** The game's notification switches; a tap hands the switch and its new state to [onClick]. */
class GameNotificationAdapter(
    private val onClick: (NotificationInfo, Boolean) -> Unit,
) : RecyclerView.Adapter<GameNotificationAdapter.Holder>() {

    /**
     * Setting a new list replaces the old one whole and redraws every row, with no diffing.
     */
    var items: List<NotificationInfo> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemGameNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val switch = holder.binding.switchNotification
        switch.text = item.title
        switch.isChecked = item.checked
        // Per-event switches use normal text, while the all-events switches for the match or a
        // period are bold.
        switch.setTypeface(null, if (item.type == NotificationInfo.NotificationInfoType.CONTENT_NOTIFICATION) Typeface.NORMAL else Typeface.BOLD)
        // A switch toggles itself before its click listener runs, so isChecked here is the new
        // state. The item's own checked field keeps the old value until a new list is set.
        switch.setOnClickListener { onClick(item, switch.isChecked) }
    }

    class Holder(val binding: ItemGameNotificationBinding) : RecyclerView.ViewHolder(binding.root)
}
