/*
 * Connects the customer-service dialog layout to its close image; the only required child is
 * customerServiceCloseIv, and bind throws NullPointerException naming it when it is absent.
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
 * Binds the customer-service dialog; its title and QR code image are static in the layout.
 */
public final class CustomerServiceDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child exposed; no other view in the layout is looked up here.
   */
  @NonNull
  public final ImageView customerServiceCloseIv;

  private CustomerServiceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customerServiceCloseIv) {
    this.rootView = rootView;
    this.customerServiceCloseIv = customerServiceCloseIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view is created but not attached to anything.
   */
  @NonNull
  public static CustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_service, parent, false);
    // With a parent, the view is added only after inflation, so bind always receives the inflated
    // root, never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerServiceDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customerServiceCloseIv;
      // The search covers rootView's descendants, not rootView itself.
      ImageView customerServiceCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceCloseIv == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new CustomerServiceDialogBinding((ConstraintLayout) rootView, customerServiceCloseIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
