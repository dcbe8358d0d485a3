/*
 * Renders the popular tab's root as a Moxy view. ShowcasePresenter is built through
 * PopularScreensComponent from the two values the secondary constructor stores. The presenter
 * pushes data in through the ShowcaseView methods. The fragment turns taps on banners, tabs, sport
 * chips and the search icon back into presenter calls. The binding exists only between
 * onCreateView and onDestroyView, so view methods go through requireBinding, which throws outside
 * that window. Links leave through startView, and messages and alerts go through the component's
 * snackbar manager and dialog launcher.
 */
package org.melvorix.client1.features.showcase.presentation.main

import org.melvorix.responsible_game.impl.presentation.bottom_sheet.ResponsibleGameDialog
import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.melvorix.onexuser.domain.balance.model.Balance
import games.GameUiModel
import injection.fragmentRouter
import moxy.ktx.moxyPresenter
import org.melvorix.client1.R
import org.melvorix.client1.databinding.FragmentShowcaseBinding
import org.melvorix.client1.features.showcase.presentation.base.BaseShowcaseFragment
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.popular.impl.presentation.greeting_dialog.GreetingKzDialog
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularTabScreens
import org.melvorix.search.impl.presentation.screen.SectionSearchScreen
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.tabs.TabUiModel
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.gamecollection.GameCollectionAdapter
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import org.melvorix.uikit.components.gamecollection.GameCollectionType
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.models.PictureSource
import sports.SportFilterItem
import org.melvorix.popular.impl.presentation.retryLottieConfig

/**
 * The popular tab's root: banners, the 1x-games slider and the sports filter above the user's tabs;
 * each tab shows its screen below (kept while other tabs show).
 */
class ShowcaseFragment() : BaseShowcaseFragment<ShowcasePresenter>(), ShowcaseView {

    /**
     * The no-argument constructor is what the system uses to recreate the fragment; this one only
     * packs the values into arguments so they survive recreation.
     */
    constructor(fromLiveTab: Boolean, redirectUrl: String) : this() {
        arguments = bundleOf(KEY_FROM_LIVE_TAB to fromLiveTab, KEY_REDIRECT_URL to redirectUrl)
    }

    /**
     * LazyThreadSafetyMode.NONE drops locking, so the first access must come from a single thread,
     * here the main thread that runs the fragment callbacks.
     */
    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    private val showcasePresenter: ShowcasePresenter by moxyPresenter {
        // Without arguments, the presenter gets false and an empty redirect URL.
        val args = arguments ?: Bundle()
        component.showcasePresenterFactory().create(args.getBoolean(KEY_FROM_LIVE_TAB), args.getString(KEY_REDIRECT_URL).orEmpty())
    }

    private var binding: FragmentShowcaseBinding? = null
    /**
     * Created with the fragment rather than the view, so it survives view recreation and is set on
     * the new RecyclerView in onViewCreated.
     */
    private val gamesAdapter = GameCollectionAdapter(GameCollectionType.SquareS, PictureSource.Resource(R.drawable.ic_games_placeholder_icon))
    /**
     * Item i is the type of tab i; showTabs replaces it together with the tabs themselves.
     */
    private var tabTypes: List<PopularTabType> = emptyList()

    /**
     * getOrNull ignores a position that has no type, such as one reported before showTabs has
     * filled tabTypes.
     */
    private val tabListener = PopularTabScreens.TabPositionListener { position ->
        tabTypes.getOrNull(position)?.let(showcasePresenter::onTabSelected)
    }

