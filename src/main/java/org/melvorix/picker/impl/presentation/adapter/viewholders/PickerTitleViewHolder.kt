package org.melvorix.picker.impl.presentation.adapter.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PickerTitleBinding
import model.PickerTitleItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import u5.c_2
import v5.a_2
import v5.b_2

fun pickerTitleAdapterDelegate(): c_2<List<AdapterItem>> {
    val block: a_2<PickerTitleItem, PickerTitleBinding>.() -> Unit = {
        b {
            c().tvTitle.text = g().title
        }
    }
    // Views are inflated with attachToRoot false, so the parent is not changed. The type check
    // ignores the list and position, so every PickerTitleItem matches.
    return b_2(
        { layoutInflater: LayoutInflater, parent: ViewGroup ->
            PickerTitleBinding.inflate(layoutInflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is PickerTitleItem },
        block,
        { parent: ViewGroup -> LayoutInflater.from(parent.context) },
    )
}
