/*
 * Holds typed references to the cover, episodes and name views of one inflated
 * item_collect_short_drama row. inflate creates the row and passes it to bind, which resolves the
 * three IDs and throws NullPointerException naming the first one it does not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;
import com.galralor.tellato.common.view.RoundedImageView;

public final class ItemCollectTellaToBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final RoundedImageView cover;

  public final TextView episodes;

  public final TextView name;

  public ItemCollectTellaToBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView cover, @NonNull TextView episodes, @NonNull TextView name) {
    this.rootView = rootView;
    this.cover = cover;
    this.episodes = episodes;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectTellaToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectTellaToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout constant's name differs from this class's name; bind still requires the
    // itemTellaTo IDs to be present in that layout.
    View root = inflater.inflate(LayoutIdTable.item_collect_short_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectTellaToBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search runs only beneath rootView, so these IDs, which ItemPlayHistoryBinding and
      // ItemTellaToOrderBinding also use, never collide across separate rows or layouts.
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

      id = ViewIdTable.itemTellaToName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast comes last; a root that is not a ConstraintLayout but has all three children
      // throws ClassCastException here.
      return new ItemCollectTellaToBinding((ConstraintLayout) rootView, cover, episodes, name);
    }
    // id holds the ID of the failed lookup, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
