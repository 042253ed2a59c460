/*
 * Binds the layout_customer_loading layout: a LinearLayout root with a Lottie animation view and a
 * SpreadTextView. inflate builds the tree, attaches it on request, and hands the root to bind.
 * bind needs both children present and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galralor.tellato.common.view.pagestates.stateswitchlayout.widget.SpreadTextView;

import com.galralor.tellato.R;

public final class LayoutCustomerLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final SpreadTextView text;

  public LayoutCustomerLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull SpreadTextView text) {
    this.rootView = rootView;
    this.animation = animation;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view the layout root, so bind gets the LinearLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.layout_customer_loading, parent, false);
    // A null parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomerLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.lav_status_loading;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.spread_loading_text;
      // The view under spread_loading_text must be a SpreadTextView; a plain TextView there fails
      // the assignment with a ClassCastException.
      SpreadTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutCustomerLoadingBinding((LinearLayout) rootView, animation, text);
    }
    // Reached only through break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
