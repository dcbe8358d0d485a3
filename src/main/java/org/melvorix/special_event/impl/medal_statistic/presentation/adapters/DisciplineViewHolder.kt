/*
 * Builds a list delegate for discipline rows: one lambda inflates DisciplineItemBinding, another
 * accepts only DisciplineUiModel items, and the setup lambda wires a tap on scDiscipline to the
 * supplied callback, then, inside the block passed to b, sets the selection, the title and the
 * separator.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import p73.DisciplineItemBinding
import u5.c_2
import v5.a_2
import v5.b_2

fun disciplineAdapterDelegate(
    onDisciplineClickListener: (discipline: String, title: String) -> Unit,
): c_2<List<AdapterItem>> =
    b_2(
        { layoutInflater: LayoutInflater, parent: ViewGroup ->
            DisciplineItemBinding.inflate(layoutInflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int ->
            item is DisciplineUiModel
        },
        fun a_2<DisciplineUiModel, DisciplineItemBinding>.() {
            // Debounced so that quick repeated taps do not fire the callback many times;
            // discipline and title are read when the click happens, not when the listener is
            // attached.
            c().scDiscipline.setDebouncedOnClickListener {
                onDisciplineClickListener(g().discipline, g().title)
            }

            b {
                c().scDiscipline.isSelected = g().selected
                c().cellTitle.setTitle(g().title)
                // Only the row flagged isLastItem hides its separator, so no divider trails the
                // final discipline.
                c().sSeparator.visibility = if (!g().isLastItem) View.VISIBLE else View.GONE
            }
        },
        { parent: ViewGroup ->
            LayoutInflater.from(parent.context)
        },
    )
