/*
 * Connects the developer settings layout to seventeen views under a ScrollView root: two buttons,
 * three radio groups with their radio buttons, two URL fields, an upload button and an upload
 * progress view. inflate builds the tree unattached, bind looks up each view by id in a fixed
 * order, and the private constructor stores them. The first missing id makes bind throw
 * NullPointerException with its resource name, so the layout must define all of them. Several
 * fields differ from their ids: the log fields come from logo ids, and each radio button field
 * comes from an Rb id.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.tellato.R;
import com.galralor.tellato.view.UploadProgressView;

/**
 * Binds the hidden developer settings: drama and track server choice (release, test or a custom URL), file logging on or off,
 * and the log upload with its progress bar. The radio buttons carry the *Rb ids that BackDoorActivity compares.
 */
public final class ActivityBackDoorBinding implements ViewBinding {
  /**
   * The root is a ScrollView, not a ConstraintLayout like the dialog bindings, so getRoot and the
   * cast in bind use that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button backdoorCancel;

  @NonNull
  public final Button backdoorSave;

  /**
   * Holds the view with id logoSaveOffRb.
   */
  @NonNull
  public final RadioButton logSaveOffRadioButton;

  /**
   * Holds the view with id logoSaveOnRb.
   */
  @NonNull
  public final RadioButton logSaveOnRadioButton;

  /**
   * Holds the view with id logoSaveRadioGroup.
   */
  @NonNull
  public final RadioGroup logSaveRadioGroup;

  /**
   * Holds the view with id logoUploadProgressView.
   */
  @NonNull
  public final UploadProgressView logUploadProgressView;

  /**
   * Holds the view with id serverCustomRb.
   */
  @NonNull
  public final RadioButton serverCustomRadioButton;

  @NonNull
  public final EditText serverCustomUrlEditText;

  @NonNull
  public final RadioGroup serverRadioGroup;

  @NonNull
  public final RadioButton serverReleaseUrlRadioButton;

  @NonNull
  public final RadioButton serverTestUrlRadioButton;

  @NonNull
  public final RadioButton serverTrackCustomRadioButton;

  @NonNull
  public final EditText serverTrackCustomUrlEditText;

  @NonNull
  public final RadioButton serverTrackReleaseUrlRadioButton;

  @NonNull
  public final RadioButton serverTrackTestUrlRadioButton;

  @NonNull
  public final RadioGroup trackServerRadioGroup;

  /**
   * Holds the view with id uploadLogoButton.
   */
  @NonNull
  public final Button uploadLogButton;

