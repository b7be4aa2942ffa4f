/*
 * Reads the restaurant's categories collection once and suspends until Firestore replies; a failed
 * read is thrown from await.
 */
package app.kiosk.sync

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

suspend fun fetchCategories(firestore: FirebaseFirestore, restaurantId: String): QuerySnapshot = firestore.collection("restaurants/${restaurantId}/categories").get().await()
