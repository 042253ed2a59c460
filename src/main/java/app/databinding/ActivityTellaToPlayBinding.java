/*
 * Gives typed access to the views of LayoutRes.activity_short_drama_play. inflate builds that
 * layout and passes its root to bind, which looks up six child views by id in a fixed order and
 * stores them with the root cast to ConstraintLayout. An instance is built only when every lookup
 * succeeds; the first missing id ends binding with a NullPointerException carrying that view's
 * resource name. All fields are final and set once by the constructor, so a binding stays tied to
 * the view tree it was made from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import com.galralor.tellato.player.view.TellaToMenuView;
import com.galralor.tellato.player.view.TellaToVideoPlayerView;

public final class ActivityTellaToPlayBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final TellaToMenuView tellaToMenu;

  @NonNull
  public final ImageView tellaToPlayBackgroundIv;

  @NonNull
  public final PageStateLayoutView tellaToPlayPageStateView;

  /**
   * Typed as a plain View, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View tellaToPlayerFocusView;

  @NonNull
  public final TellaToVideoPlayerView videoContainer;

  public ActivityTellaToPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout menuContainer, @NonNull TellaToMenuView tellaToMenu,
      @NonNull ImageView tellaToPlayBackgroundIv,
      @NonNull PageStateLayoutView tellaToPlayPageStateView,
      @NonNull View tellaToPlayerFocusView,
      @NonNull TellaToVideoPlayerView videoContainer) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.tellaToMenu = tellaToMenu;
    this.tellaToPlayBackgroundIv = tellaToPlayBackgroundIv;
    this.tellaToPlayPageStateView = tellaToPlayPageStateView;
    this.tellaToPlayerFocusView = tellaToPlayerFocusView;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTellaToPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTellaToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters here, because attach is false. A
    // true attachToParent with a null parent fails on the addView call below.
    View root = inflater.inflate(LayoutRes.activity_short_drama_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTellaToPlayBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The lookups run from menuContainer to videoContainer, and each break leaves id at the
    // failing one. For example, if tellaToMenu and videoContainer are both missing, the block
    // exits at the second lookup and only tellaToMenu's id reaches the message; videoContainer is
    // never searched.
    missingId: {
      id = IdRes.menuContainer;
      LinearLayout menuContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = IdRes.tellaToMenu;
      TellaToMenuView tellaToMenu = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tellaToMenu == null) {
        break missingId;
      }

      id = IdRes.tellaToPlayBackgroundIv;
      ImageView tellaToPlayBackgroundIv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tellaToPlayBackgroundIv == null) {
        break missingId;
      }

      id = IdRes.tellaToPlayPageStateView;
      PageStateLayoutView tellaToPlayPageStateView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tellaToPlayPageStateView == null) {
        break missingId;
      }

      // Found as a plain View, so any view class with this id is accepted. The other lookups
      // assign into a specific type, and a view of the wrong class there throws ClassCastException
      // at the assignment rather than the missing-view message.
      id = IdRes.tellaToPlayerFocusView;
      View tellaToPlayerFocusView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tellaToPlayerFocusView == null) {
        break missingId;
      }

      id = IdRes.videoContainer;
      TellaToVideoPlayerView videoContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. The root cast requires the layout's
      // top view to be a ConstraintLayout.
      return new ActivityTellaToPlayBinding((ConstraintLayout) rootView, menuContainer,
          tellaToMenu, tellaToPlayBackgroundIv, tellaToPlayPageStateView,
          tellaToPlayerFocusView, videoContainer);
    }
    // The name comes from the root's Resources in the package:type/entry form and is appended to
    // the fixed text of the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
