/*
 * Reads the restaurant's own top-level document once; a missing restaurant yields a snapshot with
 * exists() false, not an exception.
 */
package app.kiosk.sync

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

suspend fun fetchRestaurant(firestore: FirebaseFirestore, restaurantId: String): DocumentSnapshot = firestore.document("restaurants/${restaurantId}").get().await()
