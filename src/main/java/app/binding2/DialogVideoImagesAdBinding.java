/*
 * Gives typed access to the root and eight child views of the dialog_video_images_ad layout: four
 * TextViews, three ImageViews and one RelativeLayout. Callers get an instance from an inflate
 * overload or from bind on an existing root. Both paths funnel through bind, which checks every
 * child before the constructor runs, and getRoot returns the same root object bind received.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Layout/dialog_video_images_ad.xml */
public final class DialogVideoImagesAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogAdClickTip;

  @NonNull
  public final TextView dialogAdCloseCountdownTv;

  /**
   * The only layout container among the children. It is held as RelativeLayout, so bind rejects a
   * view with this id of another layout type with ClassCastException.
   */
  @NonNull
  public final RelativeLayout dialogAdContainer;

  @NonNull
  public final TextView dialogAdCountdownTv;

  @NonNull
  public final TextView dialogAdOpenVip;

  @NonNull
  public final ImageView dialogAdSpeaker;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final ImageView videoPreviewIv;

  /**
   * Three ImageView parameters sit together in the order speaker, play, preview. Mixing them up
   * compiles but wires the wrong view to each field.
   */
  public DialogVideoImagesAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogAdClickTip, @NonNull TextView dialogAdCloseCountdownTv,
      @NonNull RelativeLayout dialogAdContainer, @NonNull TextView dialogAdCountdownTv,
      @NonNull TextView dialogAdOpenVip, @NonNull ImageView dialogAdSpeaker,
      @NonNull ImageView videoPlay, @NonNull ImageView videoPreviewIv) {
    this.rootView = rootView;
    this.dialogAdClickTip = dialogAdClickTip;
    this.dialogAdCloseCountdownTv = dialogAdCloseCountdownTv;
    this.dialogAdContainer = dialogAdContainer;
    this.dialogAdCountdownTv = dialogAdCountdownTv;
    this.dialogAdOpenVip = dialogAdOpenVip;
    this.dialogAdSpeaker = dialogAdSpeaker;
    this.videoPlay = videoPlay;
    this.videoPreviewIv = videoPreviewIv;
  }

  @NonNull
  public static DialogVideoImagesAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // An early break skips the constructor entirely, so no partly filled binding can escape. The
    // null check after each lookup is what backs the @NonNull promise on the fields.
    missingId: {
      id = IdRes.dialogAdClickTip;
      TextView dialogAdClickTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdClickTip == null) {
        break missingId;
      }

      id = IdRes.dialogAdCloseCountdownTv;
      TextView dialogAdCloseCountdownTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdCloseCountdownTv == null) {
        break missingId;
      }

      id = IdRes.dialogAdContainer;
      RelativeLayout dialogAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdContainer == null) {
        break missingId;
      }

      id = IdRes.dialogAdCountdownTv;
      TextView dialogAdCountdownTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdCountdownTv == null) {
        break missingId;
      }

      id = IdRes.dialogAdOpenVip;
      TextView dialogAdOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdOpenVip == null) {
        break missingId;
      }

      id = IdRes.dialogAdSpeaker;
      ImageView dialogAdSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdSpeaker == null) {
        break missingId;
      }

      id = IdRes.videoPlay;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = IdRes.videoPreviewIv;
      ImageView videoPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewIv == null) {
        break missingId;
      }

      return new DialogVideoImagesAdBinding((ConstraintLayout) rootView, dialogAdClickTip,
          dialogAdCloseCountdownTv, dialogAdContainer, dialogAdCountdownTv, dialogAdOpenVip,
          dialogAdSpeaker, videoPlay, videoPreviewIv);
    }
    // Reached only by a break, so id holds the last id assigned, which is the one whose lookup
    // returned null. For example, it is videoPlay when the first six views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogVideoImagesAdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoImagesAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag is needed for bind to receive the layout root, because inflate returns the
    // parent when attaching. The manual addView then performs the attach step afterwards.
    View root = inflater.inflate(LayoutRes.dialog_video_images_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
