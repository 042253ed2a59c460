/*
 * Binds the layout_show_vip_view layout: a ConstraintLayout root with four TextViews and an
 * ImageView. inflate inflates without attaching, attaches on request and calls bind, which runs
 * five lookups in order and builds the binding only when each finds its view. When a lookup fails,
 * bind throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.tellato.R;

public final class LayoutShowVipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView abilityText;

  @NonNull
  public final TextView expirationText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView renewalText;

  @NonNull
  public final TextView tipText;

  public LayoutShowVipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView abilityText,
      @NonNull TextView expirationText, @NonNull ImageView icon, @NonNull TextView renewalText,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.abilityText = abilityText;
    this.expirationText = expirationText;
    this.icon = icon;
    this.renewalText = renewalText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShowVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShowVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_show_vip_view, parent, false);
    // addView runs on parent, so parent must be non-null in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShowVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.mineVipAbility;
      TextView abilityText = ViewBindings.findChildViewById(rootView, id);
      if (abilityText == null) {
        break missingId;
      }

      // These two ids are also looked up by LayoutNoVipBinding, bound there to expirationText and
      // icon as here.
      id = R.id.mineVipExpirationDataTv;
      TextView expirationText = ViewBindings.findChildViewById(rootView, id);
      if (expirationText == null) {
        break missingId;
      }

      id = R.id.mineVipIv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mineVipRenewalIv;
      // renewalText is found by mineVipRenewalIv and must be a TextView; another view type there
      // throws ClassCastException on assignment.
      TextView renewalText = ViewBindings.findChildViewById(rootView, id);
      if (renewalText == null) {
        break missingId;
      }

      id = R.id.mineVipTip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new LayoutShowVipBinding((ConstraintLayout) rootView, abilityText, expirationText, icon,
          renewalText, tipText);
    }
    // For example, if mineVipAbility is missing, id is mineVipAbility and the other four lookups
    // are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
