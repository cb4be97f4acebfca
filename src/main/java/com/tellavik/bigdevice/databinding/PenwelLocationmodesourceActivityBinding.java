/*
 * Binds the penwel_locationmodesource_activity layout to typed fields: a FrameLayout root holding
 * a map view, a radio group, eight radio buttons, a spinner and an error text view. inflate builds
 * the tree, and bind looks up all twelve children by id in the order of the fields before the
 * private constructor stores them. Callers then reach the views through the public fields and the
 * root through getRoot. A missing child makes bind throw a NullPointerException that names the
 * first absent id, and no partly filled binding is returned.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.tellavik.bigdevice.R;

public final class PenwelLocationmodesourceActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton gpsFollowButton;

  @NonNull
  public final RadioButton gpsFollowButtonNocenter;

  @NonNull
  public final RadioButton gpsLocateButton;

  /**
   * Looked up by id on its own, like the buttons; bind does not check whether any button sits
   * inside this group.
   */
  @NonNull
  public final RadioGroup gpsRadioGroup;

  @NonNull
  public final RadioButton gpsRotateButton;

  @NonNull
  public final RadioButton gpsRotateButtonNocenter;

  @NonNull
  public final RadioButton gpsRotateLocationButton;

  @NonNull
  public final RadioButton gpsRotateLocationButtonNocenter;

  @NonNull
  public final RadioButton gpsShowButton;

  @NonNull
  public final TextView locationErrInfoText;

  @NonNull
  public final MapView map;

  @NonNull
  public final Spinner spinnerGps;

  /**
   * Private, so every instance comes from bind with all twelve views already checked non-null.
   */
  private PenwelLocationmodesourceActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton gpsFollowButton, @NonNull RadioButton gpsFollowButtonNocenter,
      @NonNull RadioButton gpsLocateButton, @NonNull RadioGroup gpsRadioGroup,
      @NonNull RadioButton gpsRotateButton, @NonNull RadioButton gpsRotateButtonNocenter,
      @NonNull RadioButton gpsRotateLocationButton,
      @NonNull RadioButton gpsRotateLocationButtonNocenter, @NonNull RadioButton gpsShowButton,
      @NonNull TextView locationErrInfoText, @NonNull MapView map, @NonNull Spinner spinnerGps) {
    this.rootView = rootView;
    this.gpsFollowButton = gpsFollowButton;
    this.gpsFollowButtonNocenter = gpsFollowButtonNocenter;
    this.gpsLocateButton = gpsLocateButton;
    this.gpsRadioGroup = gpsRadioGroup;
    this.gpsRotateButton = gpsRotateButton;
    this.gpsRotateButtonNocenter = gpsRotateButtonNocenter;
    this.gpsRotateLocationButton = gpsRotateLocationButton;
    this.gpsRotateLocationButtonNocenter = gpsRotateLocationButtonNocenter;
    this.gpsShowButton = gpsShowButton;
    this.locationErrInfoText = locationErrInfoText;
    this.map = map;
    this.spinnerGps = spinnerGps;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PenwelLocationmodesourceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PenwelLocationmodesourceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only supplies layout parameters; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.penwel_locationmodesource_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenwelLocationmodesourceActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.gps_follow_button;
      RadioButton gpsFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsFollowButton == null) {
        break missingId;
      }

      id = R.id.gps_follow_button_nocenter;
      RadioButton gpsFollowButtonNocenter = ViewBindings.findChildViewById(rootView, id);
      if (gpsFollowButtonNocenter == null) {
        break missingId;
      }

      id = R.id.gps_locate_button;
      RadioButton gpsLocateButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsLocateButton == null) {
        break missingId;
      }

      // The group is checked fourth, after three buttons, so if the group is missing the error
      // names gps_radio_group even when later buttons are also absent.
      id = R.id.gps_radio_group;
      RadioGroup gpsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (gpsRadioGroup == null) {
        break missingId;
      }

      id = R.id.gps_rotate_button;
      RadioButton gpsRotateButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsRotateButton == null) {
        break missingId;
      }

      id = R.id.gps_rotate_button_nocenter;
      RadioButton gpsRotateButtonNocenter = ViewBindings.findChildViewById(rootView, id);
      if (gpsRotateButtonNocenter == null) {
        break missingId;
      }

      id = R.id.gps_rotate_location_button;
      RadioButton gpsRotateLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsRotateLocationButton == null) {
        break missingId;
      }

      id = R.id.gps_rotate_location_button_nocenter;
      RadioButton gpsRotateLocationButtonNocenter = ViewBindings.findChildViewById(rootView, id);
      if (gpsRotateLocationButtonNocenter == null) {
        break missingId;
      }

      id = R.id.gps_show_button;
      RadioButton gpsShowButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsShowButton == null) {
        break missingId;
      }

      // The resource id uses the mixed-case location_errInfo_text; renaming it in the layout means
      // changing this lookup too.
      id = R.id.location_errInfo_text;
      TextView locationErrInfoText = ViewBindings.findChildViewById(rootView, id);
      if (locationErrInfoText == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.spinner_gps;
      Spinner spinnerGps = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGps == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; throws ClassCastException if the root is
      // not a FrameLayout.
      return new PenwelLocationmodesourceActivityBinding((FrameLayout) rootView, gpsFollowButton,
          gpsFollowButtonNocenter, gpsLocateButton, gpsRadioGroup, gpsRotateButton,
          gpsRotateButtonNocenter, gpsRotateLocationButton, gpsRotateLocationButtonNocenter,
          gpsShowButton, locationErrInfoText, map, spinnerGps);
    }
    // Worked case: if only spinner_gps is missing, the eleven earlier checks pass, id ends as
    // R.id.spinner_gps, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
