/*
 * Keeps one set of Firestore snapshot listeners for a single restaurant and signals when the local
 * menu cache has changed. start registers one SyncListener per source document or collection. Each
 * listener writes into MenuCacheStore and then calls notifyChanged, which moves syncFlow to a new
 * value. start and stop share restaurantId and the listener list under the object's lock, and
 * start calls stop first, so at most one set is live.
 */
package app.kiosk.sync

import android.content.Context
import android.util.Log
import com.alrorix.kiosk.offline.domain.MenuItem
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object RealtimeSync {
    private var restaurantId: String? = null
    private val listeners = mutableListOf<ListenerRegistration>()

    /**
     * Holds the time of the last change in milliseconds. StateFlow drops a value equal to the
     * current one, so two calls within the same millisecond produce a single emission.
     */
    private val _trigger = MutableStateFlow(0L)
    val syncFlow: StateFlow<Long> = _trigger

    fun notifyChanged() {
        _trigger.value = System.currentTimeMillis()
    }

    /**
     * This is declared inside the object, so code outside it must bring RealtimeSync into scope,
     * as SyncListener does with with(RealtimeSync).
     */
    fun DocumentSnapshot.toMenuItem(): MenuItem {
        val id = this.id
        // A missing name becomes an empty string, price and order become 0 and isClosed becomes
        // false. categoryId falls back to "category" and order to "sortOrder", narrowed with
        // toInt. The id lists are used only when the field is a list. localImagePath is null here.
        return MenuItem(
            id = id,
            name = this.getString("name") ?: "",
            nameVi = this.getString("name_vi"),
            nameJa = this.getString("name_ja"),
            nameEn = this.getString("name_en"),
            nameZh = this.getString("name_zh"),
            nameKo = this.getString("name_ko"),
            description = this.getString("description"),
            descriptionVi = this.getString("description_vi"),
            descriptionJa = this.getString("description_ja"),
            descriptionEn = this.getString("description_en"),
            descriptionZh = this.getString("description_zh"),
            descriptionKo = this.getString("description_ko"),
            categoryId = this.getString("categoryId") ?: this.getString("category"),
            subCategoryId = this.getString("subCategoryId"),
            price = this.getLong("price") ?: 0L,
            imageUrl = this.getString("imageUrl"),
            localImagePath = null,
            isClosed = this.getBoolean("isClosed") ?: false,
            order = (this.getLong("order") ?: this.getLong("sortOrder") ?: 0).toInt(),
            optionGroupIds = @Suppress("UNCHECKED_CAST") (this.get("optionGroupIds") as? List<String>) ?: emptyList(),
            toppingIds = @Suppress("UNCHECKED_CAST") (this.get("toppingIds") as? List<String>) ?: emptyList()
        )
    }

    @Synchronized
    fun start(ctx: Context, restaurantId: String) {
        // An unchanged id with live listeners makes this a no-op. A new id, or a call after stop,
        // tears down and rebuilds all six listeners.
        if (this.restaurantId == restaurantId && listeners.isNotEmpty()) return
        stop()

        this.restaurantId = restaurantId
        val firestore = Firebase.firestore

        // Each registration is kept so stop can remove it. The kind tells SyncListener how to cast
        // the snapshot and which cache field to write.
        listeners += firestore
            .document("restaurants/$restaurantId/systemState/kioskVisibility")
            .addSnapshotListener(SyncListener(ctx, SyncListener.KIND_VISIBILITY))

        listeners += firestore.collection("restaurants/$restaurantId/menu")
            .addSnapshotListener(SyncListener(ctx, SyncListener.KIND_MENU))

        listeners += firestore.collection("restaurants/$restaurantId/menuItems")
            .addSnapshotListener(SyncListener(ctx, SyncListener.KIND_MENU_ITEMS))

        listeners += firestore.collection("restaurants/$restaurantId/categories")
            .addSnapshotListener(SyncListener(ctx, SyncListener.KIND_CATEGORIES))

        listeners += firestore.collection("restaurants/$restaurantId/toppings")
            .addSnapshotListener(SyncListener(ctx, SyncListener.KIND_TOPPINGS))

        listeners += firestore.collection("restaurants/$restaurantId/options")
            .addSnapshotListener(SyncListener(ctx, SyncListener.KIND_OPTIONS))

        Log.d("RealtimeSync", "Realtime listeners started for $restaurantId (${listeners.size} listeners)")
    }

    @Synchronized
    fun stop() {
        // runCatching lets the remaining registrations be removed even if one removal throws.
        listeners.forEach { runCatching { it.remove() } }
        listeners.clear()
        // Clearing the id makes the next start register afresh, even for the same restaurant.
        restaurantId = null
    }
}
