/*
 * Builds the championship list from two view-binding delegates. One binds ChampsHeaderItem rows
 * with the sport title; the other binds ChampsItem rows with name, games count and image. The
 * click listener is set once per view holder and reads item when tapped, so it sends whichever
 * championship is bound at that moment.
 */
package org.melvorix.feed.popularclassic.champs

import champsitems.ChampsHeaderItem
import champsitems.ChampsItem
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.feed.impl.R
import org.melvorix.feed.impl.databinding.PopularChampItemBinding
import org.melvorix.feed.impl.databinding.PopularChampsHeaderItemBinding
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** Sport headers and their championships; a tap on a championship goes to the view model. */
class PopularClassicChampsAdapter(viewModel: PopularClassicChampsViewModel) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<ChampsHeaderItem, AdapterItem, PopularChampsHeaderItemBinding>(
                { inflater, parent -> PopularChampsHeaderItemBinding.inflate(inflater, parent, false) }
            ) {
                bind { binding.title.text = item.title }
            }
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<ChampsItem, AdapterItem, PopularChampItemBinding>(
                { inflater, parent -> PopularChampItemBinding.inflate(inflater, parent, false) }
            ) {
                // Set at holder creation rather than in bind; item is read at tap time.
                binding.root.setDebouncedOnClickListener { viewModel.onChampClick(item) }
                bind {
                    binding.name.text = item.champ.name
                    binding.count.text = item.champ.gamesCount.toString()
                    GlideUtils.loadImage(binding.image, item.champ.image, R.drawable.ic_champ_line)
                }
            }
        )
    }

    override fun setItems(items: List<AdapterItem>?) = super.setItems(items)

    /**
     * Wraps commitCallback in the completion lambda passed to setItems, so the caller runs its
     * code after this list is handed over.
     */
    fun submitItems(adapterItems: List<AdapterItem>, commitCallback: () -> Unit) =
        setItems(adapterItems) { commitCallback() }
}
