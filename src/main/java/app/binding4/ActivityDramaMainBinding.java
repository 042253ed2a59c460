/*
 * Wraps an inflated drama-main layout and exposes only its ConstraintLayout root. Both inflate
 * overloads end in bind, which rejects null and casts the root; no child views are looked up.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutRes;

public final class ActivityDramaMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  public ActivityDramaMainBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDramaMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it while still returning the
    // layout's own root; attaching is done by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(LayoutRes.activity_drama_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramaMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityDramaMainBinding((ConstraintLayout) rootView);
  }
}
