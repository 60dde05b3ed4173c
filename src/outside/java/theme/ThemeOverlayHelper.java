/*
 * Returns a context themed with the themeOverlay attribute, read from the view's attributes or its
 * default style, and layers any android:theme or app theme attribute on top of it.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import res.ThemeAttrs;

public abstract class ThemeOverlayHelper {
    private static final int[] themeAttrs = {android.R.attr.theme, ThemeAttrs.theme};
    private static final int[] styleAttrs = {ThemeAttrs.themeOverlay};

    private static int getThemeResId(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        // Index 0 is android:theme and index 1 the app theme attribute, matching the order in
        // themeAttrs; 0 means unset.
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // android:theme wins; the app theme attribute is the fallback
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int getStyleResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes let the overlay come from a default style when the XML
        // attributes do not set it.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int styleResId = getStyleResId(context, attributeSet, defStyleAttr, defStyleRes);
        boolean alreadyWrapped = true;
        // Skips wrapping when the context is already a ContextThemeWrapper on this same overlay,
        // so repeated calls do not stack wrappers.
        if (!(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper) context).getThemeResId() != styleResId) {
            alreadyWrapped = false;
        }
        if (styleResId != 0 && !alreadyWrapped) {
            Context wrapper = new ContextThemeWrapper(context, styleResId);
            int themeResId = getThemeResId(context, attributeSet);
            if (themeResId != 0) {
                // force=true lets the view's own theme override values the overlay already set.
                wrapper.getTheme().applyStyle(themeResId, true);
            }
            return wrapper;
        }
        // With no overlay (styleResId 0) or an existing matching wrapper, the original context
        // comes back unchanged.
        return context;
    }
}
