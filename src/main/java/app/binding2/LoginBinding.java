/*
 * Holds the root and nineteen child views of the activity_login layout in final fields, so callers
 * can reach each one without their own lookups. An instance comes from bind, either directly for a
 * root inflated elsewhere or through the inflate overloads. bind resolves all nineteen ids in a
 * fixed order and builds the object only when each one is found; otherwise it throws, naming the
 * first absent id. The fields are never reassigned, so the references stay tied to the view tree
 * bind was given.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import com.galralor.tellato.common.view.LoginInputView;
import com.galralor.tellato.common.view.RoundedImageView;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Layout/activity_login.xml */
public final class LoginBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it was given, so the layout's top element has to be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginBackIv;

  @NonNull
  public final RoundedImageView loginHeadImg;

  @NonNull
  public final LoginInputView loginInputView;

  /**
   * One of three nested ConstraintLayout children, along with loginOperationContainer and
   * loginQrCodeContainer. Each is distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout loginLastLoginContainer;

  @NonNull
  public final TextView loginLastLoginTip;

  @NonNull
  public final Button loginOneKeyLoginBtn;

  @NonNull
  public final RadioButton loginOneKeyQuickLoginRb;

  @NonNull
  public final ConstraintLayout loginOperationContainer;

  /**
   * Filled from IdRes.loginPageSateView, the id bind looks up for it. Renaming this field does not
   * change which view is found.
   */
  @NonNull
  public final PageStateLayoutView loginPageSateView;

  @NonNull
  public final RadioButton loginPhoneNumberLoginRb;

  @NonNull
  public final ConstraintLayout loginQrCodeContainer;

  @NonNull
  public final RoundedImageView loginQrCodeIv;

  @NonNull
  public final TextView loginQrcodeExpireTv;

  @NonNull
  public final RadioButton loginScanQrCodeLoginRb;

  /**
   * Held apart from the three RadioButton fields. bind looks up each button by its own id from the
   * root, so those fields do not depend on which buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup loginSelectRg;

  @NonNull
  public final TextView loginSelectTypeTipTv;

  @NonNull
  public final TextView loginSendVerificationCode;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final TextView loginUserNumber;

  /**
   * Twenty positional parameters, including six TextView, three RadioButton and four
   * ConstraintLayout ones. Arguments of the same type can be swapped without a compile error, so
   * bind's call must keep the declaration order.
   */
  public LoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView loginBackIv,
      @NonNull RoundedImageView loginHeadImg, @NonNull LoginInputView loginInputView,
      @NonNull ConstraintLayout loginLastLoginContainer, @NonNull TextView loginLastLoginTip,
      @NonNull Button loginOneKeyLoginBtn, @NonNull RadioButton loginOneKeyQuickLoginRb,
      @NonNull ConstraintLayout loginOperationContainer,
      @NonNull PageStateLayoutView loginPageSateView, @NonNull RadioButton loginPhoneNumberLoginRb,
      @NonNull ConstraintLayout loginQrCodeContainer, @NonNull RoundedImageView loginQrCodeIv,
      @NonNull TextView loginQrcodeExpireTv, @NonNull RadioButton loginScanQrCodeLoginRb,
      @NonNull RadioGroup loginSelectRg, @NonNull TextView loginSelectTypeTipTv,
      @NonNull TextView loginSendVerificationCode, @NonNull TextView loginTitle,
      @NonNull TextView loginUserNumber) {
    this.rootView = rootView;
    this.loginBackIv = loginBackIv;
    this.loginHeadImg = loginHeadImg;
    this.loginInputView = loginInputView;
    this.loginLastLoginContainer = loginLastLoginContainer;
    this.loginLastLoginTip = loginLastLoginTip;
    this.loginOneKeyLoginBtn = loginOneKeyLoginBtn;
    this.loginOneKeyQuickLoginRb = loginOneKeyQuickLoginRb;
    this.loginOperationContainer = loginOperationContainer;
    this.loginPageSateView = loginPageSateView;
    this.loginPhoneNumberLoginRb = loginPhoneNumberLoginRb;
    this.loginQrCodeContainer = loginQrCodeContainer;
    this.loginQrCodeIv = loginQrCodeIv;
    this.loginQrcodeExpireTv = loginQrcodeExpireTv;
    this.loginScanQrCodeLoginRb = loginScanQrCodeLoginRb;
    this.loginSelectRg = loginSelectRg;
    this.loginSelectTypeTipTv = loginSelectTypeTipTv;
    this.loginSendVerificationCode = loginSendVerificationCode;
    this.loginTitle = loginTitle;
    this.loginUserNumber = loginUserNumber;
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Nineteen lookups run in field order, each storing its id first. With both loginTitle and
    // loginBackIv absent, the break after loginBackIv fires first and that id is the one reported.
    missingId: {
      id = IdRes.loginBackIv;
      ImageView loginBackIv = ViewBindings.findChildViewById(rootView, id);
      if (loginBackIv == null) {
        break missingId;
      }

      id = IdRes.loginHeadImg;
      RoundedImageView loginHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (loginHeadImg == null) {
        break missingId;
      }

      id = IdRes.loginInputView;
      // A view with this id of another type fails the implicit cast at this assignment with
      // ClassCastException, rather than producing null.
      LoginInputView loginInputView = ViewBindings.findChildViewById(rootView, id);
      if (loginInputView == null) {
        break missingId;
      }

      id = IdRes.loginLastLoginContainer;
      ConstraintLayout loginLastLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginLastLoginContainer == null) {
        break missingId;
      }

      id = IdRes.loginLastLoginTip;
      TextView loginLastLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginLastLoginTip == null) {
        break missingId;
      }

      id = IdRes.loginOneKeyLoginBtn;
      Button loginOneKeyLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginOneKeyLoginBtn == null) {
        break missingId;
      }

      id = IdRes.loginOneKeyQuickLoginRb;
      RadioButton loginOneKeyQuickLoginRb = ViewBindings.findChildViewById(rootView, id);
      if (loginOneKeyQuickLoginRb == null) {
        break missingId;
      }

      id = IdRes.loginOperationContainer;
      ConstraintLayout loginOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginOperationContainer == null) {
        break missingId;
      }

      id = IdRes.loginPageSateView;
      PageStateLayoutView loginPageSateView = ViewBindings.findChildViewById(rootView, id);
      if (loginPageSateView == null) {
        break missingId;
      }

      id = IdRes.loginPhoneNumberLoginRb;
      RadioButton loginPhoneNumberLoginRb = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneNumberLoginRb == null) {
        break missingId;
      }

      id = IdRes.loginQrCodeContainer;
      ConstraintLayout loginQrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginQrCodeContainer == null) {
        break missingId;
      }

      id = IdRes.loginQrCodeIv;
      RoundedImageView loginQrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (loginQrCodeIv == null) {
        break missingId;
      }

      id = IdRes.loginQrcodeExpireTv;
      TextView loginQrcodeExpireTv = ViewBindings.findChildViewById(rootView, id);
      if (loginQrcodeExpireTv == null) {
        break missingId;
      }

      id = IdRes.loginScanQrCodeLoginRb;
      RadioButton loginScanQrCodeLoginRb = ViewBindings.findChildViewById(rootView, id);
      if (loginScanQrCodeLoginRb == null) {
        break missingId;
      }

      id = IdRes.loginSelectRg;
      // Resolved after the three RadioButtons, so an absent button is reported ahead of an absent
      // group.
      RadioGroup loginSelectRg = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectRg == null) {
        break missingId;
      }

      id = IdRes.loginSelectTypeTipTv;
      TextView loginSelectTypeTipTv = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectTypeTipTv == null) {
        break missingId;
      }

      id = IdRes.loginSendVerificationCode;
      TextView loginSendVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (loginSendVerificationCode == null) {
        break missingId;
      }

      id = IdRes.loginTitle;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = IdRes.loginUserNumber;
      TextView loginUserNumber = ViewBindings.findChildViewById(rootView, id);
      if (loginUserNumber == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root cast happens here,
      // last, so a wrong root type surfaces only for an otherwise complete layout.
      return new LoginBinding((ConstraintLayout) rootView, loginBackIv, loginHeadImg, loginInputView,
          loginLastLoginContainer, loginLastLoginTip, loginOneKeyLoginBtn, loginOneKeyQuickLoginRb,
          loginOperationContainer, loginPageSateView, loginPhoneNumberLoginRb, loginQrCodeContainer,
          loginQrCodeIv, loginQrcodeExpireTv, loginScanQrCodeLoginRb, loginSelectRg,
          loginSelectTypeTipTv, loginSendVerificationCode, loginTitle, loginUserNumber);
    }
    // getResourceName expands the integer id to package:type/entry text. This line runs only after
    // a break, so id is the failing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is created without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed because, when attaching, LayoutInflater returns the parent, but bind must
    // receive the inflated root. parent still supplies layout params and receives the root below.
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    View root = inflater.inflate(LayoutRes.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
