/*
 * Router screen that passes emailBindTypeId, email, time and userId, in that order, to the
 * EmailSendCodeFragment constructor and answers true to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.security.sections.email.send_code.EmailSendCodeFragment
import org.melvorix.ui_common.router.AppScreen

/**
 * All four values are required; none has a default.
 */
class EmailSendCodeScreen(val emailBindTypeId: Int, val email: String, val time: Int, val userId: Long) : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    override fun createFragment(factory: FragmentFactory): Fragment {
        return EmailSendCodeFragment(emailBindTypeId, email, time, userId)
    }
}
