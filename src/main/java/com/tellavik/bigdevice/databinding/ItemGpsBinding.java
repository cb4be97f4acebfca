/*
 * Binds the item_gps layout: a LinearLayout root with a ProgressBar and two UITextView children.
 * inflate builds the tree and passes it to bind. bind looks up the ProgressBar, then tv_num, then
 * tv_snr, and returns a holder only when all three are present. The holder stores references only;
 * callers drive the views through its public fields.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class ItemGpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbSnr;

  @NonNull
  public final UITextView tvNum;

  @NonNull
  public final UITextView tvSnr;

  private ItemGpsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbSnr,
      @NonNull UITextView tvNum, @NonNull UITextView tvSnr) {
    this.rootView = rootView;
    this.pbSnr = pbSnr;
    this.tvNum = tvNum;
    this.tvSnr = tvSnr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGpsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. When attachToParent is true, the parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.item_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGpsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.pb_snr;
      ProgressBar pbSnr = ViewBindings.findChildViewById(rootView, id);
      if (pbSnr == null) {
        break missingId;
      }

      id = R.id.tv_num;
      UITextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_snr;
      UITextView tvSnr = ViewBindings.findChildViewById(rootView, id);
      if (tvSnr == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Another root type throws ClassCastException here,
      // after all three lookups have succeeded.
      return new ItemGpsBinding((LinearLayout) rootView, pbSnr, tvNum, tvSnr);
    }
    // The message names only the first missing view. For example, if the ProgressBar is absent,
    // pb_snr is reported and the text views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
