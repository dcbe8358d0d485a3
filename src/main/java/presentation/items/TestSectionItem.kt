/*
 * Models each entry of a test section list as an immutable value holding an on/off flag, a display
 * title and an ItemPosition. All entries share one sealed parent, so an exhaustive `when` over
 * TestSectionItem must name every subclass or add an else branch. The companion's
 * computeChangePayload compares two entries and reports only a change of the flag, as a list of
 * ItemPayload values. Most entries default their position to MIDDLE, four require it from the
 * caller, and one defaults to SINGLE.
 */
package presentation.items

import org.melvorix.feature.office.test_section.impl.presentation.models.ItemPosition

/**
 * The three properties are open so each data subclass overrides them with its own constructor
 * values. Code holding a TestSectionItem reference reads the subclass values through those
 * overrides. Being sealed, the full set of entries is fixed at compile time.
 */
sealed class TestSectionItem(
    open val enable: Boolean,
    open val title: String,
    open val itemPosition: ItemPosition,
) : DiffableItem {

    /**
     * Every data subclass below follows this shape. equals, hashCode and copy are generated from
     * enable, title and itemPosition. Equality also requires the same class, so
     * AltPromoUiModel(true, "A") is not equal to CouponUiModel(true, "A") even with identical
     * fields. copy(enable = false) yields a new entry that keeps its title and position.
     */
    data class AccountControlAlternativeDesignUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * All three fields are val, so an instance never changes after construction. A different flag
     * therefore means a different object, and the two can be compared as old and new items.
     */
    data class AccountSelectionAlternativeDesignUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class AllowDebugIframeUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class AltPromoUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class BannersCollectionAlternativeDesignUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class CasinoTestFlagInRequestsUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class CheckGeoUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Because this is the companion object named PayloadFactory, callers reach the function as
     * TestSectionItem.computeChangePayload. The result is always a List typed as Any and never
     * null, because listOfNotNull drops the null branch; equal flags give an empty list. Example:
     * old enable=false and new enable=true give [EnabledChange(true)], while both true with
     * different titles give []. Title, position and class differences are not inspected, and the
     * two items may belong to different subclasses.
     */
    companion object PayloadFactory {
        // Yields the new enabled state only when it differs between the two items.
        fun computeChangePayload(oldItem: TestSectionItem, newItem: TestSectionItem): Any = listOfNotNull(
            if (oldItem.enable != newItem.enable) ItemPayload.EnabledChange(newItem.enable) else null,
        )
    }

    /**
     * Closed set of change descriptors carried in the payload list. EnabledChange is the only kind
     * declared, so a `when` over ItemPayload can be exhaustive with one branch.
     */
    sealed class ItemPayload() {
        /**
         * Carries the new item's flag, not the old one. As a plain class rather than a data class,
         * it uses identity equality and has no generated toString, so two EnabledChange(true)
         * instances are not equal.
         */
        class EnabledChange(val enabled: Boolean) : ItemPayload()
    }

    /**
     * Declared after the payload types but still a direct nested subclass. Source order inside the
     * sealed class has no effect on which entries exist.
     */
    data class CouponUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class FlagSportGameInRequestsUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class GameCollectionUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Lacks the UiModel suffix but has the same three fields, MIDDLE default and equality rules as
     * the suffixed entries.
     */
    data class HighlightDesignSystemModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class HistoryCouponEditingUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class KzIdentificationBonusUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class LuxuryServerUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class MailingUiKitUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class MarketGroupIdUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class MenuAlternativeDesignUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class NavigationBarUiKitUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class NewAppStartUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Like HighlightDesignSystemModel and SecurityDesignSystem, this entry differs only in naming;
     * its construction and comparison behave exactly as for the UiModel entries.
     */
    data class NewFeedCards(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class NewMakeBetUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * itemPosition has no default here, so every construction must pass a position explicitly.
     * Omitting it is a compile error, unlike most neighbours, which fall back to MIDDLE.
     */
    data class NewPromoCasinoUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition,
    ) : TestSectionItem(enable, title, itemPosition)

    data class NewUpdateScreenUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class OnlyTestBannersUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class PinCodeSettingsUiKitUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class PopularClassicUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class PopularNavigationBarAlternativeDesignUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class ProfileEditRedesignUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class RefactoredCasinoTournamentsUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class SecretQuestionRedesignUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Same shape and MIDDLE default as the other entries despite the different suffix.
     */
    data class SecurityDesignSystem(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class ShareAppByQrUiKitUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class ShowParsingNumberCoefficientsUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class ShowPushInfoUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Defaults to MIDDLE, while SipCRMV2TestUiModel below requires its position. The two are
     * separate classes, so entries of each never compare equal even with matching fields.
     */
    data class SipCRMTestUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Position is mandatory, as with NewPromoCasinoUiModel, so callers must choose TOP, MIDDLE or
     * whatever ItemPosition value fits this entry's place in the list.
     */
    data class SipCRMV2TestUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * The only entry whose default position is SINGLE rather than MIDDLE. Passing a position
     * explicitly overrides it.
     */
    data class SpecialEventUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.SINGLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class SuccessBetAlertUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class TestNewConsultantUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class TestProphylaxisUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Position is required here; there is no MIDDLE fallback.
     */
    data class TestServerStageUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition,
    ) : TestSectionItem(enable, title, itemPosition)

    data class TestServerTestGameUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class TestStageConsultantUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    data class TestSupportUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Position is required. NewPromoCasinoUiModel, SipCRMV2TestUiModel, TestServerStageUiModel and
     * this class are the four entries without a default.
     */
    data class VivatBeNewUploadDocsUiModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition,
    ) : TestSectionItem(enable, title, itemPosition)

    /**
     * Last entry. Adding another means declaring a data class here with the same three overrides.
     * Any exhaustive `when` over TestSectionItem then fails to compile until it handles the new
     * class.
     */
    data class WalletsUiKitModel(
        override val enable: Boolean,
        override val title: String,
        override val itemPosition: ItemPosition = ItemPosition.MIDDLE,
    ) : TestSectionItem(enable, title, itemPosition)
}
