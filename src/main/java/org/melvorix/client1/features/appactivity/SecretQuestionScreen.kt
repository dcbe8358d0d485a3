/*
 * Describes the destination that opens a SecretQuestionFragment with no arguments and is flagged
 * as needing authorization.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.security.sections.question.fragments.SecretQuestionFragment
import org.melvorix.ui_common.router.BaseAppScreen

class SecretQuestionScreen : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return SecretQuestionFragment()
    }

    override fun needAuth(): Boolean = true
}
