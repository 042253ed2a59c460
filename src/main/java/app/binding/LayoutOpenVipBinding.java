/*
 * Binds the layout_open_vip_view layout: a ConstraintLayout root with a CheckBox, an ImageView, a
 * RecyclerView, a material TabLayout, two TextViews and four LinearLayouts. inflate inflates
 * without attaching, attaches on request and calls bind, which looks up ten views in a fixed
 * order. The binding is built only when all ten are found. The first view that is missing ends the
 * search, and its resource name is put into a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import com.galralor.tellato.R;

public final class LayoutOpenVipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeCheckbox;

  @NonNull
  public final ImageView backImage;

  /**
   * payLayout and the two select layouts share the LinearLayout type, so only their ids tell them
   * apart; swapping those ids in the layout swaps the fields without any error.
   */
  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout aliPayLayout;

  @NonNull
  public final LinearLayout weChatPayLayout;

  @NonNull
  public final LinearLayout agreementContainer;

  /**
   * Each field is found by id under the root regardless of nesting, so moving a view inside
   * another container does not break bind.
   */
  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView privacyText;

  public LayoutOpenVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCheckbox, @NonNull ImageView backImage,
      @NonNull LinearLayout payLayout, @NonNull RecyclerView recycler,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout aliPayLayout,
      @NonNull LinearLayout weChatPayLayout, @NonNull LinearLayout agreementContainer,
      @NonNull TextView agreementText, @NonNull TextView privacyText) {
    this.rootView = rootView;
    this.agreeCheckbox = agreeCheckbox;
    this.backImage = backImage;
    this.payLayout = payLayout;
    this.recycler = recycler;
    this.tabLayout = tabLayout;
    this.aliPayLayout = aliPayLayout;
    this.weChatPayLayout = weChatPayLayout;
    this.agreementContainer = agreementContainer;
    this.agreementText = agreementText;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root from inflate rather than the parent, keeping bind's cast to
    // ConstraintLayout valid.
    View root = inflater.inflate(R.layout.layout_open_vip_view, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOpenVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.agreeAgreementCb;
      CheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      id = R.id.openVipBack;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.openVipPayLl;
      LinearLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.openVipRv;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.openVipTabLayout;
      // TabLayout comes from the material components library; the view under openVipTabLayout must
      // be that type or the assignment throws ClassCastException.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.openVipViewSelectAliPay;
      LinearLayout aliPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliPayLayout == null) {
        break missingId;
      }

      id = R.id.openVipViewSelectWeChatPay;
      LinearLayout weChatPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (weChatPayLayout == null) {
        break missingId;
      }

      id = R.id.vipAgreementContainer;
      LinearLayout agreementContainer = ViewBindings.findChildViewById(rootView, id);
      if (agreementContainer == null) {
        break missingId;
      }

      id = R.id.vipViewAgreement;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.vipViewPrivacyAgreement;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      // The argument order must match the constructor; fields of the same type, such as the four
      // LinearLayouts, would be swapped silently by a misordered call.
      return new LayoutOpenVipBinding((ConstraintLayout) rootView, agreeCheckbox, backImage,
          payLayout, recycler, tabLayout, aliPayLayout, weChatPayLayout, agreementContainer,
          agreementText, privacyText);
    }
    // For example, a layout missing vipViewAgreement reports that id even if
    // vipViewPrivacyAgreement is also absent, since the later lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
