// Stand-in for skin-support (skin.support:skin-support), which no package registry serves.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

/** A LinearLayout whose background resource follows the current skin. */
public class SkinCompatLinearLayout extends LinearLayout implements SkinCompatSupportable {
    private int mBackgroundResId;

    public SkinCompatLinearLayout(Context context) {
        this(context, null);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        mBackgroundResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resId) {
        mBackgroundResId = resId;
        super.setBackgroundResource(SkinCompatResources.getSkinResId(getContext(), resId));
    }

    @Override
    public void applySkin() {
        if (mBackgroundResId != 0) {
            setBackground(SkinCompatResources.getDrawable(getContext(), mBackgroundResId));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinCompatManager.getInstance().addObserver(this);
        applySkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinCompatManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }
}
