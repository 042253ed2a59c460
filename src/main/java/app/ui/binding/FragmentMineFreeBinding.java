/*
 * Wraps an inflated fragment_mine_free layout and holds typed references to its about,
 * customer-service, history, logout, user and page-state views, so callers look each one up only
 * once. A binding comes from inflate, which builds the view tree and hands it to bind, or from
 * bind called directly on an existing tree. bind resolves each required child ID in a fixed order
 * and throws NullPointerException naming the first ID it cannot find, so a returned binding has
 * every field set. The root must be a ConstraintLayout, and it is stored twice, as rootView and as
 * contentRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;
import com.galralor.tellato.common.view.RoundedImageView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

public final class FragmentMineFreeBinding implements ViewBinding {

  /**
   * Returned by getRoot; this is the view that inflate creates and, when asked, adds to the
   * parent.
   */
  public final ConstraintLayout rootView;

  public final ConstraintLayout aboutContainer;

  public final ImageView aboutIcon;

  public final TextView aboutText;

  public final ConstraintLayout customerServiceContainer;

  public final ImageView customerServiceIcon;

  public final TextView customerServiceText;

  /**
   * Not found by an ID lookup: bind fills it with the root itself, so a change made through
   * contentRoot or through rootView lands on the same view.
   */
  public final ConstraintLayout contentRoot;

  public final ConstraintLayout historyContainer;

  public final ImageView historyIcon;

  public final TextView historyText;

  public final ImageView logoutIcon;

  public final LinearLayout logoutLl;

  public final TextView logoutText;

  public final TextView nickName;

  public final PageStateLayoutView pageState;

  public final ConstraintLayout userContainer;

  public final RoundedImageView userIcon;

  public final TextView userId;

  /**
   * Stores the views as given and checks nothing itself; the non-null guarantee comes from bind's
   * lookups, so code that calls this constructor directly must supply it.
   */
  public FragmentMineFreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aboutContainer, @NonNull ImageView aboutIcon,
      @NonNull TextView aboutText, @NonNull ConstraintLayout customerServiceContainer,
      @NonNull ImageView customerServiceIcon, @NonNull TextView customerServiceText,
      @NonNull ConstraintLayout root, @NonNull ConstraintLayout historyContainer,
      @NonNull ImageView historyIcon, @NonNull TextView historyText,
      @NonNull ImageView logoutIcon, @NonNull LinearLayout logoutLl,
      @NonNull TextView logoutText, @NonNull TextView nickName,
      @NonNull PageStateLayoutView pageState, @NonNull ConstraintLayout userContainer,
      @NonNull RoundedImageView userIcon, @NonNull TextView userId) {
    this.rootView = rootView;
    this.aboutContainer = aboutContainer;
    this.aboutIcon = aboutIcon;
    this.aboutText = aboutText;
    this.customerServiceContainer = customerServiceContainer;
    this.customerServiceIcon = customerServiceIcon;
    this.customerServiceText = customerServiceText;
    // The parameter named root is stored in contentRoot; bind passes the cast root view here.
    this.contentRoot = root;
    this.historyContainer = historyContainer;
    this.historyIcon = historyIcon;
    this.historyText = historyText;
    this.logoutIcon = logoutIcon;
    this.logoutLl = logoutLl;
    this.logoutText = logoutText;
    this.nickName = nickName;
    this.pageState = pageState;
    this.userContainer = userContainer;
    this.userIcon = userIcon;
    this.userId = userId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent is passed only so the inflater can build
    // LayoutParams for the root, and attaching is done separately by addView below.
    View root = inflater.inflate(LayoutIdTable.fragment_mine_free, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineFreeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below; the return inside the block
    // is the only way to get a binding. For example, if mineHistoryIv is absent, id equals
    // mineHistoryIv at the break and the five lookups after it are never tried, so only the first
    // missing view is reported.
    missingId: {
      id = ViewIdTable.mineAboutContainer;
      // findChildViewById searches only beneath rootView, so the root's own ID can never satisfy
      // one of these lookups.
      ConstraintLayout aboutContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineAboutIv;
      ImageView aboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = ViewIdTable.mineAboutTv;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = ViewIdTable.mineCustomerServiceContainer;
      ConstraintLayout customerServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineCustomerServiceIv;
      ImageView customerServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceIcon == null) {
        break missingId;
      }

      id = ViewIdTable.mineCustomerServiceTv;
      TextView customerServiceText = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceText == null) {
        break missingId;
      }

      // The root is cast only after the six about and customer-service lookups succeed; a root
      // that is not a ConstraintLayout then throws ClassCastException here instead of the
      // missing-ID exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIdTable.mineHistoryContainer;
      ConstraintLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineHistoryIv;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = ViewIdTable.mineHistoryTv;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      id = ViewIdTable.mineLoginOutIv;
      ImageView logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = ViewIdTable.mineLoginOutLL;
      LinearLayout logoutLl = ViewBindings.findChildViewById(rootView, id);
      if (logoutLl == null) {
        break missingId;
      }

      id = ViewIdTable.mineLoginOutTv;
      TextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      id = ViewIdTable.mineNickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = ViewIdTable.minePageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ViewIdTable.mineUserContainer;
      ConstraintLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      id = ViewIdTable.mineUserHeadIv;
      RoundedImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = ViewIdTable.mineUserId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the rootView and contentRoot fields
      // refer to one object.
      return new FragmentMineFreeBinding((ConstraintLayout) rootView, aboutContainer, aboutIcon,
          aboutText, customerServiceContainer, customerServiceIcon, customerServiceText, root,
          historyContainer, historyIcon, historyText, logoutIcon, logoutLl, logoutText, nickName,
          pageState, userContainer, userIcon, userId);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller that wants to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
