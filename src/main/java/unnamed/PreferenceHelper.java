/*
 * Static helpers for android.preference.Preference objects. applyCustomLayout gives a preference
 * the md_preference_custom layout unless its XML sets android:layout or the styled useStockLayout
 * attribute is true. The other two helpers add or remove an activity-destroy listener on the
 * preference's PreferenceManager through reflection and ignore any failure.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import java.lang.reflect.Method;

public class PreferenceHelper {
    public static void applyCustomLayout(Context context, Preference preference, AttributeSet attributes) {
        boolean hasLayoutAttribute = false;
        if (attributes != null) {
            int i = 0;
            while (true) {
                if (i >= attributes.getAttributeCount()) {
                    break;
                } else if (((XmlResourceParser) attributes).getAttributeNamespace(i).equals("http://schemas.android.com/apk/res/android") && attributes.getAttributeName(i).equals("layout")) {
                    hasLayoutAttribute = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        boolean useStockLayout = false;
        // With null attributes both flags stay false, so the custom layout is applied.
        if (attributes != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributes, AttrIds.Preference, 0, 0);
            try {
                useStockLayout = typedArray.getBoolean(AttrIds.Preference_useStockLayout, false);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the boolean
                // fails.
                typedArray.recycle();
            }
        }
        if (!hasLayoutAttribute && !useStockLayout) {
            preference.setLayoutResource(LayoutIds.md_preference_custom);
        }
    }

    public static void registerActivityDestroyListener(Preference preference, PreferenceManager.OnActivityDestroyListener listener) {
        // Any failure, such as a null manager or a missing method, is caught and ignored, so the
        // listener is then left unregistered without notice.
        try {
            PreferenceManager preferenceManager = preference.getPreferenceManager();
            // getDeclaredMethod finds only methods declared on the manager's runtime class itself,
            // and setAccessible lets a non-public one be invoked.
            Method method = preferenceManager.getClass().getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
            method.setAccessible(true);
            method.invoke(preferenceManager, listener);
        } catch (Exception e) {
        }
    }

    public static void unregisterActivityDestroyListener(Preference preference, PreferenceManager.OnActivityDestroyListener listener) {
        // Same reflective lookup as registration; failures are likewise swallowed, so the listener
        // may stay registered.
        try {
            PreferenceManager preferenceManager = preference.getPreferenceManager();
            Method method = preferenceManager.getClass().getDeclaredMethod("unregisterOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
            method.setAccessible(true);
            method.invoke(preferenceManager, listener);
        } catch (Exception e) {
        }
    }
}
