/*
 * Connects the notice dialog layout to its close icon, confirm button, content text, image and
 * title text. bind finds all five by id in a fixed order and hands them, with the ConstraintLayout
 * root, to the private constructor. A layout missing any of them makes bind throw
 * NullPointerException naming that id, so every layout used with this class must define all five.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.tellato.R;

/**
 * Binds the notice dialog: title, optional image, HTML content, confirm and close.
 */
public final class NotificationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogNotificationCloseIv;

  @NonNull
  public final Button dialogNotificationConfirmBtn;

  @NonNull
  public final TextView dialogNotificationContentTv;

  /**
   * Holds the view with id dialogNotificationIv; the image is optional in content, yet bind still
   * requires this view to exist.
   */
  @NonNull
  public final ImageView dialogNotificationImageIv;

  @NonNull
  public final TextView dialogNotificationTitleTv;

  private NotificationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogNotificationCloseIv,
      @NonNull Button dialogNotificationConfirmBtn,
      @NonNull TextView dialogNotificationContentTv,
      @NonNull ImageView dialogNotificationImageIv,
      @NonNull TextView dialogNotificationTitleTv) {
    this.rootView = rootView;
    this.dialogNotificationCloseIv = dialogNotificationCloseIv;
    this.dialogNotificationConfirmBtn = dialogNotificationConfirmBtn;
    this.dialogNotificationContentTv = dialogNotificationContentTv;
    this.dialogNotificationImageIv = dialogNotificationImageIv;
    this.dialogNotificationTitleTv = dialogNotificationTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent; the returned root is not attached to any view.
   */
  @NonNull
  public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflated view as the return value, so bind gets the notice root;
    // attaching follows below.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it names the view that was not
    // found.
    missingId: {
      id = R.id.dialogNotificationCloseIv;
      ImageView dialogNotificationCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogNotificationCloseIv == null) {
        break missingId;
      }

      id = R.id.dialogNotificationConfirmBtn;
      Button dialogNotificationConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNotificationConfirmBtn == null) {
        break missingId;
      }

      id = R.id.dialogNotificationContentTv;
      TextView dialogNotificationContentTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogNotificationContentTv == null) {
        break missingId;
      }

      // Looked up after the content view, so a layout lacking both the content and the image
      // reports only the content id.
      id = R.id.dialogNotificationIv;
      ImageView dialogNotificationImageIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogNotificationImageIv == null) {
        break missingId;
      }

      id = R.id.dialogNotificationTitleTv;
      TextView dialogNotificationTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogNotificationTitleTv == null) {
        break missingId;
      }

      // All five lookups found views; this cast requires the root to be a ConstraintLayout.
      return new NotificationDialogBinding((ConstraintLayout) rootView, dialogNotificationCloseIv, dialogNotificationConfirmBtn, dialogNotificationContentTv, dialogNotificationImageIv, dialogNotificationTitleTv);
    }
    // getResourceName turns the numeric id into its name for the message, for example
    // "package:id/dialogNotificationTitleTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
