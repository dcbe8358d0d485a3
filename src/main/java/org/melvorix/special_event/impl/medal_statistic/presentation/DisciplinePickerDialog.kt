/*
 * Bottom sheet that lists disciplines and reports the tapped one to the parent fragment manager.
 * The companion's show() flattens the rows into parallel id and title arrays in the arguments, so
 * the list can be rebuilt after recreation. disciplines() rebuilds the rows from those arrays and
 * marks the one whose id equals the selected id. A tap posts the discipline id as a fragment
 * result, using REQUEST_KEY as the bundle key too, then closes the sheet.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.DisciplineAdapter
import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.DisciplineUiModel

/** Lists the disciplines; the picked one goes back under [REQUEST_KEY]. */
class DisciplinePickerDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The callback's second argument is unused; only the discipline id is sent back.
            adapter = DisciplineAdapter { discipline, _ ->
                parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(REQUEST_KEY to discipline))
                dismiss()
            }.apply { items = disciplines() }
        }

    private fun disciplines(): List<DisciplineUiModel> {
        val args = requireArguments()
        val ids = args.getStringArray(ARG_IDS).orEmpty()
        val titles = args.getStringArray(ARG_TITLES).orEmpty()
        val selected = args.getString(ARG_SELECTED)
        // Titles are read at the id's index, so the titles array must be at least as long as the
        // ids array. Only the last row is flagged; with three ids that is index 2.
        return ids.mapIndexed { index, id -> DisciplineUiModel(id == selected, titles[index], id, index == ids.lastIndex) }
    }

    companion object {
        const val REQUEST_KEY = "KEY_PICKER_SELECTED_DISCIPLINE_REQUEST"
        private const val ARG_IDS = "IDS"
        private const val ARG_TITLES = "TITLES"
        private const val ARG_SELECTED = "SELECTED"

        fun show(fragmentManager: FragmentManager, items: List<DisciplineUiModel>, selectedId: String) {
            DisciplinePickerDialog().apply {
                arguments = bundleOf(
                    ARG_IDS to items.map { it.discipline }.toTypedArray(),
                    ARG_TITLES to items.map { it.title }.toTypedArray(),
                    ARG_SELECTED to selectedId,
                )
            }.show(fragmentManager, DisciplinePickerDialog::class.java.simpleName)
        }
    }
}
