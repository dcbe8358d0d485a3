/*
 * Loads a game's page from the games server into a WebView with JavaScript enabled. The current
 * token goes as the Authorization header on the first load, and after recreation the WebView's own
 * saved state is restored instead.
 */
package org.melvorix.web.presentation.game

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import dd.DomainStorage
import di.componentDependencies
import org.melvorix.client1.R
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.web.databinding.FragmentWebGameBinding

/** A game without a native client: the games server's page of the game, played in a WebView as the user. */
class WebGameFragment : BaseFragment(R.layout.fragment_web_game) {

    private val binding by viewBinding(FragmentWebGameBinding::bind)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onInitView(savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        // Arguments come from newInstance; without them, requireArguments or this cast throws.
        val bonus = arguments.getSerializable(BONUS) as GameBonus
        val token = componentDependencies<GamesCoreDependencies>().tokenRefresher().token
        with(binding.webView) {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps links opening inside this WebView.
            webViewClient = WebViewClient()
            if (savedInstanceState == null) {
                // Only a fresh start loads the page, and the header goes with this request.
                loadUrl(gameUrl(arguments.getLong(GAME_ID), bonus), mapOf("Authorization" to token))
            } else {
                restoreState(savedInstanceState)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view may already be gone when state is saved, and the binding needs it.
        view?.let { binding.webView.saveState(outState) }
    }

    companion object {
        private const val GAME_ID = "GAME_ID"
        private const val BONUS = "BONUS"

        /** The page of game [gameId] on the games server, with the bonus it is played with. */
        fun gameUrl(gameId: Long, bonus: GameBonus): String =
            "${DomainStorage.baseUrl.trimEnd('/')}/games/web/$gameId" + if (bonus.isEmpty()) "" else "?bonusId=${bonus.bonusId}"

        /**
         * Both values go into the arguments that onInitView reads; the GameBonus travels as a
         * Serializable.
         */
        fun newInstance(gameId: Long, bonus: GameBonus): WebGameFragment =
            WebGameFragment().apply { arguments = bundleOf(GAME_ID to gameId, BONUS to bonus) }
    }
}
