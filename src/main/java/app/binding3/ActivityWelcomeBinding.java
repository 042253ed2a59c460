/*
 * Inflates or wraps the welcome-screen layout and resolves its seven child views by id into final
 * fields. Both inflate overloads funnel into bind, which looks up the logo, the page-state view,
 * the four text views and the animated text view in that order. The first missing view stops the
 * lookup and its id is named in the thrown NullPointerException. getRoot returns the root view
 * cast to ConstraintLayout.
 */
package app.binding3;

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
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import com.galralor.tellato.common.view.pagestates.stateswitchlayout.widget.SpreadTextView;

/**
 * Binds the splash screen: logo, animated app name, the three theme buttons, the device-info button and the page state.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final PageStateLayoutView pageStateView;

  @NonNull
  public final TextView welcomeConciseTheme;

  @NonNull
  public final TextView welcomeDarkTheme;

  @NonNull
  public final TextView welcomeDevicesInfoTv;

  @NonNull
  public final TextView welcomeRestoreTheme;

  @NonNull
  public final SpreadTextView welcomeTextView;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoImageView,
      @NonNull PageStateLayoutView pageStateView,
      @NonNull TextView welcomeConciseTheme,
      @NonNull TextView welcomeDarkTheme,
      @NonNull TextView welcomeDevicesInfoTv,
      @NonNull TextView welcomeRestoreTheme,
      @NonNull SpreadTextView welcomeTextView) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.pageStateView = pageStateView;
    this.welcomeConciseTheme = welcomeConciseTheme;
    this.welcomeDarkTheme = welcomeDarkTheme;
    this.welcomeDevicesInfoTv = welcomeDevicesInfoTv;
    this.welcomeRestoreTheme = welcomeRestoreTheme;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller adds the returned root to a window or container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that parent without
    // attaching. The view is then added by hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The label marks the common failure path: a break from any lookup skips the constructor call
    // and lands on the resource-name lookup below, with id still set to the view that failed.
    missingId: {
      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.pageStateView;
      PageStateLayoutView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      id = R.id.welcomeConciseTheme;
      TextView welcomeConciseTheme = ViewBindings.findChildViewById(rootView, id);
      if (welcomeConciseTheme == null) {
        break missingId;
      }

      id = R.id.welcomeDarkTheme;
      TextView welcomeDarkTheme = ViewBindings.findChildViewById(rootView, id);
      if (welcomeDarkTheme == null) {
        break missingId;
      }

      id = R.id.welcomeDevicesInfoTv;
      TextView welcomeDevicesInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeDevicesInfoTv == null) {
        break missingId;
      }

      id = R.id.welcomeRestoreTheme;
      TextView welcomeRestoreTheme = ViewBindings.findChildViewById(rootView, id);
      if (welcomeRestoreTheme == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      SpreadTextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view, so every field of the binding is
      // non-null; a root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, logoImageView, pageStateView, welcomeConciseTheme, welcomeDarkTheme, welcomeDevicesInfoTv, welcomeRestoreTheme, welcomeTextView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it is the
    // failing view's id, never one of the later ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
