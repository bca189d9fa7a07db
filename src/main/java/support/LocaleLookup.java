/*
 * Wraps a Configuration's locale list in a LocaleListWrapper, so it can be read by size and index.
 */
package support;

import android.content.res.Configuration;

import locale.LocaleListWrapper;

public final class LocaleLookup {
    public static LocaleListWrapper fromConfiguration(Configuration configuration) {
        return new LocaleListWrapper(configuration.getLocales());
    }
}
