/*
 * Binds one item_play_history row made of a collect button, a cover, two episode text views and a
 * name. inflate produces the row, and bind resolves the five children, throwing
 * NullPointerException with the resource name of the first ID it misses. cover, episodes and name
 * are looked up with the same ID constants as in ItemCollectTellaToBinding, so code that fills
 * those views can treat both rows alike.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;
import com.galralor.tellato.common.view.RoundedImageView;

public final class ItemPlayHistoryBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final Button collectBtn;

  public final RoundedImageView cover;

  public final TextView episodes;

  public final TextView episodesCount;

  public final TextView name;

  public ItemPlayHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull Button collectBtn,
      @NonNull RoundedImageView cover, @NonNull TextView episodes,
      @NonNull TextView episodesCount, @NonNull TextView name) {
    this.rootView = rootView;
    this.collectBtn = collectBtn;
    this.cover = cover;
    this.episodes = episodes;
    this.episodesCount = episodesCount;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes give no LayoutParams and the row is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; parent provides LayoutParams only, and it must be non-null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(LayoutIdTable.item_play_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The collect button is looked up first, so a layout missing it is reported under
      // itemTellaToCollectBtn even if later views are missing too.
      id = ViewIdTable.itemTellaToCollectBtn;
      // The generic lookup takes its type from this declaration, so a view of a different class
      // under this ID fails with ClassCastException rather than the missing-ID error.
      Button collectBtn = ViewBindings.findChildViewById(rootView, id);
      if (collectBtn == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToCover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToEpisodes;
      TextView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      // This is a separate ID from itemTellaToEpisodes. Both must exist in the layout, or bind
      // throws.
      id = ViewIdTable.itemTellaToEpisodesCount;
      TextView episodesCount = ViewBindings.findChildViewById(rootView, id);
      if (episodesCount == null) {
        break missingId;
      }

      id = ViewIdTable.itemTellaToName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed.
      return new ItemPlayHistoryBinding((ConstraintLayout) rootView, collectBtn, cover, episodes,
          episodesCount, name);
    }
    // The ID still held in id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
