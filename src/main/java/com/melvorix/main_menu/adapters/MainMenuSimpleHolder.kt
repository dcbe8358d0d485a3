/*
 * Builds a list-adapter delegate for simple main-menu rows that claims only MainMenuSimpleItem
 * entries and sends each bind either to a full content bind or to payload updates. The full bind
 * and the Compact payload use the same layout rule. Above 160 dpi on a compact item, the subtitle
 * shows, the title is one line and it has no bottom padding. Otherwise the subtitle is hidden, the
 * title gets two lines and it has 16 bottom padding.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import android.view.View
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import hi4.MainMenuSimpleBinding
import org.melvorix.ui_common.utils.setPaddings
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import tc.MainMenuSimpleItem
import tc.MainMenuUiModel

/**
 * Creates an adapter delegate for rendering [MainMenuSimpleItem] instances using ViewBinding.
 *
 * The delegate:
 * - Inflates [MainMenuSimpleBinding] using the parent layout inflater.
 * - Attaches a debounced click listener to the root view.
 * - Binds the menu item content on a full bind, and applies only incoming payloads on partial binds.
 *
 * Click handling:
 * - Forwards the clicked item's `MenuItemModel` to [onItemClick].
 *
 * Payload handling:
 * - If payloads are empty, it performs a full bind via [bindMenuItemContent].
 * - Otherwise, it extracts the payloads from the nested payload lists and applies them via [applyPayload].
 *
 * @param mainMenuCategory provides the current [MainMenuCategory] used to resolve the title.
 * @param onItemClick invoked with the clicked [MenuItemModel].
 * @return an adapter delegate that renders and binds [MainMenuSimpleItem] items.
 * @see applyPayload
 * @see bindMenuItemContent
 */
fun menuSimpleDelegate(
    mainMenuCategory: () -> MainMenuCategory,
    onItemClick: (MenuItemModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<MainMenuSimpleItem, AdapterItem, MainMenuSimpleBinding>(
    { layoutInflater, parent -> MainMenuSimpleBinding.inflate(layoutInflater, parent, false) },
    { item, _, _ -> item is MainMenuSimpleItem },
    block = {
        binding.root.setDebouncedOnClickListener {
            // The item is read when the click fires, not when the listener is attached, so a
            // recycled row forwards whatever it currently holds.
            onItemClick(item.item)
        }
        bind { rawPayloads ->
            when {
                rawPayloads.isEmpty() -> {
                    bindMenuItemContent(
                        mainMenuCategory = mainMenuCategory,
                    )
                }

                else -> {
                    rawPayloads
                        .map {
                            // Each raw payload must be a collection of lists, or the cast and
                            // flattening throw ClassCastException. The two flatten calls yield one
                            // flat run of elements, and the filter drops anything that is not a
                            // MainMenuPayload.
                            it as Collection<List<*>>
                        }.flatten()
                        .flatten()
                        .filterIsInstance<MainMenuUiModel.MainMenuPayload>()
                        .forEach { payload ->
                            applyPayload(payload)
                        }
                }
            }
        }
    },
    layoutInflater = { parentView: ViewGroup ->
        LayoutInflater.from(parentView.context)
    },
)

private fun AdapterDelegateViewBindingViewHolder<MainMenuSimpleItem, MainMenuSimpleBinding>.applyPayload(
    payload: MainMenuUiModel.MainMenuPayload,
) {
    // Only Compact payloads change the view, and any other payload kind is ignored.
    if (payload is MainMenuUiModel.MainMenuPayload.Compact) {
        // The check is strictly greater than 160. At 480 dpi with a compact item, the subtitle
        // shows on a one-line title. At exactly 160 dpi the hidden, two-line branch is always
        // taken.
        if (context.resources.displayMetrics.densityDpi > 160 &&
            payload.isCompact()
        ) {
            binding.tvSubTitle.visibility = View.VISIBLE
            binding.tvTitle.maxLines = 1
            binding.tvTitle.setPaddings(bottom = 0f)
        } else {
            binding.tvSubTitle.visibility = View.GONE
            binding.tvTitle.maxLines = 2
            binding.tvTitle.setPaddings(bottom = 16f)
        }
    }
}

/**
 * This switches between the compact and non-compact layouts, setting visibility, maxLines and
 * padding on every full bind.
 */
private fun AdapterDelegateViewBindingViewHolder<MainMenuSimpleItem, MainMenuSimpleBinding>.bindMenuItemContent(
    mainMenuCategory: () -> MainMenuCategory,
) {
    // The subtitle is only shown on screens denser than mdpi
    if (context.resources.displayMetrics.densityDpi <= 160 ||
        !item.isCompact()
    ) {
        binding.tvSubTitle.visibility = View.GONE
        binding.tvTitle.maxLines = 2
        binding.tvTitle.setPaddings(bottom = 16f)
    } else {
        binding.tvSubTitle.visibility = View.VISIBLE
        binding.tvTitle.maxLines = 1
        binding.tvTitle.setPaddings(bottom = 0f)
    }

    // The category function is called on every bind, so the title follows the current category.
    binding.tvTitle.text =
        MenuItemUi.title(
            item.item,
            mainMenuCategory(),
        ).getString(context)

    // The subtitle text is set even while hidden, so a later Compact payload can reveal it without
    // a full rebind.
    binding.tvSubTitle.text =
        itemView.context.getString(
            MenuItemUi.subtitle(
                item.item,
            ),
        )

    binding.icon.apply {
        setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                MenuItemUi.icon(item.item),
            ),
        )
    }
}
