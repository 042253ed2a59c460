/*
 * Gives typed access to LayoutRes.item_buy_short_drama. inflate builds the layout and passes its
 * root to bind. bind looks up nine child views in field order and stores them with the root cast
 * to ConstraintLayout. The binding holds only view references, never the values shown in them, so
 * callers fill the text and images themselves. The first missing id ends binding with a
 * NullPointerException naming that resource, so no instance exists with an unset field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.RoundedImageView;

public final class ItemBuyTellaToBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * First of the nine lookups, so a layout missing this view is reported before any other.
   */
  @NonNull
  public final TextView itemBuyGuide;

  @NonNull
  public final TextView itemBuyVipGuide;

  @NonNull
  public final ImageView itemBuyVipIcon;

  /**
   * itemOriginalPrice and itemPresentPrice are separate TextViews with their own ids. bind does
   * not relate them to each other.
   */
  @NonNull
  public final TextView itemOriginalPrice;

  @NonNull
  public final TextView itemPresentPrice;

  @NonNull
  public final TextView itemShortDramTipTv;

  /**
   * Declared as the project's RoundedImageView, unlike itemBuyVipIcon, which is a plain ImageView.
   * The view under this id must be that class or a subclass, or bind fails with ClassCastException
   * at its assignment.
   */
  @NonNull
  public final RoundedImageView itemVipIv;

  @NonNull
  public final TextView itemVipName;

  @NonNull
  public final TextView itemVipTag;

  /**
   * Arguments follow the same order as bind's lookups. Nothing here checks for null, so the
   * non-null guarantee comes only from going through bind.
   */
  public ItemBuyTellaToBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemBuyGuide, @NonNull TextView itemBuyVipGuide,
      @NonNull ImageView itemBuyVipIcon, @NonNull TextView itemOriginalPrice,
      @NonNull TextView itemPresentPrice, @NonNull TextView itemShortDramTipTv,
      @NonNull RoundedImageView itemVipIv, @NonNull TextView itemVipName,
      @NonNull TextView itemVipTag) {
    this.rootView = rootView;
    this.itemBuyGuide = itemBuyGuide;
    this.itemBuyVipGuide = itemBuyVipGuide;
    this.itemBuyVipIcon = itemBuyVipIcon;
    this.itemOriginalPrice = itemOriginalPrice;
    this.itemPresentPrice = itemPresentPrice;
    this.itemShortDramTipTv = itemShortDramTipTv;
    this.itemVipIv = itemVipIv;
    this.itemVipName = itemVipName;
    this.itemVipTag = itemVipTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyTellaToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyTellaToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent only provides layout parameters for the root. The addView
    // below runs only for attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(LayoutRes.item_buy_short_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyTellaToBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each step sets id before searching, so the exception names the first failure. For example,
    // if itemPresentPrice (fifth) and itemVipTag (ninth) are both missing, bind exits at the fifth
    // lookup and reports itemPresentPrice; the last four ids are never searched.
    missingId: {
      id = IdRes.itemBuyGuide;
      TextView itemBuyGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemBuyGuide == null) {
        break missingId;
      }

      id = IdRes.itemBuyVipGuide;
      TextView itemBuyVipGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemBuyVipGuide == null) {
        break missingId;
      }

      id = IdRes.itemBuyVipIcon;
      ImageView itemBuyVipIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemBuyVipIcon == null) {
        break missingId;
      }

      id = IdRes.itemOriginalPrice;
      TextView itemOriginalPrice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemOriginalPrice == null) {
        break missingId;
      }

      id = IdRes.itemPresentPrice;
      TextView itemPresentPrice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemPresentPrice == null) {
        break missingId;
      }

      id = IdRes.itemShortDramTipTv;
      TextView itemShortDramTipTv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemShortDramTipTv == null) {
        break missingId;
      }

      id = IdRes.itemVipIv;
      RoundedImageView itemVipIv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemVipIv == null) {
        break missingId;
      }

      id = IdRes.itemVipName;
      TextView itemVipName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemVipName == null) {
        break missingId;
      }

      id = IdRes.itemVipTag;
      TextView itemVipTag = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemVipTag == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast needs the layout's top view to be a
      // ConstraintLayout.
      return new ItemBuyTellaToBinding((ConstraintLayout) rootView, itemBuyGuide, itemBuyVipGuide,
          itemBuyVipIcon, itemOriginalPrice, itemPresentPrice, itemShortDramTipTv, itemVipIv,
          itemVipName, itemVipTag);
    }
    // Converts the failing id into its package:type/entry name through the root's Resources for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
