/*
 * Fetches the restaurant's menu collection in one get and suspends until it completes; an empty
 * collection gives an empty snapshot.
 */
package app.kiosk.sync

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

suspend fun fetchMenu(firestore: FirebaseFirestore, restaurantId: String): QuerySnapshot = firestore.collection("restaurants/${restaurantId}/menu").get().await()
