/*
 * Binds the layout_customer_login layout: a LinearLayout root holding a Lottie animation view, a
 * login TextView and a message TextView. inflate inflates without attaching, attaches by hand when
 * asked and calls bind. bind looks the three children up in order and builds the binding only when
 * all are found; otherwise it throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.galralor.tellato.R;

public final class LayoutCustomerLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView text;

  public LayoutCustomerLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull TextView loginButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.animation = animation;
    this.loginButton = loginButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomerLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomerLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.layout_customer_login, parent, false);
    // parent must be non-null on this path because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomerLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.lav_status_login;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      // The field named loginButton is looked up by text_status_layout_login.
      id = R.id.text_status_layout_login;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.text_status_layout_login_tv;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new LayoutCustomerLoginBinding((LinearLayout) rootView, animation, loginButton, text);
    }
    // For example, if lav_status_login is found but text_status_layout_login is not, id is the
    // latter and text_status_layout_login_tv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
