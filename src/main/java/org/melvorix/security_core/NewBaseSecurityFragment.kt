/*
 * Builds the shared frame for the older Moxy security steps. The base layout is inflated, the
 * subclass's binding is placed in its content slot, and the toolbar, header, action button and
 * back handling are wired before initViews runs. Dependencies are injected before Moxy's onCreate.
 * showWaitDialog and onError give every step the same progress and error display.
 */
package org.melvorix.security_core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import moxy.MvpAppCompatFragment
import moxy.MvpPresenter
import org.melvorix.client1.R
import org.melvorix.ui_common.moxy.fragments.showSecurityError

/**
 * Base of the older (Moxy) security steps: a toolbar with [titleResId], a header picture, the screen's
 * own [binding] below it, the action button ([superButton], [actionButtonTextResId]) and an optional
 * [secondButton]. [inject] runs before the presenter is made; back goes to [onBackPressed].
 */
abstract class NewBaseSecurityFragment<VB : ViewBinding, P : MvpPresenter<*>> : MvpAppCompatFragment(), BaseSecurityView {

    /**
     * Its root is added into the content frame, so it must not already have a parent.
     */
    abstract val binding: VB
    abstract var presenter: P

    protected val superButton: Button get() = requireView().findViewById(R.id.new_security_super_button)
    protected val secondButton: Button get() = requireView().findViewById(R.id.new_security_second_button)

    abstract fun inject()
    abstract fun onActionButtonClick()
    abstract fun actionButtonTextResId(): Int
    abstract fun headerImageResId(): Int
    abstract fun titleResId(): Int

    open fun initViews() = Unit

    /** True: the back press was handled here. */
    open fun onBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the injected values are present when the presenter is
        // created.
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_base_security, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FrameLayout>(R.id.new_security_content).addView(binding.root)
        view.findViewById<MaterialToolbar>(R.id.new_security_toolbar).apply {
            setTitle(titleResId())
            // The result is ignored here; a back that onBackPressed declines does nothing.
            setNavigationOnClickListener { onBackPressed() }
        }
        view.findViewById<ImageView>(R.id.new_security_header).setImageResource(headerImageResId())
        superButton.setText(actionButtonTextResId())
        superButton.setOnClickListener { onActionButtonClick() }
        // Tied to the view's lifecycle, so it is removed with the view. Because it is always
        // enabled, the system back always comes here, even when onBackPressed returns false.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
        // Runs last, once the shared views are set up, so subclasses can override them.
        initViews()
    }

    override fun showWaitDialog(show: Boolean) {
        view?.findViewById<ProgressBar>(R.id.new_security_progress)?.isVisible = show
        // The button stays disabled while progress shows. The view check is needed because
        // superButton uses requireView, which throws when there is no view.
        view?.let { superButton.isEnabled = !show }
    }

    override fun onError(throwable: Throwable) = showSecurityError(throwable)
}
