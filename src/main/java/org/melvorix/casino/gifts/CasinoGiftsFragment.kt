/*
 * Shows the gifts list, a chip row (all, bonuses, free spins) and a top-games list, each redrawn
 * from a view model flow collected with the view's lifecycle. Chip taps, gift buttons and game
 * taps call the view model. Its one-off events come back here: a Show event labels the category
 * and asks for that category's top games, and an Error event shows a warning. The start chip comes
 * from the arguments and is applied only on first creation.
 */
package org.melvorix.casino.gifts

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import arguments.StringArgument
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.ItemCasinoGameBinding
import org.melvorix.casino.impl.databinding.ItemCasinoGiftBinding
import org.melvorix.casino.model.Game
import org.melvorix.casino.model.Gift
import org.melvorix.casino.navigation.GiftsChipType
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.BaseSingleItemRecyclerAdapterNew
import org.melvorix.ui_common.viewcomponents.recycler.BaseViewHolder
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.toolbar.Toolbar

/** The user's gifts (bonuses and free spins) by chip; free spins show their category's top games. */
class CasinoGiftsFragment : BaseCasinoFragment<CasinoGiftsViewModel>(R.layout.fragment_casino_gifts) {

    private val binding by viewBinding(CasinoGiftsBindingFunction)

    /** The chip chosen on start ([GiftsChipType] name). */
    private var chipToOpen: String by StringArgument("GIFTS_CHIP", GiftsChipType.ALL.name)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The view model lookup below reads this getter; viewModelFactory is lateinit, so it must be
     * injected before viewModel is first touched.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    /**
     * Resolved once, on first use, and shared by the store, extras and factory arguments below.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(this)))

    override val viewModel: CasinoGiftsViewModel by createViewModelLazy(
        CasinoGiftsViewModel::class,
        ViewModelStoreProvider(ownerDelegate),
        CreationExtrasProvider(null, ownerDelegate),
        ViewModelFactoryProvider(this, ownerDelegate),
    )

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * These adapters are created with the fragment rather than the view, so they persist across
     * view recreation; their holders call this fragment's viewModel.
     */
    private val giftsAdapter = GiftsAdapter()
    private val topGamesAdapter = TopGamesAdapter()

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start applies the argument's chip; a restored fragment does not apply it
        // again. valueOf throws for a name that is not a GiftsChipType, which newInstance avoids
        // by storing chip.name.
        if (savedInstanceState == null) viewModel.onChipClicked(GiftsChipType.valueOf(chipToOpen))
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.rvGifts.adapter = giftsAdapter
        binding.rvTopGames.adapter = topGamesAdapter
        binding.chipAll.setOnClickListener { viewModel.onChipClicked(GiftsChipType.ALL) }
        binding.chipBonuses.setOnClickListener { viewModel.onChipClicked(GiftsChipType.BONUSES) }
        binding.chipFreeSpins.setOnClickListener { viewModel.onChipClicked(GiftsChipType.FREE_SPINS) }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { collectWithLifecycle(viewModel.giftsState(), owner) { giftsAdapter.setItems(it) } }
        owner.lifecycleScope.launch {
            collectWithLifecycle(viewModel.chip(), owner) { chip ->
                binding.chipAll.isSelected = chip == GiftsChipType.ALL
                binding.chipBonuses.isSelected = chip == GiftsChipType.BONUSES
                binding.chipFreeSpins.isSelected = chip == GiftsChipType.FREE_SPINS
            }
        }
        owner.lifecycleScope.launch { collectWithLifecycle(viewModel.topGames(), owner) { topGamesAdapter.setItems(it) } }
        owner.lifecycleScope.launch { collectWithLifecycle(viewModel.connectionState(), owner, action = SetConnectionStateReference(this@CasinoGiftsFragment)) }
        owner.lifecycleScope.launch {
            collectWithLifecycle(viewModel.openGameEvents(), owner) { showOpenGameEvent(it, viewModel::onAuthorizationRequired) }
        }
        owner.lifecycleScope.launch {
            collectWithLifecycle(viewModel.events(), owner) { event ->
                when (event) {
                    is CasinoGiftsViewModel.Event.Show -> {
                        // Each Show event relabels the category from the gift's title and subtitle
                        // and requests the top games for that gift's category.
                        binding.tvCategory.text = getString(R.string.casino_gift_games, event.item.title, event.item.subtitle)
                        binding.tvCategory.visibility = View.VISIBLE
                        viewModel.loadTopGames(event.item.category)
                    }
                    is CasinoGiftsViewModel.Event.Error -> showWarning(R.string.error)
                }
            }
        }
    }

    fun setConnectionState(state: CasinoGiftsViewModel.ConnectionErrorState) {
        // Any state other than Error hides the empty view; Error shows it with the config the
        // error carries.
        val error = state as? CasinoGiftsViewModel.ConnectionErrorState.Error
        binding.lottieEmptyView.visibility = if (error == null) View.GONE else View.VISIBLE
        error?.let { binding.lottieEmptyView.setConfig(it.config) }
    }

    private inner class GiftsAdapter : BaseSingleItemRecyclerAdapterNew<Gift, GiftsAdapter.Holder>() {
        override fun getLayoutId(viewType: Int) = R.layout.item_casino_gift

        override fun onCreateViewHolder(view: View) = Holder(view)

        inner class Holder(view: View) : BaseViewHolder<Gift>(view) {
            private val binding = ItemCasinoGiftBinding.bind(view)

            override fun bind(item: Gift) = with(binding) {
                tvTitle.text = item.title
                tvSubtitle.text = item.amount
                btnGames.setOnClickListener {
                    // BONUS gifts open bonus games, and any other type opens the free-spins flow.
                    if (item.type == Gift.Type.BONUS) viewModel.openBonusGames(item) else viewModel.openFreeSpins(item)
                }
                // The button offers the opposite of the current state: pause for an active gift
                // and resume for an inactive one. Either tap calls changeBonusState.
                btnState.setText(if (item.active) R.string.casino_gift_pause else R.string.casino_gift_resume)
                btnState.setOnClickListener { viewModel.changeBonusState(item) }
                btnDelete.setOnClickListener { viewModel.deleteBonus(item) }
            }
        }
    }

    private inner class TopGamesAdapter : BaseSingleItemRecyclerAdapterNew<Game, TopGamesAdapter.Holder>() {
        override fun getLayoutId(viewType: Int) = R.layout.item_casino_game

        override fun onCreateViewHolder(view: View) = Holder(view)

        inner class Holder(view: View) : BaseViewHolder<Game>(view) {
            private val binding = ItemCasinoGameBinding.bind(view)

            override fun bind(item: Game) = with(binding) {
                tvName.text = item.name
                tvProvider.text = item.providerName
                // Favorites are hidden in this list, so each row only opens its game.
                btnFavorite.visibility = View.GONE
                GlideUtils.loadImage(ivGame, item.imageUrl)
                // The game's category id is widened to Long for GameClickAction, and a click
                // listener runs that action.
                root.setOnClickListener(GameClickAction(viewModel, item, item.categoryId.toLong()).let { action -> View.OnClickListener { action() } })
            }
        }
    }

    companion object {
        /**
         * Defaults to ALL, which is the same chip used when the argument is missing.
         */
        fun newInstance(chip: GiftsChipType = GiftsChipType.ALL) = CasinoGiftsFragment().also { it.chipToOpen = chip.name }
    }
}
