package app.kiosk

/** Restaurant details kept in the kiosk preferences. */
object PreferenceManager {
    fun saveLogoUrl(url: String) = AppContextHolder.prefs().edit().putString("logoUrl", url).apply()

    fun saveRestaurantName(name: String) = AppContextHolder.prefs().edit().putString("restaurantName", name).apply()
}
