/*
 * Binds the fragment_user_order layout to typed references for a page-state view, a refresh layout
 * and a RecyclerView. inflate creates the tree and hands it to bind, which resolves the three IDs
 * in order and throws NullPointerException naming the first one not found. Unlike the collect and
 * history bindings, this one keeps no separate contentRoot field, so the root is reachable only
 * through rootView and getRoot.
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

public final class FragmentUserOrderBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final PageStateLayoutView pageState;

  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView rv;

  public FragmentUserOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageStateLayoutView pageState, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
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
  public static FragmentUserOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false; attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIdTable.fragment_user_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserOrderBinding bind(@NonNull View rootView) {
    int id;
    // The root is cast only in the return below, after all three lookups, so a missing child is
    // reported before a wrong root type would show up.
    missingId: {
      id = ViewIdTable.userOrderPageStaView;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ViewIdTable.userOrderRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIdTable.userOrderRv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentUserOrderBinding((ConstraintLayout) rootView, pageState, refreshLayout,
          rv);
    }
    // Reached only by a break, with id holding the ID whose lookup found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
