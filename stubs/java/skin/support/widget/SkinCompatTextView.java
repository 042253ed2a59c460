// Stand-in for skin-support (skin.support:skin-support), which no package registry serves.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

/** A TextView whose text colour and background resources follow the current skin. */
public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {
    // obtainStyledAttributes needs the attributes in ascending id order: textColor before background.
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.background};

    private int mTextColorResId;
    private int mBackgroundResId;

    public SkinCompatTextView(Context context) {
        this(context, null);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        mTextColorResId = a.getResourceId(0, 0);
        mBackgroundResId = a.getResourceId(1, 0);
        a.recycle();
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resId) {
        mBackgroundResId = resId;
        super.setBackgroundResource(SkinCompatResources.getSkinResId(getContext(), resId));
    }

    /**
     * Only the text colour and background follow the skin in this stub, whereas skin-support's
     * SkinCompatTextView also re-skins the hint colour and compound drawables.
     */
    @Override
    public void applySkin() {
        if (mTextColorResId != 0) {
            setTextColor(SkinCompatResources.getColorStateList(getContext(), mTextColorResId));
        }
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
