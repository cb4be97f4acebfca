/*
 * Binds the dialog_pet layout: a LinearLayout root holding two ImageViews, ivEShock and ivShock,
 * and an AppCompatSeekBar, sbLevel. bind looks up iv_e_shock, iv_shock and sb_level in that order
 * and builds the binding only if all three exist. Holders of the object can therefore use every
 * field without null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class DialogPetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEShock;

  @NonNull
  public final ImageView ivShock;

  /**
   * Declared as AppCompatSeekBar, so the view found under sb_level must be of that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatSeekBar sbLevel;

  private DialogPetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEShock,
      @NonNull ImageView ivShock, @NonNull AppCompatSeekBar sbLevel) {
    this.rootView = rootView;
    this.ivEShock = ivEShock;
    this.ivShock = ivShock;
    this.sbLevel = sbLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; the root joins parent only through the addView
    // branch.
    View root = inflater.inflate(R.layout.dialog_pet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPetBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_e_shock;
      ImageView ivEShock = ViewBindings.findChildViewById(rootView, id);
      if (ivEShock == null) {
        break missingId;
      }

      // iv_e_shock and iv_shock are separate ids. Their lookup order decides which one the error
      // names when both are missing.
      id = R.id.iv_shock;
      ImageView ivShock = ViewBindings.findChildViewById(rootView, id);
      if (ivShock == null) {
        break missingId;
      }

      id = R.id.sb_level;
      AppCompatSeekBar sbLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbLevel == null) {
        break missingId;
      }

      return new DialogPetBinding((LinearLayout) rootView, ivEShock, ivShock, sbLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
