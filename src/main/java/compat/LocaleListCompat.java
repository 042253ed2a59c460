/*
 * Holds a list of locales behind LocaleListInterface. On API 24 and later it uses the platform
 * LocaleList, and earlier it uses LocaleListPortable. Each query method forwards to mImpl.
 * Comma-separated language tags are parsed with Locale.forLanguageTag on API 21 and later, or with
 * a manual split before that. Api21 also offers loose locale matching by language and script that
 * excludes two pseudo-locales.
 */
package compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import androidx.core.text.ICUCompat;

public final class LocaleListCompat {

    /**
     * Built once at class load with no locales; getEmptyLocaleList returns this same instance.
     */
    public static final LocaleListCompat EMPTY = forLocales();
    public final LocaleListInterface mImpl;

    public LocaleListCompat(LocaleListInterface impl) {
        mImpl = impl;
    }

    public static LocaleListCompat forLocales(Locale... localeList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return wrapLocaleList(Api24.newLocaleList(localeList));
        } else {
            return new LocaleListCompat(new LocaleListPortable(localeList));
        }
    }

    /**
     * A hyphen takes priority over an underscore. Up to three parts become language, country and
     * variant, and parts past the third are dropped. "en-US" gives en/US; "zh_Hant_TW" gives
     * zh/Hant/TW. The -1 limit keeps trailing empties, so "en-" gives en with an empty country.
     */
    public static Locale parseLocale(String localeString) {
        if (localeString.contains("-")) {
            String[] args = localeString.split("-", -1);
            if (args.length > 2) {
                return new Locale(args[0], args[1], args[2]);
            } else if (args.length > 1) {
                return new Locale(args[0], args[1]);
            } else if (args.length == 1) {
                return new Locale(args[0]);
            }
        } else {
            if (!localeString.contains("_")) {
                return new Locale(localeString);
            }
            String[] args = localeString.split("_", -1);
            if (args.length > 2) {
                return new Locale(args[0], args[1], args[2]);
            } else if (args.length > 1) {
                return new Locale(args[0], args[1]);
            } else if (args.length == 1) {
                return new Locale(args[0]);
            }
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + localeString + "]");
    }

    public static LocaleListCompat forLanguageTags(String list) {
        // Null or empty input returns the shared EMPTY rather than a new list.
        if (list == null || list.isEmpty()) {
            return getEmptyLocaleList();
        } else {
            // The -1 limit keeps a trailing empty tag, so "en-US,fr," yields three entries. Tags
            // are not trimmed.
            String[] tags = list.split(",", -1);
            Locale[] localeList = new Locale[tags.length];
            for (int i = 0; i < localeList.length; i++) {
                localeList[i] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? Api21.forLanguageTag(tags[i])
                        : parseLocale(tags[i]);
            }
            return forLocales(localeList);
        }
    }

    public abstract static class Api21 {

        /**
         * These two locales never match another locale loosely in matchesLocale.
         */
        public static final Locale[] PSEUDO_LOCALES = new Locale[]{
                new Locale("en", "XA"), new Locale("ar", "XB")
        };

        public static Locale forLanguageTag(String tag) {
            return Locale.forLanguageTag(tag);
        }

        public static boolean isPseudoLocale(Locale locale) {
            for (Locale pseudoLocale : PSEUDO_LOCALES) {
                if (pseudoLocale.equals(locale)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Equal locales match and different languages never do. Then, if ICUCompat derives no
         * script for locale1, they match when locale1 has no country or the countries are equal.
         * Otherwise the two derived scripts must be equal, so en and en-GB both derive Latn and
         * match.
         */
        public static boolean matchesLocale(Locale locale1, Locale locale2) {
            if (locale1.equals(locale2)) {
                return true;
            }
            if (!locale1.getLanguage().equals(locale2.getLanguage())) {
                return false;
            }

            if (isPseudoLocale(locale1) || isPseudoLocale(locale2)) {
                return false;
            }

            String script1 = ICUCompat.maximizeAndGetScript(locale1);
            if (script1.isEmpty()) {
                String country1 = locale1.getCountry();
                return country1.isEmpty() || country1.equals(locale2.getCountry());
            }
            String script2 = ICUCompat.maximizeAndGetScript(locale2);
            return script1.equals(script2);
        }
    }

    public static LocaleListCompat getEmptyLocaleList() {
        return EMPTY;
    }

    public static LocaleListCompat wrapLocaleList(LocaleList locales) {
        return new LocaleListCompat(new LocaleListPlatform(locales));
    }

    public abstract static class Api24 {

        /**
         * Only reached when SDK_INT is at least N, since LocaleList exists only from API 24.
         */
        public static LocaleList newLocaleList(Locale... list) {
            return new LocaleList(list);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }

    }

    public Locale get(int index) {
        return mImpl.get(index);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another LocaleListCompat whose implementation compares equal.
        return obj instanceof LocaleListCompat && mImpl.equals(((LocaleListCompat) obj).mImpl);
    }

    public boolean isEmpty() {
        return mImpl.isEmpty();
    }

    public int size() {
        return mImpl.size();
    }

    public String toLanguageTags() {
        return mImpl.toLanguageTags();
    }

    @Override
    public int hashCode() {
        return mImpl.hashCode();
    }

    @Override
    public String toString() {
        return mImpl.toString();
    }
}
