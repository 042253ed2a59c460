/*
 * Binds the views of the mine page to typed fields, so callers reach them without repeated
 * lookups. Both inflate overloads inflate fragment_mine and hand its root to bind. bind casts the
 * root, then looks up fourteen children by id in a fixed order and stops at the first one absent,
 * throwing a NullPointerException that names it. Otherwise the root and the fourteen views go to
 * the private constructor. The fields are final and set once, so a binding stays tied to the one
 * view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;
import com.galralor.tellato.common.view.RoundedImageView;
import com.galralor.tellato.common.view.VipView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

/**
 * Holds the views of fragment_mine (the paid "mine" page): the user card, the VIP card and the row
 * of entries (orders, history, customer service, about), under a page-state view.
 * mineRootLayout is the root itself; mineVipLayout and mineOrderLayout wrap the VIP card and the
 * entry row so their margins can change on rotation.
 */
public final class MineBinding implements ViewBinding {
  /**
   * The same object as mineRootLayout; it is kept separately so getRoot can return it through the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mineRootLayout;

  @NonNull
  public final PageStateLayoutView minePageState;

  @NonNull
  public final ConstraintLayout mineUserContainer;

  /**
   * Some field names differ from the layout ids: this one is found under mineUserHeadIv,
   * mineUserName under mineNickName and mineUserNumber under mineUserId. Search the layout by the
   * ids used in bind, not by the field names.
   */
  @NonNull
  public final RoundedImageView mineUserAvatar;

  @NonNull
  public final TextView mineUserName;

  @NonNull
  public final TextView mineUserNumber;

  @NonNull
  public final LinearLayout mineLoginOutLL;

  @NonNull
  public final FrameLayout mineVipLayout;

  @NonNull
  public final FrameLayout mineVipContainer;

  @NonNull
  public final VipView mineVipView;

  @NonNull
  public final LinearLayout mineOrderLayout;

  @NonNull
  public final LinearLayout mineOrderContainer;

  @NonNull
  public final LinearLayout mineHistoryContainer;

  @NonNull
  public final LinearLayout mineCustomerServiceContainer;

  @NonNull
  public final LinearLayout mineAboutContainer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private MineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mineRootLayout,
      @NonNull PageStateLayoutView minePageState,
      @NonNull ConstraintLayout mineUserContainer,
      @NonNull RoundedImageView mineUserAvatar,
      @NonNull TextView mineUserName,
      @NonNull TextView mineUserNumber,
      @NonNull LinearLayout mineLoginOutLL,
      @NonNull FrameLayout mineVipLayout,
      @NonNull FrameLayout mineVipContainer,
      @NonNull VipView mineVipView,
      @NonNull LinearLayout mineOrderLayout,
      @NonNull LinearLayout mineOrderContainer,
      @NonNull LinearLayout mineHistoryContainer,
      @NonNull LinearLayout mineCustomerServiceContainer,
      @NonNull LinearLayout mineAboutContainer) {
    this.rootView = rootView;
    this.mineRootLayout = mineRootLayout;
    this.minePageState = minePageState;
    this.mineUserContainer = mineUserContainer;
    this.mineUserAvatar = mineUserAvatar;
    this.mineUserName = mineUserName;
    this.mineUserNumber = mineUserNumber;
    this.mineLoginOutLL = mineLoginOutLL;
    this.mineVipLayout = mineVipLayout;
    this.mineVipContainer = mineVipContainer;
    this.mineVipView = mineVipView;
    this.mineOrderLayout = mineOrderLayout;
    this.mineOrderContainer = mineOrderContainer;
    this.mineHistoryContainer = mineHistoryContainer;
    this.mineCustomerServiceContainer = mineCustomerServiceContainer;
    this.mineAboutContainer = mineAboutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static MineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so its layout_
    // attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit the
    // parent while still returning the layout's own root. With true it would return parent, and
    // bind would then search the wrong view.
    View root = inflater.inflate(LayoutIdTable.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception names the first one missing.
    int id;
    missingId: {
      // The root itself (mineFragmentRoot); a root of another type throws ClassCastException.
      ConstraintLayout mineRootLayout = (ConstraintLayout) rootView;

      id = ViewIdTable.minePageState;
      // findChildViewById is generic in its return type. A view of another class under this id
      // therefore fails with ClassCastException at this assignment, rather than coming back as
      // null.
      PageStateLayoutView minePageState = ViewBindings.findChildViewById(rootView, id);
      // A null here jumps past the return to the throw at the end, with id still holding
      // minePageState's id.
      if (minePageState == null) {
        break missingId;
      }

      id = ViewIdTable.mineUserContainer;
      ConstraintLayout mineUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineUserContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineUserHeadIv;
      RoundedImageView mineUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mineUserAvatar == null) {
        break missingId;
      }

      id = ViewIdTable.mineNickName;
      TextView mineUserName = ViewBindings.findChildViewById(rootView, id);
      if (mineUserName == null) {
        break missingId;
      }

      id = ViewIdTable.mineUserId;
      TextView mineUserNumber = ViewBindings.findChildViewById(rootView, id);
      if (mineUserNumber == null) {
        break missingId;
      }

      id = ViewIdTable.mineLoginOutLL;
      LinearLayout mineLoginOutLL = ViewBindings.findChildViewById(rootView, id);
      if (mineLoginOutLL == null) {
        break missingId;
      }

      // This id and mineOrderLayout's come from IdRes, while the other lookups use ViewIdTable.
      // The layout must carry the id this table yields, or bind throws here.
      id = IdRes.mineVipLayout;
      FrameLayout mineVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineVipLayout == null) {
        break missingId;
      }

      id = ViewIdTable.mineVipContainer;
      FrameLayout mineVipContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineVipContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineVipView;
      VipView mineVipView = ViewBindings.findChildViewById(rootView, id);
      if (mineVipView == null) {
        break missingId;
      }

      id = IdRes.mineOrderLayout;
      LinearLayout mineOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderLayout == null) {
        break missingId;
      }

      id = ViewIdTable.mineOrderContainer;
      LinearLayout mineOrderContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineOrderContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineHistoryContainer;
      LinearLayout mineHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineHistoryContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineCustomerServiceContainer;
      LinearLayout mineCustomerServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineCustomerServiceContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineAboutContainer;
      LinearLayout mineAboutContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineAboutContainer == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; it is the same object as
      // mineRootLayout.
      return new MineBinding((ConstraintLayout) rootView, mineRootLayout, minePageState, mineUserContainer, mineUserAvatar, mineUserName, mineUserNumber, mineLoginOutLL, mineVipLayout, mineVipContainer, mineVipView, mineOrderLayout, mineOrderContainer, mineHistoryContainer, mineCustomerServiceContainer, mineAboutContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // local shares the label's name, which Java allows because labels live in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
