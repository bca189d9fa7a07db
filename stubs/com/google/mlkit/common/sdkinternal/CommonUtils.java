// Stand-in for ML Kit's CommonUtils: the JDK's language tag of a locale.
package com.google.mlkit.common.sdkinternal;

import java.util.Locale;

public final class CommonUtils {
    public static String languageTagFromLocale(Locale locale) {
        return locale.toLanguageTag();
    }
}
