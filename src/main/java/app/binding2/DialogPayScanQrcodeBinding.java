/*
 * Exposes the root and eight child views of the dialog_pay_scan_qrcode layout as final fields.
 * Callers reach the constructor through bind, either directly with an inflated root or through the
 * inflate overloads. bind resolves each child by id in a fixed order and calls the constructor
 * only once all eight are found, so no field of a returned instance is null. Field values are set
 * once and never reassigned.
 */
package app.binding2;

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
import com.galralor.tellato.common.view.AutoResizeTextView;
import com.galralor.tellato.common.view.RoundedImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Layout/dialog_pay_scan_qrcode.xml */
public final class DialogPayScanQrcodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView orderExpiresTimeTv;

  @NonNull
  public final TextView orderMoney;

  @NonNull
  public final AutoResizeTextView orderName;

  @NonNull
  public final TextView orderPaymentMethod;

  @NonNull
  public final ImageView payQrCodeCloseIv;

  /**
   * A nested ConstraintLayout found by id below the root, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout payQrCodeContainer;

  @NonNull
  public final TextView payQrCodeExpire;

  @NonNull
  public final RoundedImageView payQrCodeIv;

  /**
   * Four parameters share the TextView type, so swapping them at a call site still compiles but
   * binds the wrong views. bind passes them in declaration order.
   */
  public DialogPayScanQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderExpiresTimeTv, @NonNull TextView orderMoney,
      @NonNull AutoResizeTextView orderName, @NonNull TextView orderPaymentMethod,
      @NonNull ImageView payQrCodeCloseIv, @NonNull ConstraintLayout payQrCodeContainer,
      @NonNull TextView payQrCodeExpire, @NonNull RoundedImageView payQrCodeIv) {
    this.rootView = rootView;
    this.orderExpiresTimeTv = orderExpiresTimeTv;
    this.orderMoney = orderMoney;
    this.orderName = orderName;
    this.orderPaymentMethod = orderPaymentMethod;
    this.payQrCodeCloseIv = payQrCodeCloseIv;
    this.payQrCodeContainer = payQrCodeContainer;
    this.payQrCodeExpire = payQrCodeExpire;
    this.payQrCodeIv = payQrCodeIv;
  }

  @NonNull
  public static DialogPayScanQrcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order follows the field order, and it decides which id is reported when several are
    // absent. If both orderMoney and payQrCodeIv are absent, the exception names orderMoney.
    missingId: {
      id = IdRes.orderExpiresTimeTv;
      TextView orderExpiresTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderExpiresTimeTv == null) {
        break missingId;
      }

      id = IdRes.orderMoney;
      TextView orderMoney = ViewBindings.findChildViewById(rootView, id);
      if (orderMoney == null) {
        break missingId;
      }

      id = IdRes.orderName;
      AutoResizeTextView orderName = ViewBindings.findChildViewById(rootView, id);
      if (orderName == null) {
        break missingId;
      }

      id = IdRes.orderPaymentMethod;
      TextView orderPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentMethod == null) {
        break missingId;
      }

      id = IdRes.payQrCodeCloseIv;
      ImageView payQrCodeCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeCloseIv == null) {
        break missingId;
      }

      id = IdRes.payQrCodeContainer;
      // findChildViewById is generic, so the result takes its type from this assignment. A view
      // with this id that is not a ConstraintLayout fails here with ClassCastException rather than
      // yielding null.
      ConstraintLayout payQrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeContainer == null) {
        break missingId;
      }

      id = IdRes.payQrCodeExpire;
      TextView payQrCodeExpire = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeExpire == null) {
        break missingId;
      }

      id = IdRes.payQrCodeIv;
      RoundedImageView payQrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (payQrCodeIv == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so an absent child is reported even when
      // the root type is also wrong.
      return new DialogPayScanQrcodeBinding((ConstraintLayout) rootView, orderExpiresTimeTv,
          orderMoney, orderName, orderPaymentMethod, payQrCodeCloseIv, payQrCodeContainer,
          payQrCodeExpire, payQrCodeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogPayScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than parent. parent still
    // shapes the root's layout params, and the attach below runs only when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(LayoutRes.dialog_pay_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
