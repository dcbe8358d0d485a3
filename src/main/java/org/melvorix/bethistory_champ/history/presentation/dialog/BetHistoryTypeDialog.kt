/*
 * Shows a bottom sheet that lists bet history types and sends the user's choice back through the
 * fragment result API. The companion show function sets the delegated properties on a new instance
 * before showing it. initViews then reads them to set up the hide-history row and the list
 * adapter. Both click paths post a result under the caller's request key, when one was given, and
 * then dismiss the dialog.
 */
package org.melvorix.bethistory_champ.history.presentation.dialog

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.BooleanArgument
import arguments.ListArgument
import arguments.StringArgument
import bethistoryresources.IdResources
import commonresources.AttrResources
import commonresources.StringResources
import org.melvorix.bethistory_champ.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory_champ.impl.databinding.BetHistoryTypeDialogNewBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.debounceClick

class BetHistoryTypeDialog : BaseBottomSheetDialogFragment<BetHistoryTypeDialogNewBinding>() {

    private var betHistoryTypesList: List<BetHistoryTypeData> by ListArgument("BUNDLE_BET_HISTORY_TYPE_LIST")

    private var hasHistoryHide: Boolean by BooleanArgument("HIDE_HISTORY")

    private var totoName: String by StringArgument("BUNDLE_TOTO_NAME")

    private var requestKey: String by StringArgument("BUNDLE_REQUEST_KEY")

    override val binding: BetHistoryTypeDialogNewBinding by viewBinding(BetHistoryTypeDialogNewBinding::inflate)

    override fun getBackgroundAttr(): Int = AttrResources.contentBackground

    override fun getLayoutId(): Int = IdResources.rootBetHistoryTypeDialog

    override fun getTitle(): String = resources.getString(StringResources.history_type_title)

    override fun initViews() {
        super.initViews()
        // The first selected entry decides the hide-history row. If no entry is selected, this is
        // null and the run branch executes.
        val betHistoryType = betHistoryTypesList.firstOrNull { it.selected }?.betHistoryType
        // The hide-history option is only shown for the events history type
        betHistoryType?.let {
            binding.hideHistoryContainer.isVisible = betHistoryType == BetHistoryTypeModel.EVENTS && hasHistoryHide
            // The click handler is attached whenever a type is selected, even when the container
            // is hidden.
            binding.hideHistoryContainer.debounceClick {
                notifyHideHistoryAndDismiss()
            }
        } ?: run {
            // With no selected type, only the text view is hidden, and the container keeps its
            // inflated visibility.
            binding.tvHideHistory.isVisible = false
        }
        // The adapter receives the full list and the toto name, and calls onItemClick with the
        // tapped entry.
        BetHistoryTypeAdapter(
            betHistoryTypesList,
            totoName,
            ::onItemClick
        ).also { adapter ->
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.adapter = adapter
        }
    }

    private fun notifyHideHistoryAndDismiss() {
        // An empty request key means no listener was named, so the dialog closes without posting a
        // result.
        if (requestKey.isNotEmpty())
            setFragmentResult(
                requestKey = requestKey,
                result = bundleOf(
                    "RESULT_HIDE_HISTORY_CLICK" to true
                )
            )
        dismiss()
    }

    /**
     * The result holds only the tapped entry's BetHistoryTypeModel, not the wrapper with its
     * selected flag.
     */
    private fun onItemClick(itemType: BetHistoryTypeData) {
        if (requestKey.isNotEmpty())
            setFragmentResult(
                requestKey = requestKey,
                result = bundleOf(
                    "RESULT_BET_HISTORY_ITEM_CLICK" to itemType.betHistoryType
                )
            )
        dismiss()
    }

    companion object {
        fun show(
            betHistoryTypesList: List<BetHistoryTypeData>,
            hasHistoryHide: Boolean,
            totoName: String,
            requestKey: String,
            fragmentManager: FragmentManager,
        ) {
            BetHistoryTypeDialog().apply {
                this.betHistoryTypesList = betHistoryTypesList
                this.hasHistoryHide = hasHistoryHide
                this.totoName = totoName
                this.requestKey = requestKey
            }.show(fragmentManager, "BetHistoryTypeDialog")
        }
    }

}
