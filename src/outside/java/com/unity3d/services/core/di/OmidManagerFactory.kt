/*
 * Supplies the OmidManager binding as a newly constructed AndroidOmidManager on each invoke,
 * needing no dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidOmidManager
import com.unity3d.ads.core.data.manager.OmidManager

internal object OmidManagerFactory : Function0<OmidManager> {
    override fun invoke(): OmidManager {
        return AndroidOmidManager()
    }
}
