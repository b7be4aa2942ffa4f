/*
 * Builds an offline copy of one restaurant's kiosk menu from Firestore and saves it through
 * MenuCacheStore. The load step fetches eight sources in parallel. It then maps categories, items,
 * option groups, toppings, topping groups and ad slides into domain objects, applying per-id
 * closure overrides from the kiosk visibility document. Along the way it caches images on the IO
 * dispatcher and stores the logo URL and restaurant name in PreferenceManager. Every failure is
 * caught and returned as an unsuccessful OperationResult carrying the exception message, so the
 * final save only runs when every earlier step has finished without throwing.
 */
package app.kiosk.sync

import android.app.Application
import app.kiosk.MenuCacheStore
import com.alrorix.kiosk.offline.domain.AdSlide
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuCacheData
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.Topping
import com.alrorix.kiosk.offline.domain.ToppingGroup
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.util.Date

object MenuCacheLoader {
    /**
     * Written as a CoroutineScope extension so that async can start the fetches as children of the
     * caller's scope; callers must invoke it from inside such a scope.
     */
    suspend fun CoroutineScope.load(application: Application, restaurantId: String): OperationResult {
        return try {
            val firestore = Firebase.firestore
            // All eight fetches are started before any await, so they run concurrently and the
            // total wait is about that of the slowest one rather than their sum.
            val categoriesDeferred = async { fetchCategories(firestore, restaurantId) }
            val menuDeferred = async { fetchMenu(firestore, restaurantId) }
            val menuItemsDeferred = async { fetchMenuItems(firestore, restaurantId) }
            val optionsDeferred = async { fetchOptions(firestore, restaurantId) }
            val toppingsDeferred = async { fetchToppings(firestore, restaurantId) }
            val toppingGroupsDeferred = async { fetchToppingGroups(firestore, restaurantId) }
            val restaurantDeferred = async { fetchRestaurant(firestore, restaurantId) }
            val kioskDeferred = async { fetchKioskVisibility(firestore, restaurantId) }

            // Awaiting in order is fine because every request is already running; a fetch that
            // threw rethrows its exception here and falls into the catch below.
            val categoriesSnapshot = categoriesDeferred.await()
            val menuSnapshot = menuDeferred.await()
            val menuItemsSnapshot = menuItemsDeferred.await()
            val groupsSnapshot = optionsDeferred.await()
            val toppingsSnapshot = toppingsDeferred.await()
            val toppingGroupsSnapshot = toppingGroupsDeferred.await()
            val restaurantSnapshot = restaurantDeferred.await()
            val kioskVisibilitySnapshot = kioskDeferred.await()

            // A missing visibility document or a null data map becomes an empty map, so no
            // override applies and each entity keeps its own isClosed flag.
            val kioskVisibilityData = if (kioskVisibilitySnapshot.exists()) {
                kioskVisibilitySnapshot.data ?: emptyMap()
            } else {
                emptyMap()
            }

            // Each sub-map is keyed by entity id; a key that is absent or not a map yields an
            // empty map rather than an error.
            val itemEnabled = kioskVisibilityData.getNestedMap("itemEnabled")
            val categoryEnabled = kioskVisibilityData.getNestedMap("categoryEnabled")
            val toppingEnabled = kioskVisibilityData.getNestedMap("toppingEnabled")
            val optionItemEnabled = kioskVisibilityData.getNestedMap("optionItemEnabled")

            val categories = categoriesSnapshot.documents.map { document ->
                val category = Category(
                    id = document.id,
                    name = document.getString("name").orEmpty(),
                    nameVi = document.getString("name_vi"),
                    nameJa = document.getString("name_ja"),
                    nameEn = document.getString("name_en"),
                    nameZh = document.getString("name_zh"),
                    nameKo = document.getString("name_ko"),
                    parentId = document.getString("parentId"),
                    order = document.getLong("order")?.toInt() ?: document.getLong("sortOrder")?.toInt() ?: 0,
                    isClosed = document.getBoolean("isClosed") ?: false
                )
                // The stored isClosed stays true if already set; otherwise the category becomes
                // closed only when categoryEnabled maps its id to false or "false".
                category.copy(isClosed = isCategoryEnabled(categoryEnabled, category.id, category.isClosed))
            }

            // When the menu query returns no documents, the menu-items query is used instead, so
            // either collection can supply the items.
            val menuDocuments = if (menuSnapshot.isEmpty) menuItemsSnapshot.documents else menuSnapshot.documents
            val menuItems = menuDocuments.map { document ->
                MenuItem(
                    id = document.id,
                    name = document.getString("name").orEmpty(),
                    nameVi = document.getString("name_vi"),
                    nameJa = document.getString("name_ja"),
                    nameEn = document.getString("name_en"),
                    nameZh = document.getString("name_zh"),
                    nameKo = document.getString("name_ko"),
                    description = document.getString("description"),
                    descriptionVi = document.getString("description_vi"),
                    descriptionJa = document.getString("description_ja"),
                    descriptionEn = document.getString("description_en"),
                    descriptionZh = document.getString("description_zh"),
                    descriptionKo = document.getString("description_ko"),
                    categoryId = document.getString("categoryId") ?: document.getString("category"),
                    subCategoryId = document.getString("subCategoryId"),
                    price = document.getLong("price") ?: 0L,
                    imageUrl = document.getString("imageUrl"),
                    isClosed = document.getBoolean("isClosed") ?: false,
                    order = document.getLong("order")?.toInt() ?: document.getLong("sortOrder")?.toInt() ?: 0,
                    optionGroupIds = (document.get("optionGroupIds") as? List<String>) ?: emptyList(),
                    toppingIds = (document.get("toppingIds") as? List<String>) ?: emptyList()
                ).let { item ->
                    item.copy(isClosed = isItemEnabled(itemEnabled, item.id, item.isClosed))
                }
            }

            // Cache menu images on the IO dispatcher
            withContext(Dispatchers.IO) {
                // The menu items are passed here after mapping, so any caching works from the
                // already-mapped items.
                ImagePreloader.cacheMenuImages(menuItems, application)
            }

            // Option groups accept two field spellings each: options or choices for the list,
            // minSelection or min and maxSelection or max for bounds, defaulting to 0.
            val optionGroups = groupsSnapshot.documents.map { document ->
                val optionList = (document.get("options") as? List<*>) ?: (document.get("choices") as? List<*>) ?: emptyList<Any>()
                val itemIds = (document.get("itemIds") as? List<String>) ?: emptyList()
                val min = (document.getLong("minSelection") ?: document.getLong("min") ?: 0L).toInt()
                val max = (document.getLong("maxSelection") ?: document.getLong("max") ?: 0L).toInt()
                val group = OptionGroup(
                    id = document.id,
                    name = document.getString("name").orEmpty(),
                    itemIds = itemIds,
                    choices = optionList.map { entry ->
                        val optionMap = entry as Map<*, *>
                        // Each entry is cast to a map without a safe cast, so a non-map element
                        // throws and makes the whole load fail; missing id or name become empty
                        // strings.
                        val id = optionMap["id"] as? String ?: ""
                        val isClosed = optionMap["isClosed"] as? Boolean ?: false
                        // priceDelta falls back to price and is read as any Number, so a stored
                        // 1.5 becomes 1 after toLong.
                        OptionChoice(
                            id = id,
                            name = optionMap["name"] as? String ?: "",
                            priceDelta = ((optionMap["priceDelta"] ?: optionMap["price"]) as? Number)?.toLong() ?: 0L,
                            isClosed = isClosed
                        ).let { choice ->
                            choice.copy(isClosed = isOptionItemEnabled(optionItemEnabled, choice.id, choice.isClosed))
                        }
                    },
                    min = min,
                    max = max,
                    required = document.getBoolean("required") ?: (min > 0),
                    multi = (document.getBoolean("multi") ?: false) || max > 1
                )
                // With no required or multi flags stored, a group with min 1 and max 3 ends up
                // required (1 > 0) and multi (3 > 1); min 0 and max 1 gives neither.
                group
            }

            // map is inline, so the suspending withContext call inside the lambda is allowed and
            // runs once per topping in document order.
            val toppings = toppingsSnapshot.documents.map { document ->
                val imageUrl = document.getString("imageUrl")
                // Only non-blank URLs starting with http are cached; other values are still kept
                // as the topping's imageUrl.
                if (!imageUrl.isNullOrBlank() && imageUrl.startsWith("http")) {
                    withContext(Dispatchers.IO) {
                        ImagePreloader.cacheToppingImage(application, document, imageUrl)
                    }
                }
                Topping(
                    id = document.id,
                    name = document.getString("name").orEmpty(),
                    price = document.getLong("price") ?: 0L,
                    imageUrl = imageUrl,
                    isClosed = document.getBoolean("isClosed") ?: false
                ).let { topping ->
                    topping.copy(isClosed = isToppingEnabled(toppingEnabled, topping.id, topping.isClosed))
                }
            }

            // Topping groups read only min and max, with no alternative field names, and get no
            // visibility override.
            val toppingGroups = toppingGroupsSnapshot.documents.map { document ->
                ToppingGroup(
                    id = document.id,
                    name = document.getString("name").orEmpty(),
                    itemIds = (document.get("itemIds") as? List<String>) ?: emptyList(),
                    toppingIds = (document.get("toppingIds") as? List<String>) ?: emptyList(),
                    min = (document.getLong("min") ?: 0L).toInt(),
                    max = (document.getLong("max") ?: 0L).toInt()
                )
            }

            // If the restaurant document is missing, no logo or name is saved and the slide list
            // is empty.
            val adSlides = if (restaurantSnapshot.exists()) {
                // Cache logo if present
                val logoUrl = restaurantSnapshot.getString("logoUrl")
                // The logo URL is saved to preferences before the image is cached.
                if (!logoUrl.isNullOrBlank()) {
                    // Save logo URL to preferences
                    app.kiosk.PreferenceManager.saveLogoUrl(logoUrl)
                    withContext(Dispatchers.IO) {
                        ImagePreloader.cacheImage(application, logoUrl)
                    }
                }
                
                // Save restaurant name to preferences
                val restaurantName = restaurantSnapshot.getString("name") 
                    ?: restaurantSnapshot.getString("name_vi")
                    ?: restaurantSnapshot.getString("name_ja")
                    ?: restaurantSnapshot.getString("displayName")
                // Name lookup falls back from name to name_vi, name_ja and then displayName; a
                // blank or missing result leaves the saved name untouched.
                if (!restaurantName.isNullOrBlank()) {
                    app.kiosk.PreferenceManager.saveRestaurantName(restaurantName)
                }
                
                // Process ad slides and cache their images
                val adSlidesData = restaurantSnapshot.get("adSlides") as? List<*> ?: emptyList<Any>()
                // The list index gives a fallback id, so a slide without an id at position 2
                // becomes slide_2.
                adSlidesData.mapIndexed { index, entry ->
                    val slideMap = entry as Map<*, *>
                    val id = slideMap["id"] as? String ?: "slide_$index"
                    val imageUrl = slideMap["imageUrl"] as? String
                    val name = slideMap["name"] as? String ?: ""
                    
                    // Cache ad slide image
                    var imageFileName: String? = null
                    if (!imageUrl.isNullOrBlank() && imageUrl.startsWith("http")) {
                        // Characters outside letters, digits, underscore, dot and hyphen are
                        // removed, so id "spring sale!" gives file name slide_springsale.
                        val safeId = id.replace(Regex("[^a-zA-Z0-9_.-]"), "")
                        val fileName = "slide_$safeId"
                        val success = withContext(Dispatchers.IO) {
                            ImagePreloader.cacheImage(application, fileName, imageUrl)
                        }
                        // localImageId is set only when cacheImage reports success; otherwise the
                        // slide keeps just its remote imageUrl.
                        if (success) {
                            imageFileName = fileName
                        }
                    }
                    
                    AdSlide(id = id, name = name, imageUrl = imageUrl, localImageId = imageFileName)
                }
            } else {
                emptyList()
            }

            // syncedAt is the current instant as an ISO-8601 UTC string, for example
            // 2024-05-01T09:30:00Z in that format.
            val cacheData = MenuCacheData(
                syncedAt = Date().toInstant().toString(),
                categories = categories,
                menu = menuItems,
                options = optionGroups,
                toppings = toppings,
                toppingGroups = toppingGroups,
                adSlides = adSlides
            )

            // Saving happens last, so a failure in any earlier fetch or mapping skips it and
            // nothing is written on that path.
            MenuCacheStore.saveMenuCache(application, cacheData)
            OperationResult()
        } catch (exception: Exception) {
            // Any Exception, including a failed cast or Firestore error, becomes a false result
            // with the exception message, which may be null.
            OperationResult(false, exception.message)
        }
    }

