/*
 * Shows the signed-in user's referrals for a date range and lets the user change that range.
 * Clicks go to ReferralFilterViewModel, which owns the range and the loading. The fragment
 * collects three flows: the filter (title, arrows, period text), the list state (spinner, rows or
 * empty animation) and one-shot period requests, which open a Material date range picker whose
 * answer goes back to the view model. The choice between month and period comes back from
 * ReferralsDateFilterDialog as a fragment result, and days arrive as UTC midnights in
 * milliseconds.
 */
package org.melvorix.referral.impl.presentation.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import componentdependencies.HasComponentDependencies
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.referral.impl.data.ReferralResponse
import org.melvorix.referral.impl.databinding.ItemReferralBinding
import org.melvorix.referral.impl.presentation.filter.ReferralFilterViewModel.ReferralsState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import referraldependencies.ReferralProgramComponents
import referralresources.LayoutIds
import resources.StringResources

/** The user's referrals with the date filter: per month (stepped with the arrows) or a period. */
class ReferralFilterFragment : BaseFragment(LayoutIds.fragment_referral_filter) {

    /**
     * lateinit and set by inject(), so viewModel must not be read before inject() has run, or
     * reading the factory throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(ReferralFilterBinder)

    /**
     * The owner of the view model's store, resolved once on first use; LazyThreadSafetyMode.NONE
     * takes no lock, so the first read is meant to happen on the main thread.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(this)))

    /**
     * Created on first read through the component's factory and kept in the owner's store, so
     * later reads get the same instance and the same filter.
     */
    val viewModel: ReferralFilterViewModel by ViewModelLazy(
        ReferralFilterViewModel::class,
        ViewModelStoreProvider(ownerDelegate),
        ViewModelFactoryProvider(this, ownerDelegate),
        CreationExtrasProvider(null, ownerDelegate),
    )

    /**
     * Made once per fragment instance and set on each new RecyclerView in onInitView, so it keeps
     * its last rows across a view rebuild.
     */
    private val adapter = ReferralsAdapter()

    /** The fragment's default factory is the component's, so the view model lazy finds it. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    override fun inject() {
        // Throws IllegalStateException when the application is not a HasComponentDependencies, has
        // no entry for ReferralProgramComponents, or the entry is of another type.
        val components = (requireActivity().application as? HasComponentDependencies)
            ?.dependencies?.get(ReferralProgramComponents::class.java)?.get() as? ReferralProgramComponents
            ?: throw IllegalStateException("Cannot create dependency " + ReferralProgramComponents::class.java)
        // Fills viewModelFactory; nothing may read viewModel before this.
        components.filterComponent().inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        binding.referrals.adapter = adapter
        // The sheet answers through the fragment result registered below rather than a callback,
        // so its answer still arrives when the sheet was recreated.
        binding.dateFilter.setOnClickListener { ReferralsDateFilterDialog.show(childFragmentManager, DATE_FILTER_KEY) }
        // The view model ignores steps while a period is shown, and the filter observer hides both
        // arrows then.
        binding.previous.setOnClickListener { viewModel.onMonthStep(-1) }
        binding.next.setOnClickListener { viewModel.onMonthStep(1) }
        // Tied to the view's lifecycle, so a rebuilt view registers again. The boolean is stored
        // under the key itself, and a missing value reads as false, which opens the period picker.
        childFragmentManager.setFragmentResultListener(DATE_FILTER_KEY, viewLifecycleOwner) { key, result ->
            viewModel.onDateFilterChosen(result.getBoolean(key))
        }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // In month mode the title is the month name and year of from. In period mode both ends
            // are printed as day.month.year.
            observeWithLifecycleDefault1(viewModel.filterState(), viewLifecycleOwner, Lifecycle.State.STARTED) { filter ->
                binding.dateFilter.setText(if (filter.perMonth) StringResources.per_month else StringResources.period)
                binding.previous.isVisible = filter.perMonth
                binding.next.isVisible = filter.perMonth
                binding.periodTitle.text =
                    if (filter.perMonth) format("LLLL yyyy", filter.from)
                    else format(DAY, filter.from) + " – " + format(DAY, filter.to)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeWithLifecycleDefault2(viewModel.referralsState(), viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
                binding.progress.isVisible = state is ReferralsState.Loading
                binding.referrals.isVisible = state is ReferralsState.Content
                binding.emptyView.isVisible = state is ReferralsState.Empty
                // Only Content carries rows; in the other states the adapter keeps its old rows,
                // but the list is hidden.
                if (state is ReferralsState.Content) adapter.submit(state.referrals)
                // Empty carries a ready config, either the search animation for no referrals or
                // the error animation for a failed load.
                if (state is ReferralsState.Empty) binding.emptyView.configureLottie(state.config)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Passes RESUMED rather than STARTED for showing the dialog. A request that has not
            // been received stays queued in the view model's buffered channel. The picker opens on
            // the current range, and on OK both ends go to onPeriodChosen.
            observeWithLifecycleDefault1(viewModel.pickPeriodEvents(), viewLifecycleOwner, Lifecycle.State.RESUMED) { pick ->
                MaterialDatePicker.Builder.dateRangePicker()
                    .setSelection(Pair(pick.from, pick.to))
                    .build()
                    .apply { addOnPositiveButtonClickListener { viewModel.onPeriodChosen(it.first, it.second) } }
                    .show(childFragmentManager, PERIOD_PICKER_TAG)
            }
        }
    }

    /**
     * Formats in UTC because the days are UTC midnights: in a zone behind UTC, local time would
     * print the midnight of the 1st as the last day of the month before. The device locale
     * supplies the month names.
     */
    private fun format(pattern: String, day: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(day))

    /** One row a referral: the name and the day they joined. */
    private class ReferralsAdapter : RecyclerView.Adapter<ReferralsAdapter.Holder>() {
        private var items: List<ReferralResponse> = emptyList()

        class Holder(val binding: ItemReferralBinding) : RecyclerView.ViewHolder(binding.root)

        fun submit(list: List<ReferralResponse>) {
            items = list
            // Replaces the whole list and redraws every row, with no diffing.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemReferralBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.name.text = items[position].name
            // The date is shown as the server sent it, without reformatting.
            holder.binding.date.text = items[position].date
        }
    }

    companion object {
        /**
         * Used both as the dialog's request key and as the key of the boolean in its result
         * bundle.
         */
        const val DATE_FILTER_KEY = "REFERRALS_DATE_FILTER_KEY"
        const val PERIOD_PICKER_TAG = "ReferralsPeriodPicker"
        private const val DAY = "dd.MM.yyyy"
    }
}
