/*
 * Builds the older security screens from a shared frame. The subclass's own layout is inflated
 * into the frame's content container. The header image, header text and confirm button are filled
 * from resource ids only when those ids are non-zero. Back handling is added only when the
 * subclass implements OnBackPressedListener. The wait state toggles a progress view in the frame,
 * and errors open a dialog through showSecurityError.
 */
package org.melvorix.ui_common.moxy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import moxy.MvpAppCompatFragment
import navigation.OnBackPressedListener
import org.melvorix.client1.R
import org.melvorix.ui_common.moxy.views.BaseNewView
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher

/**
 * Base of the older security screens: a toolbar, a header picture and text, the screen's own layout
 * ([layoutResId]) and one confirm button. [inject] runs before the presenters are made.
 */
abstract class BaseSecurityFragment : MvpAppCompatFragment(), BaseNewView {

    /**
     * Zero means unset for these ids: the header image is hidden, and the text and button keep
     * their layout text.
     */
    open val statusBarColor: Int = 0
    abstract val layoutResId: Int
    open val drawableId: Int = 0
    open val toolbarTitleId: Int = 0
    open val textId: Int = 0
    open val btnTextId: Int = 0

    /**
     * Looked up on each read through requireView, so reading it when no view exists throws.
     */
    protected val btnConfirm: Button get() = requireView().findViewById(R.id.security_confirm_button)

    open fun inject() = Unit

    open fun initViews() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_base_security, container, false)
        // With attachToRoot true, the subclass layout is added into security_content, and the
        // shared frame stays the fragment's root.
        inflater.inflate(layoutResId, view.findViewById<FrameLayout>(R.id.security_content), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.security_header_image).apply {
            // For example, drawableId 0 hides the image and sets nothing; any other value shows it
            // with that drawable.
            isVisible = drawableId != 0
            if (drawableId != 0) setImageResource(drawableId)
        }
        if (textId != 0) view.findViewById<TextView>(R.id.security_header_text).setText(textId)
        if (btnTextId != 0) btnConfirm.setText(btnTextId)
        (this as? OnBackPressedListener)?.let { listener ->
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                // This callback, tied to the view lifecycle, always consumes the press; the
                // listener alone decides what back does.
                override fun handleOnBackPressed() {
                    listener.onBackPressed()
                }
            })
        }
        // Runs last, so subclass setup sees the header and button already filled.
        initViews()
    }

    /**
     * Must be called once the view exists, because requireView throws otherwise.
     */
    fun setupToolbar(titleId: Int, onBack: () -> Unit) {
        requireView().findViewById<MaterialToolbar>(R.id.security_toolbar).apply {
            setTitle(titleId)
            setNavigationOnClickListener { onBack() }
        }
    }

    override fun showWaitDialog(show: Boolean) {
        // Uses view?, so a call after the view is gone does nothing instead of throwing.
        view?.findViewById<ProgressBar>(R.id.security_progress)?.isVisible = show
    }

    override fun onError(throwable: Throwable) = showSecurityError(throwable)
}

/** A refusal or a failed request of an older security screen is told in a dialog. */
fun Fragment.showSecurityError(throwable: Throwable) {
    // A new DialogLauncher shows the dialog in this fragment's child manager. The message falls
    // back to request_error when the throwable has none, and nothing here listens on its fixed
    // request key.
    DialogLauncher().showWithTag(
        DialogFields(
            title = getString(R.string.error),
            message = throwable.message ?: getString(R.string.request_error),
            positiveButtonText = getString(R.string.ok_new),
            requestKey = "SECURITY_ERROR_KEY",
            alertType = AlertType.WARNING,
        ),
        childFragmentManager,
    )
}
