package app.kiosk.sorting

import com.alrorix.kiosk.offline.domain.Category

/** Orders categories by their sort order, for the category list that [kind] names. */
class ItemComparator(private val kind: Int) : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int = a.order.compareTo(b.order)
}
