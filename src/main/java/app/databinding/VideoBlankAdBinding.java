/*
 * Binds the views of a blank-ad layout to typed fields: the openVip text view, a close image view
 * and an ad image view, all inside a ConstraintLayout root. bind looks up the three children in
 * order, casting the root in between, and throws, naming the first id that is not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoBlankAdBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   public final ConstraintLayout main;

   public final TextView openVip;

   public final AppCompatImageView videoBlankAdClose;

   public final AppCompatImageView videoBlankAdIv;

   /**
    * The parameter order puts openVip before main, unlike the field order, so code that builds the
    * binding directly must follow this signature.
    */
   public VideoBlankAdBinding(ConstraintLayout rootView, TextView openVip,
       ConstraintLayout main, AppCompatImageView videoBlankAdClose,
       AppCompatImageView videoBlankAdIv) {
     this.rootView = rootView;
     this.main = main;
     this.openVip = openVip;
     this.videoBlankAdClose = videoBlankAdClose;
     this.videoBlankAdIv = videoBlankAdIv;
   }

   @Override
   public ConstraintLayout getRoot() {
     return rootView;
   }

   public static VideoBlankAdBinding inflate(LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   public static VideoBlankAdBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(LayoutRes.layout_video_blank_ad, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   public static VideoBlankAdBinding bind(View rootView) {
     int id;
     missingId: {
       // The openVip text view is looked up under the id dialogAdOpenVip, so the layout must keep
       // that id for this lookup to succeed.
       id = IdRes.dialogAdOpenVip;
       TextView openVip = ViewBindings.findChildViewById(rootView, id);
       if (openVip == null) {
         break missingId;
       }

       // The cast runs only once openVip has been found. Because main is the root itself, main and
       // rootView end up as the same object.
       ConstraintLayout main = (ConstraintLayout) rootView;

       id = IdRes.videoBlankAdClose;
       AppCompatImageView videoBlankAdClose = ViewBindings.findChildViewById(rootView, id);
       if (videoBlankAdClose == null) {
         break missingId;
       }

       id = IdRes.videoBlankAdIv;
       AppCompatImageView videoBlankAdIv = ViewBindings.findChildViewById(rootView, id);
       if (videoBlankAdIv == null) {
         break missingId;
       }

       return new VideoBlankAdBinding(main, openVip, main, videoBlankAdClose,
           videoBlankAdIv);
     }
     // Example: if only the close icon is missing, id was last set to IdRes.videoBlankAdClose
     // before the break, so the message names that resource.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
