/*
 * Shows the virtual game categories as rows, each with its games, on the shared casino layout.
 * onInitView hides the banner collection, shows the cashback button and shows the auth buttons to
 * guests. onObserveData fills the adapter from categories, shows or hides the empty view from the
 * error config, and handles open-game events and the favourites limit. Category, game and
 * favourite taps go to the three callbacks given to CategoriesAdapter.
 */
package org.melvorix.casino.virtual.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import gamecategories.GamesEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import mh0.GamesCategory
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.ItemCasinoGameBinding
import org.melvorix.casino.impl.databinding.ItemVirtualCategoryBinding
import org.melvorix.casino.model.Game
import org.melvorix.ui_common.casinoguard.ChangeBalanceDialogHelper
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.toolbar.Toolbar

/** My virtual games: the virtual categories with their first games, cashback, and log in / registration for guests. */
class MyVirtualFragment : BaseCasinoFragment<MyVirtualViewModel>(R.layout.fragment_my_casino) {

    private val binding by viewBinding(MyVirtualFragmentViewBinding2)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The injected factory, so injectDependencies has to have run before viewModel is first read.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelsDefault2(ViewModelsDefault1(this)))

    override val viewModel: MyVirtualViewModel by createViewModelLazy(
        MyVirtualViewModel::class,
        ViewModelsDefault3(ownerDelegate),
        ViewModelsDefault4(null, ownerDelegate),
        ViewModelsDefault5(this, ownerDelegate),
    )

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    private val categoriesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CategoriesAdapter(CategoryClickAction(this), GameClickAction(this), CategoryEventAction(this))
    }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbarCasino.setTitle(R.string.casino_my_virtual_title)
        // This screen shows no banners.
        binding.bannerCollection.visibility = View.GONE
        binding.rvCategories.adapter = categoriesAdapter
        binding.btnCashback.visibility = View.VISIBLE
        // A new CashbackClickAction is built and called on each tap.
        binding.btnCashback.setOnClickListener { CashbackClickAction(viewModel)() }
        // Set once when the view is built; the guest state is not observed here.
        binding.authButtonsView.visibility = if (viewModel.isGuest()) View.VISIBLE else View.GONE
        binding.authButtonsView.setOnLoginClickListener(ShowLoginAction(viewModel))
        binding.authButtonsView.setOnRegistrationClickListener(ShowRegistrationAction(viewModel))
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val scope = owner.lifecycleScope
        // Each emission replaces all rows.
        scope.launch { ObserveWithLifecycle1.observe(viewModel.categories(), owner, Lifecycle.State.STARTED) { categoriesAdapter.submit(it) } }
        scope.launch {
            ObserveWithLifecycle2.observe(viewModel.error(), owner, Lifecycle.State.STARTED) { config ->
                binding.lottieEmptyView.visibility = if (config == null) View.GONE else View.VISIBLE
                config?.let { binding.lottieEmptyView.setConfig(it) }
            }
        }
        scope.launch {
            ObserveWithLifecycle3.observe(viewModel.openGameEvents(), owner, Lifecycle.State.RESUMED) { event ->
                if (event is OpenGameDelegate.Event.NotAllowedBalance) {
                    ChangeBalanceDialogHelper.showNotAllowBalanceDialog(this@MyVirtualFragment, ShowNotAllowBalanceDialog1(event.runFunction), dialogLauncher)
                } else {
                    showOpenGameEvent(event, ShowLoginAction(viewModel))
                }
            }
        }
        scope.launch {
            viewModel.favoritesLimitError().observeWithLifecycle5(owner, Lifecycle.State.RESUMED) {
                // Shown only while RESUMED.
                showWarning(R.string.casino_favorites_limit_error)
            }
        }
    }

    /** A category row: its title opens the category, below it its games (a tap opens one, the star marks it). */
    private class CategoriesAdapter(
        private val onCategoryClick: (GamesCategory) -> Unit,
        private val onGameClick: (GamesCategory, Game) -> Unit,
        private val onCategoryEvent: (GamesCategory, GamesEvent) -> Unit,
    ) : RecyclerView.Adapter<CategoriesAdapter.Holder>() {
        /**
         * Each pair holds a category and the games shown under it.
         */
        private var items: List<Pair<GamesCategory, List<Game>>> = emptyList()

        fun submit(categories: List<Pair<GamesCategory, List<Game>>>) {
            items = categories
            // No diffing is done, so every row is rebound.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemVirtualCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (category, games) = items[position]
            with(holder.binding) {
                tvTitle.text = category.title
                tvTitle.setOnClickListener { onCategoryClick(category) }
                // Game rows are rebuilt on each bind. Old ones are removed first, or a recycled
                // holder would keep another category's games.
                gamesContainer.removeAllViews()
                games.forEach { game ->
                    val row = ItemCasinoGameBinding.inflate(LayoutInflater.from(root.context), gamesContainer, true)
                    row.tvName.text = game.name
                    row.tvProvider.text = game.providerName
                    // A filled star for a favourite and an empty star otherwise.
                    row.btnFavorite.text = if (game.favorite) "★" else "☆"
                    GlideUtils.loadImage(row.ivGame, game.imageUrl)
                    row.root.setOnClickListener { onGameClick(category, game) }
                    // The star sends a GamesEvent for this category and game. The title sends the
                    // category alone.
                    row.btnFavorite.setOnClickListener { onCategoryEvent(category, GamesEvent(category, game)) }
                }
            }
        }

        class Holder(val binding: ItemVirtualCategoryBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance() = MyVirtualFragment()
    }
}
