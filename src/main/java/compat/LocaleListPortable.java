package compat;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

/** A locale list for devices below API 24: the locales in order, duplicates dropped. */
public final class LocaleListPortable implements LocaleListInterface {

    private final Locale[] mList;

    public LocaleListPortable(Locale... list) {
        LinkedHashSet<Locale> locales = new LinkedHashSet<>();
        for (int i = 0; i < list.length; i++) {
            if (list[i] == null) {
                throw new NullPointerException("list[" + i + "] is null");
            }
            locales.add(list[i]);
        }
        mList = locales.toArray(new Locale[0]);
    }

    @Override
    public Object getInnerLocaleList() {
        return null;
    }

    @Override
    public Locale get(int index) {
        return index >= 0 && index < mList.length ? mList[index] : null;
    }

    @Override
    public boolean isEmpty() {
        return mList.length == 0;
    }

    @Override
    public int size() {
        return mList.length;
    }

    @Override
    public String toLanguageTags() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mList.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(mList[i].toLanguageTag());
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleListPortable && Arrays.equals(mList, ((LocaleListPortable) other).mList);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mList);
    }

    @Override
    public String toString() {
        return Arrays.toString(mList);
    }
}
