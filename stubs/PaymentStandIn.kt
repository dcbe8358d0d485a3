/*
 * Stand-in for the payments (the payment provider's pages, not here): the page a top-up or a
 * withdrawal opens. PaymentScreen shows the stand-in server's payment page for one account in a
 * WebView, as the signed-in user; PaymentPageStandIn serves that page: plain HTML naming the
 * payment and the account with its balance, and saying it stands in. No money moves.
 */
package stubs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen
import dd.DomainStorage
import okhttp3.mockwebserver.MockResponse
import org.melvorix.client1.app.appComponent

/** The payment page: a top-up ([deposit]) or a withdrawal from account [balanceId]. */
class PaymentScreen(private val deposit: Boolean, private val balanceId: Long) : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment =
        PaymentStandInFragment().apply { arguments = bundleOf(DEPOSIT to deposit, BALANCE_ID to balanceId) }

    companion object {
        const val DEPOSIT = "DEPOSIT"
        const val BALANCE_ID = "BALANCE_ID"

        /** The stand-in server's page of the payment. */
        fun pageUrl(deposit: Boolean, balanceId: Long): String =
            "${DomainStorage.baseUrl.trimEnd('/')}/Payment/Page?type=${if (deposit) "deposit" else "withdraw"}&balanceId=$balanceId"
    }
}

class PaymentStandInFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = WebViewClient()
            val arguments = requireArguments()
            val token = requireActivity().appComponent().tokenRefresher().token
            loadUrl(PaymentScreen.pageUrl(arguments.getBoolean(PaymentScreen.DEPOSIT), arguments.getLong(PaymentScreen.BALANCE_ID)), mapOf("Authorization" to token))
        }
}

class PaymentPageStandIn(private val accounts: () -> AuthStandIn, private val games: GamesStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if ("${request.method} ${request.path}" != "GET /Payment/Page") return null
        accounts().signedIn(request) ?: return page(401, "Sign in to pay.")
        val account = games.accounts(request.token).firstOrNull { it.id == request.query("balanceId")?.toLongOrNull() }
            ?: return page(404, "No such account.")
        val payment = if (request.query("type") == "withdraw") "Withdrawal" else "Top up"
        return page(200, "$payment: ${account.name}, ${"%.2f".format(java.util.Locale.ENGLISH, account.money)} ${account.currency}." +
            " This page stands in for the payment provider: no money moves.")
    }

    private fun page(status: Int, text: String): MockResponse =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body><h1>Payment</h1><p>$text</p></body></html>")
}
