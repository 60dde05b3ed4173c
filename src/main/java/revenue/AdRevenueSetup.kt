package revenue

import android.content.Context
import app.ads2.KeywordManager
import app.revenue.RevenueStore
import com.adsdk.oxdiscoveryplugin.Callback
import com.adsdk.oxdiscoveryplugin.OxDiscoveryPlugin
import com.prilaren.ad.config.OxAdConfig

/**
 * Sets up revenue tracking before an impression is tracked: the revenue store, the remote-config
 * reads for the thresholds and the stored keywords (daily level). Only the first call does work.
 */
object AdRevenueSetup {
    @Synchronized
    fun initialize(context: Context) {
        // store doubles as the done flag; with @Synchronized, concurrent first calls set up once.
        if (RevenueStore.store != null) return
        // The application context keeps the store from holding an activity.
        RevenueStore.store = RevenueStore(context.applicationContext)
        OxDiscoveryPlugin.callback = object : Callback {
            override fun getRcDouble(key: String, defaultValue: Double): Double =
                OxAdConfig.getDouble(key, defaultValue)
        }
        KeywordManager.getInstance().load(context)
    }
}
