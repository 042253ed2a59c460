/*
 * Binds the views of a menu layout whose root is a ConstraintLayout holding a FlipTabView and a
 * ViewPager2. The inflate overloads end in bind, which looks up the tab and the pager by id and
 * throws, naming the missing id, if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.FlipTabView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TellaToMenuBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   /**
    * Refers to the same object as rootView, because bind passes the root for both.
    */
   public final ConstraintLayout tellaToContainer;

   public final FlipTabView tellaToMenuTab;

   public final ViewPager2 tellaToMenuVp;

   public TellaToMenuBinding(ConstraintLayout rootView,
       ConstraintLayout tellaToContainer, FlipTabView tellaToMenuTab,
       ViewPager2 tellaToMenuVp) {
     this.rootView = rootView;
     this.tellaToContainer = tellaToContainer;
     this.tellaToMenuTab = tellaToMenuTab;
     this.tellaToMenuVp = tellaToMenuVp;
   }

   @Override
   public ConstraintLayout getRoot() {
     return rootView;
   }

   public static TellaToMenuBinding inflate(LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   public static TellaToMenuBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(LayoutRes.layout_short_drama_menu, parent, false);
     // parent must be non-null when attachToParent is true, since addView is called on it without
     // a check.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   public static TellaToMenuBinding bind(View rootView) {
     // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with a
     // ClassCastException even when both children exist.
     ConstraintLayout tellaToContainer = (ConstraintLayout) rootView;

     int id;
     missingId: {
       id = IdRes.tellaToMenuTab;
       FlipTabView tellaToMenuTab = ViewBindings.findChildViewById(rootView, id);
       if (tellaToMenuTab == null) {
         break missingId;
       }

       id = IdRes.tellaToMenuVp;
       ViewPager2 tellaToMenuVp = ViewBindings.findChildViewById(rootView, id);
       if (tellaToMenuVp == null) {
         break missingId;
       }

       return new TellaToMenuBinding(tellaToContainer, tellaToContainer,
           tellaToMenuTab, tellaToMenuVp);
     }
     // This line is reached only after a break: id holds the tab's id if the tab is absent, and
     // otherwise the pager's id.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
