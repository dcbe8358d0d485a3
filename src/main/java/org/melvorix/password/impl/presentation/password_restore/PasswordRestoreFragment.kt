/*
 * Hosts the e-mail and phone tabs as two child fragments in one container, switched by show and
 * hide. The tab showing is kept in type, saved in the instance state and read back before the
 * first show, so a recreated screen reopens on the same tab. Next passes that tab and the
 * navigation argument to the shared PasswordRestoreViewModel.
 */
package org.melvorix.password.impl.presentation.password_restore

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import arguments.ArgumentDelegate
import com.melvorix.onexuser.presentation.NavigationEnum
import ii4.findRouter
import org.melvorix.client1.R
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.databinding.FragmentPasswordRestoreBinding
import org.melvorix.password.impl.presentation.activation.CreationExtrasProducer
import org.melvorix.password.impl.presentation.activation.FragmentProducer
import org.melvorix.password.impl.presentation.activation.ViewModelFactoryProducer
import org.melvorix.password.impl.presentation.activation.ViewModelStoreOwnerProducer
import org.melvorix.password.impl.presentation.activation.ViewModelStoreProducer
import org.melvorix.password.impl.presentation.password_restore.child.email.RestorePasswordByEmailFragment
import org.melvorix.password.impl.presentation.password_restore.child.phone.RestorePasswordByPhoneFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/**
 * The restore screen: the e-mail and phone tabs (the password module's child screens) and Next, which
 * tells the shown tab, through [PasswordRestoreViewModel], to start the restore.
 */
class PasswordRestoreFragment : BaseFragment(R.layout.fragment_password_restore) {

    private val binding by viewBinding(FragmentPasswordRestoreBinding::bind)
    /** The view model the tabs share, kept in this screen's store (the steps `by viewModels()` stands for). */
    private val owner = lazy(LazyThreadSafetyMode.NONE) { ViewModelStoreOwnerProducer(FragmentProducer(this))() }
    /**
     * The store, creation extras and factory all come from the same lazy owner, so the instance is
     * the one kept in that owner's store.
     */
    private val viewModel: PasswordRestoreViewModel by createViewModelLazy(
        PasswordRestoreViewModel::class,
        ViewModelStoreProducer(owner),
        CreationExtrasProducer(null, owner),
        ViewModelFactoryProducer(this, owner),
    )
    /**
     * This is read from the arguments under NAVIGATION, which PasswordRestoreScreen fills, and is
     * only passed on with Next.
     */
    private var navigation: NavigationEnum by ArgumentDelegate(NAVIGATION)
    /**
     * The e-mail tab is the one shown on first open.
     */
    private var type = RestoreType.RESTORE_BY_EMAIL

    override fun onInitView(savedInstanceState: Bundle?) {
        // The children survive recreation in childFragmentManager, so they are added only when
        // missing; adding again would put a second pair in restoreContent. commitNow makes them
        // findable by tag at once, which show depends on.
        if (childFragmentManager.findFragmentByTag(EMAIL) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.restoreContent, RestorePasswordByEmailFragment.newInstance(""), EMAIL)
                .add(R.id.restoreContent, RestorePasswordByPhoneFragment.newInstance(), PHONE)
                .commitNow()
        }
        // A saved tab name wins over the default. The name comes only from onSaveInstanceState, so
        // valueOf gets a valid RestoreType.
        type = RestoreType.valueOf(savedInstanceState?.getString(TYPE) ?: type.name)
        binding.toolbar.setNavigationOnClickListener { findRouter(this).exit() }
        binding.tabEmail.setOnClickListener { show(RestoreType.RESTORE_BY_EMAIL) }
        binding.tabPhone.setOnClickListener { show(RestoreType.RESTORE_BY_PHONE) }
        // type is read at click time, so Next always goes with the tab shown at that moment.
        binding.actionButtons.setFirstButtonClickListener { viewModel.onNextClicked(type, navigation) }
        show(type)
    }

    /**
     * Both children must already exist or the !! fails, so this runs only after onInitView has
     * added them.
     */
    private fun show(type: RestoreType) {
        this.type = type
        val email = childFragmentManager.findFragmentByTag(EMAIL)!!
        val phone = childFragmentManager.findFragmentByTag(PHONE)!!
        childFragmentManager.beginTransaction().apply {
            // Exactly one child is visible: e-mail for RESTORE_BY_EMAIL and phone for any other
            // type.
            if (type == RestoreType.RESTORE_BY_EMAIL) show(email).hide(phone) else show(phone).hide(email)
        }.commitNow()
        binding.tabEmail.isSelected = type == RestoreType.RESTORE_BY_EMAIL
        binding.tabPhone.isSelected = type == RestoreType.RESTORE_BY_PHONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The tab name is stored so onInitView can reopen the same tab after recreation.
        outState.putString(TYPE, type.name)
    }

    companion object {
        /**
         * This is public so PasswordRestoreScreen writes the argument under the key that
         * ArgumentDelegate reads.
         */
        const val NAVIGATION = "bundle_navigation"
        private const val TYPE = "TYPE"
        private const val EMAIL = "EMAIL"
        private const val PHONE = "PHONE"
    }
}
