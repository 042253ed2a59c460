/*
 * Connects the exit dialog layout to its three buttons and the ad pager; inflate builds the tree,
 * and bind looks up cancel, confirm, details and pager in that order, returning the binding only
 * when all four are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.galralor.tellato.R;

/**
 * Binds the exit dialog: the image-ad pager and the exit, details and cancel buttons.
 */
public final class DialogExitAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogExitCancelBtn;

  @NonNull
  public final Button dialogExitConfirmBtn;

  @NonNull
  public final Button dialogExitDetailsBtn;

  /**
   * Holds the ViewPager2 with id dialogExitAdsVp.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private DialogExitAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogExitCancelBtn,
      @NonNull Button dialogExitConfirmBtn,
      @NonNull Button dialogExitDetailsBtn,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dialogExitCancelBtn = dialogExitCancelBtn;
    this.dialogExitConfirmBtn = dialogExitConfirmBtn;
    this.dialogExitDetailsBtn = dialogExitDetailsBtn;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the root is created with no parent and left unattached.
   */
  @NonNull
  public static DialogExitAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the returned View is the new root;
    // addView below then attaches it.
    View root = inflater.inflate(R.layout.dialog_exit_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitAdBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, break leaves the block with id set to that view's id and skips
    // the constructor.
    missingId: {
      id = R.id.dialogExitCancelBtn;
      Button dialogExitCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogExitCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialogExitConfirmBtn;
      Button dialogExitConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogExitConfirmBtn == null) {
        break missingId;
      }

      id = R.id.dialogExitDetailsBtn;
      Button dialogExitDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogExitDetailsBtn == null) {
        break missingId;
      }

      id = R.id.dialogExitAdsVp;
      // The generic lookup takes its type from the declared ViewPager2, so a view of another class
      // under this id fails with ClassCastException at this assignment.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogExitAdBinding((ConstraintLayout) rootView, dialogExitCancelBtn, dialogExitConfirmBtn, dialogExitDetailsBtn, viewPager);
    }
    // For example, when only the pager is absent the message is "Missing required view with ID: "
    // followed by the resource name of dialogExitAdsVp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
