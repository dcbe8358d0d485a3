/*
 * Shows the news banners of one banner category as a vertical list, with a loading, a list and an
 * empty state. newInstance puts the category id and title into the arguments; the fragment reads
 * them back to pick the category, title the toolbar and build its dependency component.
 * injectDependencies has to fill the injected fields before the view model is first read, because
 * the view model is created through the injected factory. observeData then collects the view
 * model's UI state and its one-off effects. Banner taps go back to the view model, which answers
 * through those flows.
 */
package org.melvorix.promotions.news.impl.presentation.news_catalog_type

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import bannerparams.BannerTypeParams
import arguments.IntArgument
import arguments.StringArgument
import com.onex.domain.info.banners.models.BannerCategoryTypeEnum
import com.onex.domain.info.banners.models.BannerModel
import commonres.Strings
import componentdeps.ComponentProvider
import componentdeps.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import newsdi.NewsTypeComponentFactory
import newsres.Layouts
import org.melvorix.promotions.news.impl.databinding.FragmentNewsCatalogTypesBinding
import org.melvorix.promotions.news.impl.presentation.news_catalog.adapter.NewsCatalogAdapter
import org.melvorix.promotions.news.impl.presentation.news_catalog_type.NewsTypeViewModel.Effect
import org.melvorix.promotions.news.impl.presentation.news_catalog_type.NewsTypeViewModel.UiState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.DeepLinkUtils
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

class NewsCatalogTypeFragment : BaseFragment(Layouts.fragment_news_catalog_types) {

    /**
     * The factory lambda is evaluated on first access to viewModel, so viewModelFactory must
     * already be injected by then or the lateinit read throws.
     */
    private val viewModel by viewModels<NewsTypeViewModel> { viewModelFactory }

    private var bannerType by IntArgument("ID")
    private var bundleTitle by StringArgument("BANNER_TITLE")
    /**
     * Lazy, so the arguments are read only on first use, after newInstance has attached them, and
     * the integer id is turned into the category enum once.
     */
    private val bannerCategoryType by lazy { BannerCategoryTypeEnum.fromId(bannerType) }
    /**
     * Built once per fragment instance and kept when the view is recreated; each tap passes the
     * fragment's simple class name, the category and the tapped model to the view model.
     */
    private val adapter: NewsCatalogAdapter by lazy {
        NewsCatalogAdapter { model ->
            viewModel.onBannerClick(
                this::class.java.simpleName,
                bannerCategoryType,
                model
            )
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding: FragmentNewsCatalogTypesBinding by viewBinding(FragmentNewsCatalogTypesBinding::bind)

    override val swipeEnabled: Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupToolbar()
        binding.recyclerViewTypes.layoutManager = LinearLayoutManager(
            /* context = */ activity,
            /* orientation = */ LinearLayoutManager.VERTICAL,
            /* reverseLayout = */ false
        )
    }

    override fun injectDependencies() {
        // Looks up the feature's component factory among the dependencies the application provides
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The factories are looked up by class key; a missing entry or an object of another
            // type falls through to the exception below.
            val factoryProvider = componentProvider.componentFactories()[NewsTypeComponentFactory::class.java]
            val factory = factoryProvider?.get() as? NewsTypeComponentFactory
            if (factory != null) {
                // The component gets this fragment's router and the banner type from the
                // arguments, then fills the @Inject fields of this fragment.
                factory
                    .create(FragmentUtils.router(this), BannerTypeParams(bannerType))
                    .inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or it supplies no
        // NewsTypeComponentFactory.
        throw IllegalStateException("Cannot create dependency " + NewsTypeComponentFactory::class.java)
    }

    override fun observeData() {
        // Scoped to the view lifecycle, so collection ends with the view; flowWithLifecycle stops
        // it below STARTED and restarts it when the fragment is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .uiStateFlow
                .flowWithLifecycle(
                    lifecycle = viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                )
                .collect { state ->
                    when (state) {
                        is UiState.Loading -> showProgress()
                        is UiState.Banners -> showBannerList(state.banners)
                        is UiState.Empty -> showEmptyView(state.config)
                    }
                }
        }

        // Effects run in their own coroutine, so navigation and snackbars are not held up by state
        // rendering.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .eventFlow
                .flowWithLifecycle(
                    lifecycle = viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                )
                .collect { e ->
                    when (e) {
                        is Effect.OpenDeepLink -> openDeepLink(e.deepLink)
                        is Effect.AccessDenied -> showAccessDeniedSnackbar()
                    }
                }
        }
    }

    private fun openDeepLink(deepLink: String) {
        DeepLinkUtils.openDeepLink(
            /* context = */ requireContext(),
            /* deepLinkUrl = */ deepLink
        )
    }

    private fun setupToolbar() = with(binding) {
        toolbar.title = bundleTitle
        toolbar.setNavigationOnClickListener {
            viewModel.onBackClick()
        }
    }

    private fun showAccessDeniedSnackbar() {
        snackbarManager.show(
            SnackbarModel(
                SnackBarType.Info,
                getString(Strings.access_denied_with_bonus_currency_message)
            ),
            this
        )
    }

    /**
     * The three show methods each make one of list, progress or empty view visible and hide the
     * other two, so exactly one is shown.
     */
    private fun showBannerList(list: List<BannerModel>) {
        with(binding) {
            emptyView.isVisible = false
            progress.isVisible = false
            recyclerViewTypes.isVisible = true

            // The adapter is attached only on the first list emission of a view, so the loading
            // and empty states never set one; later emissions only submit the new list.
            if (recyclerViewTypes.adapter == null) {
                recyclerViewTypes.adapter = adapter
            }
        }
        adapter.submitList(list)
    }

    override fun onDestroyView() {
        binding.recyclerViewTypes.adapter = null
        super.onDestroyView()
    }

    private fun showProgress() = with(binding) {
        recyclerViewTypes.isVisible = false
        emptyView.isVisible = false
        progress.isVisible = true
    }

    private fun showEmptyView(config: LottieErrorConfig) = with(binding) {
        recyclerViewTypes.isVisible = false
        progress.isVisible = false
        // The config is applied before the view is made visible.
        emptyView.setLottieErrorConfig(config)
        emptyView.isVisible = true
    }

    companion object {
        fun newInstance(typeId: Int, title: String): NewsCatalogTypeFragment {
            val fragment = NewsCatalogTypeFragment()
            // These keys must match the IntArgument and StringArgument delegates above, or the
            // fields read other entries.
            fragment.arguments = bundleOf(
                "ID" to typeId,
                "BANNER_TITLE" to title
            )
            return fragment
        }
    }
}
