/*
 * Shows the casino's brands as a three-column grid under a collapsing header, with data from
 * BrandsListViewModel. Every scroll step is handed on through ContentScrollListener, and each new
 * non-empty list is scrolled back by the view model's contentOffset. The app-bar observer works
 * only between onResume and onPause. Its callbacks can expand the header or set whether it
 * collapses, depending on whether the list can still scroll.
 */
package org.melvorix.casino.brands.presentation.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.casino.brands.presentation.viewmodels.BrandsListViewModel
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.adapters.TextItemsAdapter
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.gifts.AppBarObserver
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentBrandsListBinding
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.toolbar.Toolbar

/** The casino's brands in a grid under a collapsing header; a brand opens its games. */
class BrandsListFragment : BaseCasinoFragment<BrandsListViewModel>(R.layout.fragment_brands_list) {

    private val binding by viewBinding(FragmentBrandsListBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    /**
     * Lazy without synchronisation, so it must be read only from the main thread; the view model's
     * store and factory both come from it.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelsOwnerProvider(ViewModelsFragmentProvider(this)))

    /**
     * The store comes from ownerDelegate and the factory from the injected viewModelFactory path,
     * so injection must happen before this is read.
     */
    public override val viewModel: BrandsListViewModel by createViewModelLazy(
        BrandsListViewModel::class,
        { ownerDelegate.value.viewModelStore },
        factoryProducer = ViewModelsFactoryProvider(this, ownerDelegate),
    )

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * Rows show each brand's name. A tap hands the brand's id and the brand itself to
     * BrandClickRef, built from the view model.
     */
    private val brandsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val onClick = BrandClickRef(viewModel)
        TextItemsAdapter<BrandUiModel>(R.layout.item_casino_category, { it.name }) { onClick(it.id, it) }
    }

    /**
     * Lazy, so it is first built in onResume, after the view exists; it is given the adapter and
     * callbacks bound to this fragment.
     */
    private val appBarObserver by lazy(LazyThreadSafetyMode.NONE) {
        AppBarObserver(
            brandsAdapter,
            AppBarScrollableRef(this),
            AppBarChangeListener2(this),
            AppBarChangeListener3(this),
            AppBarChangeListener4(this),
            AppBarChangeListener5(this),
        )
    }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.rvBrands.layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        binding.rvBrands.adapter = brandsAdapter
        // One listener instance is kept, and each onScrolled passes its dx and dy on to it.
        val scrollListener = ContentScrollListener(this)
        binding.rvBrands.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = scrollListener(dx, dy)
        })
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Runs on every new list while the view is started; the initial empty list does not
            // scroll.
            viewModel.brands().observeWithLifecycle1(owner, Lifecycle.State.STARTED) { brands ->
                brandsAdapter.submit(brands)
                // Posted to the list's queue, then scrolled by the stored offset. An offset of 240
                // scrolls down 240 pixels.
                if (brands.isNotEmpty()) binding.rvBrands.post { binding.rvBrands.scrollBy(0, viewModel.contentOffset) }
            }
        }
        owner.lifecycleScope.launch {
            viewModel.error().observeWithLifecycle2(owner, Lifecycle.State.STARTED) { config ->
                binding.lottieEmptyView.visibility = if (config == null) View.GONE else View.VISIBLE
                config?.let { binding.lottieEmptyView.setConfig(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Attached on each resume and detached on each pause, so the observer works only while the
        // screen is in front.
        appBarObserver.attach()
    }

    override fun onPause() {
        // Detached before super.onPause, in reverse order to onResume.
        appBarObserver.detach()
        super.onPause()
    }

    /** New brands came: the header shows again. */
    fun onAppBarScrollChanged() = binding.appBarLayout.setExpanded(true)

    /** The header collapses with the list only while the list can scroll. */
    fun setAppbarScrollable() {
        // Posted, and the view is checked again, because the fragment's view can be gone by the
        // time the post runs. canScrollVertically(1) is true while content remains below.
        binding.rvBrands.post {
            if (view != null) setCollapsingToolbarScrollable(binding.collapsingToolBar, binding.rvBrands.canScrollVertically(1))
        }
    }

    companion object {
        /**
         * Number of grid columns for the brands.
         */
        private const val COLUMNS = 3

        fun newInstance() = BrandsListFragment()
    }
}
