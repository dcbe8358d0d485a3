/*
 * Shows the bet on one outcome. It keeps the FinBetInfoModel in its arguments, shows it in the
 * title and hosts two tabbed pages: the stake page and the promo-code page. Both pages reach this
 * screen's component through BaseMakeBetFragment.parentComponent, which reads component below. The
 * component is built once per fragment instance, when it is first read.
 */
package org.melvorix.feature.fin_bet.impl.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import arguments.BundleArgument
import com.google.android.material.tabs.TabLayoutMediator
import com.melvorix.onexcore.utils.MoneyFormatter
import di.FragmentUtils
import org.melvorix.feature.fin_bet.impl.R
import org.melvorix.feature.fin_bet.impl.databinding.FinBetFragmentMakeBetBinding
import org.melvorix.feature.fin_bet.impl.di.FinBetComponent
import org.melvorix.feature.fin_bet.impl.di.finBetComponent
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment.PromoCodeFragment
import org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment.SimpleBetFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/** The bet on an instrument's outcome: the stake page and the promo-code page, whose graphs come from this screen's component. */
class FinBetMakeBetFragment : BaseFragment(R.layout.fin_bet_fragment_make_bet) {

    private val binding by viewBinding(FinBetFragmentMakeBetBinding::bind)

    /**
     * Stored in the fragment's arguments, so it survives recreation. newInstance sets it before
     * the fragment is attached.
     */
    private var model: FinBetInfoModel by BundleArgument(EXTRA_BET_INFO)

    /**
     * Built lazily, on first read by a page. It needs the fragment to be attached, because
     * finBetComponent reads the activity.
     */
    val component: FinBetComponent by lazy { finBetComponent(FragmentUtils.getRouter(this)) }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.title.text = getString(R.string.fin_bet_make_bet_title, model.instrumentName, model.outcome, MoneyFormatter.format(model.coef))
        // The adapter is built on this fragment, so the pages are its child fragments. The
        // parentFragment walk in parentComponent depends on that.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Position 0 is the stake page and any other position is the promo-code page; the tab
            // titles use the same split.
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) SimpleBetFragment.newInstance(model) else PromoCodeFragment.newInstance(model)
        }
        // attach requires the pager to have an adapter, so it has to come after the adapter is set
        // above.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.make_bet_simple else R.string.make_bet_promo)
        }.attach()
    }

    companion object {
        private const val EXTRA_BET_INFO = "EXTRA_BET_INFO"

        fun newInstance(model: FinBetInfoModel) = FinBetMakeBetFragment().apply { this.model = model }
    }
}
