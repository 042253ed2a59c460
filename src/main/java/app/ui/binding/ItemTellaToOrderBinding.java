/*
 * Binds one item_short_drama_order row: a cover image plus eight text views for the bought
 * episode, name, order number, state, validity date, amount, pay time and payment method. inflate
 * builds the row, and bind fills the references, throwing NullPointerException that names the
 * first ID absent from the layout. A returned binding therefore has all nine child views set.
 * cover and name use the same ID constants as the other item bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;
import com.galralor.tellato.common.view.RoundedImageView;

public final class ItemTellaToOrderBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final TextView buyEpisode;

  public final RoundedImageView cover;

  public final TextView name;

  public final TextView orderNo;

  public final TextView orderState;

  public final TextView orderValidityDate;

  public final TextView payMoney;

  public final TextView payTime;

  public final TextView paymentMethod;

  /**
   * Eight of the parameters are TextViews, so swapping two arguments still compiles; bind passes
   * them in the declared field order, and any direct caller has to keep that order.
   */
  public ItemTellaToOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyEpisode, @NonNull RoundedImageView cover, @NonNull TextView name,
      @NonNull TextView orderNo, @NonNull TextView orderState,
      @NonNull TextView orderValidityDate, @NonNull TextView payMoney,
      @NonNull TextView payTime, @NonNull TextView paymentMethod) {
    this.rootView = rootView;
    this.buyEpisode = buyEpisode;
    this.cover = cover;
    this.name = name;
    this.orderNo = orderNo;
    this.orderState = orderState;
    this.orderValidityDate = orderValidityDate;
    this.payMoney = payMoney;
    this.payTime = payTime;
    this.paymentMethod = paymentMethod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTellaToOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root gets no container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTellaToOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added by addView when requested; parent must be
    // non-null in that case.
    View root = inflater.inflate(LayoutIdTable.item_short_drama_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTellaToOrderBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in a fixed order, and the first failure ends the block. If
    // itemTellaToOrderState and itemTellaToPayTime are both missing, id is itemTellaToOrderState
    // at the break and only that name reaches the message.
    missingId: {
      id = ViewIdTable.itemTellaToBuyEpisode;
      // Only descendants of rootView are searched, so the shared itemTellaTo IDs resolve within
      // this row alone.
      TextView buyEpisode = ViewBindings.findChildViewById(rootView, id);
      if (buyEpisode == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToCover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToOrderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToOrderState;
      TextView orderState = ViewBindings.findChildViewById(rootView, id);
      if (orderState == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToOrderValidityDate;
      TextView orderValidityDate = ViewBindings.findChildViewById(rootView, id);
      if (orderValidityDate == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToPayMoney;
      TextView payMoney = ViewBindings.findChildViewById(rootView, id);
      if (payMoney == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToPayTime;
      TextView payTime = ViewBindings.findChildViewById(rootView, id);
      if (payTime == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToPaymentMethod;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      // The root is cast last, so a missing child is reported ahead of a wrong root type.
      return new ItemTellaToOrderBinding((ConstraintLayout) rootView, buyEpisode, cover, name,
          orderNo, orderState, orderValidityDate, payMoney, payTime, paymentMethod);
    }
    // Reached only through a break; id holds the ID whose lookup returned null, converted to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
