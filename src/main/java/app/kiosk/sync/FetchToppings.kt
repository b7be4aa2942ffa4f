/*
 * Reads the restaurant's toppings collection once, suspending until done; await throws if the
 * underlying Firestore task fails.
 */
package app.kiosk.sync

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

suspend fun fetchToppings(firestore: FirebaseFirestore, restaurantId: String): QuerySnapshot = firestore.collection("restaurants/${restaurantId}/toppings").get().await()
