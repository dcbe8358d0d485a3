/*
 * Shows the casino start page. It binds the category list and the banner collection to
 * MyCasinoViewModel and forwards taps back to it. onObserveData collects four flows on the view
 * lifecycle: banners, categories and errors while STARTED, and banner events only while RESUMED. A
 * banner id given to newInstance is opened once, after the first banner list that contains it
 * arrives, and then set to 0 so later emissions don't open it again. The view model comes from the
 * lateinit factory, so injectDependencies must run before viewModel is first read.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import arguments.IntArgument
import com.onex.domain.info.banners.models.BannerModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import mh0.GamesCategory
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.adapters.TextItemsAdapter
import org.melvorix.casino.casino_core.presentation.CasinoBannersDelegate
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentMyCasinoBinding
import org.melvorix.casino.mycasino.presentation.viewmodels.MyCasinoViewModel
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.openDeepLink
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.components.toolbar.Toolbar
import org.melvorix.uikit.models.PictureSource

/** The casino's start page: banners (one can be opened on start) and the categories, each opening its games. */
class MyCasinoFragment : BaseCasinoFragment<MyCasinoViewModel>(R.layout.fragment_my_casino) {

    private val binding by viewBinding(FragmentMyCasinoBinding::bind)

    /** The banner to open once the banners came (0: none); cleared once opened. */
    private var bannerIdToOpen: Int by IntArgument("BANNER_TO_OPEN")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Makes the injected factory the default, so view models created without an explicit factory
     * still get their dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    /**
     * Resolved once, without synchronisation, and shared by the store, extras and factory
     * producers below, so all three use the same owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) { ViewModelOwnerProducer { this }() }

    override val viewModel: MyCasinoViewModel by createViewModelLazy(
        MyCasinoViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        ViewModelExtrasProducer(null, ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate),
    )

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * Each row shows the category's title. A tap goes straight to the view model, which navigates.
     */
    private val categoriesAdapter = TextItemsAdapter<GamesCategory>(R.layout.item_casino_category, { it.title }) { viewModel.onCategoryClicked(it) }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The adapter is attached here, before onObserveData starts submitting categories to it.
        binding.rvCategories.adapter = categoriesAdapter
        // Passes the fragment's simple class name as the screen name, together with the tapped
        // item and its index.
        binding.bannerCollection.setOnItemClickListener { item, index ->
            viewModel.onBannerClicked(MyCasinoFragment::class.java.simpleName, item, index)
        }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collected only while STARTED, so banner lists arriving in the background wait until
            // the view is visible.
            viewModel.banners().collectWithLifecycle5(owner, Lifecycle.State.STARTED) { showBanners(it) }
        }
        owner.lifecycleScope.launch {
            viewModel.categories().collectWithLifecycle6(owner, Lifecycle.State.STARTED) { categoriesAdapter.submit(it) }
        }
        owner.lifecycleScope.launch {
            // Only while RESUMED, so a deeplink or warning is not acted on while another screen
            // covers this one.
            viewModel.bannerEvents().collectWithLifecycle7(owner, Lifecycle.State.RESUMED) { event ->
                when (event) {
                    is CasinoBannersDelegate.Event.OpenDeeplink -> requireContext().openDeepLink(event.value)
                    is CasinoBannersDelegate.Event.AccessDenied -> showWarning(R.string.access_denied_with_bonus_currency_message)
                }
            }
        }
        owner.lifecycleScope.launch {
            viewModel.error().collectWithLifecycle8(owner, Lifecycle.State.STARTED) { config ->
                binding.lottieEmptyView.visibility = if (config == null) View.GONE else View.VISIBLE
                config?.let { binding.lottieEmptyView.setConfig(it) }
            }
        }
    }

    private fun showBanners(banners: List<BannerModel>) {
        // Maps each banner to a display item that keeps the same id and uses the full image URL.
        val items = banners.map {
            BannerCollectionItemModel(it.bannerId, PictureSource.Url(GlideUtils.fullUrl(it.imageUrl)), it.title, it.subtitle)
        }
        binding.bannerCollection.setItems(items)
        // Returns without clearing when the wanted banner is not in this list, such as an empty
        // first emission, so a later list can still open it.
        val banner = banners.firstOrNull { it.bannerId == bannerIdToOpen } ?: return
        // Cleared before posting, so another emission cannot queue a second open of the same
        // banner.
        bannerIdToOpen = 0
        // post runs the callback on a later pass of the main thread, after setItems has returned.
        // The display item is looked up by the same id and may be null.
        binding.bannerCollection.post(OpenBannerIfNeededCallback(items.firstOrNull { it.bannerId == banner.bannerId }, this, banners, banner))
    }

    companion object {
        /**
         * The default of 0 leaves bannerIdToOpen at 0.
         */
        fun newInstance(bannerIdToOpen: Int = 0) = MyCasinoFragment().also { it.bannerIdToOpen = bannerIdToOpen }
    }
}
