/*
 * Suspending invocable that ignores its version code and returns a constant string.
 */
package org.melvorix.app_update.impl.domain.scenarios

internal class GetRulesScenarioInvoke2 {
    suspend operator fun invoke(versionCode: Long): String {
        return ""
    }
}
