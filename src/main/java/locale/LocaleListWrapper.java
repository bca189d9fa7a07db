/*
 * Gives the count of a LocaleList and the locale at an index, read straight from the list each
 * time.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

// Reads a LocaleList.
public final class LocaleListWrapper {
    public final LocaleList locales;

    public LocaleListWrapper(LocaleList locales) {
        this.locales = locales;
    }

    public int size() {
        return this.locales.size();
    }

    public Locale get(int index) {
        return this.locales.get(index);
    }
}
