/*
 * Holds typed references to the root and three child views of the dialog_open_vip layout. Both
 * inflate overloads build the view tree and hand its root to bind. bind looks up each required
 * child by id and either returns a fully populated instance or throws, and getRoot exposes that
 * same root.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import com.galralor.tellato.common.view.VipView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Layout/dialog_open_vip.xml */
public final class DialogOpenVipBinding implements ViewBinding {
  /**
   * Set from the view passed to bind and cast to ConstraintLayout, so a root of any other type
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PageStateLayoutView dialogOpenVipPageState;

  @NonNull
  public final VipView dialogOpenVipView;

  @NonNull
  public final ImageView openVipCloseIv;

  public DialogOpenVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageStateLayoutView dialogOpenVipPageState, @NonNull VipView dialogOpenVipView,
      @NonNull ImageView openVipCloseIv) {
    this.rootView = rootView;
    this.dialogOpenVipPageState = dialogOpenVipPageState;
    this.dialogOpenVipView = dialogOpenVipView;
    this.openVipCloseIv = openVipCloseIv;
  }

  @NonNull
  public static DialogOpenVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup jump straight past the constructor. Because the id is
    // assigned before each lookup, the code after the block can name the absent view.
    missingId: {
      id = IdRes.dialogOpenVipPageState;
      PageStateLayoutView dialogOpenVipPageState = ViewBindings.findChildViewById(rootView, id);
      if (dialogOpenVipPageState == null) {
        break missingId;
      }

      id = IdRes.dialogOpenVipView;
      VipView dialogOpenVipView = ViewBindings.findChildViewById(rootView, id);
      if (dialogOpenVipView == null) {
        break missingId;
      }

      id = IdRes.openVipCloseIv;
      ImageView openVipCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (openVipCloseIv == null) {
        break missingId;
      }

      return new DialogOpenVipBinding((ConstraintLayout) rootView, dialogOpenVipPageState,
          dialogOpenVipView, openVipCloseIv);
    }
    // getResourceName turns the integer id into its readable package:type/entry form, so the
    // exception message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root that bind needs rather than the parent, while
    // parent still supplies layout params; attaching is then done by hand. Passing true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(LayoutRes.dialog_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
