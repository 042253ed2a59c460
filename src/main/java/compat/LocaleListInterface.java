package compat;

import java.util.Locale;

/** The list behind a {@link LocaleListCompat}: the platform LocaleList on API 24+, a portable one below. */
public interface LocaleListInterface {

    /** The wrapped android.os.LocaleList, or null for the portable list. */
    Object getInnerLocaleList();

    Locale get(int index);

    boolean isEmpty();

    int size();

    String toLanguageTags();
}
