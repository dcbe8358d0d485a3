/*
 * Builds its view model from the popular-screens component's factory, wires the sections list and
 * the banner taps, and then redraws the whole screen on every UI state. Banners, sport filter
 * chips and sections all come from that one state. Deep links from the view model are opened as
 * in-app intents, and those no activity handles go back to the view model as site links.
 */
package org.melvorix.top.impl.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import org.melvorix.client1.R
import org.melvorix.top.impl.databinding.FragmentTopBinding
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.models.PictureSource

/** The top screen of the new popular design: banners, the sports filter and the sections. */
class TopFragment : BaseFragment(R.layout.fragment_top) {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the component must only be first read on one
     * thread, here the main thread.
     */
    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    private val viewModel: TopViewModel by viewModels { component.viewModelFactory() }

    private val binding by viewBinding(FragmentTopBinding::bind)

    private val sectionsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Card taps go straight to the view model. Every section's retry button shares one
        // callback.
        TopSectionsAdapter(onCardClick = viewModel::onCardClicked, onRetryClick = UpdateLottieConfigReload1(viewModel))
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.sections.layoutManager = LinearLayoutManager(requireContext())
        binding.sections.adapter = sectionsAdapter
        // The banner's id and its position in the row are both passed, so the view model can find
        // the banner in its state.
        binding.banners.setOnItemClickListener { item, position -> viewModel.onBannerClicked(item.bannerId, position) }
    }

    override fun onObserveData() {
        viewModel.uiState().observeWithLifecycle(viewLifecycleOwner) { render(it) }
        // Observed with the view's lifecycle, so deep links are only opened while the view exists.
        viewModel.deeplinkFlow.observeWithLifecycle(viewLifecycleOwner) { openDeepLink(it.link) }
    }

    private fun render(state: TopScreenUiState) {
        binding.banners.isVisible = state.banners.isNotEmpty()
        binding.banners.setItems(
            state.banners.map { BannerCollectionItemModel(it.bannerId, PictureSource.Url(GlideUtils.fullUrl(it.imageUrl)), it.title, it.subtitle) }
        )
        // The chips are rebuilt on every state, so a chip's checked look always comes from
        // filter.selected and never from its own toggle.
        binding.filters.removeAllViews()
        state.filters.forEach { filter ->
            binding.filters.addView(Chip(requireContext()).apply {
                text = filter.title
                isCheckable = true
                isChecked = filter.selected
                setOnClickListener { viewModel.onFilterClicked(filter.sportId) }
            })
        }
        sectionsAdapter.submitList(state.sections)
    }

    private fun openDeepLink(link: String) {
        try {
            // setPackage keeps the intent inside this app. If no activity here handles the link,
            // the ActivityNotFoundException sends it to the view model to open as a site link.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(requireContext().packageName))
        } catch (e: ActivityNotFoundException) {
            viewModel.openSiteLink(link)
        }
    }

    companion object {
        fun newInstance() = TopFragment()
    }
}
