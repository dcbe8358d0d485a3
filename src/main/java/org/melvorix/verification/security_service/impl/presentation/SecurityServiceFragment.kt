/*
 * Shows the security-service documents as rows rebuilt from the view model's list, and turns each
 * row's taps into a document action. Dependencies come from a component factory that the
 * Application holds under SecurityServiceComponentFactory's class. onInitDagger must inject them
 * before the view model is first created. Documents, progress and errors are each observed while
 * the view is at least STARTED. A tap records the document type, adds a documents listener and
 * then asks the view model to reload.
 */
package org.melvorix.verification.security_service.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cameraresult.CameraResultKey
import components.viewModelOwner
import di.HasComponentFactories
import documents.DocumentItem
import documentsmanager.DocumentsManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.FragmentResultParser
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.verification.security_service.impl.R
import org.melvorix.verification.security_service.impl.databinding.ItemSecurityServiceDocumentBinding
import org.melvorix.verification.security_service.impl.domain.models.SecurityServiceDocTypeEnum
import org.melvorix.verification.security_service.impl.domain.models.SecurityServiceDocumentActionType
import securityservice.SecurityServiceComponentFactory
import securityservice.SecurityServiceViewModelFactory

/**
 * The documents the security service asks for, each with its status and its actions: a photo
 * (taken by the camera; its result comes back through [CameraResultListener]), another in its
 * place, or its removal. An action waits for the documents to load again (through
 * [SecurityServiceFragmentDocumentsListener]) before it goes on.
 */
class SecurityServiceFragment : BaseFragment(R.layout.fragment_security_service_fill_with_docs) {

    @Inject
    lateinit var viewModelFactory: SecurityServiceViewModelFactory

    @Inject
    lateinit var documentsManager: DocumentsManager

    private val binding by viewBinding(SecurityServiceFragmentBinding::invoke)

    /**
     * One lazy owner is shared by the store, extras and factory producers, so all three resolve
     * the same owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(FragmentOwnerProducer(this)))

    val viewModel: SecurityServiceViewModel by createViewModelLazy(
        SecurityServiceViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate),
    )

    /** The document the camera is taking a photo of. */
    var documentType: SecurityServiceDocTypeEnum = SecurityServiceDocTypeEnum.PASSPORT

    /**
     * Reads the lateinit viewModelFactory, so the view model must not be created before
     * onInitDagger has run.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(viewModelOwner(this), viewModelFactory)

    override fun onInitDagger() {
        // Fails with IllegalStateException if the Application is not a HasComponentFactories,
        // holds no entry for the factory class, or the entry is of another type.
        val componentFactory = (requireActivity().application as? HasComponentFactories)
            ?.componentFactories()
            ?.get(SecurityServiceComponentFactory::class.java)
            ?.get() as? SecurityServiceComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${SecurityServiceComponentFactory::class.java}")
        componentFactory.create().inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolBar.setNavigationOnClickListener { viewModel.onBackClicked() }
        val cameraResultKey = CameraResultKey()
        // With this fragment as lifecycle owner, the listener gets camera results only while the
        // fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            cameraResultKey.key,
            this,
            CameraResultListener(FragmentResultParser(cameraResultKey), this),
        )
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        // Each stream has its own coroutine in the view's lifecycle scope, so they are collected
        // side by side and stop with the view.
        owner.lifecycleScope.launch {
            viewModel.documents().observeWithLifecycle1(owner, Lifecycle.State.STARTED, ::showDocuments)
        }
        owner.lifecycleScope.launch {
            viewModel.progress().observeWithLifecycle2(owner, Lifecycle.State.STARTED) { binding.progress.isVisible = it }
        }
        owner.lifecycleScope.launch {
            viewModel.errors().observeWithLifecycle3(owner, Lifecycle.State.STARTED, ::showError)
        }
    }

    fun showDocumentsError() {
        // Skipped when the view is gone, since showError writes to the binding.
        if (view != null) showError(getString(R.string.security_service_documents_error))
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.isVisible = true
    }

    private fun showDocuments(documents: List<DocumentItem>) {
        // The list is rebuilt on every emission: old rows are removed, and a row is inflated and
        // attached for each document.
        binding.documentsContainer.removeAllViews()
        // A document whose type string matches no SecurityServiceDocTypeEnum name exactly is
        // skipped; for example, "PASSPORT" gets a row and "passport" does not.
        documents.forEach { document ->
            val type = SecurityServiceDocTypeEnum.entries.firstOrNull { it.name == document.type } ?: return@forEach
            // Only the CHECKING status counts as uploaded; any other status shows as not uploaded,
            // with the upload button and no delete button.
            val uploaded = document.status == STATUS_CHECKING
            with(ItemSecurityServiceDocumentBinding.inflate(LayoutInflater.from(requireContext()), binding.documentsContainer, true)) {
                title.setText(SecurityServiceViewModel.titleRes(type))
                status.setText(if (uploaded) R.string.security_service_status_checking else R.string.security_service_status_not_uploaded)
                actionButton.setText(if (uploaded) R.string.security_service_change else R.string.security_service_upload)
                actionButton.setDebouncedOnClickListener {
                    onDocumentAction(type, if (uploaded) SecurityServiceDocumentActionType.CHANGE else SecurityServiceDocumentActionType.MAKE)
                }
                deleteButton.isVisible = uploaded
                deleteButton.setDebouncedOnClickListener { onDocumentAction(type, SecurityServiceDocumentActionType.DELETE) }
            }
        }
    }

    private fun onDocumentAction(type: SecurityServiceDocTypeEnum, action: SecurityServiceDocumentActionType) {
        binding.errorText.isVisible = false
        // Delete leaves documentType alone, so only MAKE and CHANGE decide which document the
        // camera photo is for.
        if (action != SecurityServiceDocumentActionType.DELETE) documentType = type
        // The listener is added before the reload starts, so it is in place when the load it waits
        // for runs; every action adds a new listener.
        documentsManager.addListener(SecurityServiceFragmentDocumentsListener(documentsManager, action, this, type))
        viewModel.loadDocuments()
    }

    private companion object {
        const val STATUS_CHECKING = "CHECKING"
    }
}
