/*
 * Loads every menuItems document for the restaurant in a single read, suspending the caller; task
 * failures surface as exceptions.
 */
package app.kiosk.sync

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

suspend fun fetchMenuItems(firestore: FirebaseFirestore, restaurantId: String): QuerySnapshot = firestore.collection("restaurants/${restaurantId}/menuItems").get().await()
