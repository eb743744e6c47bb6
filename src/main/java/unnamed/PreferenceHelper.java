package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import java.lang.reflect.Method;

/**
 * Attribute-driven layout setup and reflective access to PreferenceManager's activity-destroy
 * listener registration.
 */
public class PreferenceHelper {
    /**
     * A non-null attribute set must be an XmlResourceParser, because it is cast to one to read
     * attribute namespaces.
     */
    public static void applyCustomLayout(Context a_Context, Preference a_Preference, AttributeSet a_Attributes) {
        boolean d_HasLayoutAttribute = false;
        if (a_Attributes != null) {
            int i = 0;
            while (true) {
                if (i >= a_Attributes.getAttributeCount()) {
                    break;
                } else if (((XmlResourceParser) a_Attributes).getAttributeNamespace(i).equals("http://schemas.android.com/apk/res/android") && a_Attributes.getAttributeName(i).equals("layout")) {
                    d_HasLayoutAttribute = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        boolean d_UseStockLayout = false;
        if (a_Attributes != null) {
            // Reads the custom useStockLayout flag, which defaults to false, and recycles the
            // TypedArray even when reading throws.
            TypedArray d_Attributes = a_Context.getTheme().obtainStyledAttributes(a_Attributes, AttrIds.Preference, 0, 0);
            try {
                d_UseStockLayout = d_Attributes.getBoolean(AttrIds.Preference_useStockLayout, false);
            } finally {
                d_Attributes.recycle();
            }
        }
        // The custom layout is applied only when neither android:layout nor useStockLayout is
        // given. With null attributes, the custom layout is always applied.
        if (!d_HasLayoutAttribute && !d_UseStockLayout) {
            a_Preference.setLayoutResource(LayoutIds.md_preference_custom);
        }
    }

    public static void registerActivityDestroyListener(Preference a_Preference, PreferenceManager.OnActivityDestroyListener a_Listener) {
        try {
            PreferenceManager d_PreferenceManager = a_Preference.getPreferenceManager();
            // The method is looked up on the runtime class and forced accessible. Any failure,
            // including a missing method, is swallowed and nothing is registered.
            Method d_Method = d_PreferenceManager.getClass().getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
            d_Method.setAccessible(true);
            d_Method.invoke(d_PreferenceManager, a_Listener);
        } catch (Exception e) {
        }
    }

    public static void unregisterActivityDestroyListener(Preference a_Preference, PreferenceManager.OnActivityDestroyListener a_Listener) {
        try {
            PreferenceManager d_PreferenceManager = a_Preference.getPreferenceManager();
            // Mirrors registration; failures are silently ignored, so the listener may simply stay
            // registered.
            Method d_Method = d_PreferenceManager.getClass().getDeclaredMethod("unregisterOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
            d_Method.setAccessible(true);
            d_Method.invoke(d_PreferenceManager, a_Listener);
        } catch (Exception e) {
        }
    }
}
