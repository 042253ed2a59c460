/*
 * Binds the order screen's back button and flip tab to typed fields. Both inflate overloads
 * inflate activity_short_drama_order and pass the root to bind. bind looks up the two children in
 * order and throws a NullPointerException naming the first one missing. The root must be a
 * ConstraintLayout, since bind casts it when building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;
import com.galralor.tellato.common.view.FlipTabView;

/**
 * Holds the views of activity_short_drama_order: the back button and the whole/single flip tab.
 * The order list fragments go into tellaToOrderFragmentContainer.
 */
public final class TellaToOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tellaToOrderBack;

  @NonNull
  public final FlipTabView tellaToOrderFlipTab;

  private TellaToOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tellaToOrderBack,
      @NonNull FlipTabView tellaToOrderFlipTab) {
    this.rootView = rootView;
    this.tellaToOrderBack = tellaToOrderBack;
    this.tellaToOrderFlipTab = tellaToOrderFlipTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TellaToOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TellaToOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by addView below, so bind
    // receives the layout root rather than parent.
    View root = inflater.inflate(LayoutIdTable.activity_short_drama_order, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TellaToOrderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception names the first one missing.
    int id;
    missingId: {
      id = ViewIdTable.tellaToOrderBack;
      ImageView tellaToOrderBack = ViewBindings.findChildViewById(rootView, id);
      if (tellaToOrderBack == null) {
        break missingId;
      }

      // The field tellaToOrderFlipTab is found under the layout id tellaToOrderTab, so search the
      // layout for that id.
      id = ViewIdTable.tellaToOrderTab;
      FlipTabView tellaToOrderFlipTab = ViewBindings.findChildViewById(rootView, id);
      if (tellaToOrderFlipTab == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both children
      // were already found.
      return new TellaToOrderBinding((ConstraintLayout) rootView, tellaToOrderBack, tellaToOrderFlipTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
