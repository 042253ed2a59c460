/*
 * Binds the layout_no_vip_view layout: a ConstraintLayout root with two TextViews and an
 * ImageView. inflate builds the tree, attaches it on request and calls bind. bind finds the three
 * children in order and throws a NullPointerException naming the first missing id.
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

public final class LayoutNoVipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView expirationText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView openTip;

  public LayoutNoVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expirationText, @NonNull ImageView icon, @NonNull TextView openTip) {
    this.rootView = rootView;
    this.expirationText = expirationText;
    this.icon = icon;
    this.openTip = openTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_no_vip_view, parent, false);
    // Calls addView on parent, so parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // mineVipExpirationDataTv and mineVipIv are the same ids LayoutShowVipBinding looks up,
      // bound there to fields of the same names and types.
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

      id = R.id.mineVipOpenTip;
      TextView openTip = ViewBindings.findChildViewById(rootView, id);
      if (openTip == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new LayoutNoVipBinding((ConstraintLayout) rootView, expirationText, icon, openTip);
    }
    // id holds the id assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
