package firebaseid

import android.content.Context
import callbacks.ResultCallback
import com.prilaren.firebase.plugin.OxFirebasePreferenceManager

/**
 * Stores the Firebase app instance id once it arrives, so OxFirebasePlugin.getFirebaseId returns
 * it from then on.
 */
class FirebaseIdCallback(private val context: Context) : ResultCallback {
    override fun invoke(result: String?) {
        // Null or empty results keep any id already stored.
        if (!result.isNullOrEmpty()) {
            OxFirebasePreferenceManager.getInstance(context).setFirebaseId(result)
        }
    }
}
