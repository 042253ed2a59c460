/*
 * Gives typed access to the views of LayoutRes.activity_unlock_short_drama. inflate builds the
 * layout and hands its root to bind, which looks up thirteen child views in field order and stores
 * them with the root cast to ConstraintLayout. The lookups stop at the first missing id, and a
 * NullPointerException naming that resource is thrown instead of returning a partly filled
 * binding. Because every field is final and set only by the constructor, each instance describes
 * exactly one inflated view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.VipView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

public final class ActivityUnlockTellaToBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * First of the thirteen lookups in bind, so a layout that lacks it is reported before any other
   * missing view.
   */
  @NonNull
  public final CheckBox agreeDramaAgreementCb;

  @NonNull
  public final ImageView buyTellaToBack;

  @NonNull
  public final PageStateLayoutView buyTellaToPageState;

  @NonNull
  public final RecyclerView buyTellaToRv;

  @NonNull
  public final TextView buyTellaToTip;

  @NonNull
  public final TextView buyTellaToTitle;

  @NonNull
  public final LinearLayout dramAgreementContainer;

  @NonNull
  public final TextView dramViewAgreement;

  @NonNull
  public final LinearLayout unLockOpenVipLL;

  /**
   * Declared as the project's VipView, so the view under this id must be that class or a subclass,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final VipView unLockOpenVipView;

  @NonNull
  public final LinearLayout unlockPayLL;

  @NonNull
  public final LinearLayout unlockSelectAliPayLL;

  @NonNull
  public final LinearLayout unlockSelectWeChatPayLL;

  public ActivityUnlockTellaToBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeDramaAgreementCb, @NonNull ImageView buyTellaToBack,
      @NonNull PageStateLayoutView buyTellaToPageState, @NonNull RecyclerView buyTellaToRv,
      @NonNull TextView buyTellaToTip, @NonNull TextView buyTellaToTitle,
      @NonNull LinearLayout dramAgreementContainer, @NonNull TextView dramViewAgreement,
      @NonNull LinearLayout unLockOpenVipLL, @NonNull VipView unLockOpenVipView,
      @NonNull LinearLayout unlockPayLL, @NonNull LinearLayout unlockSelectAliPayLL,
      @NonNull LinearLayout unlockSelectWeChatPayLL) {
    this.rootView = rootView;
    this.agreeDramaAgreementCb = agreeDramaAgreementCb;
    this.buyTellaToBack = buyTellaToBack;
    this.buyTellaToPageState = buyTellaToPageState;
    this.buyTellaToRv = buyTellaToRv;
    this.buyTellaToTip = buyTellaToTip;
    this.buyTellaToTitle = buyTellaToTitle;
    this.dramAgreementContainer = dramAgreementContainer;
    this.dramViewAgreement = dramViewAgreement;
    this.unLockOpenVipLL = unLockOpenVipLL;
    this.unLockOpenVipView = unLockOpenVipView;
    this.unlockPayLL = unlockPayLL;
    this.unlockSelectAliPayLL = unlockSelectAliPayLL;
    this.unlockSelectWeChatPayLL = unlockSelectWeChatPayLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlockTellaToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlockTellaToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root, because attach is passed as false.
    // When attachToParent is true the view is added below, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_unlock_short_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockTellaToBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each of the thirteen steps sets id before its lookup, so a break always reports the step
    // that failed. For example, if buyTellaToRv (fourth) and unlockPayLL (eleventh) are both
    // missing, the block exits at the fourth lookup and the message names buyTellaToRv. The
    // remaining nine ids are never searched.
    missingId: {
      id = IdRes.agreeDramaAgreementCb;
      CheckBox agreeDramaAgreementCb = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (agreeDramaAgreementCb == null) {
        break missingId;
      }

      id = IdRes.buyTellaToBack;
      ImageView buyTellaToBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buyTellaToBack == null) {
        break missingId;
      }

      id = IdRes.buyTellaToPageState;
      PageStateLayoutView buyTellaToPageState = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buyTellaToPageState == null) {
        break missingId;
      }

      id = IdRes.buyTellaToRv;
      RecyclerView buyTellaToRv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buyTellaToRv == null) {
        break missingId;
      }

      // buyTellaToTip and buyTellaToTitle are both TextViews but are separate ids, so each can
      // fail on its own.
      id = IdRes.buyTellaToTip;
      TextView buyTellaToTip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buyTellaToTip == null) {
        break missingId;
      }

      id = IdRes.buyTellaToTitle;
      TextView buyTellaToTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buyTellaToTitle == null) {
        break missingId;
      }

      id = IdRes.dramAgreementContainer;
      LinearLayout dramAgreementContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dramAgreementContainer == null) {
        break missingId;
      }

      id = IdRes.dramViewAgreement;
      TextView dramViewAgreement = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dramViewAgreement == null) {
        break missingId;
      }

      id = IdRes.unLockOpenVipLL;
      LinearLayout unLockOpenVipLL = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (unLockOpenVipLL == null) {
        break missingId;
      }

      id = IdRes.unLockOpenVipView;
      VipView unLockOpenVipView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (unLockOpenVipView == null) {
        break missingId;
      }

      id = IdRes.unlockPayLL;
      LinearLayout unlockPayLL = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (unlockPayLL == null) {
        break missingId;
      }

      id = IdRes.unlockSelectAliPayLL;
      LinearLayout unlockSelectAliPayLL = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (unlockSelectAliPayLL == null) {
        break missingId;
      }

      id = IdRes.unlockSelectWeChatPayLL;
      LinearLayout unlockSelectWeChatPayLL = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (unlockSelectWeChatPayLL == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups are non-null. The cast needs the layout's top view
      // to be a ConstraintLayout.
      return new ActivityUnlockTellaToBinding((ConstraintLayout) rootView,
          agreeDramaAgreementCb, buyTellaToBack, buyTellaToPageState, buyTellaToRv,
          buyTellaToTip, buyTellaToTitle, dramAgreementContainer, dramViewAgreement,
          unLockOpenVipLL, unLockOpenVipView, unlockPayLL, unlockSelectAliPayLL,
          unlockSelectWeChatPayLL);
    }
    // Resolves the failing id to its package:type/entry name through the root's Resources, so the
    // message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
