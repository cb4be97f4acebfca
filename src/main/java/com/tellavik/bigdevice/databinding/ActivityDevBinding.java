/*
 * Wraps the activity_dev layout so callers reach its views through typed final fields instead of
 * looking each one up by id. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up fifty-three child views by id in a fixed order. If all are found it passes them to
 * the private constructor; otherwise it throws an exception naming the first id it could not find.
 * The root must be a ScrollView, and getRoot returns that same object, so one binding stays tied
 * to one inflated view tree.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UIButton;
import com.cylezo.uikit.UITextView;

public final class ActivityDevBinding implements ViewBinding {
  /**
   * The layout's top-level view, held privately and exposed only through getRoot; bind casts the
   * view it was given to ScrollView to fill it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is final and assigned once by the constructor. Each is non-null
   * because bind throws before calling the constructor if any lookup returns null. Field names
   * follow the layout ids with underscores removed and the next letter capitalised, e.g.
   * btn_edit_apn becomes btnEditApn and tv_RSSI_signal becomes tvRSSISignal.
   */
  @NonNull
  public final UIButton btnEditApn;

  @NonNull
  public final UIButton btnEditChange;

  @NonNull
  public final UIButton btnEditPower;

  @NonNull
  public final UIButton btnIsVisible;

  @NonNull
  public final UIButton btnPlay;

  @NonNull
  public final UIButton btnSearch;

  @NonNull
  public final UIButton btnSearch4G;

  @NonNull
  public final UIButton btnShock;

  @NonNull
  public final EditText etPower;

  @NonNull
  public final EditText etSetApn;

  @NonNull
  public final EditText etSetApnName;

  @NonNull
  public final EditText etSetApnPsw;

  /**
   * lLEdit, lLRoot and lLSetting are LinearLayouts found among the root's descendants, so they are
   * separate objects from rootView even though one is named lLRoot.
   */
  @NonNull
  public final LinearLayout lLEdit;

  @NonNull
  public final LinearLayout lLRoot;

  @NonNull
  public final LinearLayout lLSetting;

  @NonNull
  public final Switch swCall;

  @NonNull
  public final Switch swFilter;

  @NonNull
  public final Switch swOpenBr;

  @NonNull
  public final Switch swOpenDebug;

  @NonNull
  public final Switch swOpenVector;

  @NonNull
  public final Switch swRotation;

  @NonNull
  public final Switch swShowRssi;

  @NonNull
  public final Switch swVhf;

  @NonNull
  public final UITextView tv4G;

  @NonNull
  public final UITextView tvAccuracy;

  @NonNull
  public final UITextView tvApn1;

  @NonNull
  public final UITextView tvApn2;

  @NonNull
  public final UITextView tvAt1;

  @NonNull
  public final UITextView tvAt2;

  @NonNull
  public final UITextView tvChannel;

  @NonNull
  public final UITextView tvChannelName;

  @NonNull
  public final UITextView tvCreg;

  @NonNull
  public final UITextView tvEPower;

  @NonNull
  public final UITextView tvFPower;

  @NonNull
  public final UITextView tvImeiD;

  @NonNull
  public final UITextView tvImeiI;

  @NonNull
  public final UITextView tvImeiTitle;

  @NonNull
  public final UITextView tvIn;

  @NonNull
  public final UITextView tvMcu;

  @NonNull
  public final UITextView tvMenu;

  @NonNull
  public final UITextView tvNetStatu;

  @NonNull
  public final UITextView tvOk;

  @NonNull
  public final UITextView tvOut;

  @NonNull
  public final UITextView tvRSSISignal;

  @NonNull
  public final UITextView tvSatellite;

  @NonNull
  public final UITextView tvSensor;

  @NonNull
  public final UITextView tvSim;

  @NonNull
  public final UITextView tvSoundAdd;

  @NonNull
  public final UITextView tvSoundMinus;

  @NonNull
  public final UITextView tvTimeout;

  @NonNull
  public final UITextView tvVerCode;

  @NonNull
  public final UITextView tvVerName;

  @NonNull
  public final UITextView tvVersion;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check there. Many parameters share a type, so the argument order in bind must match this
   * list exactly: two UITextView arguments swapped would still compile but bind each field to the
   * other view.
   */
  private ActivityDevBinding(@NonNull ScrollView rootView, @NonNull UIButton btnEditApn,
      @NonNull UIButton btnEditChange, @NonNull UIButton btnEditPower, @NonNull UIButton btnIsVisible,
      @NonNull UIButton btnPlay, @NonNull UIButton btnSearch, @NonNull UIButton btnSearch4G,
      @NonNull UIButton btnShock, @NonNull EditText etPower, @NonNull EditText etSetApn,
      @NonNull EditText etSetApnName, @NonNull EditText etSetApnPsw, @NonNull LinearLayout lLEdit,
      @NonNull LinearLayout lLRoot, @NonNull LinearLayout lLSetting, @NonNull Switch swCall,
      @NonNull Switch swFilter, @NonNull Switch swOpenBr, @NonNull Switch swOpenDebug,
      @NonNull Switch swOpenVector, @NonNull Switch swRotation, @NonNull Switch swShowRssi,
      @NonNull Switch swVhf, @NonNull UITextView tv4G, @NonNull UITextView tvAccuracy,
      @NonNull UITextView tvApn1, @NonNull UITextView tvApn2, @NonNull UITextView tvAt1,
      @NonNull UITextView tvAt2, @NonNull UITextView tvChannel, @NonNull UITextView tvChannelName,
      @NonNull UITextView tvCreg, @NonNull UITextView tvEPower, @NonNull UITextView tvFPower,
      @NonNull UITextView tvImeiD, @NonNull UITextView tvImeiI, @NonNull UITextView tvImeiTitle,
      @NonNull UITextView tvIn, @NonNull UITextView tvMcu, @NonNull UITextView tvMenu,
      @NonNull UITextView tvNetStatu, @NonNull UITextView tvOk, @NonNull UITextView tvOut,
      @NonNull UITextView tvRSSISignal, @NonNull UITextView tvSatellite, @NonNull UITextView tvSensor,
      @NonNull UITextView tvSim, @NonNull UITextView tvSoundAdd, @NonNull UITextView tvSoundMinus,
      @NonNull UITextView tvTimeout, @NonNull UITextView tvVerCode, @NonNull UITextView tvVerName,
      @NonNull UITextView tvVersion) {
    // Stores the views as given without wrapping them, so changes made through a field act on the
    // live view in the tree.
    this.rootView = rootView;
    this.btnEditApn = btnEditApn;
    this.btnEditChange = btnEditChange;
    this.btnEditPower = btnEditPower;
    this.btnIsVisible = btnIsVisible;
    this.btnPlay = btnPlay;
    this.btnSearch = btnSearch;
    this.btnSearch4G = btnSearch4G;
    this.btnShock = btnShock;
    this.etPower = etPower;
    this.etSetApn = etSetApn;
    this.etSetApnName = etSetApnName;
    this.etSetApnPsw = etSetApnPsw;
    this.lLEdit = lLEdit;
    this.lLRoot = lLRoot;
    this.lLSetting = lLSetting;
    this.swCall = swCall;
    this.swFilter = swFilter;
    this.swOpenBr = swOpenBr;
    this.swOpenDebug = swOpenDebug;
    this.swOpenVector = swOpenVector;
    this.swRotation = swRotation;
    this.swShowRssi = swShowRssi;
    this.swVhf = swVhf;
    this.tv4G = tv4G;
    this.tvAccuracy = tvAccuracy;
    this.tvApn1 = tvApn1;
    this.tvApn2 = tvApn2;
    this.tvAt1 = tvAt1;
    this.tvAt2 = tvAt2;
    this.tvChannel = tvChannel;
    this.tvChannelName = tvChannelName;
    this.tvCreg = tvCreg;
    this.tvEPower = tvEPower;
    this.tvFPower = tvFPower;
    this.tvImeiD = tvImeiD;
    this.tvImeiI = tvImeiI;
    this.tvImeiTitle = tvImeiTitle;
    this.tvIn = tvIn;
    this.tvMcu = tvMcu;
    this.tvMenu = tvMenu;
    this.tvNetStatu = tvNetStatu;
    this.tvOk = tvOk;
    this.tvOut = tvOut;
    this.tvRSSISignal = tvRSSISignal;
    this.tvSatellite = tvSatellite;
    this.tvSensor = tvSensor;
    this.tvSim = tvSim;
    this.tvSoundAdd = tvSoundAdd;
    this.tvSoundMinus = tvSoundMinus;
    this.tvTimeout = tvTimeout;
    this.tvVerCode = tvVerCode;
    this.tvVerName = tvVerName;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the same ScrollView that bind received, so lookups from getRoot() search the tree the
   * fields point into; the return type narrows ViewBinding's View to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the inflated tree is not attached anywhere and gets no layout
   * params from a parent, so the caller must add it to a container itself.
   */
  @NonNull
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_dev and optionally attaches it; when attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its XML
    // attributes. Passing false keeps inflate returning the layout's own root rather than the
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_dev, parent, false);
    // Attaching here after inflation gives the same tree as letting the inflater attach, but root
    // still refers to the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // The id checks run even on a freshly inflated tree, so a layout that lacks any required id
    // fails here.
    return bind(root);
  }

  /**
   * Builds a binding over a view tree inflated elsewhere and does not inflate anything itself. If
   * a found view's class differs from the local's type, the typed assignment throws
   * ClassCastException instead of reaching the missing-id error.
   */
  @NonNull
  public static ActivityDevBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the error path,
    // with id still holding the id that failed; only the return at its end leaves the method
    // normally.
    missingId: {
      // Lookups run in this fixed order, and that order decides which id gets reported. If
      // btn_edit_apn is present but btn_edit_change is absent, the break at the second check
      // leaves id equal to R.id.btn_edit_change, and no later id is checked.
      id = R.id.btn_edit_apn;
      UIButton btnEditApn = ViewBindings.findChildViewById(rootView, id);
      if (btnEditApn == null) {
        break missingId;
      }

      id = R.id.btn_edit_change;
      UIButton btnEditChange = ViewBindings.findChildViewById(rootView, id);
      if (btnEditChange == null) {
        break missingId;
      }

      id = R.id.btn_edit_power;
      UIButton btnEditPower = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPower == null) {
        break missingId;
      }

      id = R.id.btn_isVisible;
      UIButton btnIsVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnIsVisible == null) {
        break missingId;
      }

      id = R.id.btn_play;
      UIButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_Search;
      UIButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_Search_4G;
      UIButton btnSearch4G = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch4G == null) {
        break missingId;
      }

      id = R.id.btn_shock;
      UIButton btnShock = ViewBindings.findChildViewById(rootView, id);
      if (btnShock == null) {
        break missingId;
      }

      id = R.id.et_power;
      EditText etPower = ViewBindings.findChildViewById(rootView, id);
      if (etPower == null) {
        break missingId;
      }

      id = R.id.et_set_apn;
      EditText etSetApn = ViewBindings.findChildViewById(rootView, id);
      if (etSetApn == null) {
        break missingId;
      }

      id = R.id.et_set_apn_name;
      EditText etSetApnName = ViewBindings.findChildViewById(rootView, id);
      if (etSetApnName == null) {
        break missingId;
      }

      id = R.id.et_set_apn_psw;
      EditText etSetApnPsw = ViewBindings.findChildViewById(rootView, id);
      if (etSetApnPsw == null) {
        break missingId;
      }

      id = R.id.lL_edit;
      LinearLayout lLEdit = ViewBindings.findChildViewById(rootView, id);
      if (lLEdit == null) {
        break missingId;
      }

      id = R.id.lL_root;
      LinearLayout lLRoot = ViewBindings.findChildViewById(rootView, id);
      if (lLRoot == null) {
        break missingId;
      }

      id = R.id.lL_setting;
      LinearLayout lLSetting = ViewBindings.findChildViewById(rootView, id);
      if (lLSetting == null) {
        break missingId;
      }

      // Every step assigns id before its lookup, so whichever break fires, id belongs to the
      // lookup that just returned null.
      id = R.id.sw_call;
      Switch swCall = ViewBindings.findChildViewById(rootView, id);
      if (swCall == null) {
        break missingId;
      }

      id = R.id.sw_filter;
      Switch swFilter = ViewBindings.findChildViewById(rootView, id);
      if (swFilter == null) {
        break missingId;
      }

      id = R.id.sw_open_br;
      Switch swOpenBr = ViewBindings.findChildViewById(rootView, id);
      if (swOpenBr == null) {
        break missingId;
      }

      id = R.id.sw_open_debug;
      Switch swOpenDebug = ViewBindings.findChildViewById(rootView, id);
      if (swOpenDebug == null) {
        break missingId;
      }

      id = R.id.sw_open_vector;
      Switch swOpenVector = ViewBindings.findChildViewById(rootView, id);
      if (swOpenVector == null) {
        break missingId;
      }

      id = R.id.sw_rotation;
      Switch swRotation = ViewBindings.findChildViewById(rootView, id);
      if (swRotation == null) {
        break missingId;
      }

      id = R.id.sw_show_rssi;
      Switch swShowRssi = ViewBindings.findChildViewById(rootView, id);
      if (swShowRssi == null) {
        break missingId;
      }

      id = R.id.sw_vhf;
      Switch swVhf = ViewBindings.findChildViewById(rootView, id);
      if (swVhf == null) {
        break missingId;
      }

      id = R.id.tv_4G;
      UITextView tv4G = ViewBindings.findChildViewById(rootView, id);
      if (tv4G == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      UITextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_Apn1;
      UITextView tvApn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvApn1 == null) {
        break missingId;
      }

      id = R.id.tv_Apn2;
      UITextView tvApn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvApn2 == null) {
        break missingId;
      }

      id = R.id.tv_At1;
      UITextView tvAt1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAt1 == null) {
        break missingId;
      }

      id = R.id.tv_At2;
      UITextView tvAt2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAt2 == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      UITextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      UITextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_Creg;
      UITextView tvCreg = ViewBindings.findChildViewById(rootView, id);
      if (tvCreg == null) {
        break missingId;
      }

      id = R.id.tv_e_power;
      UITextView tvEPower = ViewBindings.findChildViewById(rootView, id);
      if (tvEPower == null) {
        break missingId;
      }

      id = R.id.tv_f_power;
      UITextView tvFPower = ViewBindings.findChildViewById(rootView, id);
      if (tvFPower == null) {
        break missingId;
      }

      id = R.id.tv_imei_d;
      UITextView tvImeiD = ViewBindings.findChildViewById(rootView, id);
      if (tvImeiD == null) {
        break missingId;
      }

      id = R.id.tv_imei_I;
      UITextView tvImeiI = ViewBindings.findChildViewById(rootView, id);
      if (tvImeiI == null) {
        break missingId;
      }

      id = R.id.tv_imei_title;
      UITextView tvImeiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImeiTitle == null) {
        break missingId;
      }

      id = R.id.tv_in;
      UITextView tvIn = ViewBindings.findChildViewById(rootView, id);
      if (tvIn == null) {
        break missingId;
      }

      id = R.id.tv_mcu;
      UITextView tvMcu = ViewBindings.findChildViewById(rootView, id);
      if (tvMcu == null) {
        break missingId;
      }

      id = R.id.tv_menu;
      UITextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.tv_netStatu;
      UITextView tvNetStatu = ViewBindings.findChildViewById(rootView, id);
      if (tvNetStatu == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      UITextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_out;
      UITextView tvOut = ViewBindings.findChildViewById(rootView, id);
      if (tvOut == null) {
        break missingId;
      }

      id = R.id.tv_RSSI_signal;
      UITextView tvRSSISignal = ViewBindings.findChildViewById(rootView, id);
      if (tvRSSISignal == null) {
        break missingId;
      }

      id = R.id.tv_satellite;
      UITextView tvSatellite = ViewBindings.findChildViewById(rootView, id);
      if (tvSatellite == null) {
        break missingId;
      }

      id = R.id.tv_sensor;
      UITextView tvSensor = ViewBindings.findChildViewById(rootView, id);
      if (tvSensor == null) {
        break missingId;
      }

      id = R.id.tv_Sim;
      UITextView tvSim = ViewBindings.findChildViewById(rootView, id);
      if (tvSim == null) {
        break missingId;
      }

      id = R.id.tv_sound_add;
      UITextView tvSoundAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundAdd == null) {
        break missingId;
      }

      id = R.id.tv_sound_minus;
      UITextView tvSoundMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundMinus == null) {
        break missingId;
      }

      id = R.id.tv_timeout;
      UITextView tvTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeout == null) {
        break missingId;
      }

      id = R.id.tv_ver_code;
      UITextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      id = R.id.tv_ver_name;
      UITextView tvVerName = ViewBindings.findChildViewById(rootView, id);
      if (tvVerName == null) {
        break missingId;
      }

      // Last lookup; getting past it means all required views exist under the root.
      id = R.id.tv_Version;
      UITextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, and it runs only after
      // every lookup succeeded. The argument order must match the constructor's parameter list.
      return new ActivityDevBinding((ScrollView) rootView, btnEditApn, btnEditChange, btnEditPower,
          btnIsVisible, btnPlay, btnSearch, btnSearch4G, btnShock, etPower, etSetApn, etSetApnName,
          etSetApnPsw, lLEdit, lLRoot, lLSetting, swCall, swFilter, swOpenBr, swOpenDebug,
          swOpenVector, swRotation, swShowRssi, swVhf, tv4G, tvAccuracy, tvApn1, tvApn2, tvAt1,
          tvAt2, tvChannel, tvChannelName, tvCreg, tvEPower, tvFPower, tvImeiD, tvImeiI,
          tvImeiTitle, tvIn, tvMcu, tvMenu, tvNetStatu, tvOk, tvOut, tvRSSISignal, tvSatellite,
          tvSensor, tvSim, tvSoundAdd, tvSoundMinus, tvTimeout, tvVerCode, tvVerName, tvVersion);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry (e.g. ending
    // in id/btn_edit_change), so the message names the layout id instead of an integer.
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
