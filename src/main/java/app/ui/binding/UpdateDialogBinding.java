/*
 * Binds the About dialog's close button, update button and version text to typed fields. inflate
 * uses the dialog_about layout, and bind looks up the three children in order. It throws a
 * NullPointerException naming the first id not found. On success the ConstraintLayout root and the
 * three views go to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;

/**
 * Holds the views of dialog_about (the About dialog): close button, check-update button and the
 * version text.
 */
public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutCloseIv;

  @NonNull
  public final TextView aboutUpdateBtn;

  @NonNull
  public final TextView aboutVersionTv;

  private UpdateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutCloseIv,
      @NonNull TextView aboutUpdateBtn,
      @NonNull TextView aboutVersionTv) {
    this.rootView = rootView;
    this.aboutCloseIv = aboutCloseIv;
    this.aboutUpdateBtn = aboutUpdateBtn;
    this.aboutVersionTv = aboutVersionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; the returned view is the layout root, which addView
    // attaches below when asked, and parent must then be non-null.
    View root = inflater.inflate(LayoutIdTable.dialog_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception names the first one missing.
    int id;
    missingId: {
      // Each lookup ends the block at the first null, so no later view is searched once one is
      // missing.
      id = ViewIdTable.aboutCloseIv;
      ImageView aboutCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (aboutCloseIv == null) {
        break missingId;
      }

      id = ViewIdTable.aboutUpdateBtn;
      TextView aboutUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutUpdateBtn == null) {
        break missingId;
      }

      // The field aboutVersionTv is found under the layout id aboutVersionNameTv.
      id = ViewIdTable.aboutVersionNameTv;
      TextView aboutVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionTv == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type throws ClassCastException rather than
      // the missing-view exception.
      return new UpdateDialogBinding((ConstraintLayout) rootView, aboutCloseIv, aboutUpdateBtn, aboutVersionTv);
    }
    // Reached only through a break, so id names the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
