package tips

import javax.inject.Inject

/** Marks that the user comes from the tips list: the next tips check shows the tips again. */
class SetFromTipsSectionUseCase @Inject constructor(private val tipsDialogFeature: TipsDialogFeature) {
    operator fun invoke(fromTips: Boolean) = tipsDialogFeature.setFromTipsSection(fromTips)
}
