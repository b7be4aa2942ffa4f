/*
 * Reads the kioskVisibility document under the restaurant's systemState once; if it is absent, the
 * snapshot's exists() is false rather than throwing.
 */
package app.kiosk.sync

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

suspend fun fetchKioskVisibility(firestore: FirebaseFirestore, restaurantId: String): DocumentSnapshot = firestore.document("restaurants/${restaurantId}/systemState/kioskVisibility").get().await()
