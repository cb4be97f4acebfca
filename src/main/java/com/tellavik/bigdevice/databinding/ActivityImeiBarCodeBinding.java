/*
 * Gives typed access to the views of the activity_imei_bar_code layout. Either inflate overload
 * turns the layout into a view tree and hands it to bind, which looks up two ImageViews, two
 * LinearLayouts and two TextViews by id. It then passes them, with the root, to the private
 * constructor. The object holds nothing but these final references, so each instance is tied to
 * the one inflated tree it was built from. A layout missing any of the six ids fails in bind with
 * a NullPointerException naming the first id that was not found.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class ActivityImeiBarCodeBinding implements ViewBinding {
  /**
   * The layout root, reached only through getRoot(). bind casts the given view to RelativeLayout,
   * so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCode1;

  @NonNull
  public final ImageView ivCode2;

  @NonNull
  public final LinearLayout lLImei1;

  @NonNull
  public final LinearLayout lLImei2;

  @NonNull
  public final TextView tvImei1;

  @NonNull
  public final TextView tvImei2;

  private ActivityImeiBarCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCode1,
      @NonNull ImageView ivCode2, @NonNull LinearLayout lLImei1, @NonNull LinearLayout lLImei2,
      @NonNull TextView tvImei1, @NonNull TextView tvImei2) {
    this.rootView = rootView;
    this.ivCode1 = ivCode1;
    this.ivCode2 = ivCode2;
    this.lLImei1 = lLImei1;
    this.lLImei2 = lLImei2;
    this.tvImei1 = tvImei1;
    this.tvImei2 = tvImei2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImeiBarCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the layout_
    // attributes on the root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImeiBarCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params while
    // leaving the attaching to the step below. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_imei_bar_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImeiBarCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_code1;
      ImageView ivCode1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCode1 == null) {
        break missingId;
      }

      id = R.id.iv_code2;
      ImageView ivCode2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCode2 == null) {
        break missingId;
      }

      id = R.id.lL_imei1;
      LinearLayout lLImei1 = ViewBindings.findChildViewById(rootView, id);
      if (lLImei1 == null) {
        break missingId;
      }

      id = R.id.lL_imei2;
      LinearLayout lLImei2 = ViewBindings.findChildViewById(rootView, id);
      if (lLImei2 == null) {
        break missingId;
      }

      id = R.id.tv_imei1;
      TextView tvImei1 = ViewBindings.findChildViewById(rootView, id);
      if (tvImei1 == null) {
        break missingId;
      }

      id = R.id.tv_imei2;
      TextView tvImei2 = ViewBindings.findChildViewById(rootView, id);
      if (tvImei2 == null) {
        break missingId;
      }

      return new ActivityImeiBarCodeBinding((RelativeLayout) rootView, ivCode1, ivCode2, lLImei1,
          lLImei2, tvImei1, tvImei2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
