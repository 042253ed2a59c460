/*
 * Binds a bottom tab layout of four entries (collect, home page, mine, recommend), each an
 * ImageView, a TextView and a LinearLayout, so callers reach these twelve views through final
 * fields. Either inflate overload builds the layout and hands its root to bind. bind can also take
 * a view inflated elsewhere. It finds each child by id and passes them to the constructor, which
 * is the only place the fields are set. A missing child stops bind with a NullPointerException
 * naming that child's resource.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutRes;

public final class BottomTabBinding implements ViewBinding {

    /**
     * Root of the inflated layout, returned by getRoot; rootContainer holds this same object.
     */
    public final LinearLayout rootView;

    public final LinearLayout rootContainer;

    public final ImageView mainCollectIv;

    public final LinearLayout mainCollectLL;

    public final TextView mainCollectTv;

    public final ImageView mainHomePageIv;

    public final LinearLayout mainHomePageLL;

    public final TextView mainHomePageTv;

    public final ImageView mainMineIv;

    public final LinearLayout mainMineLL;

    public final TextView mainMineTv;

    public final ImageView mainRecommendIv;

    public final LinearLayout mainRecommendLL;

    public final TextView mainRecommendTv;

    /**
     * Stores the views as given, with no null checks. bind is what guarantees every argument is
     * non-null, and it passes the root twice, as rootView and rootContainer.
     */
    public BottomTabBinding(
             LinearLayout rootView,
             LinearLayout rootContainer,
             ImageView mainCollectIv,
             LinearLayout mainCollectLL,
             TextView mainCollectTv,
             ImageView mainHomePageIv,
             LinearLayout mainHomePageLL,
             TextView mainHomePageTv,
             ImageView mainMineIv,
             LinearLayout mainMineLL,
             TextView mainMineTv,
             ImageView mainRecommendIv,
             LinearLayout mainRecommendLL,
             TextView mainRecommendTv) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.mainCollectIv = mainCollectIv;
        this.mainCollectLL = mainCollectLL;
        this.mainCollectTv = mainCollectTv;
        this.mainHomePageIv = mainHomePageIv;
        this.mainHomePageLL = mainHomePageLL;
        this.mainHomePageTv = mainHomePageTv;
        this.mainMineIv = mainMineIv;
        this.mainMineLL = mainMineLL;
        this.mainMineTv = mainMineTv;
        this.mainRecommendIv = mainRecommendIv;
        this.mainRecommendLL = mainRecommendLL;
        this.mainRecommendTv = mainRecommendTv;
    }

    public static BottomTabBinding bind(View view) {
        // view must be a LinearLayout. The cast comes before any lookup, so a wrong root type
        // fails with ClassCastException even when children are also missing.
        LinearLayout rootView = (LinearLayout) view;

        // id is reassigned before each lookup, so on failure it still holds the id that failed.
        // For example, with mainHomePageLL absent the first four lookups succeed, id ends as
        // IdRes.mainHomePageLL, and the exception message names that resource.
        int id = IdRes.mainCollectIv;
        // findChildViewById searches the children of view for the id and returns null when none
        // matches. The nesting below goes deeper only while each result is non-null.
        ImageView mainCollectIv = ViewBindings.findChildViewById(view, id);
        if (mainCollectIv != null) {
            id = IdRes.mainCollectLL;
            LinearLayout mainCollectLL = ViewBindings.findChildViewById(view, id);
            if (mainCollectLL != null) {
                id = IdRes.mainCollectTv;
                TextView mainCollectTv = ViewBindings.findChildViewById(view, id);
                if (mainCollectTv != null) {
                    id = IdRes.mainHomePageIv;
                    ImageView mainHomePageIv = ViewBindings.findChildViewById(view, id);
                    if (mainHomePageIv != null) {
                        id = IdRes.mainHomePageLL;
                        LinearLayout mainHomePageLL = ViewBindings.findChildViewById(view, id);
                        if (mainHomePageLL != null) {
                            id = IdRes.mainHomePageTv;
                            TextView mainHomePageTv = ViewBindings.findChildViewById(view, id);
                            if (mainHomePageTv != null) {
                                id = IdRes.mainMineIv;
                                ImageView mainMineIv = ViewBindings.findChildViewById(view, id);
                                if (mainMineIv != null) {
                                    id = IdRes.mainMineLL;
                                    LinearLayout mainMineLL = ViewBindings.findChildViewById(view, id);
                                    if (mainMineLL != null) {
                                        id = IdRes.mainMineTv;
                                        TextView mainMineTv = ViewBindings.findChildViewById(view, id);
                                        if (mainMineTv != null) {
                                            id = IdRes.mainRecommendIv;
                                            ImageView mainRecommendIv = ViewBindings.findChildViewById(view, id);
                                            if (mainRecommendIv != null) {
                                                id = IdRes.mainRecommendLL;
                                                LinearLayout mainRecommendLL = ViewBindings.findChildViewById(view, id);
                                                if (mainRecommendLL != null) {
                                                    id = IdRes.mainRecommendTv;
                                                    TextView mainRecommendTv = ViewBindings.findChildViewById(view, id);
                                                    if (mainRecommendTv != null) {
                                                        return new BottomTabBinding(rootView, rootView, mainCollectIv, mainCollectLL, mainCollectTv, mainHomePageIv, mainHomePageLL, mainHomePageTv, mainMineIv, mainMineLL, mainMineTv, mainRecommendIv, mainRecommendLL, mainRecommendTv);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the failing id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static BottomTabBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no parent-specific layout params and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BottomTabBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup is passed only so the inflater builds layout params for that parent. false
        // keeps the inflater from attaching, which is left to the addView below.
        View root = layoutInflater.inflate(LayoutRes.layout_bottom_tab_view, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after the attach, so a missing child still throws after the root has already
        // been added to viewGroup.
        return bind(root);
    }
}
