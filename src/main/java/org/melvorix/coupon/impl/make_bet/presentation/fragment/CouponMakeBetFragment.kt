/*
 * Hosts the three bet pages in a ViewPager2 whose tabs come from betTypes. Swiping is off, so
 * pages change only by tab or by code. The toggle button defers its work to a layout listener that
 * runs after the next layout pass, and the motion layout reports its transitions to a listener
 * built over AnimatedViewHolder. Any start or end animator still running is cancelled when the
 * view is destroyed.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.melvorix.coupon.impl.R
import com.melvorix.coupon.impl.databinding.FragmentCouponMakeBetBinding
import kv0.BetTypeModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import xj.StringResources

/**
 * The coupon's bet panel: a segment per way of betting (simple, auto, promo code) over its page.
 * The toggle folds the pages away and back (a MotionLayout transition).
 */
class CouponMakeBetFragment : BaseFragment(R.layout.fragment_coupon_make_bet) {

    private val binding by viewBinding(FragmentCouponMakeBetBinding::bind)

    /**
     * Only one start set runs at a time, because setStartAnimatorSet cancels the previous one
     * before replacing it.
     */
    private var startAnimatorSet: AnimatorSet? = null
    var endAnimator: Animator? = null

    /**
     * Each id equals its position (SIMPLE 0, AUTO 1, PROMO 2). makeBlockBet relies on this when it
     * uses SIMPLE both as the page index and in the page's tag.
     */
    private val betTypes = listOf(
        BetTypeModel(SIMPLE, StringResources.coupon_bet_simple),
        BetTypeModel(AUTO, StringResources.coupon_bet_auto),
        BetTypeModel(PROMO, StringResources.promo_code),
    )

    /** The views the fold animation moves. */
    inner class AnimatedViewHolder {
        fun primaryView(): View = binding.btnToggle
        fun secondaryView(): View = binding.tabs
        fun dimView(): View = binding.dim
        fun revealView(): View = binding.viewPager
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        val holder = AnimatedViewHolder()
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = betTypes.size

            // Pages are chosen by id, not by position, and an unknown id falls back to the simple
            // page.
            override fun createFragment(position: Int): Fragment = when (betTypes[position].id) {
                AUTO -> MakeBetAutoFragment()
                PROMO -> MakeBetPromoFragment.newInstance()
                else -> MakeBetSimpleFragment()
            }
        }
        binding.viewPager.isUserInputEnabled = false
        val titles = SegmentTitleProvider(betTypes, this)
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position -> tab.text = titles(position) }.attach()
        binding.motionLayout.addTransitionListener(MotionTransitionListener(holder, this))
        binding.btnToggle.setOnClickListener {
            // Each click adds a layout listener and then forces a layout, so the toggle handling
            // runs after the button's next layout pass.
            holder.primaryView().viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutToggleListener(holder, binding.motionLayout))
            holder.primaryView().requestLayout()
        }
    }

    fun createAlphaAnimator(view: View, alpha: Float): Animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, alpha)

    fun createFadeAnimator(view: View): Animator = createAlphaAnimator(view, 1f)

    fun setStartAnimatorSet(animatorSet: AnimatorSet) {
        startAnimatorSet?.cancel()
        startAnimatorSet = animatorSet
    }

    /** The next simple bet goes on the block [blockId] alone. */
    fun makeBlockBet(blockId: Int) {
        // Jumps to the page without scrolling. ViewPager2 tags its pages "f" plus the item id,
        // which here is the position, so "f0" finds the simple page; if that page has not been
        // created yet, nothing happens.
        binding.viewPager.setCurrentItem(SIMPLE, false)
        (childFragmentManager.findFragmentByTag("f$SIMPLE") as? MakeBetSimpleFragment)?.onBlockBet(blockId)
    }

    override fun onDestroyView() {
        startAnimatorSet?.cancel()
        endAnimator?.cancel()
        super.onDestroyView()
    }

    private companion object {
        const val SIMPLE = 0
        const val AUTO = 1
        const val PROMO = 2
    }
}
