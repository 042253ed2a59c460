/*
 * Binds the search screen layout. inflate builds the view tree and hands its root to bind, which
 * looks up thirteen child views by id and stores them, with the root, in final fields. The lookups
 * run in a fixed order and stop at the first view not found. A layout change that removes or
 * renames any of these ids therefore makes bind throw rather than return a partial binding.
 * Callers reach the views through the public fields, and getRoot gives the ConstraintLayout to set
 * as content.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import com.galralor.tellato.drama.view.KeyBoardView;
import com.galralor.tellato.drama.view.SearchHistoryView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivitySearchTellaToBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Filled from the view with id keyBoardContainer, whose name differs from this field's name.
   */
  @NonNull
  public final KeyBoardView keyBoard;

  @NonNull
  public final TextView openKeyBoard;

  @NonNull
  public final ImageView searchBackIv;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final ImageView searchClearBtn;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchHistoryClear;

  @NonNull
  public final ConstraintLayout searchHistoryContainer;

  @NonNull
  public final TextView searchHistoryTitle;

  @NonNull
  public final SearchHistoryView searchHistoryView;

  @NonNull
  public final PageStateLayoutView searchPageStateView;

  @NonNull
  public final RecyclerView searchRv;

  @NonNull
  public final ImageView searchTipIv;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one is
   * non-null and comes from the same tree.
   */
  public ActivitySearchTellaToBinding(@NonNull ConstraintLayout root,
      @NonNull KeyBoardView keyBoard, @NonNull TextView openKeyBoard,
      @NonNull ImageView searchBackIv, @NonNull TextView searchBtn,
      @NonNull ImageView searchClearBtn, @NonNull EditText searchEdit,
      @NonNull ImageView searchHistoryClear,
      @NonNull ConstraintLayout searchHistoryContainer, @NonNull TextView searchHistoryTitle,
      @NonNull SearchHistoryView searchHistoryView,
      @NonNull PageStateLayoutView searchPageStateView, @NonNull RecyclerView searchRv,
      @NonNull ImageView searchTipIv) {
    this.root = root;
    this.keyBoard = keyBoard;
    this.openKeyBoard = openKeyBoard;
    this.searchBackIv = searchBackIv;
    this.searchBtn = searchBtn;
    this.searchClearBtn = searchClearBtn;
    this.searchEdit = searchEdit;
    this.searchHistoryClear = searchHistoryClear;
    this.searchHistoryContainer = searchHistoryContainer;
    this.searchHistoryTitle = searchHistoryTitle;
    this.searchHistoryView = searchHistoryView;
    this.searchPageStateView = searchPageStateView;
    this.searchRv = searchRv;
    this.searchTipIv = searchTipIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySearchTellaToBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchTellaToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the inflater can build layout params from it. Attaching
    // happens below, which keeps the return value the layout's root rather than the parent, and
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_search_short_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchTellaToBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = IdRes.keyBoardContainer;
      // findChildViewById searches the root's descendants, not the root itself, and its generic
      // result is cast to the declared type. A view with the right id but another class fails here
      // with ClassCastException.
      KeyBoardView keyBoard = ViewBindings.findChildViewById(rootView, id);
      if (keyBoard == null) {
        break missingId;
      }

      id = IdRes.openKeyBoard;
      TextView openKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (openKeyBoard == null) {
        break missingId;
      }

      id = IdRes.searchBackIv;
      ImageView searchBackIv = ViewBindings.findChildViewById(rootView, id);
      if (searchBackIv == null) {
        break missingId;
      }

      id = IdRes.searchBtn;
      TextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = IdRes.searchClearBtn;
      ImageView searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      id = IdRes.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = IdRes.searchHistoryClear;
      ImageView searchHistoryClear = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryClear == null) {
        break missingId;
      }

      id = IdRes.searchHistoryContainer;
      ConstraintLayout searchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryContainer == null) {
        break missingId;
      }

      id = IdRes.searchHistoryTitle;
      TextView searchHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryTitle == null) {
        break missingId;
      }

      id = IdRes.searchHistoryView;
      SearchHistoryView searchHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryView == null) {
        break missingId;
      }

      id = IdRes.searchPageStateView;
      PageStateLayoutView searchPageStateView = ViewBindings.findChildViewById(rootView, id);
      if (searchPageStateView == null) {
        break missingId;
      }

      id = IdRes.searchRv;
      RecyclerView searchRv = ViewBindings.findChildViewById(rootView, id);
      if (searchRv == null) {
        break missingId;
      }

      id = IdRes.searchTipIv;
      ImageView searchTipIv = ViewBindings.findChildViewById(rootView, id);
      if (searchTipIv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root cast fails if the layout's top
      // view is not a ConstraintLayout.
      return new ActivitySearchTellaToBinding((ConstraintLayout) rootView, keyBoard,
          openKeyBoard, searchBackIv, searchBtn, searchClearBtn, searchEdit, searchHistoryClear,
          searchHistoryContainer, searchHistoryTitle, searchHistoryView, searchPageStateView,
          searchRv, searchTipIv);
    }
    // getResourceName turns the int id into a package:type/entry string for the message. For
    // example, if the first five views exist but searchEdit does not, id still holds
    // IdRes.searchEdit, so the message names that entry and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
