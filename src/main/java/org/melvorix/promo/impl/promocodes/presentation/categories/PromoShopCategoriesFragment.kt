/*
 * Shows the promo shop categories for one category id, with a toolbar, a list, a loading shimmer
 * and an error or empty view. The fragment builds its DI component from the application's provider
 * map, passing categoryId, and injects itself on attach. It gets a saved-state ViewModel from that
 * component's factory. After the view is created, it collects the ViewModel's screen state and
 * error flows, turning each state into view visibility and list items and each error into a
 * snackbar. Arguments must be set through newInstance before attach, because both the component
 * and the toolbar read them.
 */
package org.melvorix.promo.impl.promocodes.presentation.categories

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import arguments.LongArgument
import arguments.StringArgument
import dependencies.ComponentProvider
import di.PromoShopCategoriesComponent
import di.PromoShopCategoriesComponentFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.databinding.FragmentPromoShopCategoriesBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.ViewBindingDelegates
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import res.R as ResR

public class PromoShopCategoriesFragment public constructor() : BaseFragment(R.layout.fragment_promo_shop_categories) {
  private val isNavigationEnabled: Boolean = true

  // The component factory is looked up in the application's dependency map.
  private val component: PromoShopCategoriesComponent by lazy(LazyThreadSafetyMode.NONE) {
    val app = requireActivity().application
    if (app is ComponentProvider) {
      val provider = app.dependencyProviders()[PromoShopCategoriesComponentFactory::class.java]
      val factory = provider?.get() as? PromoShopCategoriesComponentFactory
      // Throws IllegalStateException on first read if the application is not a ComponentProvider,
      // no factory is registered, or the registered object has another type.
      factory?.create(categoryId) ?: error("Cannot create dependency ${PromoShopCategoriesComponentFactory::class.java}")
    } else error("Cannot create dependency ${PromoShopCategoriesComponentFactory::class.java}")
  }

  /**
   * Resolves to the fragment itself, so the ViewModel lives in this fragment's store and is
   * cleared with the fragment.
   */
  private val ownerDelegate: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
    this
  }

  // Saved-state aware ViewModel scoped to this fragment.
  private val viewModel: PromoShopCategoriesViewModel by createViewModelLazy(PromoShopCategoriesViewModel::class, { ownerDelegate.value.viewModelStore },
      { (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }, { SavedStateViewModelFactory(component.viewModelFactory(), this) })

  /**
   * Nothing in this class assigns it, so it must be set before showErrorMessage runs, or reading
   * it throws UninitializedPropertyAccessException.
   */
  @Inject
  public lateinit var snackbarManager: SnackbarManager

  private val binding: FragmentPromoShopCategoriesBinding by ViewBindingDelegates.viewBinding(this, FragmentPromoShopCategoriesBinding::bind)

  private var categoryId: Long by LongArgument("EXTRA_CATEGORY_ID")

  private var categoryName: String by StringArgument("EXTRA_CATEGORY_NAME")

  /**
   * Created on first use and kept for the fragment's whole life, so it outlives each view;
   * onDestroyView detaches it for that reason.
   */
  private val categoriesAdapter: CategoriesAdapter by lazy(LazyThreadSafetyMode.NONE) {
    CategoriesAdapter(viewModel::onItemCategoryClicked)
  }

  public override fun isNavigationEnabled(): Boolean = isNavigationEnabled

  public override fun onViewCreated(savedInstanceState: Bundle?) {
    super.onViewCreated(savedInstanceState)
    setupToolbar()
    binding.rvCategories.apply {
      adapter = categoriesAdapter
      // Runs on every new view, and each new view has a fresh RecyclerView, so the spacing
      // decorations never pile up.
      addItemDecoration(SpacingItemDecoration(context.resources.getDimensionPixelSize(ResR.dimen.space_8), orientation = 1))
    }
  }

  public override fun onAttach() {
    super.onAttach()
    // This is the first read of component, so its lazy creation runs here and needs categoryId
    // already in the arguments.
    component.inject(this)
  }

  public override fun onObserveData() {
    super.onObserveData()
    // Each flow has its own coroutine so one collector never waits on the other. Collection pauses
    // below STARTED and ends with the view lifecycle.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.screenStateFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle,
          Lifecycle.State.STARTED).collect { handleScreenState(it) }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.errorMessageFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle,
          Lifecycle.State.STARTED).collect { showErrorMessage(it) }
    }
  }

  public override fun onDestroyView() {
    super.onDestroyView()
    // Otherwise the long-lived adapter would keep a reference to the destroyed RecyclerView.
    binding.rvCategories.adapter = null
  }

  private fun setupToolbar() {
    binding.toolbar.apply {
      title = categoryName
      setNavigationOnClickListener {
        viewModel.onBackClicked()
      }
    }
  }

  /**
   * Error and empty states share errorView and differ only in its config. Every state except
   * Content sets an empty list, so old categories are cleared and cannot show under the shimmer or
   * the error view.
   */
  private fun handleScreenState(state: PromoShopCategoriesViewModel.PromoShopCategoriesScreenState) {
    when (state) {
      is PromoShopCategoriesViewModel.PromoShopCategoriesScreenState.Content -> {
        renderState(true, false, false, state.categories)
      }
      is PromoShopCategoriesViewModel.PromoShopCategoriesScreenState.Loading -> {
        renderState(false, true, false, emptyList())
      }
      is PromoShopCategoriesViewModel.PromoShopCategoriesScreenState.ErrorState -> {
        binding.errorView.applyConfig(state.config)
        renderState(false, false, true, emptyList())
      }
      is PromoShopCategoriesViewModel.PromoShopCategoriesScreenState.EmptyState -> {
        binding.errorView.applyConfig(state.config)
        renderState(false, false, true, emptyList())
      }
    }
  }

  private fun renderState(
    categoriesVisible: Boolean,
    loadingVisible: Boolean,
    emptyViewVisible: Boolean,
    categoriesItems: List<AdapterItem>,
  ) {
    binding.rvCategories.isVisible = categoriesVisible
    binding.errorView.isVisible = emptyViewVisible
    binding.shimmer.root.apply {
      isVisible = loadingVisible
      // Starting and stopping follow visibility, so the animation never runs while the shimmer is
      // hidden.
      if (loadingVisible) {
        startShimmer()
      } else {
        stopShimmer()
      }
    }
    categoriesAdapter.setItems(categoriesItems)
  }

  private fun showErrorMessage(message: String) {
    snackbarManager.show(SnackbarModel(SnackBarType.Error, message), this)
  }

  public companion object {
    /**
     * Writes the arguments before any attach. For example, newInstance(5, "Sports") makes the
     * component factory receive 5 and sets the toolbar title to Sports.
     */
    public fun newInstance(categoryId: Long, categoryName: String): PromoShopCategoriesFragment {
      val fragment = PromoShopCategoriesFragment()
      fragment.categoryId = categoryId
      fragment.categoryName = categoryName
      return fragment
    }
  }
}
