/*
 * Shows a multi-choice list built from the DuelBuilderParams in its arguments. On Add it sets a
 * fragment result with the team flag and the checked ids. The result goes to the dialog's parent
 * fragment manager, which is the child manager of the fragment that called show; the duel screen
 * listens there. Cancel sets no result.
 */
package org.melvorix.playersduel.impl.presentation.dialog.teambuilder

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import org.melvorix.client1.R
import org.melvorix.playersduel.impl.presentation.dialog.teambuilder.model.DuelBuilderParams

/**
 * The team builder: the players a duel team may take, the team's own checked. Add hands the
 * checked players' ids back to the duel screen under [RESULT_KEY].
 */
class DuelBuilderDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Non-null only for a dialog made through show, which stores the params under PARAMS_KEY.
        val params = BundleCompat.getParcelable(requireArguments(), PARAMS_KEY, DuelBuilderParams::class.java)!!
        // Holds one flag per player, aligned by index with params.players and toggled in place by
        // the list's listener. For players 7, 9 and 12 with selectedIds [9], it starts as false,
        // true, false.
        val checked = params.players.map { it.id in params.selectedIds }.toBooleanArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(if (params.firstTeam) R.string.players_duel_first_team_builder else R.string.players_duel_second_team_builder)
            .setMultiChoiceItems(params.players.map { "${it.name} (${it.teamName})" }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(R.string.players_duel_add) { _, _ ->
                val ids = params.players.filterIndexed { i, _ -> checked[i] }.map { it.id }.toLongArray()
                // Ids keep the order of params.players. With nothing checked, an empty array is
                // sent, which empties that team.
                setFragmentResult(RESULT_KEY, bundleOf(FIRST_TEAM_KEY to params.firstTeam, IDS_KEY to ids))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val RESULT_KEY = "DUEL_BUILDER_RESULT"
        const val FIRST_TEAM_KEY = "FIRST_TEAM"
        const val IDS_KEY = "IDS"
        private const val PARAMS_KEY = "PARAMS"
        private const val TAG = "DuelBuilderDialog"

        fun show(fragmentManager: FragmentManager, params: DuelBuilderParams) {
            DuelBuilderDialog().apply { arguments = bundleOf(PARAMS_KEY to params) }.show(fragmentManager, TAG)
        }
    }
}
