/*
 * Router screen that passes emailBindTypeId and email, in that order, to the
 * EmailConfirmBindFragment constructor and answers true to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.security.sections.email.confirm.EmailConfirmBindFragment
import org.melvorix.ui_common.router.AppScreen

class EmailConfirmBindScreen(val emailBindTypeId: Int, val email: String) : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    /**
     * The FragmentFactory argument is unused.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return EmailConfirmBindFragment(emailBindTypeId, email)
    }
}
