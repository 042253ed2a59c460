/*
 * Adapts a platform LocaleList to LocaleListInterface. Every query, equals and hashCode forward to
 * the wrapped list, so two wrappers behave like their inner lists.
 */
package compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListPlatform implements LocaleListInterface {

    public final LocaleList mLocaleList;

    /**
     * Takes Object and casts it, so anything but a LocaleList throws ClassCastException here.
     */
    public LocaleListPlatform(Object localeList) {
        mLocaleList = (LocaleList) localeList;
    }

    @Override
    public Object getInnerLocaleList() {
        return mLocaleList;
    }

    @Override
    public boolean equals(Object other) {
        // other is cast to LocaleListInterface, so it must be one; LocaleListCompat.equals passes
        // the other wrapper's mImpl.
        return mLocaleList.equals(((LocaleListInterface) other).getInnerLocaleList());
    }

    @Override
    public Locale get(int index) {
        return mLocaleList.get(index);
    }

    @Override
    public int hashCode() {
        return mLocaleList.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return mLocaleList.isEmpty();
    }

    @Override
    public int size() {
        return mLocaleList.size();
    }

    @Override
    public String toLanguageTags() {
        return mLocaleList.toLanguageTags();
    }

    @Override
    public String toString() {
        return mLocaleList.toString();
    }
}
