/*
 * Rewrites request URLs from the default host to a recovered domain, which is found under a lock
 * and kept in DomainStorage. A failed recovery goes to the attempts use case, which decides
 * whether an error is shown.
 */
package org.melvorix.client1.new_arch.domain.scenario

import android.content.Context
import dd.DomainStorage
import ld.DomainUrlProvider
import org.melvorix.ui_common.utils.UiUtils
import qc.DomainAttemptsUseCase
import qc.DomainRecoverUseCase

class DomainUrlReplacer(
    private val context: Context,
    private val domainRecoverUseCase: DomainRecoverUseCase,
    private val domainAttemptsUseCase: DomainAttemptsUseCase
) : DomainUrlProvider {

    override fun replaceDomain(url: String): String {
        synchronized(this) {
            // The default host is swapped for a recovered domain while none has been stored yet.
            if (DomainStorage.baseUrl == "https://default-host.example" || DomainStorage.baseUrl.isEmpty()) {
                runCatching {
                    DomainStorage.baseUrl = domainRecoverUseCase(url)
                    url.replace("https://default-host.example", DomainStorage.baseUrl)
                }.onSuccess {
                    return it
                }.onFailure {
                    val isNeedToShowError = domainAttemptsUseCase(Exception(it))
                    if (isNeedToShowError) {
                        UiUtils.showError(context)
                    }
                }
            }
        }

        return url
    }
}
