/*
 * Holds one ProvidableCompositionLocal, created once at class load by
 * CompositionLocalFactory.createLocal and returned by getLocal.
 */
package app.compose;

import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class LocalHolder {
    private static final ProvidableCompositionLocal local = CompositionLocalFactory.createLocal(null, 1, null);

    public static final ProvidableCompositionLocal getLocal() {
        return local;
    }
}
