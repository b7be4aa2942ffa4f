// Stand-in for Firebase's Kotlin entry point (firebase-common-ktx is not served here): the object
// that the `auth` and `firestore` extensions hang on.
package com.google.firebase.ktx

object Firebase
