/*
 * Connects the update dialog layout to typed view references: inflate creates the view tree, and
 * bind finds each required child by id and passes them to the private constructor. A missing child
 * makes bind throw NullPointerException naming that id, so the layout and this class must keep the
 * same ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.tellato.R;
import com.galralor.tellato.common.view.ProgressButton;

/**
 * Binds the app-update dialog: version, change notes, update-now and cancel buttons, and the download progress button.
 */
public final class AppUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressButton appUpdateBtn;

  /**
   * Holds the view with id appUpdateContentTv.
   */
  @NonNull
  public final TextView majorUpdateText;

  @NonNull
  public final Button appUpdateUpdateCancelBtn;

  @NonNull
  public final Button appUpdateUpdateNowBtn;

  /**
   * Holds the view with id appUpdateVersionTv.
   */
  @NonNull
  public final TextView versionText;

  private AppUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressButton appUpdateBtn,
      @NonNull TextView majorUpdateText,
      @NonNull Button appUpdateUpdateCancelBtn,
      @NonNull Button appUpdateUpdateNowBtn,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.appUpdateBtn = appUpdateBtn;
    this.majorUpdateText = majorUpdateText;
    this.appUpdateUpdateCancelBtn = appUpdateUpdateCancelBtn;
    this.appUpdateUpdateNowBtn = appUpdateUpdateNowBtn;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so inflate returns the new view rather than the
    // parent, while the parent still supplies layout params; it is added by hand afterwards.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break id holds the first missing one;
    // the lookups run in the order written.
    missingId: {
      id = R.id.appUpdateBtn;
      // findChildViewById searches the views below rootView; rootView itself is never matched.
      ProgressButton appUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateBtn == null) {
        break missingId;
      }

      id = R.id.appUpdateContentTv;
      TextView majorUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (majorUpdateText == null) {
        break missingId;
      }

      id = R.id.appUpdateUpdateCancelBtn;
      Button appUpdateUpdateCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateUpdateCancelBtn == null) {
        break missingId;
      }

      id = R.id.appUpdateUpdateNowBtn;
      Button appUpdateUpdateNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateUpdateNowBtn == null) {
        break missingId;
      }

      id = R.id.appUpdateVersionTv;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AppUpdateBinding((ConstraintLayout) rootView, appUpdateBtn, majorUpdateText, appUpdateUpdateCancelBtn, appUpdateUpdateNowBtn, versionText);
    }
    // getResourceName gives the package, type and entry name, for example
    // "package:id/appUpdateBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
