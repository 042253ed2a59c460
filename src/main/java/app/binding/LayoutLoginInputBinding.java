/*
 * Binds the layout_login_input_view layout: a ConstraintLayout root with a plain View, a Spinner,
 * an AppCompatEditText, a RecyclerView, a LinearLayout and four TextViews named code1 to code4.
 * inflate creates the tree, attaches it when asked and calls bind, which runs nine lookups in a
 * fixed order and constructs the binding only if every one succeeds. The first lookup to return
 * null stops the search, and the resource name of its id goes into the thrown
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.tellato.R;

public final class LayoutLoginInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Held as a plain View, so the layout may use any view type under loginCheckPhoneRight.
   */
  @NonNull
  public final View checkPhoneRight;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout verificationLayout;

  /**
   * code1 to code4 map in order to verificationCode1 to verificationCode4, and the constructor
   * takes them in that same order.
   */
  @NonNull
  public final TextView code1;

  @NonNull
  public final TextView code2;

  @NonNull
  public final TextView code3;

  @NonNull
  public final TextView code4;

  public LayoutLoginInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull View checkPhoneRight, @NonNull Spinner countrySpinner,
      @NonNull AppCompatEditText phoneInput, @NonNull RecyclerView recycler,
      @NonNull LinearLayout verificationLayout, @NonNull TextView code1, @NonNull TextView code2,
      @NonNull TextView code3, @NonNull TextView code4) {
    this.rootView = rootView;
    this.checkPhoneRight = checkPhoneRight;
    this.countrySpinner = countrySpinner;
    this.phoneInput = phoneInput;
    this.recycler = recycler;
    this.verificationLayout = verificationLayout;
    this.code1 = code1;
    this.code2 = code2;
    this.code3 = code3;
    this.code4 = code4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the return value the layout root, the view bind expects.
    View root = inflater.inflate(R.layout.layout_login_input_view, parent, false);
    // Only this branch touches parent, and it needs parent non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.loginCheckPhoneRight;
      // With a View target this lookup can fail only when the id is absent, never on the view's
      // type.
      View checkPhoneRight = ViewBindings.findChildViewById(rootView, id);
      if (checkPhoneRight == null) {
        break missingId;
      }

      id = R.id.loginCountrySelectSpinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.loginEt;
      AppCompatEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.loginRv;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.loginVerificationCodeLL;
      LinearLayout verificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationLayout == null) {
        break missingId;
      }

      // The four code lookups run one to four, so a layout missing both verificationCode2 and
      // verificationCode3 reports verificationCode2.
      id = R.id.verificationCode1;
      TextView code1 = ViewBindings.findChildViewById(rootView, id);
      if (code1 == null) {
        break missingId;
      }

      id = R.id.verificationCode2;
      TextView code2 = ViewBindings.findChildViewById(rootView, id);
      if (code2 == null) {
        break missingId;
      }

      id = R.id.verificationCode3;
      TextView code3 = ViewBindings.findChildViewById(rootView, id);
      if (code3 == null) {
        break missingId;
      }

      id = R.id.verificationCode4;
      TextView code4 = ViewBindings.findChildViewById(rootView, id);
      if (code4 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
      return new LayoutLoginInputBinding((ConstraintLayout) rootView, checkPhoneRight,
          countrySpinner, phoneInput, recycler, verificationLayout, code1, code2, code3, code4);
    }
    // id is whatever was assigned just before the break that led here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
