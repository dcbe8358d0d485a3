/*
 * Exposes the generated binding's bind function as a reusable View-to-binding function object by
 * delegation.
 */
package org.melvorix.bethistory_champ.history_info.presentation

import android.view.View
import databinding.FragmentHistoryBetInfoBinding

internal object HistoryBetInfoBinding : (View) -> FragmentHistoryBetInfoBinding by FragmentHistoryBetInfoBinding::bind
