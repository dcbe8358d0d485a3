/*
 * Lists password requirements from PasswordRequirementItem values, showing each text and marking
 * whether it is met through both selected state and text color.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.password.impl.R
import org.melvorix.password.impl.change_password.models.PasswordRequirementItem
import org.melvorix.password.impl.databinding.ItemPasswordRequirementBinding

/** The password requirements, each marked kept or not. */
class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

    private var items: List<PasswordRequirementItem> = emptyList()

    fun setItems(items: List<PasswordRequirementItem>) {
        this.items = items
        // Redraws every row, since the new list is not diffed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPasswordRequirementBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.requirement.text = item.text
        // Selected state mirrors met, for any state-dependent drawables on the view.
        holder.binding.requirement.isSelected = item.met
        // The met or unmet color is set on every bind, so a recycled row never keeps the previous
        // row's color.
        holder.binding.requirement.setTextColor(
            ContextCompat.getColor(holder.itemView.context, if (item.met) R.color.password_requirement_met else R.color.password_requirement_unmet)
        )
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: ItemPasswordRequirementBinding) : RecyclerView.ViewHolder(binding.root)
}
