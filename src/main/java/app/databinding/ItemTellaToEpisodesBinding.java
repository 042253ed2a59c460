/*
 * Gives typed access to LayoutRes.item_short_drama_episodes. inflate builds the layout, and bind
 * finds a TextView and a Lottie animation view by id. bind stores them with the root, which it
 * keeps under two fields, rootView and rootAlias. A missing child stops binding with a
 * NullPointerException naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;

public final class ItemTellaToEpisodesBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView episodesNumberTv;

  /**
   * A LottieAnimationView from the Lottie library; the lookup in bind needs the view under this id
   * to be that class.
   */
  @NonNull
  public final LottieAnimationView episodesPlayLav;

  /**
   * The same object as rootView, cast from the root passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  public ItemTellaToEpisodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView episodesNumberTv, @NonNull LottieAnimationView episodesPlayLav,
      @NonNull ConstraintLayout rootAlias) {
    this.rootView = rootView;
    this.episodesNumberTv = episodesNumberTv;
    this.episodesPlayLav = episodesPlayLav;
    this.rootAlias = rootAlias;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTellaToEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTellaToEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_short_drama_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTellaToEpisodesBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The number TextView is searched first, so if both children are missing only
      // episodesNumberTv is named.
      id = IdRes.episodesNumberTv;
      TextView episodesNumberTv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (episodesNumberTv == null) {
        break missingId;
      }

      id = IdRes.episodesPlayLav;
      LottieAnimationView episodesPlayLav = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (episodesPlayLav == null) {
        break missingId;
      }

      // This cast comes after both lookups, so a missing child is reported before a wrong root
      // type would throw ClassCastException.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      return new ItemTellaToEpisodesBinding((ConstraintLayout) rootView, episodesNumberTv,
          episodesPlayLav, rootAlias);
    }
    // Turns the failing id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
