/*
 * Inflates or wraps the main-screen layout and resolves its four child views by id into final
 * fields, so callers reach them without their own lookups. Both inflate overloads end in bind.
 * bind checks the views in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find. The root is held as a
 * ConstraintLayout and returned from getRoot.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.tellato.R;
import com.galralor.tellato.view.CustomBottomTabView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the main screen: the nav host (mainNavHostFragment, looked up through the fragment manager), the bottom tab bar, the
 * hidden BottomNavigationView the nav controller drives, the divider above the bar and the back-door click area.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backdoorView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CustomBottomTabView bottomTabView;

  @NonNull
  public final View divider;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backdoorView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull CustomBottomTabView bottomTabView,
      @NonNull View divider) {
    this.rootView = rootView;
    this.backdoorView = backdoorView;
    this.bottomNavigation = bottomNavigation;
    this.bottomTabView = bottomTabView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and only added afterwards; when attachToParent is true
    // the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up. Breaking out of this labelled block therefore
    // leaves id holding the first view that was missing, and the code after the block reports
    // exactly that one.
    missingId: {
      id = R.id.backdoorView;
      View backdoorView = ViewBindings.findChildViewById(rootView, id);
      if (backdoorView == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.bottomTabView;
      CustomBottomTabView bottomTabView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other view type fails this cast with a
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, backdoorView, bottomNavigation, bottomTabView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
