/*
 * Connects the confirm-cancel pop-up layout to three text views; bind checks the message, cancel
 * and confirm views in that order and throws NullPointerException naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.tellato.R;

/**
 * Binds the confirm/cancel pop-up: message, cancel and confirm.
 */
public final class ConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id tvConfirmContent.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView tvConfirmCancel;

  @NonNull
  public final TextView tvConfirmEnsure;

  private ConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content,
      @NonNull TextView tvConfirmCancel,
      @NonNull TextView tvConfirmEnsure) {
    this.rootView = rootView;
    this.content = content;
    this.tvConfirmCancel = tvConfirmCancel;
    this.tvConfirmEnsure = tvConfirmEnsure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates with no parent, so the root's layout_ attributes have no
   * parent to resolve against and the view is not attached.
   */
  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated view, which bind needs as its root;
    // attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.pop_confirm_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvConfirmContent;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tvConfirmCancel;
      TextView tvConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirmEnsure;
      TextView tvConfirmEnsure = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmEnsure == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root cast expects a ConstraintLayout.
      return new ConfirmDialogBinding((ConstraintLayout) rootView, content, tvConfirmCancel, tvConfirmEnsure);
    }
    // id holds the value stored before the failed lookup, turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
