/*
 * Exposes the views of the item_fence layout: a ConstraintLayout root, a divider View, two
 * ImageView children and two TextView children. inflate creates the tree and calls bind. bind
 * casts the root, looks up the four children in order, and throws NullPointerException with the
 * resource name of the first one that is missing. contentView is not a separate child; contentView
 * and getRoot() return the same ConstraintLayout.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class ItemFenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  /**
   * Typed only as View, so a view of any class that carries the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageFenceColor;

  @NonNull
  public final ImageView parameterFence;

  @NonNull
  public final TextView tvFenceCreateTime;

  @NonNull
  public final TextView tvFenceName;

  private ItemFenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull View divider,
      @NonNull ImageView imageFenceColor, @NonNull ImageView parameterFence,
      @NonNull TextView tvFenceCreateTime, @NonNull TextView tvFenceName) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.divider = divider;
    this.imageFenceColor = imageFenceColor;
    this.parameterFence = parameterFence;
    this.tvFenceCreateTime = tvFenceCreateTime;
    this.tvFenceName = tvFenceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. Setting attachToParent to true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFenceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The cast comes before any id is assigned. No break can happen here, which keeps id
      // definitely assigned by the time the message below reads it. A root of another type fails
      // with ClassCastException rather than the missing-view message.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_fence_color;
      ImageView imageFenceColor = ViewBindings.findChildViewById(rootView, id);
      if (imageFenceColor == null) {
        break missingId;
      }

      id = R.id.parameter_fence;
      ImageView parameterFence = ViewBindings.findChildViewById(rootView, id);
      if (parameterFence == null) {
        break missingId;
      }

      id = R.id.tv_fence_create_time;
      TextView tvFenceCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_fence_name;
      TextView tvFenceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceName == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as contentView.
      return new ItemFenceBinding((ConstraintLayout) rootView, contentView, divider,
          imageFenceColor, parameterFence, tvFenceCreateTime, tvFenceName);
    }
    // id holds the last id tried. For example, if the name text view alone is absent, the message
    // names tv_fence_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
