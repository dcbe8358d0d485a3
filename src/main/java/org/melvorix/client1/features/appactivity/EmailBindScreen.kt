/*
 * Router screen that passes emailBindTypeId to the EmailBindFragment constructor and answers true
 * to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.security.sections.email.bind.EmailBindFragment
import org.melvorix.ui_common.router.AppScreen

/**
 * emailBindTypeId defaults to 0 when omitted.
 */
class EmailBindScreen(val emailBindTypeId: Int = 0) : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    override fun createFragment(factory: FragmentFactory): Fragment {
        return EmailBindFragment(emailBindTypeId)
    }
}
