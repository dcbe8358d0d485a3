package extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog in [fragmentManager] under [tag]; its results go to that manager's listeners.
 */
fun DialogFragment.setFragmentResult(tag: String, fragmentManager: FragmentManager) {
    show(fragmentManager, tag)
}
