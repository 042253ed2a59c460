// Stand-in for skin-support (skin.support:skin-support), which no package registry serves.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

/** Resolves a resource to its skinned variant: under a built-in skin S, {@code <name>_S} when it exists. */
public final class SkinCompatResources {
    private SkinCompatResources() {
    }

    public static int getSkinResId(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        String skin = manager.getCurSkinName();
        if (resId == 0 || skin.isEmpty()
                || manager.getCurSkinStrategy() != SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN) {
            return resId;
        }
        try {
            Resources res = context.getResources();
            int skinned = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skin,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return skinned != 0 ? skinned : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, getSkinResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, getSkinResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, getSkinResId(context, resId));
    }
}
