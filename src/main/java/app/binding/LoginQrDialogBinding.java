/*
 * Connects the QR-code dialog layout to its close icon and QR image; bind looks up loginCloseIv
 * and then loginQrCodeIv, and throws NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.tellato.R;

/**
 * Binds the QR-code dialog (login QR codes and the WeChat QR image): the QR image and the close button.
 */
public final class LoginQrDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginCloseIv;

  /**
   * Holds the view with id loginQrCodeIv.
   */
  @NonNull
  public final ImageView loginQrImageIv;

  private LoginQrDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loginCloseIv,
      @NonNull ImageView loginQrImageIv) {
    this.rootView = rootView;
    this.loginCloseIv = loginCloseIv;
    this.loginQrImageIv = loginQrImageIv;
  }

  /**
   * Returns the same ConstraintLayout instance that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginQrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginQrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then attaching lets this method return the binding for the new view
    // instead of for parent.
    View root = inflater.inflate(R.layout.dialog_login_qrcode, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginQrDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order sets which id is reported when several are missing: loginCloseIv is
      // checked first.
      id = R.id.loginCloseIv;
      ImageView loginCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (loginCloseIv == null) {
        break missingId;
      }

      id = R.id.loginQrCodeIv;
      ImageView loginQrImageIv = ViewBindings.findChildViewById(rootView, id);
      if (loginQrImageIv == null) {
        break missingId;
      }

      // Both lookups succeeded; casting the root expects a ConstraintLayout.
      return new LoginQrDialogBinding((ConstraintLayout) rootView, loginCloseIv, loginQrImageIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
