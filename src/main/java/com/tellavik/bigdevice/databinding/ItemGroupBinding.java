/*
 * Binds the item_group layout: a FrameLayout root containing an ImageView, a CardView and two
 * UITextView children. The inflate overloads create the tree and pass it to bind. bind resolves
 * the four ids in order and throws NullPointerException with the resource name of the first one
 * that is missing. The resulting object only keeps references; it does not change any view.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind resolves this id as an ImageView. The generic lookup casts the found view on assignment,
   * so a view of another class under this id fails with ClassCastException.
   */
  @NonNull
  public final ImageView cbGroupIsVisibility;

  @NonNull
  public final CardView cvGroup;

  @NonNull
  public final UITextView tvGroupDeviceCount;

  @NonNull
  public final UITextView tvGroupName;

  private ItemGroupBinding(@NonNull FrameLayout rootView, @NonNull ImageView cbGroupIsVisibility,
      @NonNull CardView cvGroup, @NonNull UITextView tvGroupDeviceCount,
      @NonNull UITextView tvGroupName) {
    this.rootView = rootView;
    this.cbGroupIsVisibility = cbGroupIsVisibility;
    this.cvGroup = cvGroup;
    this.tvGroupDeviceCount = tvGroupDeviceCount;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. Attaching depends on the flag and requires a non-null parent when the
    // flag is true.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cb_group_is_visibility;
      ImageView cbGroupIsVisibility = ViewBindings.findChildViewById(rootView, id);
      if (cbGroupIsVisibility == null) {
        break missingId;
      }

      id = R.id.cv_group;
      // Found by id like the other children, not taken from the root, so the CardView can sit
      // anywhere inside the FrameLayout.
      CardView cvGroup = ViewBindings.findChildViewById(rootView, id);
      if (cvGroup == null) {
        break missingId;
      }

      id = R.id.tv_group_device_count;
      UITextView tvGroupDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupDeviceCount == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      UITextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. Another root type fails here after all lookups have
      // succeeded.
      return new ItemGroupBinding((FrameLayout) rootView, cbGroupIsVisibility, cvGroup,
          tvGroupDeviceCount, tvGroupName);
    }
    // The message names the first missing id only. For example, if both text views are absent,
    // tv_group_device_count is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
