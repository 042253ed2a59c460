/*
 * Gives typed access to LayoutRes.fragment_recommend. inflate builds the layout and hands its root
 * to bind. bind casts the root to ConstraintLayout, then finds the page state view and the
 * RecyclerView by id. The root is stored twice, as rootView and as root. A missing child ends
 * binding with a NullPointerException naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

public final class FragmentRecommendBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because both come from the one root passed to bind, so
   * either reference reaches the same layout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PageStateLayoutView shortVideoPageState;

  @NonNull
  public final RecyclerView shortVideoRv;

  public FragmentRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull PageStateLayoutView shortVideoPageState,
      @NonNull RecyclerView shortVideoRv) {
    this.rootView = rootView;
    this.root = root;
    this.shortVideoPageState = shortVideoPageState;
    this.shortVideoRv = shortVideoRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent only shapes the root's layout parameters. The addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when both children exist. id is still unassigned here, which Java's
      // definite-assignment rules allow because the error path is reached only by a break made
      // after id is set.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The page state view is checked before the RecyclerView, so if both are missing the message
      // names only shortVideoPageState.
      id = IdRes.shortVideoPageState;
      PageStateLayoutView shortVideoPageState = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shortVideoPageState == null) {
        break missingId;
      }

      id = IdRes.shortVideoRv;
      RecyclerView shortVideoRv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shortVideoRv == null) {
        break missingId;
      }

      // rootView is cast again for the first argument; it is the same object already held in root.
      return new FragmentRecommendBinding((ConstraintLayout) rootView, root, shortVideoPageState,
          shortVideoRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
