package util

import org.json.JSONObject

/**
 * Puts a value as JSON holds it (JSONObject.wrap): arrays and collections become JSON arrays,
 * null becomes JSONObject.NULL, other objects their string form.
 */
fun JSONObject.putValue(key: String, value: Any?) {
    // When wrap returns null, put removes the key instead of storing it.
    put(key, JSONObject.wrap(value))
}
