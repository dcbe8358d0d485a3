/*
 * Describes a navigation destination that opens a QuestionFragment built from the given question
 * text, temporary token, country id and navigation origin.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.sections.question.fragments.QuestionFragment
import org.melvorix.ui_common.router.BaseAppScreen

class QuestionScreen(
    private val question: String,
    private val temporaryToken: TemporaryToken,
    private val countryId: Long,
    private val navigation: NavigationEnum
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return QuestionFragment.newInstance(
            question,
            temporaryToken,
            countryId,
            navigation
        )
    }

    /**
     * needAuth returns true, so the router base class sees this screen as one that needs an
     * authorized user, unlike the activation screens.
     */
    override fun needAuth(): Boolean = true
}
