package referraldependencies

import org.melvorix.referral.impl.di.ReferralProgramComponent

/** The referral program screens' components, as the Application registers them. */
interface ReferralProgramComponents {
    fun loadDataComponent(): ReferralProgramComponent

    fun filterComponent(): ReferralProgramComponent
}
