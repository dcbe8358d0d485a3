/*
 * Extends BaseImageDali with a nullable background that is settable only here, and getBackgroundRes always
 * returns SherlockSecretsImageDaliRes.background.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource
import com.dali.ksp.SherlockSecretsImageDaliRes
import et0.BaseImageDali

open class SherlockSecretsImageDali : BaseImageDali() {
    var background: DaliResource? = null
        private set

    override fun getBackgroundRes(): DaliResource {
        return SherlockSecretsImageDaliRes.background
    }
}
