/*
 * Shows authenticator requests in a RecyclerView with two bind paths. The full bind sets the
 * title, device and status. The payload bind redraws only the status line, for countdown ticks.
 * Setting items redraws every row. updateTimers clamps its count to the list size; for example, 5
 * on 3 rows redraws rows 0 to 2. The two helpers give the device line and the status captions,
 * which the filters and the dialog also use.
 */
package org.melvorix.authenticator.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import commonresources.StringResources
import databinding.ItemAuthenticatorNotificationBinding
import models.AuthenticatorInfo
import org.melvorix.authenticator.util.AuthenticatorItemWrapper
import org.melvorix.domain.authenticator.models.NotificationStatus
import org.melvorix.ui_common.utils.image.toDisplayText

/** The authenticator's request rows: title, device, and the time left or the answer; a tap gives the row's request. */
class AuthenticatorAdapter(private val onItemClick: (AuthenticatorItemWrapper) -> Unit) :
    RecyclerView.Adapter<AuthenticatorAdapter.Holder>() {

    class Holder(val binding: ItemAuthenticatorNotificationBinding) : RecyclerView.ViewHolder(binding.root)

    var items: List<AuthenticatorItemWrapper> = emptyList()
        set(value) {
            field = value
            /**
             * Every assignment redraws all rows, because no diff is computed.
             */
            notifyDataSetChanged()
        }

    /** Redraws the countdowns of the first [count] rows. */
    fun updateTimers(count: Int) = notifyItemRangeChanged(0, minOf(count, items.size), TIMER)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemAuthenticatorNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            tvTitle.text = item.item.title
            tvDetails.text = item.item.details()
            root.setOnClickListener { onItemClick(item) }
        }
        bindStatus(holder, item)
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: List<Any>) {
        // Any payload, which here is only TIMER, rebinds just the status and leaves the title,
        // details and click listener as they are.
        if (payloads.isEmpty()) onBindViewHolder(holder, position) else bindStatus(holder, items[position])
    }

    private fun bindStatus(holder: Holder, item: AuthenticatorItemWrapper) {
        // Active requests show their running time left; any other status shows its fixed caption.
        val status = item.status
        holder.binding.tvStatus.text =
            if (status == NotificationStatus.ACTIVE) item.timerText() else holder.binding.root.context.getString(statusText(status))
    }

    private companion object {
        /**
         * Payload marker for timer-only rebinds; onBindViewHolder checks only whether a payload is
         * present, not its value.
         */
        const val TIMER = "timer"
    }
}

/** The device the request came from: its system and, in brackets, its name. */
fun AuthenticatorInfo.details(): String = "${image.toDisplayText()} (${label})"

/** The caption of a request status (as a filter, null is all of them). */
fun statusText(status: NotificationStatus?): Int = when (status) {
    null -> StringResources.authenticator_filter_all
    NotificationStatus.ACTIVE -> StringResources.authenticator_status_active
    NotificationStatus.CONFIRMED -> StringResources.authenticator_status_confirmed
    NotificationStatus.REJECTED -> StringResources.authenticator_status_rejected
    // Unknown statuses share the expired caption.
    NotificationStatus.EXPIRED, NotificationStatus.UNKNOWN -> StringResources.authenticator_status_expired
}
