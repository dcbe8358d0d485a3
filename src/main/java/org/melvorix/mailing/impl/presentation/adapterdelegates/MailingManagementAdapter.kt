/*
 * Backs the mailing-management list, which mixes activation rows and switch rows in one
 * AdapterItem list and sends each type to its own delegate. Which activation delegate is used is
 * fixed when the adapter is built. Taps go back through the two callbacks, and the decoration adds
 * the same bottom space under every row.
 */
package org.melvorix.mailing.impl.presentation.adapterdelegates

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import i92.ActivationItem
import org.melvorix.mailing.impl.databinding.ItemMailingSettingBinding
import org.melvorix.mailing.impl.presentation.models.MailingSettingItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import uires.DimenRes

/**
 * The mailing-management list: the e-mail and phone rows (the redesigned cells when side margins
 * are on) and a switch row per mailing.
 */
class MailingManagementAdapter(
    onActivationItemAction: (ActivationItem) -> Unit,
    onSettingsItemAction: (MailingSettingItem) -> Unit,
    isSideMarginsEnabled: Boolean,
) : ListDelegationAdapter<List<AdapterItem>>() {

    /**
     * Only one of the two activation delegates is registered, so changing isSideMarginsEnabled
     * needs a new adapter.
     */
    init {
        delegatesManager
            .addDelegate(
                if (isSideMarginsEnabled) activationUiKitAdapterDelegate(onActivationItemAction)
                else activationAdapterDelegate(onActivationItemAction),
            )
            .addDelegate(mailingSettingAdapterDelegate(onSettingsItemAction))
    }
}

/** A mailing with its switch; a tap turns the switch and reports the row. */
internal fun mailingSettingAdapterDelegate(onItemClicked: (MailingSettingItem) -> Unit): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<MailingSettingItem, AdapterItem, ItemMailingSettingBinding>(
        viewBinding = { inflater, parent -> ItemMailingSettingBinding.inflate(inflater, parent, false) }
    ) {
        // Set once per view holder and reading item at click time, so it reports whichever row is
        // bound now; the Switch flips itself on click, which is why the view model does not redraw
        // the rows.
        binding.mailingSwitch.setOnClickListener { onItemClicked(item) }
        bind {
            binding.mailingSwitch.text = item.title
            // Setting isChecked here does not fire the click listener, so binding does not count
            // as a tap.
            binding.mailingSwitch.isChecked = item.isChecked
        }
    }

/** Space below every row. */
class MailingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Applies to every row, the last one included.
        outRect.bottom = view.resources.getDimensionPixelSize(DimenRes.space_8)
    }
}
