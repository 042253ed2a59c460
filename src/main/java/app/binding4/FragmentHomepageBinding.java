/*
 * Binds the home page fragment layout. inflate creates the tree, and bind collects its refresh
 * layout, search entry, tab view, list, top background and page-state view by id. The root
 * ConstraintLayout is stored twice, as root and as container, because no separate container view
 * is looked up. bind checks the ids in order and throws a NullPointerException naming the first
 * one that is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import com.galralor.tellato.drama.view.TabView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import skin.support.widget.SkinCompatLinearLayout;

public final class FragmentHomepageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout searchIcon;

  @NonNull
  public final TabView tabView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SkinCompatLinearLayout topBackground;

  @NonNull
  public final PageStateLayoutView pageStateView;

  /**
   * When built through bind, container and root are the same object.
   */
  public FragmentHomepageBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout searchIcon, @NonNull TabView tabView,
      @NonNull RecyclerView recyclerView, @NonNull SkinCompatLinearLayout topBackground,
      @NonNull PageStateLayoutView pageStateView) {
    this.root = root;
    this.container = container;
    this.refreshLayout = refreshLayout;
    this.searchIcon = searchIcon;
    this.tabView = tabView;
    this.recyclerView = recyclerView;
    this.topBackground = topBackground;
    this.pageStateView = pageStateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // returning the root itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutRes.fragment_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomepageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-id message could be produced.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = IdRes.homePageRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = IdRes.homePageSearchIv;
      // Typed as a LinearLayout although its id is homePageSearchIv, so the layout element must be
      // a LinearLayout or a subclass.
      LinearLayout searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = IdRes.homePageTabView;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = IdRes.homepageRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.homepageTopBackgroundView;
      SkinCompatLinearLayout topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = IdRes.pageStateView;
      PageStateLayoutView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      // Casting rootView again yields the same object already held in container.
      return new FragmentHomepageBinding((ConstraintLayout) rootView, container, refreshLayout,
          searchIcon, tabView, recyclerView, topBackground, pageStateView);
    }
    // Example: with the refresh layout and search entry present but no homePageTabView, id here is
    // IdRes.homePageTabView, and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
