package app.kiosk.sync

/** What an availability switch changes; [fieldKey] is its map in the kiosk visibility document. */
enum class SyncTarget(val fieldKey: String) {
    ITEM("itemEnabled"),
    CATEGORY("categoryEnabled"),
    TOPPING("toppingEnabled"),
    OPTION_CHOICE("optionItemEnabled"),
}

typealias UpdateTarget = SyncTarget

data class SyncCounts(val synced: Int, val failed: Int)
