/*
 * Wires the support chat screen to its view model. Clicks and typing go to the view model, and ten
 * of its streams are observed while the view is started, each with a handler built from this
 * fragment and named for one of the public methods below. Dagger must fill viewModelFactory in
 * onInitDagger before the view model is first read, because the default factory wraps that field.
 * One error text shows both file check errors and error events, and sending hides it first. The
 * file picker is registered at construction and feeds a chosen uri back to the view model.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import components.viewModelOwner
import consultantchatdi.ConsultantChatComponentFactory
import consultantchatdi.ConsultantChatViewModelFactory
import di.HasComponentFactories
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.consultantchat.R
import org.melvorix.consultantchat.databinding.FragmentConsultantChatBinding
import org.melvorix.consultantchat.databinding.ItemConsultantMessageBinding
import org.melvorix.consultantchat.domain.models.CheckFileResultModel
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.AttachedDocumentsUIState
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.ConsultantChatScrollAction
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.ConsultantMessagesUiState
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.MessageUiModel
import org.melvorix.consultantchat.presentation.consultantchat.ConsultantChatViewModel.ParticipantActionsState
import org.melvorix.consultantchat.presentation.consultantchat.model.ConsultantChatEvent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * The chat with support: the conversation, the message typed (its send button enabled once there
 * is text) with a file attached after its size and type check, mute, the count of the
 * consultant's unread messages and the call for an operator while it is allowed.
 */
class ConsultantChatFragment : BaseFragment(R.layout.fragment_consultant_chat) {

    @Inject
    lateinit var viewModelFactory: ConsultantChatViewModelFactory

    private val binding by viewBinding(FragmentConsultantChatBinding::bind)

    /**
     * Uses no locking, so the first read must happen on one thread. The view model's store,
     * creation extras and factory all come from this one owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(ThisFragmentProducer(this)))

    /**
     * Created on first access, not at construction, so injection can finish first.
     */
    private val viewModel: ConsultantChatViewModel by createViewModelLazy(
        ConsultantChatViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        FactoryProducer(this, ownerDelegate),
    )

    private val adapter = MessagesAdapter()

    /**
     * A cancelled pick gives a null uri, which is ignored.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(viewModel::onFileChosen)
    }

    /**
     * Reading this before onInitDagger has run throws, because viewModelFactory is lateinit.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(viewModelOwner(this), viewModelFactory)

    override fun onInitDagger() {
        // Throws IllegalStateException when the application is not HasComponentFactories, has no
        // entry for this class, the entry yields null, or the entry yields another type.
        val componentFactory = (requireActivity().application as? HasComponentFactories)
            ?.componentFactories()
            ?.get(ConsultantChatComponentFactory::class.java)
            ?.get() as? ConsultantChatComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${ConsultantChatComponentFactory::class.java}")
        componentFactory.create().inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with(binding) {
            toolBar.setNavigationOnClickListener { viewModel.onBackClicked() }
            messages.layoutManager = LinearLayoutManager(requireContext())
            messages.adapter = adapter
            // A null Editable is sent as an empty string, so the view model always receives text.
            messageInput.doAfterTextChanged { viewModel.onTextChanged(it?.toString().orEmpty()) }
            sendButton.setDebouncedOnClickListener {
                // Hides any earlier error before a new send, so an error that follows belongs to
                // this send.
                errorText.isVisible = false
                viewModel.onSendClicked()
            }
            attachButton.setDebouncedOnClickListener { viewModel.onAttachClicked() }
            removeFileButton.setDebouncedOnClickListener { viewModel.onRemoveFileClicked() }
            muteButton.setDebouncedOnClickListener { viewModel.onMuteClicked() }
            invokeOperatorButton.setDebouncedOnClickListener { viewModel.onInvokeOperatorClicked() }
        }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        // Each stream is observed from its own coroutine on the view's lifecycle scope, all with
        // the same owner and STARTED state.
        owner.lifecycleScope.launch {
            viewModel.getMessagesState().observeWithLifecycle8(owner, state, OnConsultantMessagesUiStateReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getScrollActions().observeWithLifecycle8(owner, state, OnConsultantChatScrollActionReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getAttachedFileState().observeWithLifecycle8(owner, state, HandleAttachedFileStateReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getCheckFileResults().observeWithLifecycle8(owner, state, HandleCheckFileResultReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getEnableSendButtonState().observeWithLifecycle8(owner, state, HandleEnableSendButtonStateReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getMuteState().observeWithLifecycle9(owner, state, HandleMuteStateReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getUnreadMessagesCount().observeWithLifecycle9(owner, state, OnChangeUnreadMessagesCountReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getAllowInvokeOperatorState().observeWithLifecycle9(owner, state, OnChangeAllowInvokeOperatorStateReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getParticipantActionsState().observeWithLifecycle9(owner, state, OnParticipantActionReference(this@ConsultantChatFragment))
        }
        owner.lifecycleScope.launch {
            viewModel.getEvents().observeWithLifecycle9(owner, state, HandleEventReference(this@ConsultantChatFragment))
        }
    }

    /**
     * Only Content changes the list. Loading shows the progress, and the list keeps its last
     * content meanwhile.
     */
    fun onConsultantMessagesUiState(state: ConsultantMessagesUiState) {
        binding.progress.isVisible = state is ConsultantMessagesUiState.Loading
        if (state is ConsultantMessagesUiState.Content) {
            adapter.items = state.messages
            binding.emptyText.isVisible = state.messages.isEmpty()
            // Reported after every Content update, including an empty one.
            viewModel.onMessagesShown()
        }
    }

