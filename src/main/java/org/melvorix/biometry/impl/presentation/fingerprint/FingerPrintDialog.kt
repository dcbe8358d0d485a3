/*
 * Shows a bottom-sheet dialog that starts a fingerprint scan as soon as it opens and reports
 * success to the caller through the fragment result API. The companion show call stores a request
 * key and a bundle key. startFingerprintAuth then subscribes to RxFingerprint and keeps the
 * subscription in disposable, whose setter drops any earlier one. Failures and errors only change
 * the message text, while a successful scan posts the bundle key as true under the request key and
 * closes the dialog. Pausing the host always cancels the scan and dismisses, so no subscription
 * outlives the visible dialog.
 */
package org.melvorix.biometry.impl.presentation.fingerprint

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import arguments.StringArgument
import com.mtramin.rxfingerprint.RxFingerprint
import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException
import com.mtramin.rxfingerprint.data.FingerprintResult
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.melvorix.biometry.impl.databinding.DialogFingerprintBinding
import org.melvorix.ui_common.IdResources
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.AttrResources
import resources.ColorRes
import resources.StringResources

class FingerPrintDialog : BaseBottomSheetDialogFragment<DialogFingerprintBinding>() {

    /**
     * Read only in the success branch of startFingerprintAuth; show assigns both keys before the
     * dialog is shown.
     */
    private var requestKey: String by StringArgument("EXTRA_REQUEST_KEY")
    private var bundleKey: String by StringArgument("EXTRA_BUNDLE_KEY")

    override val binding by viewBinding(DialogFingerprintBinding::inflate)

    // Replacing the subscription disposes the previous one unless it is already disposed
    private var disposable: Disposable? = null
        set(value) {
            val current = field
            if (current == null || !current.isDisposed) {
                field?.dispose()
            }
            field = value
        }

    override fun onInitDialog() {
        super.onInitDialog()
        val cancelButton: TextView = binding.tvCancel

        cancelButton.setDebouncedOnClickListener { dismiss() }
        // Started after the cancel listener is attached, so the user can close the dialog while
        // the scan is pending.
        startFingerprintAuth()
    }

    override fun attrColorBackground(): Int = AttrResources.contentBackground

    override fun parentViewId(): Int = IdResources.parent

    override fun dialogTitle(): String = getString(StringResources.fingerprint_dialog_title)

    /**
     * Assigning through the disposable setter means calling this twice leaves only the newest scan
     * subscribed.
     */
    fun startFingerprintAuth() {
        disposable = RxFingerprint.authenticate(requireContext())
            .throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
            .subscribe({ result ->
                when (val fingerprintResult: FingerprintResult? = result.result) {
                    // Failed and help results only turn the message red and show a generic error;
                    // the dialog stays open and the subscription is kept.
                    FingerprintResult.FAILED, FingerprintResult.HELP -> {
                        binding.tvMessage.setTextColor(
                            ContextCompat.getColor(requireContext(), ColorRes.red_soft)
                        )
                        binding.tvMessage.setText(getString(StringResources.fingerprint_error))
                    }

                    // The caller receives a bundle such as bundleKey to true under requestKey;
                    // nothing is posted on failure or cancel, so a dismissal without that result
                    // means no success.
                    FingerprintResult.AUTHENTICATED -> {
                        setFragmentResult(
                            requestKey = requestKey,
                            result = bundleOf(bundleKey to true)
                        )
                        dismiss()
                    }
                    else -> {
                        println(fingerprintResult)
                    }
                }
            }, { error: Throwable? ->
                binding.tvMessage.setTextColor(
                    ContextCompat.getColor(requireContext(), ColorRes.red_soft)
                )
                // Authentication exceptions from the library get their own text; any other
                // throwable falls back to the unknown-error string.
                binding.tvMessage.setText(
                    if (error is FingerprintAuthenticationException) {
                        getString(StringResources.fingerprint_exception)
                    } else {
                        getString(StringResources.fingerprint_unknown_error)
                    }
                )
            })
    }

    /**
     * Disposing first and then assigning null means the setter sees an already disposed
     * subscription and skips a second dispose.
     */
    fun cancelFingerprintAuth() {
        disposable?.dispose()
        disposable = null
    }

    override fun onPause() {
        super.onPause()
        // Ends the scan subscription whenever the host pauses; since the dialog is also dismissed,
        // nothing restarts the scan on resume.
        cancelFingerprintAuth()
        dismiss()
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            requestKey: String,
            bundleKey: String
        ) {
            // A fragment already registered under TAG blocks a second one, so repeated calls open
            // at most one scan dialog.
            val exists = fragmentManager.findFragmentByTag(TAG)
            if (exists == null) {
                FingerPrintDialog().apply {
                    this.requestKey = requestKey
                    this.bundleKey = bundleKey
                }.show(fragmentManager, TAG)
            }
        }

        val TAG: String = FingerPrintDialog::class.java.simpleName
        private const val THROTTLE_TIME = 500L
    }
}