  /**
   * Takes every view already found by bind; the constructor is private, so bind, directly or
   * through inflate, is the only way to get an instance.
   */
  private ActivityBackDoorBinding(@NonNull ScrollView rootView,
      @NonNull Button backdoorCancel,
      @NonNull Button backdoorSave,
      @NonNull RadioButton logSaveOffRadioButton,
      @NonNull RadioButton logSaveOnRadioButton,
      @NonNull RadioGroup logSaveRadioGroup,
      @NonNull UploadProgressView logUploadProgressView,
      @NonNull RadioButton serverCustomRadioButton,
      @NonNull EditText serverCustomUrlEditText,
      @NonNull RadioGroup serverRadioGroup,
      @NonNull RadioButton serverReleaseUrlRadioButton,
      @NonNull RadioButton serverTestUrlRadioButton,
      @NonNull RadioButton serverTrackCustomRadioButton,
      @NonNull EditText serverTrackCustomUrlEditText,
      @NonNull RadioButton serverTrackReleaseUrlRadioButton,
      @NonNull RadioButton serverTrackTestUrlRadioButton,
      @NonNull RadioGroup trackServerRadioGroup,
      @NonNull Button uploadLogButton) {
    this.rootView = rootView;
    this.backdoorCancel = backdoorCancel;
    this.backdoorSave = backdoorSave;
    this.logSaveOffRadioButton = logSaveOffRadioButton;
    this.logSaveOnRadioButton = logSaveOnRadioButton;
    this.logSaveRadioGroup = logSaveRadioGroup;
    this.logUploadProgressView = logUploadProgressView;
    this.serverCustomRadioButton = serverCustomRadioButton;
    this.serverCustomUrlEditText = serverCustomUrlEditText;
    this.serverRadioGroup = serverRadioGroup;
    this.serverReleaseUrlRadioButton = serverReleaseUrlRadioButton;
    this.serverTestUrlRadioButton = serverTestUrlRadioButton;
    this.serverTrackCustomRadioButton = serverTrackCustomRadioButton;
    this.serverTrackCustomUrlEditText = serverTrackCustomUrlEditText;
    this.serverTrackReleaseUrlRadioButton = serverTrackReleaseUrlRadioButton;
    this.serverTrackTestUrlRadioButton = serverTrackTestUrlRadioButton;
    this.trackServerRadioGroup = trackServerRadioGroup;
    this.uploadLogButton = uploadLogButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the ScrollView root is created but not added to
   * any parent.
   */
  @NonNull
  public static ActivityBackDoorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackDoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so inflate here returns the ScrollView itself, which
    // bind needs, rather than parent.
    View root = inflater.inflate(R.layout.activity_back_door, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids under a ScrollView root, whether it came from
   * inflate or was inflated elsewhere.
   */
  @NonNull
  public static ActivityBackDoorBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below sets id first; a null result breaks out with id naming the missing view
    // and skips construction.
    missingId: {
      id = R.id.backdoorCancel;
      Button backdoorCancel = ViewBindings.findChildViewById(rootView, id);
      if (backdoorCancel == null) {
        break missingId;
      }

      id = R.id.backdoorSave;
      Button backdoorSave = ViewBindings.findChildViewById(rootView, id);
      if (backdoorSave == null) {
        break missingId;
      }

      // The id is logoSaveOffRb while the field is logSaveOffRadioButton; only the id has to match
      // the layout.
      id = R.id.logoSaveOffRb;
      RadioButton logSaveOffRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (logSaveOffRadioButton == null) {
        break missingId;
      }

      id = R.id.logoSaveOnRb;
      RadioButton logSaveOnRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (logSaveOnRadioButton == null) {
        break missingId;
      }

      id = R.id.logoSaveRadioGroup;
      RadioGroup logSaveRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (logSaveRadioGroup == null) {
        break missingId;
      }

      id = R.id.logoUploadProgressView;
      // The lookup is typed as UploadProgressView, so a view of another class under this id fails
      // with ClassCastException here.
      UploadProgressView logUploadProgressView = ViewBindings.findChildViewById(rootView, id);
      if (logUploadProgressView == null) {
        break missingId;
      }

      id = R.id.serverCustomRb;
      RadioButton serverCustomRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (serverCustomRadioButton == null) {
        break missingId;
      }

      id = R.id.serverCustomUrlEditText;
      EditText serverCustomUrlEditText = ViewBindings.findChildViewById(rootView, id);
      if (serverCustomUrlEditText == null) {
        break missingId;
      }

      id = R.id.serverRadioGroup;
      RadioGroup serverRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (serverRadioGroup == null) {
        break missingId;
      }

      id = R.id.serverReleaseUrlRb;
      RadioButton serverReleaseUrlRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (serverReleaseUrlRadioButton == null) {
        break missingId;
      }

      id = R.id.serverTestUrlRb;
      RadioButton serverTestUrlRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (serverTestUrlRadioButton == null) {
        break missingId;
      }

      // The track server views are checked after the drama server views, so a layout missing one
      // of each reports the drama server id.
      id = R.id.serverTrackCustomRb;
      RadioButton serverTrackCustomRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (serverTrackCustomRadioButton == null) {
        break missingId;
      }

      id = R.id.serverTrackCustomUrlEditText;
      EditText serverTrackCustomUrlEditText = ViewBindings.findChildViewById(rootView, id);
      if (serverTrackCustomUrlEditText == null) {
        break missingId;
      }

      id = R.id.serverTrackReleaseUrlRb;
      RadioButton serverTrackReleaseUrlRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (serverTrackReleaseUrlRadioButton == null) {
        break missingId;
      }

      id = R.id.serverTrackTestUrlRb;
      RadioButton serverTrackTestUrlRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (serverTrackTestUrlRadioButton == null) {
        break missingId;
      }

      id = R.id.trackServerRadioGroup;
      RadioGroup trackServerRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (trackServerRadioGroup == null) {
        break missingId;
      }

      // This is the last lookup; if it succeeds, all seventeen children exist.
      id = R.id.uploadLogoButton;
      Button uploadLogButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadLogButton == null) {
        break missingId;
      }

      // The arguments go to the constructor in the same order as its parameters; the root cast
      // throws ClassCastException unless the root is a ScrollView.
      return new ActivityBackDoorBinding((ScrollView) rootView, backdoorCancel, backdoorSave, logSaveOffRadioButton, logSaveOnRadioButton, logSaveRadioGroup, logUploadProgressView, serverCustomRadioButton, serverCustomUrlEditText, serverRadioGroup, serverReleaseUrlRadioButton, serverTestUrlRadioButton, serverTrackCustomRadioButton, serverTrackCustomUrlEditText, serverTrackReleaseUrlRadioButton, serverTrackTestUrlRadioButton, trackServerRadioGroup, uploadLogButton);
    }
    // For example, a layout lacking only uploadLogoButton yields "Missing required view with ID: "
    // followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