    fun onConsultantChatScrollAction(action: ConsultantChatScrollAction) {
        // The position comes from the view model. The list scrolls without animation.
        when (action) {
            is ConsultantChatScrollAction.ScrollToPosition -> binding.messages.scrollToPosition(action.position)
        }
    }

    fun handleAttachedFileState(state: AttachedDocumentsUIState) {
        // Any state other than Attached hides the file row, and the row's name is then left as it
        // was.
        binding.attachedFile.isVisible = state is AttachedDocumentsUIState.Attached
        if (state is AttachedDocumentsUIState.Attached) binding.attachedFileName.text = state.name
    }

    /**
     * For example, TooLarge with name report.pdf and maxMegabytes 10 fills both into the too-large
     * string. Success clears the text and hides it, which also hides an earlier error event.
     */
    fun handleCheckFileResult(result: CheckFileResultModel) {
        val error = when (result) {
            is CheckFileResultModel.Success -> null
            is CheckFileResultModel.TooLarge -> getString(R.string.consultant_chat_file_too_large, result.name, result.maxMegabytes)
            is CheckFileResultModel.WrongType -> getString(R.string.consultant_chat_file_wrong_type, result.name)
        }
        binding.errorText.text = error
        binding.errorText.isVisible = error != null
    }

    fun handleEnableSendButtonState(enabled: Boolean) {
        binding.sendButton.isEnabled = enabled
    }

    fun handleMuteState(muted: Boolean) {
        // The button offers the opposite action: unmute while muted and mute otherwise.
        binding.muteButton.setText(if (muted) R.string.consultant_chat_unmute else R.string.consultant_chat_mute)
    }

    fun onChangeUnreadMessagesCount(count: Int) {
        // Hidden at zero or below, though the text is still set with the count.
        binding.unreadCount.isVisible = count > 0
        binding.unreadCount.text = getString(R.string.consultant_chat_unread, count)
    }

    fun onChangeAllowInvokeOperatorState(allowed: Boolean) {
        // Hidden whenever the view model disallows calling an operator.
        binding.invokeOperatorButton.isVisible = allowed
    }

    fun onParticipantAction(state: ParticipantActionsState) {
        // Any state but Joined hides the line, leaving its old text in place.
        binding.participantText.isVisible = state is ParticipantActionsState.Joined
        if (state is ParticipantActionsState.Joined) binding.participantText.text = getString(R.string.consultant_chat_joined, state.name)
    }

    fun handleEvent(event: ConsultantChatEvent) {
        when (event) {
            is ConsultantChatEvent.ShowError -> {
                binding.errorText.text = event.message
                binding.errorText.isVisible = true
            }
            // Any MIME type can be picked here. A wrong type shows up later as a WrongType result.
            ConsultantChatEvent.OpenFilePicker -> filePicker.launch(ANY_FILE)
            // Clearing the field fires the text listener, so the view model also gets the empty
            // text.
            ConsultantChatEvent.MessageSent -> binding.messageInput.text?.clear()
        }
    }

    private class MessageHolder(val binding: ItemConsultantMessageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Setting items replaces the whole list and redraws every row.
     */
    private class MessagesAdapter : RecyclerView.Adapter<MessageHolder>() {
        var items: List<MessageUiModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MessageHolder(ItemConsultantMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: MessageHolder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                // The user's own messages lie at the end side and others at the start side.
                root.gravity = if (item.mine) android.view.Gravity.END else android.view.Gravity.START
                author.text = item.author
                text.text = item.text
                // The file name row is hidden when the message has no file.
                fileName.isVisible = item.fileName != null
                fileName.text = item.fileName
            }
        }
    }

    private companion object {
        /**
         * The MIME pattern that lets the picker offer files of any type.
         */
        const val ANY_FILE = "*/*"
    }
}
