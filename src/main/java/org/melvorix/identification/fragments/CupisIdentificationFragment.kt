/*
 * Shows identification options in a recycler list and handles a tap on an item by calling the view
 * model or by opening the item's URL in another app. injectDependencies fills viewModelFactory
 * from a Dagger component built with the application's dependencies, and the lazily created view
 * model reads that factory on first access. initView sets up the toolbar and the list, and may
 * show a one-time error. observeData collects the loading and item flows for the view's lifetime,
 * then asks the view model to load items. Clicks reach arrowClick through the adapter's callback.
 */
package org.melvorix.identification.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.BooleanPreference
import databinding.CupisIdentificationFragmentBinding
import di.DaggerIdentificationComponent
import di.IdentificationComponent
import di.IdentificationDependencies
import identification.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import model.CupisItem
import org.melvorix.identification.adapter.CupisAdapter
import org.melvorix.identification.model.CupisIdentificationType
import org.melvorix.identification.viewmodels.CupisIdentificationViewModel
import org.melvorix.ui_common.exception.UIResourcesException
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.moxy.activities.IntellijActivity
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpaceItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.CoreViewModelFactory
import providers.DependenciesProvider
import providers.provideSavedStateOwner
import resources.DimenRes
import resources.StringResources

class CupisIdentificationFragment() : BaseFragment(R.layout.cupis_identification_fragment) {

    private val binding by viewBinding(CupisIdentificationFragmentBinding::bind)

    @Inject
    lateinit var viewModelFactory: IdentificationComponent.ViewModelFactory

    /**
     * The factory is only read when viewModel is first accessed, so injection must already have
     * filled viewModelFactory; an unset lateinit would throw.
     */
    private val viewModel by viewModels<CupisIdentificationViewModel> {
        CoreViewModelFactory(provideSavedStateOwner(), viewModelFactory)
    }

    /**
     * Built on first use in initView, and each item click hands its type, URL and title to
     * arrowClick.
     */
    private val cupisAdapter by lazy {
        CupisAdapter { type, url, title ->
            arrowClick(type, url, title)
        }
    }

    /**
     * Stored under the "show_hint" key, so a value set by the secondary constructor is still there
     * when initView reads it.
     */
    private var bundleHint by BooleanPreference("show_hint")

    constructor(showHint: Boolean) : this() {
        bundleHint = showHint
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        // The hint flag reports a failed payment opening once, then is cleared.
        if (bundleHint) {
            // The error only appears if the host activity is an IntellijActivity; otherwise it is
            // silently dropped.
            onError(UIResourcesException(StringResources.cupis_open_payment_error))
            bundleHint = false
        }

        with(binding) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = cupisAdapter
            recyclerView.addItemDecoration(SpaceItemDecoration((DimenRes.space_8)))
        }
    }

    override fun injectDependencies() {
        val componentBuilder = DaggerIdentificationComponent.builder()
        val application = requireActivity().application
        // Each check throws with the fragment's name, so a missing provider fails here at
        // injection rather than later on a lateinit access.
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        // The application must expose the identification feature's dependencies.
        if (application.dependencies() !is IdentificationDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        // inject is what assigns viewModelFactory.
        componentBuilder
            .dependencies(application.dependencies() as IdentificationDependencies)
            .inject(this)
    }

    override fun observeData() {
        val loadingEvents = viewModel.loadingEvents()
        val loadingLifecycleOwner = viewLifecycleOwner
        loadingLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on return, and
            // it is cancelled with the view's lifecycle scope.
            loadingEvents.flowWithLifecycle(loadingLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { event ->
                setLoaderVisible(event.isLoading())
            }
        }
        val itemEvents = viewModel.itemEvents()
        val itemsLifecycleOwner = viewLifecycleOwner
        itemsLifecycleOwner.lifecycleScope.launch {
            itemEvents.flowWithLifecycle(itemsLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { event ->
                if (event.items().isNotEmpty()) {
                    setItems(event.items())
                }
            }
        }
        // Results of this load arrive through the two flows collected above.
        viewModel.loadItems()
    }

    private fun arrowClick(type: CupisIdentificationType, url: String, title: String) {
        // SIMPLE is handled inside the view model, while FULL, GOSUSLUGI and OTHER all open the
        // item's URL through an ACTION_VIEW intent.
        when (type) {
            CupisIdentificationType.SIMPLE -> viewModel.openSimpleIdentification()
            CupisIdentificationType.FULL,
            CupisIdentificationType.GOSUSLUGI,
            CupisIdentificationType.OTHER -> {
                try {
                    // startActivity throws if no app can handle the intent; the catch only prints
                    // the stack trace, so the tap then has no visible effect.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.title = getString(StringResources.activate_unified_cupis)
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun setLoaderVisible(show: Boolean) {
        // The loader is an included layout, so its root view's visibility is toggled.
        binding.loader.root.isVisible = show
    }

    private fun onError(throwable: Throwable) {
        (activity as? IntellijActivity)?.onError(throwable)
    }

    private fun setItems(list: List<CupisItem>) {
        cupisAdapter.submitItems(list)
    }

}
