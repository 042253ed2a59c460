/*
 * Binds the item_open_vip_view layout: inflate creates the view tree, optionally adds it to a
 * parent, and passes the root to bind, which looks up six child views by id and keeps them in
 * final fields alongside the ConstraintLayout root. Lookups run in a fixed order inside a labeled
 * block. The first lookup that returns null exits the block and the method throws naming that id,
 * so a binding is only built when every view is present.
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

import com.galralor.tellato.common.view.AutoResizeTextView;
import com.galralor.tellato.common.view.RoundedImageView;

public final class ItemOpenVipViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView giveTime;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final AutoResizeTextView name;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView tag;

  public ItemOpenVipViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView giveTime,
      @NonNull RoundedImageView icon, @NonNull AutoResizeTextView name,
      @NonNull TextView originalPrice, @NonNull TextView price, @NonNull TextView tag) {
    this.rootView = rootView;
    this.giveTime = giveTime;
    this.icon = icon;
    this.name = name;
    this.originalPrice = originalPrice;
    this.price = price;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpenVipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpenVipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root, not the
    // parent, while still using the parent to build layout params; attaching is done by hand
    // afterwards so bind receives the right view.
    View root = inflater.inflate(R.layout.item_open_vip_view, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpenVipViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.itemVipGiveTime;
      TextView giveTime = ViewBindings.findChildViewById(rootView, id);
      if (giveTime == null) {
        break missingId;
      }

      id = R.id.itemVipIv;
      RoundedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemVipName;
      AutoResizeTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.itemVipOriginalPrice;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.itemVipPrice;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.itemVipTag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with a
      // ClassCastException.
      return new ItemOpenVipViewBinding((ConstraintLayout) rootView, giveTime, icon, name,
          originalPrice, price, tag);
    }
    // Only reached via break, so id holds the first lookup that failed, for example itemVipIv when
    // giveTime was found but icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
