/*
 * Holds typed references to the views of the item_channel layout, which has a FrameLayout root
 * with a CheckBox and a UITextView inside it. Callers can inflate the layout through either
 * inflate overload, or pass an already inflated view to bind. Both paths end in bind. bind looks
 * up each child by id and creates the holder only when every view is found. getRoot returns the
 * same root view that bind received.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbChannelIsSelect;

  @NonNull
  public final UITextView tvChannel;

  /**
   * Private, so every instance comes from bind, which has already checked that each view exists.
   */
  private ItemChannelBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbChannelIsSelect, @NonNull UITextView tvChannel) {
    this.rootView = rootView;
    this.cbChannelIsSelect = cbChannelIsSelect;
    this.tvChannel = tvChannel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false, so the parent only supplies layout parameters.
    // Attaching happens on the next line, and that line needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cb_channel_is_select;
      CheckBox cbChannelIsSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbChannelIsSelect == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      UITextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      return new ItemChannelBinding((FrameLayout) rootView, cbChannelIsSelect, tvChannel);
    }
    // id still holds the value set just before the break, so the message names the first view that
    // was not found. For example, if the CheckBox is present but tv_channel is absent, the message
    // names the tv_channel entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
