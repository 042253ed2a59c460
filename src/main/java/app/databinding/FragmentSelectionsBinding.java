/*
 * Gives typed access to LayoutRes.fragment_selections: a LinearLayout root with one RecyclerView,
 * shortSelectionsRv. inflate builds the layout, and bind finds that list or throws a
 * NullPointerException naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentSelectionsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView shortSelectionsRv;

  public FragmentSelectionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView shortSelectionsRv) {
    this.rootView = rootView;
    this.shortSelectionsRv = shortSelectionsRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root the parent's layout parameters. Adding
    // the view below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_selections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectionsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // With a single lookup, the error path can only ever name shortSelectionsRv.
    missingId: {
      id = IdRes.shortSelectionsRv;
      RecyclerView shortSelectionsRv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shortSelectionsRv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the child lookup
      // has already succeeded.
      return new FragmentSelectionsBinding((LinearLayout) rootView, shortSelectionsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
