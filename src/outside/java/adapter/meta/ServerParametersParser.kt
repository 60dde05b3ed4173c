/*
 * Reads the JSON string stored under "parameter" in the server bundle and wraps the parsed object
 * in ServerParameters. A missing key and malformed JSON both surface as JSONException.
 */
package adapter.meta

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

internal object ServerParametersParser {
    @Throws(JSONException::class)
    fun parseServerParameters(serverParameters: Bundle): ServerParameters {
        val serverParametersString = serverParameters.getString("parameter")
            ?: throw JSONException("Server parameter must be not null")

        val serverParametersJsonObject = JSONObject(serverParametersString)

        return ServerParameters(serverParametersJsonObject)
    }
}
