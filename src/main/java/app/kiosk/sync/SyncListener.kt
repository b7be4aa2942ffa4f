/*
 * Applies each Firestore snapshot to the cached menu, with the kind chosen at construction picking
 * the cast and the MenuCacheData field to replace. Each branch loads the current cache, builds its
 * own list, saves a copy with only that part changed, then calls RealtimeSync.notifyChanged. The
 * visibility branch instead rewrites the isClosed flags of entries already cached, so it only has
 * an effect once the other listeners have filled the cache.
 */
package app.kiosk.sync

import android.content.Context
import android.util.Log
import app.kiosk.MenuCacheStore
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuCacheData
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.Topping
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date

internal class SyncListener<T>(
    private val context: Context,
    private val kind: Int,
) : EventListener<T> {

    /**
     * The generic value is cast in each branch. A null value, or one of another type, ends the
     * call without touching the cache.
     */
    override fun onEvent(value: T?, error: FirebaseFirestoreException?) {
        when (kind) {
            KIND_VISIBILITY -> {
                val snapshot = value as? DocumentSnapshot
                if (error != null) {
                    Log.w("RealtimeSync", "vis listener err: ${error.message}")
                    return
                }
                val prev = MenuCacheStore.loadMenuCache(context)
                // A missing document gives empty maps, so nothing is reopened and only entries
                // already closed stay closed.
                val data = snapshot?.takeIf { it.exists() }?.data ?: emptyMap<String, Any?>()
                val itemEnabledMap = (data["itemEnabled"] as? Map<String, Any?>) ?: emptyMap()
                val catEnabledMap = (data["categoryEnabled"] as? Map<String, Any?>) ?: emptyMap()
                val toppingEnabledMap = (data["toppingEnabled"] as? Map<String, Any?>) ?: emptyMap()
                val optionEnabledMap = (data["optionItemEnabled"] as? Map<String, Any?>) ?: emptyMap()
                val newMenu = prev.menu.map { it.copy(isClosed = itemEnabledMap[it.id] == false || itemEnabledMap[it.id] == "false") }
                // Entries disabled in the visibility doc are closed in addition to their own flag
                // and entries it holds true for are opened again.
                val mergedMenu = prev.menu.map { it.copy(isClosed = (it.isClosed && itemEnabledMap[it.id] != true) || (itemEnabledMap[it.id] == false || itemEnabledMap[it.id] == "false")) }
                // Categories, toppings and option choices follow the same rule as the menu. An
                // existing isClosed stays true unless the map holds true for the id.
                val newCats = prev.categories.map { it.copy(isClosed = (it.isClosed && catEnabledMap[it.id] != true) || (catEnabledMap[it.id] == false || catEnabledMap[it.id] == "false")) }
                // Worked example: a topping cached as closed whose map value is true gives (true
                // && false) || false, so it reopens. With no entry it gives true && true and stays
                // closed. A map value of "false" closes it whatever its own flag says. Only the
                // Boolean true reopens an entry, so the string "true" leaves a closed entry
                // closed.
                val newToppings = prev.toppings.map { it.copy(isClosed = (it.isClosed && toppingEnabledMap[it.id] != true) || (toppingEnabledMap[it.id] == false || toppingEnabledMap[it.id] == "false")) }
                val newOptions = prev.options.map { g -> g.copy(choices = g.choices.map { c -> c.copy(isClosed = (c.isClosed && optionEnabledMap[c.id] != true) || (optionEnabledMap[c.id] == false || optionEnabledMap[c.id] == "false")) }) }
                // The saved copy keeps syncedAt and every other field of prev apart from the four
                // rewritten lists.
                MenuCacheStore.saveMenuCache(context, prev.copy(menu = mergedMenu, categories = newCats, toppings = newToppings, options = newOptions))
                RealtimeSync.notifyChanged()
            }
            KIND_MENU -> {
                val snap = value as? QuerySnapshot ?: return
                // An empty snapshot returns early, so if the menu collection becomes empty the old
                // cached items remain. Only this branch stamps syncedAt, as an ISO-8601 instant
                // string.
                if (error != null || snap.isEmpty) return
                val prev = MenuCacheStore.loadMenuCache(context)
                val items = snap.documents.map { doc -> with(RealtimeSync) { doc.toMenuItem() } }
                MenuCacheStore.saveMenuCache(context, prev.copy(syncedAt = Date().toInstant().toString(), menu = items))
                RealtimeSync.notifyChanged()
            }
            KIND_MENU_ITEMS -> {
                val snap = value as? QuerySnapshot ?: return
                if (error != null || snap.isEmpty) return
                // The menu branch replaces the list unconditionally while this one skips a filled
                // list, so menu documents take over whenever that collection is non-empty.
                val prev = MenuCacheStore.loadMenuCache(context)
                // menuItems only fills a menu that is still empty
                if (prev.menu.isNotEmpty()) return
                val items = snap.documents.map { doc -> with(RealtimeSync) { doc.toMenuItem() } }
                MenuCacheStore.saveMenuCache(context, prev.copy(menu = items))
                RealtimeSync.notifyChanged()
            }
            KIND_CATEGORIES -> {
                val snap = value as? QuerySnapshot ?: return
                // Empty snapshots are not skipped here, so removing every category clears the
                // cached list. The toppings and options branches behave the same way.
                if (error != null) return
                val prev = MenuCacheStore.loadMenuCache(context)
                // order falls back from "order" to "sortOrder" to 0, and parentId is null when the
                // field is absent.
                val cats = snap.documents.map { d ->
                    Category(
                        id = d.id, name = d.getString("name") ?: "",
                        nameVi = d.getString("name_vi"), nameJa = d.getString("name_ja"),
                        nameEn = d.getString("name_en"), nameZh = d.getString("name_zh"),
                        nameKo = d.getString("name_ko"),
                        parentId = d.getString("parentId") ?: null,
                        order = (d.getLong("order") ?: d.getLong("sortOrder") ?: 0).toInt(),
                        isClosed = d.getBoolean("isClosed") ?: false
                    )
                }
                MenuCacheStore.saveMenuCache(context, prev.copy(categories = cats))
                RealtimeSync.notifyChanged()
            }
            KIND_TOPPINGS -> {
                val snap = value as? QuerySnapshot ?: return
                if (error != null) return
                val prev = MenuCacheStore.loadMenuCache(context)
                // Each topping takes isClosed from its own document, which replaces any closure
                // the visibility branch applied until that branch runs again.
                val toppings = snap.documents.map { d ->
                    Topping(
                        id = d.id, name = d.getString("name") ?: "",
                        price = d.getLong("price") ?: 0L,
                        imageUrl = d.getString("imageUrl") ?: null,
                        isClosed = d.getBoolean("isClosed") ?: false
                    )
                }
                MenuCacheStore.saveMenuCache(context, prev.copy(toppings = toppings))
                RealtimeSync.notifyChanged()
            }
            else -> {
                // This branch handles KIND_OPTIONS and any other kind value.
                val snap = value as? QuerySnapshot ?: return
                if (error != null) return
                val prev = MenuCacheStore.loadMenuCache(context)
                val options = snap.documents.map { d ->
                    @Suppress("UNCHECKED_CAST")
                    val rawChoices = (d.get("options") as? List<Map<String, Any?>>) ?: (d.get("choices") as? List<Map<String, Any?>>) ?: emptyList()
                    @Suppress("UNCHECKED_CAST")
                    val itemIds = (d.get("itemIds") as? List<String>) ?: emptyList()
                    // min and max fall back to "min" and "max", defaulting to 0.
                    val minSel = (d.getLong("minSelection") ?: d.getLong("min") ?: 0).toInt()
                    val maxSel = (d.getLong("maxSelection") ?: d.getLong("max") ?: 0).toInt()
                    // priceDelta takes "priceDelta", or else "price", from any Number, so 150.7
                    // becomes 150. required defaults to min > 0, and multi is forced on when max
                    // exceeds 1. For example, min 0 and max 3 give required false and multi true.
                    OptionGroup(
                        id = d.id, name = d.getString("name") ?: "",
                        itemIds = itemIds,
                        choices = rawChoices.map { c -> OptionChoice(
                            id = c["id"] as? String ?: "", name = c["name"] as? String ?: "",
                            priceDelta = (c["priceDelta"] ?: c["price"])?.let { (it as? Number)?.toLong() } ?: 0L,
                            isClosed = c["isClosed"] as? Boolean ?: false)
                        },
                        min = minSel, max = maxSel,
                        required = d.getBoolean("required") ?: (minSel > 0),
                        multi = (d.getBoolean("multi") ?: false) || maxSel > 1
                    )
                }
                MenuCacheStore.saveMenuCache(context, prev.copy(options = options))
                RealtimeSync.notifyChanged()
            }
        }
    }

    /**
     * These are the kind values RealtimeSync.start passes in, each registered once there.
     */
    companion object {
        const val KIND_VISIBILITY = 0
        const val KIND_MENU = 1
        const val KIND_MENU_ITEMS = 2
        const val KIND_CATEGORIES = 3
        const val KIND_TOPPINGS = 4
        const val KIND_OPTIONS = 5
    }
}
