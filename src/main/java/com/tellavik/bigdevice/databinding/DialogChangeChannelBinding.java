/*
 * Binds the dialog_change_channel layout: a RelativeLayout root with an ImageView, a LinearLayout,
 * a RecyclerView and two TextViews. The inflate methods create the view tree and pass it to bind.
 * bind resolves all five children by id in a fixed order, so a missing view is reported before the
 * binding is constructed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class DialogChangeChannelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout lL;

  @NonNull
  public final RecyclerView rvChangeChannel;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  private DialogChangeChannelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull LinearLayout lL, @NonNull RecyclerView rvChangeChannel,
      @NonNull TextView tvPositive, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.lL = lL;
    this.rvChangeChannel = rvChangeChannel;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the RelativeLayout root, not parent, so bind
    // can cast it. When attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_change_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeChannelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child that is missing.
    int id;
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // The field name lL matches the id R.id.lL exactly. The snake_case ids, by contrast, map to
      // camelCase fields, as iv_cancel does to ivCancel.
      id = R.id.lL;
      LinearLayout lL = ViewBindings.findChildViewById(rootView, id);
      if (lL == null) {
        break missingId;
      }

      id = R.id.rv_change_channel;
      RecyclerView rvChangeChannel = ViewBindings.findChildViewById(rootView, id);
      if (rvChangeChannel == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All five lookups succeeded by this point. The cast requires a RelativeLayout root.
      return new DialogChangeChannelBinding((RelativeLayout) rootView, ivCancel, lL,
          rvChangeChannel, tvPositive, tvTitle);
    }
    // Example: if iv_cancel and lL exist but rv_change_channel does not, id was last set to
    // rv_change_channel, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
