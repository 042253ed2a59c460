/*
 * Binds an item layout with a cover image, an episodes text and a name text, resolving the child
 * ids through ViewIdTable rather than IdRes. bind finds the three children in order and stops at
 * the first missing one. It then records the ConstraintLayout root both as root and as container.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.tellato.common.view.RoundedImageView;

import app.res2.ViewIdTable;
import app.res.LayoutRes;

public final class ItemTellaToBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final TextView episodes;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout container;

  /**
   * bind passes the root itself as container, so the two fields hold one object.
   */
  public ItemTellaToBinding(@NonNull ConstraintLayout root, @NonNull RoundedImageView cover,
      @NonNull TextView episodes, @NonNull TextView name,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.cover = cover;
    this.episodes = episodes;
    this.name = name;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemTellaToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTellaToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then adds by hand; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(LayoutRes.item_short_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTellaToBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = ViewIdTable.itemTellaToCover;
      // cover must be a RoundedImageView or a subclass; another class with this id fails with
      // ClassCastException at the assignment.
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

      // Cast only after all three children were found, so a missing child is reported before a
      // wrong root type is.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemTellaToBinding((ConstraintLayout) rootView, cover, episodes, name,
          container);
    }
    // For example, a message ending in ":id/itemTellaToName" when only the name view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // If the cover is absent, the episodes and name views are never checked, and only the cover's
    // id is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
