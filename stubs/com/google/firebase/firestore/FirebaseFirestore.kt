// Stand-in for Cloud Firestore (firebase-firestore is not served here): a small document store in
// memory. Documents live under slash paths; reads, writes (whole or merged), auto ids, server
// timestamps and snapshot listeners work as the app uses them. Listeners hear the current state
// when they register and again after each write that touches what they watch. Tasks come back
// already complete. A test or a run fills it through its own API or from a JSON file (`fill`).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()

        @JvmStatic
        fun merge(): SetOptions = MERGE
    }
}

abstract class FieldValue private constructor() {
    private object ServerTimestamp : FieldValue()

    companion object {
        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp
    }

    /**
     * Takes this machine's clock at the write, where Firestore sets the time on its servers.
     */
    internal fun resolve(): Any = Timestamp.now()
}

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any>?) {
    fun exists(): Boolean = data != null
    fun get(field: String): Any? = data?.get(field)
    fun getString(field: String): String? = get(field) as String?
    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()
    fun getBoolean(field: String): Boolean? = get(field) as Boolean?
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean get() = documents.isEmpty()
}

class DocumentReference internal constructor(private val store: FirebaseFirestore, val path: String) {
    init {
        require(path.split('/').size % 2 == 0) { "Invalid document path: $path" }
    }

    val id: String get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(store.snapshot(path))

    fun set(data: Map<String, Any?>): Task<Void> = store.write(path, data, merge = false)

    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> = store.write(path, data, merge = true)

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        store.listen(path) { listener.onEvent(store.snapshot(path), null) }
}

class CollectionReference internal constructor(private val store: FirebaseFirestore, val path: String) {
    init {
        require(path.split('/').size % 2 == 1) { "Invalid collection path: $path" }
    }

    fun document(): DocumentReference = document(UUID.randomUUID().toString().replace("-", "").take(20))

    fun document(id: String): DocumentReference = DocumentReference(store, "$path/$id")

    fun get(): Task<QuerySnapshot> = Tasks.forResult(store.query(path))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        store.listen(path) { listener.onEvent(store.query(path), null) }
}

class FirebaseFirestore private constructor() {
    private val documents = sortedMapOf<String, Map<String, Any>>()
    private val watchers = mutableListOf<Pair<String, () -> Unit>>()

    /** While set, every write fails with this error, as when the service rejects it. */
    @Volatile
    var writeError: FirebaseFirestoreException? = null

    fun collection(path: String): CollectionReference = CollectionReference(this, path.trim('/'))

    fun document(path: String): DocumentReference = DocumentReference(this, path.trim('/'))

    /** Writes every document of a JSON object `{"path/of/doc": {fields}}`. */
    fun fill(json: String) {
        val root = JSONObject(json)
        @Suppress("UNCHECKED_CAST")
        root.keys().forEach { path -> document(path).set(fromJson(root.getJSONObject(path)) as Map<String, Any?>) }
    }

    internal fun snapshot(path: String) = DocumentSnapshot(path.substringAfterLast('/'), synchronized(documents) { documents[path] })

    internal fun query(collection: String): QuerySnapshot = synchronized(documents) {
        QuerySnapshot(documents.filterKeys { it.substringBeforeLast('/') == collection }.map { (path, data) -> DocumentSnapshot(path.substringAfterLast('/'), data) })
    }

    /**
     * The task is complete on return, while Firestore completes it only once its servers accept
     * the write.
     */
    internal fun write(path: String, data: Map<String, Any?>, merge: Boolean): Task<Void> {
        writeError?.let { return Tasks.forException(it) }
        synchronized(documents) {
            val old = documents[path]
            @Suppress("UNCHECKED_CAST")
            documents[path] = (if (merge && old != null) merged(old, data) else normalize(data)) as Map<String, Any>
        }
        synchronized(watchers) { watchers.filter { it.first == path || it.first == path.substringBeforeLast('/') } }
            .forEach { it.second() }
        return Tasks.forResult(null)
    }

    /**
     * The first notify and each later one run on the registering or writing thread, unlike
     * Firestore, which calls listeners asynchronously on the main thread.
     */
    internal fun listen(path: String, notify: () -> Unit): ListenerRegistration {
        val watcher = path to notify
        synchronized(watchers) { watchers += watcher }
        notify()
        return ListenerRegistration { synchronized(watchers) { watchers.remove(watcher) } }
    }

    private fun merged(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap(old)
        for ((key, value) in new) {
            val before = result[key]
            @Suppress("UNCHECKED_CAST")
            result[key] = if (value is Map<*, *> && before is Map<*, *>) merged(before as Map<String, Any?>, value as Map<String, Any?>) else normalize(value)
        }
        return result
    }

    /** Stores values as Firestore does: whole numbers as Long, decimals as Double, server timestamps as the write time. */
    private fun normalize(value: Any?): Any? = when (value) {
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is FieldValue -> value.resolve()
        is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to normalize(v) }
        is List<*> -> value.map { normalize(it) }
        else -> value
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