    override fun getPresenter(): ShowcasePresenter = showcasePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentShowcaseBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        binding.banners.setOnItemClickListener { item, _ -> showcasePresenter.onBannerClicked(item.bannerId) }
        binding.gamesSlider.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.gamesSlider.adapter = gamesAdapter
        binding.tabLayout.addOnTabSelectedListener(tabListener)
        binding.searchIcon.setOnClickListener { fragmentRouter(this).navigateTo(SectionSearchScreen()) }
        // The greeting dialog is shown on childFragmentManager. Any result under this key,
        // whatever its bundle, counts as a dismissal. The listener is dropped with the view.
        childFragmentManager.setFragmentResultListener(GREETING_KZ_RESULT, viewLifecycleOwner) { _, _ ->
            showcasePresenter.onGreetingKzDismissed()
        }
    }

    override fun onDestroyView() {
        // The listener is a fragment field, so it is detached before the binding is cleared;
        // otherwise the old TabLayout would keep calling it.
        binding?.tabLayout?.removeOnTabSelectedListener(tabListener)
        binding = null
        super.onDestroyView()
    }

    private fun requireBinding(): FragmentShowcaseBinding = checkNotNull(binding)

    override fun showTabs(types: List<PopularTabType>, tabList: List<TabUiModel>, selected: PopularTabType) {
        val tabLayout = requireBinding().tabLayout
        tabTypes = types
        // Detached while the tabs are rebuilt, so removeAllTabs and addTab with selection do not
        // report selections back to the presenter, which already knows the chosen type.
        tabLayout.removeOnTabSelectedListener(tabListener)
        tabLayout.removeAllTabs()
        tabList.forEachIndexed { index, model ->
            val tab = tabLayout.newTab().setIcon(model.icon).setText(model.name.getText(requireContext()))
            // types and tabList are read by the same index, so types must be at least as long as
            // tabList.
            tabLayout.addTab(tab, types[index] == selected)
        }
        tabLayout.addOnTabSelectedListener(tabListener)
    }

    /** Each tab's screen is made once and kept; the others are hidden. */
    override fun showScreenBySelectedType(type: PopularTabType) {
        PopularTabScreens.show(childFragmentManager, R.id.showcaseContainer, type)
        PopularTabScreens.select(requireBinding().tabLayout, tabTypes.indexOf(type), tabListener)
    }

    override fun updateBanners(banners: List<BannerCollectionItemModel>) = requireBinding().banners.setItems(banners)

    override fun showBanners(show: Boolean) {
        requireBinding().banners.isVisible = show
    }

    override fun updateGames(gameUiModelList: List<GameUiModel>) {
        // The image URLs have already been made absolute with GlideUtils.fullUrl by the presenter.
        gamesAdapter.submitList(
            gameUiModelList.map { GameCollectionItemModel(gameId = it.id, picture = PictureSource.Url(it.imageUrl), label = it.name) }
        )
    }

    override fun showOneXGamesSlider(show: Boolean) {
        requireBinding().gamesSlider.isVisible = show
    }

    override fun updateSportsFilter(sports: List<SportFilterItem>) {
        val group = requireBinding().sportsFilter
        // All chips are rebuilt on every call, so the checked states always match the list passed
        // in; the presenter relies on this to undo a refused tap.
        group.removeAllViews()
        sports.forEach { sport ->
            group.addView(Chip(requireContext()).apply {
                text = sport.name
                isCheckable = true
                isChecked = sport.checked
                // The chip toggles itself when tapped; the presenter then decides and redraws the
                // whole group.
                setOnClickListener { showcasePresenter.onSportFilterClicked(sport.id) }
            })
        }
    }

    override fun showSports(show: Boolean) {
        requireBinding().sportsFilterContainer.isVisible = show
    }

    override fun showProgress(show: Boolean) {
        requireBinding().progress.isVisible = show
        // Starting a load hides any earlier error, so a retry shows only the progress indicator.
        if (show) requireBinding().errorView.isVisible = false
    }

    override fun onError(throwable: Throwable) {
        val binding = requireBinding()
        // The retry action reruns the presenter's full load.
        binding.errorView.setLottieConfig(
            retryLottieConfig { showcasePresenter.loadContent() }
        )
        binding.errorView.isVisible = true
    }

    override fun updateAuthButtons(isAuth: Boolean, hiddenBetting: Boolean) {
        // Shown only when the user is not authorized and betting is not hidden.
        requireBinding().authButtons.isVisible = !isAuth && !hiddenBetting
    }

    override fun showBalance(balance: Balance, hiddenBetting: Boolean) {
        requireBinding().balance.apply {
            // The amount and the currency symbol fill the string resource's placeholders in that
            // order.
            text = getString(R.string.showcase_balance, balance.money, balance.currencySymbol)
            isVisible = !hiddenBetting
        }
    }

    override fun hideBalance() {
        requireBinding().balance.isVisible = false
    }

    override fun updateToolbarIcon(nightMode: Boolean, calendarEvent: CalendarEventType) {
        requireBinding().toolbarIcon.setImageResource(
            if (calendarEvent == CalendarEventType.NEW_YEAR) R.drawable.ic_showcase_new_year else R.drawable.ic_nav_live
        )
    }

    override fun showSearchIcon(show: Boolean) {
        requireBinding().searchIcon.isVisible = show
    }

    override fun expandAppBar(expand: Boolean) = requireBinding().appBarLayout.setExpanded(expand)

    override fun openDeepLink(deeplink: String) =
        startView(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(requireContext().packageName))

    override fun openLink(url: String) = startView(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * When no activity can handle the intent, the user gets a snackbar instead of an
     * ActivityNotFoundException crash.
     */
    private fun startView(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showMessage(R.string.showcase_link_not_opened)
        }
    }

    override fun showGreetingKzDialog() = GreetingKzDialog.show(childFragmentManager)

    override fun requestNotificationPermission() {
        // The presenter calls this only on Android 13 and later, where POST_NOTIFICATIONS exists.
        requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST)
    }

    override fun showChooseEventsMessage() = showMessage(R.string.showcase_choose_sport)

    override fun showAccessDeniedWithBonusCurrencySnake() = showMessage(R.string.showcase_access_denied_bonus_currency)

    override fun showDeprecatedAndroidTip() = showMessage(R.string.showcase_deprecated_android)

    override fun showBalanceListErrorDialog() = showAlert(R.string.showcase_balance_list_error)

    override fun showOfferToAuthDialog() = showAlert(R.string.showcase_offer_to_auth)

    override fun showResponsibleGameDialog() = ResponsibleGameDialog.show(childFragmentManager)

    /**
     * minAge fills the message's placeholder.
     */
    override fun showMinAgeAlert(minAge: String, sectionCasino: Boolean) = showAlert(R.string.showcase_min_age, minAge)

    override fun setHandShakeEnabled(enabled: Boolean) = Unit

    private fun showMessage(message: Int) {
        // Every message is an Info snackbar, shown through the component's manager for this
        // fragment.
        component.snackbarManager().show(SnackbarModel(SnackBarType.Info, getString(message)), this)
    }

    /**
     * args are spread into getString as format arguments, so they must match the placeholders of
     * the resource. Every alert has the same title and a single OK button.
     */
    private fun showAlert(message: Int, vararg args: Any) {
        component.dialogLauncher().show(
            DialogFields(
                title = getString(R.string.showcase_attention),
                message = getString(message, *args),
                positiveButtonText = getString(R.string.showcase_ok),
                alertType = AlertType.INFO,
            ),
            childFragmentManager,
        )
    }

    companion object {
        private const val KEY_FROM_LIVE_TAB = "FROM_LIVE_TAB"
        private const val KEY_REDIRECT_URL = "REDIRECT_URL"
        private const val GREETING_KZ_RESULT = "GREETING_KZ_DIALOG_TAG"
        private const val NOTIFICATION_PERMISSION_REQUEST = 101
    }
}
