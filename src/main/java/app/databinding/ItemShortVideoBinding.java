/*
 * Binds the views of a short-video list item layout to typed final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller holding an already
 * inflated root can call bind directly. bind looks up thirteen child views by resource id in a
 * fixed order. It builds the binding only when every one is found; otherwise it throws, naming the
 * first id that was missing. The root itself must be a LinearLayout, because bind casts it when it
 * constructs the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.NoTouchSeekBar;
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemShortVideoBinding implements ViewBinding {
   public final LinearLayout rootView;

   public final ConstraintLayout itemContainer;

   public final ImageView background;

   public final ImageView collectIcon;

   public final TextView collectText;

   public final TextView completeWorks;

   public final FrameLayout container;

   public final ImageView cover;

   public final TextView expand;

   public final TextView introduction;

   public final TextView name;

   public final PageStateLayoutView pageState;

   public final ImageView playOrPauseButton;

   public final NoTouchSeekBar seekBar;

   /**
    * Stores the views as given without checking them; bind is the path that ensures none of them
    * is null.
    */
   public ItemShortVideoBinding(LinearLayout rootView, ConstraintLayout itemContainer,
       ImageView background, ImageView collectIcon, TextView collectText,
       TextView completeWorks, FrameLayout container, ImageView cover, TextView expand,
       TextView introduction, TextView name, PageStateLayoutView pageState,
       ImageView playOrPauseButton, NoTouchSeekBar seekBar) {
     this.rootView = rootView;
     this.itemContainer = itemContainer;
     this.background = background;
     this.collectIcon = collectIcon;
     this.collectText = collectText;
     this.completeWorks = completeWorks;
     this.container = container;
     this.cover = cover;
     this.expand = expand;
     this.introduction = introduction;
     this.name = name;
     this.pageState = pageState;
     this.playOrPauseButton = playOrPauseButton;
     this.seekBar = seekBar;
   }

   @Override
   public LinearLayout getRoot() {
     return rootView;
   }

   /**
    * Inflates with no parent, so the root gets no layout parameters from a container and stays
    * detached until the caller adds it somewhere.
    */
   public static ItemShortVideoBinding inflate(LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   public static ItemShortVideoBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
     // parent while keeping the view detached, so the returned view is the layout's own root and
     // not parent; attaching is then done by hand below.
     View root = inflater.inflate(LayoutRes.item_short_video, parent, false);
     // When attachToParent is true, parent must be non-null, since addView is called on it
     // directly.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   public static ItemShortVideoBinding bind(View rootView) {
     // Each lookup stores its id here first, so when a null check breaks out of the labeled block,
     // id still names the view that was not found.
     int id;
     missingId: {
       id = IdRes.itemTellaToContainer;
       ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
       if (itemContainer == null) {
         break missingId;
       }

       id = IdRes.shortVideoBackground;
       ImageView background = ViewBindings.findChildViewById(rootView, id);
       if (background == null) {
         break missingId;
       }

       id = IdRes.shortVideoCollectIv;
       ImageView collectIcon = ViewBindings.findChildViewById(rootView, id);
       if (collectIcon == null) {
         break missingId;
       }

       id = IdRes.shortVideoCollectTv;
       TextView collectText = ViewBindings.findChildViewById(rootView, id);
       if (collectText == null) {
         break missingId;
       }

       id = IdRes.shortVideoCompleteWorks;
       TextView completeWorks = ViewBindings.findChildViewById(rootView, id);
       if (completeWorks == null) {
         break missingId;
       }

       id = IdRes.shortVideoContainer;
       FrameLayout container = ViewBindings.findChildViewById(rootView, id);
       if (container == null) {
         break missingId;
       }

       // Example: if the layout lacks the cover view, the six lookups above succeed, id is set to
       // IdRes.shortVideoCover here, the null check breaks out, and the exception message names
       // that resource.
       id = IdRes.shortVideoCover;
       ImageView cover = ViewBindings.findChildViewById(rootView, id);
       if (cover == null) {
         break missingId;
       }

       id = IdRes.shortVideoExpand;
       TextView expand = ViewBindings.findChildViewById(rootView, id);
       if (expand == null) {
         break missingId;
       }

       id = IdRes.shortVideoIntroduction;
       TextView introduction = ViewBindings.findChildViewById(rootView, id);
       if (introduction == null) {
         break missingId;
       }

       id = IdRes.shortVideoName;
       TextView name = ViewBindings.findChildViewById(rootView, id);
       if (name == null) {
         break missingId;
       }

       id = IdRes.shortVideoPageState;
       PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
       if (pageState == null) {
         break missingId;
       }

       id = IdRes.shortVideoPlayOrPauseBtn;
       ImageView playOrPauseButton = ViewBindings.findChildViewById(rootView, id);
       if (playOrPauseButton == null) {
         break missingId;
       }

       id = IdRes.shortVideoSeekBar;
       NoTouchSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
       if (seekBar == null) {
         break missingId;
       }

       // The root is cast to LinearLayout only after all thirteen lookups succeed, so a missing
       // child is reported by its id before a wrong root type could raise a ClassCastException.
       return new ItemShortVideoBinding((LinearLayout) rootView, itemContainer, background,
           collectIcon, collectText, completeWorks, container, cover, expand, introduction,
           name, pageState, playOrPauseButton, seekBar);
     }
     // This line is reached only through a break; getResourceName turns the stored numeric id into
     // its resource name for the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
