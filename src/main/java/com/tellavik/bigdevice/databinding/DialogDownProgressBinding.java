/*
 * Binds the dialog_down_progress layout: a LinearLayout root with a ProgressBar and two
 * UITextViews. The inflate methods delegate to bind. bind resolves pb, tv_pb and tv_pb_max in that
 * order and builds the binding, or throws naming the first missing one.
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

public final class DialogDownProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pb;

  /**
   * tvPb and tvPbMax are distinct views. bind assigns each from its own id and sets no text on
   * either.
   */
  @NonNull
  public final UITextView tvPb;

  @NonNull
  public final UITextView tvPbMax;

  private DialogDownProgressBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pb,
      @NonNull UITextView tvPb, @NonNull UITextView tvPbMax) {
    this.rootView = rootView;
    this.pb = pb;
    this.tvPb = tvPb;
    this.tvPbMax = tvPbMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated LinearLayout so that bind can cast it. parent must be
    // non-null only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_down_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child that is missing.
    int id;
    missingId: {
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // Reached only when the ProgressBar exists. If tv_pb is missing, the message names it even
      // when tv_pb_max is also absent.
      id = R.id.tv_pb;
      UITextView tvPb = ViewBindings.findChildViewById(rootView, id);
      if (tvPb == null) {
        break missingId;
      }

      id = R.id.tv_pb_max;
      UITextView tvPbMax = ViewBindings.findChildViewById(rootView, id);
      if (tvPbMax == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogDownProgressBinding((LinearLayout) rootView, pb, tvPb, tvPbMax);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
