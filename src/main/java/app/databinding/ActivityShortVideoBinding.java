/*
 * Gives typed access to the views of LayoutRes.activity_short_video. inflate builds the view tree
 * and passes its root to bind. bind finds the page state view and then the RecyclerView by id, and
 * stores both with the root, cast to ConstraintLayout, in one instance whose fields never change.
 * A missing child stops binding with a NullPointerException that names the view's resource, so a
 * caller gets every field set or no object at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

public final class ActivityShortVideoBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PageStateLayoutView shortVideoPageState;

  @NonNull
  public final RecyclerView shortVideoRv;

  public ActivityShortVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageStateLayoutView shortVideoPageState, @NonNull RecyclerView shortVideoRv) {
    this.rootView = rootView;
    this.shortVideoPageState = shortVideoPageState;
    this.shortVideoRv = shortVideoRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent with attach set to false, so the parent only supplies the
    // root's layout parameters. Attaching is done by hand below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_short_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortVideoBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A break skips the return and falls through to the error path with id still holding the
    // failed lookup. The page state view is checked first, so when both views are missing only its
    // id is reported.
    missingId: {
      id = IdRes.shortVideoPageState;
      PageStateLayoutView shortVideoPageState = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shortVideoPageState == null) {
        break missingId;
      }

      id = IdRes.shortVideoRv;
      RecyclerView shortVideoRv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shortVideoRv == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type throws ClassCastException
      // here instead of reaching the missing-view error.
      return new ActivityShortVideoBinding((ConstraintLayout) rootView, shortVideoPageState,
          shortVideoRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
