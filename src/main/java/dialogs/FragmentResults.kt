/*
 * Listeners for the buttons of the design-system alert a screen shows in its child fragment
 * manager. Several buttons of one alert may be listened to: one fragment-result listener per
 * request key hands each result to the action registered for its button.
 */
package dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.WeakHashMap
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog.Result

/**
 * A process-wide registry shared by every screen. The WeakHashMap is not synchronized, so
 * registrations and the lifecycle callback that clears them need to stay on one thread, as
 * fragment callbacks do on the main thread.
 */
object FragmentResults {

    /**
     * Maps fragment, then request key, then dialog Result, to the action. Weak keys let an entry
     * go once its fragment is unreachable, and the ON_DESTROY observer drops it sooner.
     */
    private val actions = WeakHashMap<Fragment, MutableMap<String, MutableMap<Result, () -> Unit>>>()

    /**
     * Registering the same Result twice under one key keeps only the later action. Different
     * Results under one key accumulate, so each button of one alert can have its own action.
     */
    fun listen(fragment: Fragment, requestKey: String, result: Result, action: () -> Unit) {
        // The lifecycle observer is added only when the fragment has no entry yet, so repeated
        // calls add a single observer; ON_DESTROY clears every key of that fragment at once.
        val byKey = actions.getOrPut(fragment) {
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) actions.remove(fragment)
            })
            mutableMapOf()
        }
        val byResult = byKey.getOrPut(requestKey) { mutableMapOf() }
        byResult[result] = action
        // Re-registering replaces any earlier result listener for this key with one that reads the
        // same byResult map, so no registered button is lost. With the fragment as lifecycle
        // owner, results arrive only while it is at least started. A bundle whose result is null,
        // or has no action, is ignored.
        fragment.childFragmentManager.setFragmentResultListener(requestKey, fragment) { _, bundle ->
            BaseDesignSystemActionDialog.resultOf(bundle)?.let { byResult[it]?.invoke() }
        }
    }

    /**
     * These four fix which Result the action is stored under; the other names below are aliases
     * onto them.
     */
    fun onFirstButtonClick(fragment: Fragment, requestKey: String, action: () -> Unit) =
        listen(fragment, requestKey, Result.FIRST_BUTTON, action)

    fun onSecondButtonClick(fragment: Fragment, requestKey: String, action: () -> Unit) =
        listen(fragment, requestKey, Result.SECOND_BUTTON, action)

    fun onThirdButtonClick(fragment: Fragment, requestKey: String, action: () -> Unit) =
        listen(fragment, requestKey, Result.THIRD_BUTTON, action)

    fun onCancel(fragment: Fragment, requestKey: String, action: () -> Unit) =
        listen(fragment, requestKey, Result.CANCELED, action)

    fun setOnPositive(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    fun setOnNegative(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onSecondButtonClick(fragment, requestKey, action)

    fun onDialogResult(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    fun setDialogResultOkListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    fun setResultListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    fun setDialogResultListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    fun setDialogConfirmListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    /**
     * This three-argument listen is a separate overload from the four-argument one above, and it
     * always means the first button.
     */
    fun listen(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    /** Runs [action] for the first-button result only once. */
    fun listenOnce(fragment: Fragment, requestKey: String, action: () -> Unit) {
        // The flag lives in this one wrapper, so after the first run later first-button results do
        // nothing. A later first-button registration on the same key replaces the wrapper and so
        // resets the guard.
        var done = false
        onFirstButtonClick(fragment, requestKey) {
            if (!done) {
                done = true
                action()
            }
        }
    }

    /** The second (cancel) button, or the alert cancelled by back or a tap outside. */
    fun setCancelListener(fragment: Fragment, requestKey: String, action: () -> Unit) {
        // The action is stored under SECOND_BUTTON and CANCELED separately, so it runs for either,
        // and neither registration overwrites the other.
        onSecondButtonClick(fragment, requestKey, action)
        onCancel(fragment, requestKey, action)
    }

    fun setDialogCancelListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        setCancelListener(fragment, requestKey, action)

    fun setPositiveButtonListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onFirstButtonClick(fragment, requestKey, action)

    fun setNegativeButtonListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onSecondButtonClick(fragment, requestKey, action)

    /** The alert cancelled by back or a tap outside. */
    fun setDismissListener(fragment: Fragment, requestKey: String, action: () -> Unit) =
        onCancel(fragment, requestKey, action)
}

/**
 * The top-level functions below all delegate to FragmentResults; the extension forms use their
 * receiver as the fragment.
 */
fun Fragment.setDialogResultListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(this, requestKey, action)

@JvmName("setDialogResultListenerOf")
fun setDialogResultListener(fragment: Fragment, key: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(fragment, key, action)

fun Fragment.setDialogResultOkListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(this, requestKey, action)

fun Fragment.setFirstButtonClickListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(this, requestKey, action)

fun Fragment.setSecondButtonClickListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onSecondButtonClick(this, requestKey, action)

fun Fragment.observeDialogResult(requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(this, requestKey, action)

@JvmName("observeDialogResultOf")
fun observeDialogResult(fragment: Fragment, requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(fragment, requestKey, action)

fun listenDialogResult(fragment: Fragment, requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(fragment, requestKey, action)

fun Fragment.listen(requestKey: String, action: () -> Unit) = FragmentResults.onFirstButtonClick(this, requestKey, action)

fun Fragment.setResultListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(this, requestKey, action)

fun Fragment.setFirstButtonResultListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(this, requestKey, action)

fun Fragment.setPositiveButtonClickListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onFirstButtonClick(this, requestKey, action)

fun Fragment.setNegativeButtonClickListener(requestKey: String, action: () -> Unit) =
    FragmentResults.onSecondButtonClick(this, requestKey, action)

@JvmName("setResultListenerOf")
fun setResultListener(fragment: Fragment, keyResult: String, action: () -> Unit) = FragmentResults.onFirstButtonClick(fragment, keyResult, action)
