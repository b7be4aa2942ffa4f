/*
 * Fetches all toppingGroups documents for the restaurant in one suspending read; the snapshot is a
 * one-time copy, not a live listener.
 */
package app.kiosk.sync

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

suspend fun fetchToppingGroups(firestore: FirebaseFirestore, restaurantId: String): QuerySnapshot = firestore.collection("restaurants/${restaurantId}/toppingGroups").get().await()
