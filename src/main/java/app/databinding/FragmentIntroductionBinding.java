/*
 * Gives typed access to LayoutRes.fragment_introduction. inflate builds it, and bind finds two
 * TextViews under the LinearLayout root, tellaToIntroduction first and tellaToName second. If
 * either is missing, bind throws a NullPointerException that names its resource instead of
 * returning a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentIntroductionBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tellaToIntroduction;

  @NonNull
  public final TextView tellaToName;

  public FragmentIntroductionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tellaToIntroduction, @NonNull TextView tellaToName) {
    this.rootView = rootView;
    this.tellaToIntroduction = tellaToIntroduction;
    this.tellaToName = tellaToName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters to the root without attaching it. Attachment happens by
    // hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroductionBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // For example, if only tellaToName is missing, the first lookup succeeds, id is then set to
    // IdRes.tellaToName, and the break reports that name. If both are missing, only
    // tellaToIntroduction is named.
    missingId: {
      id = IdRes.tellaToIntroduction;
      TextView tellaToIntroduction = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tellaToIntroduction == null) {
        break missingId;
      }

      id = IdRes.tellaToName;
      TextView tellaToName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tellaToName == null) {
        break missingId;
      }

      // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentIntroductionBinding((LinearLayout) rootView, tellaToIntroduction,
          tellaToName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
