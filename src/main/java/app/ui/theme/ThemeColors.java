package app.ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * 主题颜色相关的工具微方法。
 */
public abstract class ThemeColors {



    /**
     * 在颜色上应用透明级别。
     *
     * @param color 要应用的颜色
     * @param baseAlpha 要应用的基本透明级别（0-255）
     * @return 应用了透明级别后的颜色
     */
    public static int withAlpha(int color, int baseAlpha) {
        // Scales the color's own alpha by baseAlpha using integer division. For example, alpha 128
        // with baseAlpha 128 gives 16384 / 255 = 64.
        int alpha = Color.alpha(color) * baseAlpha / 255;
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /**
     * 返回主题中定义的颜色值。
     * 如果无法获取颜色资源，则返回默认颜色值。
     *
     * @param context 要为其检索颜色的上下文
     * @param colorAttribute 要为其获取颜色的主题属性
     * @param defaultColor 如果无法获取颜色，则要返回的默认颜色值
     * @return 与指定属性关联的颜色值，或指定的默认值（如果属性的颜色未定义）
     */
    public static int getThemeColor(Context context, int colorAttribute, int defaultColor) {
        TypedValue typedValue = MaterialAttributes.resolve(context, colorAttribute);
        // Only a null lookup falls back to defaultColor. A found attribute is resolved with no
        // further fallback.
        return typedValue != null ? resolveTypedValueColor(context, typedValue) : defaultColor;
    }
    /**
     * 返回主题属性解析出的颜色值。
     *
     * @param context       要为其检索颜色的上下文
     * @param colorAttr     要为其获取颜色的主题属性
     * @param errorMessageComponent 属性缺失时写进异常信息的名称
     * @return 解析出的颜色值
     */
    public static int getThemeColorOrThrow(Context context, int colorAttr, String errorMessageComponent) {
        // A missing attribute throws IllegalArgumentException naming errorMessageComponent.
        TypedValue typedValue = resolveOrThrow(context, colorAttr, errorMessageComponent);
        return resolveTypedValueColor(context, typedValue);
    }

    /**
     * 返回主题中定义的颜色值。
     *
     * @param view 要为其检索颜色的视图
     * @param colorAttr 要为其获取颜色的主题属性
     * @return 与指定属性关联的颜色值
     */
    public static int getViewColor(View view, int colorAttr) {
        TypedValue typedValue = resolveOrThrow(view.getContext(), colorAttr, view.getClass().getCanonicalName());
        return resolveTypedValueColor(view.getContext(), typedValue);
    }

    /**
     * 返回主题中定义的颜色值。
     * 返回与指定属性关联的颜色值，或指定的默认值
     * 指定的默认值（如果属性的颜色未定义）。
     *
     * @param view 要为其检索颜色的视图
     * @param colorAttr 要为其获取颜色的主题属性
     * @param defaultColor 如果无法获取颜色，则要返回的默认颜色值
     * @return 从所提供属性获得的颜色值，或所提供的颜色默认值
     */
    public static int getViewColorOrDefault(View view, int colorAttr, int defaultColor) {
        // A missing attribute gives defaultColor here, where getViewColor throws.
        return getThemeColor(view.getContext(), colorAttr, defaultColor);
    }

    /**
     * 返回主题中定义的ColorStateList值。
     * 如果无法获取颜色资源，则返回默认的ColorStateList值。
     *
     * @param context 要为其检索颜色的上下文
     *
     * @param colorAttribute 要为其获取颜色的主题属性
     * @param defaultColorStateList 如果无法获取颜色，则要返回的默认ColorStateList值
     *
     * @return ColorStateList值
     */
    public static ColorStateList getColorStateListOrDefault(
            Context context, int colorAttribute, ColorStateList defaultColorStateList) {
        //--获取上下文对应色彩属性的typeValue对象
        TypedValue typedValue = MaterialAttributes.resolve(context, colorAttribute);
        //--由typeValue解析出的ColorStateList色彩集
        ColorStateList colorStateList =
                typedValue != null ? resolveTypedValueColorStateList(context, typedValue) : null;

        // The default covers both a missing attribute and a null list from resolution.
        return colorStateList != null ? colorStateList : defaultColorStateList;
    }

    /**
     * 返回给定属性的ColorStateList。
     *
     * @param context 要为其检索颜色的上下文
     * @param colorAttribute 要为其获取颜色的主题属性
     *
     * @return ColorStateList值
     */
    public static ColorStateList getColorStateList(Context context, int colorAttribute) {
        TypedValue typedValue = MaterialAttributes.resolve(context, colorAttribute);

        if (typedValue == null) {
            return null;
        }
        // resourceId is checked before data, so a referenced resource takes priority over inline
        // data.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        // Zero data counts as undefined, so a literal color 0 gives null instead of a list.
        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    /**
     * 确定颜色是否更浅/更亮。
     *
     * @param color 要检查的颜色
     *
     * @return 如果颜色较亮，则为 true；否则为 false
     */
    public static boolean isLightColor(int color) {
        // Transparent is never treated as light, whatever calculateLuminance returns. The threshold is
        // strictly above 0.5.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * 合成具有指定前景色和背景色的两种颜色。
     *
     * @param foreground 要用于计算的前景色
     * @param background 计算中要使用的背景色
     * @return 两种提供的颜色合成后的值
     * @see ColorUtils#compositeColors(int, int)
     */
    public static int compositeColor(int foreground, int background) {
        // The order is background first, then foreground, which is the reverse of this method's
        // parameters. Keep it when editing.
        return ColorUtils.compositeColors(background, foreground);
    }

    /**
     * 获取两种颜色的混合颜色。
     *
     * @param baseColor 混合基础色
     * @param overlayColor 要混合在基础颜色之上的颜色
     * @param alphaFactor 叠加颜色混合到基本颜色中的量
     *
     * @return 两种提供的颜色的混合颜色
     */
    public static int blendColors(int baseColor, int overlayColor, float alphaFactor) {
        // For example, overlay alpha 200 with alphaFactor 0.5 gives 100. alphaFactor is not
        // clamped here.
        int multipliedAlpha = Math.round(Color.alpha(overlayColor) * alphaFactor);
        int modifiedOverlayColor = ColorUtils.setAlphaComponent(overlayColor, multipliedAlpha);
        // baseColor goes in as the foreground argument. compositeColor then passes it second to
        // ColorUtils.compositeColors.
        return compositeColor(baseColor, modifiedOverlayColor);
    }

    /**
     * 从两个提供的颜色属性中获取混合颜色。
     *
     * @param view 要检索颜色属性的视图。
     * @param baseColorViewAttr 应用于提取混合操作的基色的主题属性
     * @param overlayColorViewAttr 要混合在基础颜色之上的颜色的主题属性
     * @param alphaFactor 叠加颜色混合到基本颜色中的量
     * @return 提供的颜色属性的混合颜色
     */
    public static int blendViewColors(
            View view,
            int baseColorViewAttr,
            int overlayColorViewAttr,
            float alphaFactor) {
        int baseColor = getViewColor(view, baseColorViewAttr);
        int overlayColor = getViewColor(view, overlayColorViewAttr);
        return blendColors(baseColor, overlayColor, alphaFactor);
    }

    /**
     * If resourceId is 0, the raw data is returned as the color.
     */
    public static int resolveTypedValueColor(Context context, TypedValue typedValue) {
        return typedValue.resourceId != 0
                ? ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
    }

    /**
     * Unlike getColorStateList, zero data here still gives a list holding color 0 instead of null.
     */
    public static ColorStateList resolveTypedValueColorStateList(
            Context context, TypedValue typedValue) {
        return typedValue.resourceId != 0
                ? ContextCompat.getColorStateList(context, typedValue.resourceId)
                : ColorStateList.valueOf(typedValue.data);
    }

    private static TypedValue resolveOrThrow(Context context, int attr, String name) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        if (typedValue == null) {
            throw new IllegalArgumentException(name + " requires a value for the "
                    + context.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return typedValue;
    }
}
