/*
 * Binds the fragment_user_history layout to typed references for a page-state view, a refresh
 * layout and a RecyclerView. A caller either inflates the layout, which then goes through bind, or
 * calls bind on a tree it already has. bind resolves the three children one after another and
 * throws NullPointerException with the resource name of the first one it misses. The root view
 * doubles as contentRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIdTable;
import app.res2.ViewIdTable;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentUserHistoryBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  /**
   * Aliases rootView: bind sets both fields from the same cast root.
   */
  public final ConstraintLayout contentRoot;

  public final PageStateLayoutView pageState;

  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView rv;

  public FragmentUserHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentRoot, @NonNull PageStateLayoutView pageState,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.pageState = pageState;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent, so the root gets no container LayoutParams and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the addView below is the only attach step; parent still shapes
    // the root's LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIdTable.fragment_user_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root's type is checked first; a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is looked up.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      // If this page-state view is absent, the break leaves id set to userHistoryPageStaView, and
      // the refresh layout and list lookups are skipped.
      id = ViewIdTable.userHistoryPageStaView;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ViewIdTable.userHistoryRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIdTable.userHistoryRv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentUserHistoryBinding((ConstraintLayout) rootView, contentRoot, pageState,
          refreshLayout, rv);
    }
    // id names the first lookup that returned null, turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
