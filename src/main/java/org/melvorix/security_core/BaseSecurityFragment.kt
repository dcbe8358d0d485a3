package org.melvorix.security_core

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import org.melvorix.client1.R
import org.melvorix.ui_common.fragment.BaseFragment

/**
 * Base of the security steps with a view model: a toolbar with [getTitleRes], a header picture ([getIconRes]),
 * the screen's own [binding] below it and the action [button] ([getButtonTextRes]). The toolbar's arrow and the
 * system back both go to [onBackPressed], which the step handles itself.
 */
abstract class BaseSecurityFragment<VB : ViewBinding> : BaseFragment(R.layout.fragment_new_base_security) {

    abstract val binding: VB
    abstract val viewModel: ViewModel

    protected val button: Button get() = requireView().findViewById(R.id.new_security_super_button)

    abstract fun showError(message: String)
    abstract fun getButtonTextRes(): Int
    abstract fun getEmptyTextRes(): Int
    abstract fun getIconRes(): Int
    abstract fun getTitleRes(): Int

    override fun onInitView(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.new_security_content).addView(binding.root)
        requireView().findViewById<MaterialToolbar>(R.id.new_security_toolbar).apply {
            setTitle(getTitleRes())
            setNavigationOnClickListener { onBackPressed() }
        }
        requireView().findViewById<ImageView>(R.id.new_security_header).setImageResource(getIconRes())
        button.setText(getButtonTextRes())
    }

    override fun canHandleBackPress(): Boolean = true
}
