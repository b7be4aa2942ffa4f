/*
 * Fetches the restaurant's options collection once, suspending until Firestore answers; await
 * rethrows any failure of the get task.
 */
package app.kiosk.sync

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

suspend fun fetchOptions(firestore: FirebaseFirestore, restaurantId: String): QuerySnapshot = firestore.collection("restaurants/${restaurantId}/options").get().await()