    /**
     * The cast is unchecked, so any map value is accepted here; only a missing key or a non-map
     * value gives the empty map.
     */
    private fun Map<String, Any?>.getNestedMap(key: String): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return this[key] as? Map<String, Any?> ?: emptyMap()
    }

    /**
     * Matches the Boolean false or the string "false"; null, true, "0" and every other value count
     * as not false.
     */
    private fun isFalse(value: Any?) = value == false || value == "false"

    /**
     * The result is the closed flag: true if already closed, else true only when the id's entry
     * counts as false; for example saved false with map[id] = "false" gives true.
     */
    private fun isCategoryEnabled(map: Map<String, Any?>, id: String, saved: Boolean) = if (saved) true else isFalse(map[id])

    /**
     * Same rule applied to menu items, using the itemEnabled sub-map.
     */
    private fun isItemEnabled(map: Map<String, Any?>, id: String, saved: Boolean) = if (saved) true else isFalse(map[id])

    /**
     * Same rule applied to toppings, using the toppingEnabled sub-map.
     */
    private fun isToppingEnabled(map: Map<String, Any?>, id: String, saved: Boolean) = if (saved) true else isFalse(map[id])

    /**
     * Same rule applied to option choices; a choice with an empty id is only overridden if the map
     * has an empty-string key.
     */
    private fun isOptionItemEnabled(map: Map<String, Any?>, id: String, saved: Boolean) = if (saved) true else isFalse(map[id])
}
