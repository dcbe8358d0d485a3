/*
 * Sets up the shared layout once in onInitView: banner and category taps forward ids to the view
 * model, and the games grid gets two columns on phones and four on tablets. onObserveData first
 * lets the subclass observe its own screen state, then turns view model events into browser,
 * in-app deep link or snackbar actions, and shows view model messages as snackbars. Subclasses
 * draw through render, renderOrError, renderLoading and renderError, which switch the progress,
 * content and error views between them.
 */
package org.melvorix.casino_popular.impl.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import javax.inject.Inject
import org.melvorix.casino_popular.impl.databinding.FragmentPopularCasinoBinding
import org.melvorix.client1.R
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.openBrowser
import org.melvorix.popular.impl.presentation.retryLottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.components.categorycardcollection.CategoryCardCollectionItemModel
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.models.PictureSource
import uimodel.GameItem

/**
 * What the popular casino and virtual tabs (new and classic) share: banners, category cards and a
 * grid of games, an error view with retry, and the view model's links and messages.
 */
abstract class BasePopularCasinoFragment<VM : PopularCasinoBaseViewModel> : BaseFragment(R.layout.fragment_popular_casino) {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    protected abstract val viewModel: VM

    /**
     * Uses the runtime class, so each subclass reports its own name, e.g. PopularCasinoFragment,
     * when it opens a game.
     */
    protected val screenName: String get() = this::class.java.simpleName

    protected val binding by viewBinding(FragmentPopularCasinoBinding::bind)

    /**
     * Created on first use in onInitView; its clicks go to the subclass's abstract handlers. The
     * unsynchronized lazy mode relies on access from the main thread only.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PopularCasinoGamesAdapter(onGameClick = ::onGameClick, onFavoriteClick = ::onFavoriteClick)
    }

    protected abstract fun onGameClick(item: GameItem)

    protected abstract fun onFavoriteClick(item: GameItem)

    /** Collects the view model's screen state into [render] / [renderError]. */
    protected abstract fun observeScreenState()

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.banners.setOnItemClickListener { item, _ -> viewModel.onBannerClick(item.bannerId) }
        // The item's bannerId value is passed to onCategoryClick, which treats it as a category
        // id.
        binding.categories.setOnItemClickListener { item, _ -> viewModel.onCategoryClick(item.bannerId) }
        // Four columns on tablets, two otherwise.
        binding.games.layoutManager = GridLayoutManager(requireContext(), if (AndroidUtilities.isTablet(requireContext())) 4 else 2)
        binding.games.adapter = gamesAdapter
    }

    override fun onObserveData() {
        observeScreenState()
        viewModel.events().observeWithLifecycle(viewLifecycleOwner) { event ->
            when (event) {
                is PopularCasinoBaseViewModel.Event.OpenLink -> requireContext().openBrowser(event.url)
                is PopularCasinoBaseViewModel.Event.OpenDeepLink -> openDeepLink(event.deeplink)
                // AuthRequired only shows a snackbar; no login screen is opened from here.
                PopularCasinoBaseViewModel.Event.AuthRequired -> showMessage(getString(R.string.popular_auth_required))
            }
        }
        viewModel.messages().observeWithLifecycle(viewLifecycleOwner) { showMessage(it) }
    }

    protected fun render(model: PopularCasinoUiModel) {
        // The spinner shows only while a section loads or refreshes and no games are on screen
        // yet. For example, banners still loading while games are already listed keeps it hidden.
        binding.progress.isVisible = (model.loading || model.refreshing) && model.games.isEmpty()
        // render always hides the error view and shows the content, which undoes an earlier
        // renderError.
        binding.errorView.isVisible = false
        binding.content.isVisible = true
        binding.banners.isVisible = model.banners.isNotEmpty()
        binding.banners.setItems(
            model.banners.map { BannerCollectionItemModel(it.bannerId, PictureSource.Url(GlideUtils.fullUrl(it.imageUrl)), it.title, it.subtitle) }
        )
        binding.categories.isVisible = model.categories.isNotEmpty()
        binding.categories.setItems(
            model.categories.map {
                // The selected category is marked only by a bullet prefix on its label.
                val label = if (it.id == model.selectedCategory) "• ${it.name}" else it.name
                CategoryCardCollectionItemModel(it.id, PictureSource.Url(GlideUtils.fullUrl(it.imageUrl)), label)
            }
        )
        // ListAdapter diffs this list against the current one and rebinds only the rows that
        // changed.
        gamesAdapter.submitList(model.games)
    }

    /** The model, or the error view (its button: [onRetry]) while a failed screen has no games. */
    protected fun renderOrError(model: PopularCasinoUiModel, onRetry: () -> Unit) =
        if (model.error != null && model.games.isEmpty()) renderError(retryLottieConfig(onRetry)) else render(model)

    /**
     * Content visibility is left as it was, so an earlier render stays under the spinner, and
     * content hidden by renderError stays hidden.
     */
    protected fun renderLoading() {
        binding.progress.isVisible = true
        binding.errorView.isVisible = false
    }

    /**
     * Content and spinner are hidden together, so the error view stands alone until the next
     * render.
     */
    protected fun renderError(config: LottieConfig) {
        binding.progress.isVisible = false
        binding.content.isVisible = false
        binding.errorView.setLottieConfig(config)
        binding.errorView.isVisible = true
    }

    private fun openDeepLink(deeplink: String) {
        try {
            // setPackage limits the intent to this app's own activities; when none handles the
            // link, ActivityNotFoundException is caught and a snackbar says so.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(requireContext().packageName))
        } catch (e: ActivityNotFoundException) {
            showMessage(getString(R.string.showcase_link_not_opened))
        }
    }

    private fun showMessage(message: String) {
        snackbarManager.show(SnackbarModel(SnackBarType.Info, message), this)
    }
}
