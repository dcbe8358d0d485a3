package bonusaccountadapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.model.BonusAccountUiModel
import org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.viewholder.bonusAccountAdapterDelegate

/** The places a bonus account can be played; a tap hands on the row's model. */
class BonusAccountAdapter(onClick: (BonusAccountUiModel) -> Unit) : ListDelegationAdapter<List<AdapterItem>>() {
    init {
        delegatesManager.addDelegate(bonusAccountAdapterDelegate(onClick))
    }
}
