/*
 * Lists coupon time windows as hour values. Each row shows its hours through a string resource, a
 * tick when the value equals the selected one, and hands the value to the click callback. The enum
 * constructor fixes the list and selects 0. The other constructor starts empty with a given
 * selection, and update fills it later.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.coupon.impl.databinding.CouponTypeItemBinding
import org.melvorix.coupon.generate.presentation.enums.GenerateCouponTimeEnum
import org.melvorix.coupon.impl.generate_coupon.presentation.model.GenerateCouponTimeEnumUiModel
import xj.StringResources

/** The time windows for a generated coupon, in hours; [selected] is ticked. */
class TimeSelectorAdapter private constructor(
    private var hours: List<Int>,
    private val onClick: (Int) -> Unit,
    private val selected: Int,
) : RecyclerView.Adapter<TimeSelectorAdapter.Holder>() {

    /**
     * The tapped hours are mapped back to the first enum with those hours, so two enums with equal
     * hours always report the first. A selection of 0 ticks nothing unless an item lasts 0 hours.
     */
    constructor(items: List<GenerateCouponTimeEnum>, click: (GenerateCouponTimeEnum) -> Unit) :
        this(items.map { it.hours }, { h -> click(items.first { it.hours == h }) }, 0)

    constructor(click: (Int) -> Unit, selected: Int) : this(emptyList(), click, selected)

    fun update(items: List<GenerateCouponTimeEnumUiModel>) {
        hours = items.map { it.hours }
        notifyDataSetChanged()
    }

    override fun getItemCount() = hours.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CouponTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val value = hours[position]
        holder.binding.title.text = holder.binding.root.context.getString(StringResources.coupon_hours, value)
        // Only an exact match is ticked: with selected 24, only the 24-hour row shows the tick.
        holder.binding.check.isVisible = value == selected
        holder.binding.root.setOnClickListener { onClick(value) }
    }

    class Holder(val binding: CouponTypeItemBinding) : RecyclerView.ViewHolder(binding.root)
}
