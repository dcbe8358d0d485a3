/*
 * Builds a list-adapter delegate for simple main-menu rows that claims only MainMenuSimpleItem
 * entries and sends each bind either to a full content bind or to payload updates. The full bind
 * and the Compact payload use the same layout rule. Above 160 dpi on a compact item, the subtitle
 * shows, the title is one line and it has no bottom padding. Otherwise the subtitle is hidden, the
 * title gets two lines and it has 16 bottom padding.
 */
package com.melvorix.main_menu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import hi4.MainMenuSimpleBinding
import org.melvorix.ui_common.utils.setPaddings
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import tc.MainMenuSimpleItem
import tc.MainMenuUiModel
import u5.c_2
import v5.a_2
import v5.b_2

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
): c_2<List<AdapterItem>> = b_2<MainMenuSimpleItem, AdapterItem, MainMenuSimpleBinding>(
    { layoutInflater, parent -> MainMenuSimpleBinding.inflate(layoutInflater, parent, false) },
    { item, _, _ -> item is MainMenuSimpleItem },
    {
        c().root.setDebouncedOnClickListener {
            // The item is read when the click fires, not when the listener is attached, so a
            // recycled row forwards whatever it currently holds.
            onItemClick(g().item)
        }
        b { rawPayloads ->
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
    { parentView: ViewGroup ->
        LayoutInflater.from(parentView.context)
    },
)

private fun a_2<MainMenuSimpleItem, MainMenuSimpleBinding>.applyPayload(
    payload: MainMenuUiModel.MainMenuPayload,
) {
    // Only Compact payloads change the view, and any other payload kind is ignored.
    if (payload is MainMenuUiModel.MainMenuPayload.Compact) {
        // The check is strictly greater than 160. At 480 dpi with a compact item, the subtitle
        // shows on a one-line title. At exactly 160 dpi the hidden, two-line branch is always
        // taken.
        if (e().resources.displayMetrics.densityDpi > 160 &&
            payload.isCompact()
        ) {
            c().tvSubTitle.visibility = View.VISIBLE
            c().tvTitle.maxLines = 1
            c().tvTitle.setPaddings(bottom = 0f)
        } else {
            c().tvSubTitle.visibility = View.GONE
            c().tvTitle.maxLines = 2
            c().tvTitle.setPaddings(bottom = 16f)
        }
    }
}

/**
 * This only switches to the non-compact layout. When the condition fails, visibility, maxLines and
 * padding stay as the layout or an earlier payload left them.
 */
private fun a_2<MainMenuSimpleItem, MainMenuSimpleBinding>.bindMenuItemContent(
    mainMenuCategory: () -> MainMenuCategory,
) {
    // The subtitle is only shown on screens denser than mdpi
    if (e().resources.displayMetrics.densityDpi <= 160 ||
        !g().isCompact()
    ) {
        c().tvSubTitle.visibility = View.GONE
        c().tvTitle.maxLines = 2
        c().tvTitle.setPaddings(bottom = 16f)
    }

    // The category function is called on every bind, so the title follows the current category.
    c().tvTitle.text =
        getMenuItemTitle(
            g().item,
            mainMenuCategory(),
        ).getString(e())

    // The subtitle text is set even while hidden, so a later Compact payload can reveal it without
    // a full rebind.
    c().tvSubTitle.text =
        itemView.context.getString(
            getMenuItemSubtitle(
                g().item,
            ),
        )

    c().icon.apply {
        setImageDrawable(
            g.a_2.b(
                e(),
                getMenuItemIcon(g().item),
            ),
        )
    }
}
