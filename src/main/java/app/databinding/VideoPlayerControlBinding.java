/*
 * Binds the views of a video player control layout to typed fields. These cover top, bottom and
 * right containers, gesture and progress indicators, a page-state view, playback buttons, time
 * texts, a seek bar, episode and collect controls, and two ViewStubs. inflate creates the layout
 * and hands its root to bind, and callers may also pass an existing root to bind directly. bind
 * looks up twenty-one child views by id in field order and builds the binding only when all of
 * them are found. The first missing view stops the search and is named in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;
import app.res.LayoutRes;

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView;
import com.galralor.tellato.player.view.player.VideoProgressLayout;
import com.galralor.tellato.player.view.player.VolumeBrightnessProgressLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerControlBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   public final ConstraintLayout bottomContainer;

   public final VolumeBrightnessProgressLayout gestureProgress;

   public final PageStateLayoutView stateLayout;

   public final VideoProgressLayout videoProgress;

   public final ConstraintLayout rightContainer;

   public final ConstraintLayout topContainer;

   public final ImageView videoBack;

   public final ImageView videoCollectIv;

   public final TextView videoCollectTv;

   public final ImageView videoCover;

   public final TextView videoCurrentTime;

   /**
    * Holds the ViewStub object itself. Once the stub is inflated, the stub is replaced in the
    * hierarchy by its layout, so this field keeps pointing at the stub and not at the inflated
    * view.
    */
   public final ViewStub videoLeftBlankAdVs;

   public final ImageView videoNext;

   public final ImageView videoPlayOrPause;

   /**
    * A separate view from videoPlayOrPause, with its own id; bind requires both.
    */
   public final ImageView videoPlayOrPauseBtn;

   /**
    * Works like the left stub: to reach the inflated content, use the View that the stub's inflate
    * call returns.
    */
   public final ViewStub videoRightBlankAdVs;

   public final SeekBar videoSeekBar;

   public final ImageView videoSelectEpisodeIv;

   public final TextView videoSelectEpisodeTv;

   public final TextView videoTitle;

   public final TextView videoTotalTime;

   /**
    * Parameters follow the same order as the fields and the lookups in bind. With twenty-two
    * arguments, many of the same type, a swapped pair still compiles, so that order must be kept
    * when editing.
    */
   public VideoPlayerControlBinding(ConstraintLayout rootView,
       ConstraintLayout bottomContainer,
       VolumeBrightnessProgressLayout gestureProgress,
       PageStateLayoutView stateLayout, VideoProgressLayout videoProgress,
       ConstraintLayout rightContainer, ConstraintLayout topContainer,
       ImageView videoBack, ImageView videoCollectIv,
       TextView videoCollectTv, ImageView videoCover,
       TextView videoCurrentTime, ViewStub videoLeftBlankAdVs,
       ImageView videoNext, ImageView videoPlayOrPause,
       ImageView videoPlayOrPauseBtn, ViewStub videoRightBlankAdVs,
       SeekBar videoSeekBar, ImageView videoSelectEpisodeIv,
       TextView videoSelectEpisodeTv, TextView videoTitle,
       TextView videoTotalTime) {
     this.rootView = rootView;
     this.bottomContainer = bottomContainer;
     this.gestureProgress = gestureProgress;
     this.stateLayout = stateLayout;
     this.videoProgress = videoProgress;
     this.rightContainer = rightContainer;
     this.topContainer = topContainer;
     this.videoBack = videoBack;
     this.videoCollectIv = videoCollectIv;
     this.videoCollectTv = videoCollectTv;
     this.videoCover = videoCover;
     this.videoCurrentTime = videoCurrentTime;
     this.videoLeftBlankAdVs = videoLeftBlankAdVs;
     this.videoNext = videoNext;
     this.videoPlayOrPause = videoPlayOrPause;
     this.videoPlayOrPauseBtn = videoPlayOrPauseBtn;
     this.videoRightBlankAdVs = videoRightBlankAdVs;
     this.videoSeekBar = videoSeekBar;
     this.videoSelectEpisodeIv = videoSelectEpisodeIv;
     this.videoSelectEpisodeTv = videoSelectEpisodeTv;
     this.videoTitle = videoTitle;
     this.videoTotalTime = videoTotalTime;
   }

   @Override
   public ConstraintLayout getRoot() {
     return rootView;
   }

   /**
    * Inflates with no parent, so the root gets no container layout parameters and is left detached
    * for the caller to add.
    */
   public static VideoPlayerControlBinding inflate(LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   public static VideoPlayerControlBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // Inflating against parent without attaching gives layout parameters that suit parent while
     // still returning the layout's own root for bind; attaching, if requested, is done separately
     // below.
     View root = inflater.inflate(LayoutRes.layout_short_drama_video_player_control, parent, false);
     // A null parent combined with attachToParent true fails here, since addView is called on
     // parent directly.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   public static VideoPlayerControlBinding bind(View rootView) {
     // id is assigned before each lookup, so after any break it identifies the view that was not
     // found.
     int id;
     missingId: {
       id = IdRes.bottomContainer;
       ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
       if (bottomContainer == null) {
         break missingId;
       }

       id = IdRes.playerGestureProgress;
       VolumeBrightnessProgressLayout gestureProgress =
           ViewBindings.findChildViewById(rootView, id);
       if (gestureProgress == null) {
         break missingId;
       }

       id = IdRes.playerStateLayout;
       PageStateLayoutView stateLayout = ViewBindings.findChildViewById(rootView, id);
       if (stateLayout == null) {
         break missingId;
       }

       id = IdRes.playerVideoProgressLayout;
       VideoProgressLayout videoProgress = ViewBindings.findChildViewById(rootView, id);
       if (videoProgress == null) {
         break missingId;
       }

       id = IdRes.rightContainer;
       ConstraintLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
       if (rightContainer == null) {
         break missingId;
       }

       // This view uses the id top_container, the only snake_case id looked up here, so the layout
       // must declare exactly that name.
       id = IdRes.top_container;
       ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
       if (topContainer == null) {
         break missingId;
       }

       id = IdRes.videoBack;
       ImageView videoBack = ViewBindings.findChildViewById(rootView, id);
       if (videoBack == null) {
         break missingId;
       }

       id = IdRes.videoCollectIv;
       ImageView videoCollectIv = ViewBindings.findChildViewById(rootView, id);
       if (videoCollectIv == null) {
         break missingId;
       }

       id = IdRes.videoCollectTv;
       TextView videoCollectTv = ViewBindings.findChildViewById(rootView, id);
       if (videoCollectTv == null) {
         break missingId;
       }

       id = IdRes.videoCover;
       ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
       if (videoCover == null) {
         break missingId;
       }

       id = IdRes.videoCurrentTime;
       TextView videoCurrentTime = ViewBindings.findChildViewById(rootView, id);
       if (videoCurrentTime == null) {
         break missingId;
       }

       id = IdRes.videoLeftBlankAdVs;
       ViewStub videoLeftBlankAdVs = ViewBindings.findChildViewById(rootView, id);
       if (videoLeftBlankAdVs == null) {
         break missingId;
       }

       id = IdRes.videoNext;
       ImageView videoNext = ViewBindings.findChildViewById(rootView, id);
       if (videoNext == null) {
         break missingId;
       }

       id = IdRes.videoPlayOrPause;
       ImageView videoPlayOrPause = ViewBindings.findChildViewById(rootView, id);
       if (videoPlayOrPause == null) {
         break missingId;
       }

       id = IdRes.videoPlayOrPauseBtn;
       ImageView videoPlayOrPauseBtn = ViewBindings.findChildViewById(rootView, id);
       if (videoPlayOrPauseBtn == null) {
         break missingId;
       }

       id = IdRes.videoRightBlankAdVs;
       ViewStub videoRightBlankAdVs = ViewBindings.findChildViewById(rootView, id);
       if (videoRightBlankAdVs == null) {
         break missingId;
       }

       id = IdRes.videoSeekBar;
       SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
       if (videoSeekBar == null) {
         break missingId;
       }

       id = IdRes.videoSelectEpisodeIv;
       ImageView videoSelectEpisodeIv = ViewBindings.findChildViewById(rootView, id);
       if (videoSelectEpisodeIv == null) {
         break missingId;
       }

       id = IdRes.videoSelectEpisodeTv;
       TextView videoSelectEpisodeTv = ViewBindings.findChildViewById(rootView, id);
       if (videoSelectEpisodeTv == null) {
         break missingId;
       }

       id = IdRes.videoTitle;
       TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
       if (videoTitle == null) {
         break missingId;
       }

       id = IdRes.videoTotalTime;
       TextView videoTotalTime = ViewBindings.findChildViewById(rootView, id);
       if (videoTotalTime == null) {
         break missingId;
       }

       // The root is cast to ConstraintLayout only after all twenty-one lookups succeed, so a
       // missing child is reported before a wrong root type is detected.
       return new VideoPlayerControlBinding((ConstraintLayout) rootView, bottomContainer,
           gestureProgress, stateLayout, videoProgress, rightContainer, topContainer, videoBack,
           videoCollectIv, videoCollectTv, videoCover, videoCurrentTime, videoLeftBlankAdVs,
           videoNext, videoPlayOrPause, videoPlayOrPauseBtn, videoRightBlankAdVs, videoSeekBar,
           videoSelectEpisodeIv, videoSelectEpisodeTv, videoTitle, videoTotalTime);
     }
     // Example: if the layout lacks videoSeekBar, the sixteen lookups before it succeed, id holds
     // IdRes.videoSeekBar at the break, and the message names that resource.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
