/*
 * Shows account ids as checkable rows built in code; setItems replaces the whole list, and a tap
 * only reports the id, so the checked row changes only when the caller sends new items.
 */
package accountsadapter

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/** An account found for a restore, and whether it is the chosen one. */
data class AccountChoiceItem(val id: Long, val selected: Boolean)

/** The accounts as checkable rows ([loginHint]: the row's text with the account's number); a tap chooses one. */
open class AccountChoiceAdapter(
    private val accountSelect: (Long) -> Unit,
    private val loginHint: String,
) : RecyclerView.Adapter<AccountChoiceAdapter.Holder>() {

    private var items: List<AccountChoiceItem> = emptyList()

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<AccountChoiceItem>) {
        this.items = items
        // Redraws every row, since no per-row change is tracked.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CheckedTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 16 dp converted to pixels: at density 2.0 the padding is 32 px on every side.
            val padding = (PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // loginHint is a format string given the Long id, e.g. "Account %d" with 42 gives "Account
        // 42".
        holder.view.text = loginHint.format(item.id)
        holder.view.isChecked = item.selected
        holder.view.setOnClickListener { accountSelect(item.id) }
    }

    private companion object {
        const val PADDING_DP = 16
    }
}
