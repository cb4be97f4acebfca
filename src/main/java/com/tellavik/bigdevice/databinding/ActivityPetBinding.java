/*
 * Binds the pet layout: a LinearLayout root with a ConstraintLayout panel, four ImageViews, a
 * device-selection row, a device RecyclerView, a level seek bar and a title bar. Both inflate
 * overloads build the tree from R.layout.activity_pet and pass it to bind. bind looks up all nine
 * children by id in a fixed order and keeps the last attempted id in one variable. It either
 * builds the binding with every view or throws, naming the first id it could not find.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

public final class ActivityPetBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; every public field is a view found beneath
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clPet;

  @NonNull
  public final ImageView ivEShock;

  @NonNull
  public final ImageView ivFShock;

  @NonNull
  public final ImageView ivShock;

  @NonNull
  public final ImageView ivZfShock;

  @NonNull
  public final LinearLayout llSelDevice;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final AppCompatSeekBar sbLevel;

  @NonNull
  public final UITitleView titleView;

  /**
   * Private, so every instance comes from bind after all nine lookups have returned non-null; the
   * argument order here must match the call at the end of bind, and the four ImageView parameters
   * sit next to each other, so swapping two of them in that call would still compile.
   */
  private ActivityPetBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clPet,
      @NonNull ImageView ivEShock, @NonNull ImageView ivFShock, @NonNull ImageView ivShock,
      @NonNull ImageView ivZfShock, @NonNull LinearLayout llSelDevice,
      @NonNull RecyclerView rvDeviceList, @NonNull AppCompatSeekBar sbLevel,
      @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.clPet = clPet;
    this.ivEShock = ivEShock;
    this.ivFShock = ivFShock;
    this.ivShock = ivShock;
    this.ivZfShock = ivZfShock;
    this.llSelDevice = llSelDevice;
    this.rvDeviceList = rvDeviceList;
    this.sbLevel = sbLevel;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout params; the addView below attaches when
    // requested and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_pet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so at any break it names exactly the view that came
      // back null.
      id = R.id.cl_pet;
      ConstraintLayout clPet = ViewBindings.findChildViewById(rootView, id);
      if (clPet == null) {
        break missingId;
      }

      id = R.id.iv_e_shock;
      // findChildViewById is generic, so the result is cast to the declared type; if the layout
      // holds a different view class under this id, a ClassCastException is thrown here rather
      // than the missing-view error.
      ImageView ivEShock = ViewBindings.findChildViewById(rootView, id);
      if (ivEShock == null) {
        break missingId;
      }

      id = R.id.iv_f_shock;
      ImageView ivFShock = ViewBindings.findChildViewById(rootView, id);
      if (ivFShock == null) {
        break missingId;
      }

      id = R.id.iv_shock;
      ImageView ivShock = ViewBindings.findChildViewById(rootView, id);
      if (ivShock == null) {
        break missingId;
      }

      id = R.id.iv_zf_shock;
      ImageView ivZfShock = ViewBindings.findChildViewById(rootView, id);
      if (ivZfShock == null) {
        break missingId;
      }

      id = R.id.ll_sel_device;
      LinearLayout llSelDevice = ViewBindings.findChildViewById(rootView, id);
      if (llSelDevice == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.sb_level;
      AppCompatSeekBar sbLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbLevel == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new ActivityPetBinding((LinearLayout) rootView, clPet, ivEShock, ivFShock, ivShock,
          ivZfShock, llSelDevice, rvDeviceList, sbLevel, titleView);
    }
    // Example: cl_pet and the four image views are found but ll_sel_device is absent, so id holds
    // R.id.ll_sel_device at the break; rv_device_list, sb_level and titleView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
