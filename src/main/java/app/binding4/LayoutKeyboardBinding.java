/*
 * Binds the keyboard panel: a LinearLayout root containing a RadioGroup of keyboard types, three
 * radio buttons and a FragmentContainerView. inflate creates the panel, and bind resolves the five
 * children by id in a fixed order, throwing on the first that is absent. The radio buttons are
 * bound as their own fields, so code can reach them without going through the group.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutKeyboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Filled from IdRes.keyBoardTypeRg; its capitalisation differs from the keyboard ids used for
   * the other fields.
   */
  @NonNull
  public final RadioGroup keyboardTypeGroup;

  @NonNull
  public final FragmentContainerView keyboardFragment;

  @NonNull
  public final RadioButton letterRadio;

  @NonNull
  public final RadioButton numberRadio;

  @NonNull
  public final RadioButton systemRadio;

  public LayoutKeyboardBinding(@NonNull LinearLayout root, @NonNull RadioGroup keyboardTypeGroup,
      @NonNull FragmentContainerView keyboardFragment, @NonNull RadioButton letterRadio,
      @NonNull RadioButton numberRadio, @NonNull RadioButton systemRadio) {
    this.root = root;
    this.keyboardTypeGroup = keyboardTypeGroup;
    this.keyboardFragment = keyboardFragment;
    this.letterRadio = letterRadio;
    this.numberRadio = numberRadio;
    this.systemRadio = systemRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(LayoutRes.layout_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = IdRes.keyBoardTypeRg;
      RadioGroup keyboardTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTypeGroup == null) {
        break missingId;
      }

      id = IdRes.keyboardFragment;
      // Only presence and type are checked here; the binding does not touch any fragment inside
      // this container.
      FragmentContainerView keyboardFragment = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFragment == null) {
        break missingId;
      }

      id = IdRes.keyboardLetterRb;
      // The buttons are searched from the panel root, so binding succeeds wherever they sit in the
      // tree, even outside the group.
      RadioButton letterRadio = ViewBindings.findChildViewById(rootView, id);
      if (letterRadio == null) {
        break missingId;
      }

      id = IdRes.keyboardNumberRb;
      RadioButton numberRadio = ViewBindings.findChildViewById(rootView, id);
      if (numberRadio == null) {
        break missingId;
      }

      id = IdRes.keyboardSystemRb;
      RadioButton systemRadio = ViewBindings.findChildViewById(rootView, id);
      if (systemRadio == null) {
        break missingId;
      }

      // The root cast requires the panel's top element to be a LinearLayout.
      return new LayoutKeyboardBinding((LinearLayout) rootView, keyboardTypeGroup,
          keyboardFragment, letterRadio, numberRadio, systemRadio);
    }
    // Example: if the group, the container and the letter and number buttons exist but
    // keyboardSystemRb is absent, id holds IdRes.keyboardSystemRb and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
