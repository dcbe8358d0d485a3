/*
 * A singleton function from View to MakeBetBottomsheetFragmentBinding that passes each call to the
 * generated bind method by interface delegation.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import android.view.View
import org.melvorix.make_bet.impl.databinding.MakeBetBottomsheetFragmentBinding

internal object MakeBetBottomSheetDialogBinding :
    (@JvmSuppressWildcards View) -> MakeBetBottomsheetFragmentBinding by MakeBetBottomsheetFragmentBinding::bind
