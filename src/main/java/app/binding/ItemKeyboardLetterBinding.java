/*
 * Wraps the single-view layout item_keyboard_letter: the inflate overloads inflate it and hand the
 * root to bind, which casts that root to TextView and stores it as both the root and the label.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galralor.tellato.R;

public final class ItemKeyboardLetterBinding implements ViewBinding {
  @NonNull public final TextView rootView;

  @NonNull public final TextView label;

  public ItemKeyboardLetterBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_keyboard_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardLetterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    TextView label = (TextView) rootView;

    // bind passes the same TextView twice, so every binding it creates has rootView and label as
    // one object.
    return new ItemKeyboardLetterBinding(label, label);
  }
}
