/*
 * Binds the dialog_down_map_option layout: a LinearLayout root with an EditText, an ImageView,
 * three RadioButtons, a RecyclerView and a UITextView title. Inflation always goes through bind.
 * bind finds the seven children in a fixed order and builds the binding only if every one is
 * present; otherwise it throws a NullPointerException with the first missing resource name.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class DialogDownMapOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAreaName;

  @NonNull
  public final ImageView ivMarker;

  /**
   * The three RadioButtons are held as separate fields; nothing in this binding ties them into a
   * group.
   */
  @NonNull
  public final RadioButton rbChaoHeight;

  @NonNull
  public final RadioButton rbHeight;

  @NonNull
  public final RadioButton rbNormal;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final UITextView tvTitle;

  private DialogDownMapOptionBinding(@NonNull LinearLayout rootView, @NonNull EditText etAreaName,
      @NonNull ImageView ivMarker, @NonNull RadioButton rbChaoHeight,
      @NonNull RadioButton rbHeight, @NonNull RadioButton rbNormal, @NonNull RecyclerView rv,
      @NonNull UITextView tvTitle) {
    this.rootView = rootView;
    this.etAreaName = etAreaName;
    this.ivMarker = ivMarker;
    this.rbChaoHeight = rbChaoHeight;
    this.rbHeight = rbHeight;
    this.rbNormal = rbNormal;
    this.rv = rv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownMapOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownMapOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's LinearLayout root because attachToRoot is false. parent only affects
    // layout parameters unless attachToParent is true, and in that case it must be non-null.
    View root = inflater.inflate(R.layout.dialog_down_map_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownMapOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child that is missing.
    int id;
    missingId: {
      id = R.id.et_area_name;
      EditText etAreaName = ViewBindings.findChildViewById(rootView, id);
      if (etAreaName == null) {
        break missingId;
      }

      id = R.id.iv_marker;
      ImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivMarker == null) {
        break missingId;
      }

      // A failure here means et_area_name and iv_marker were already found, and id now names
      // rb_chao_height for the message.
      id = R.id.rb_chao_height;
      RadioButton rbChaoHeight = ViewBindings.findChildViewById(rootView, id);
      if (rbChaoHeight == null) {
        break missingId;
      }

      id = R.id.rb_height;
      RadioButton rbHeight = ViewBindings.findChildViewById(rootView, id);
      if (rbHeight == null) {
        break missingId;
      }

      id = R.id.rb_normal;
      RadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbNormal == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The dialog_change_channel binding also looks up R.id.tv_title, as a TextView. Here the
      // view found must be a UITextView, or the assignment throws ClassCastException.
      id = R.id.tv_title;
      UITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout. A layout whose root is another type fails here, after
      // all the child checks have passed.
      return new DialogDownMapOptionBinding((LinearLayout) rootView, etAreaName, ivMarker,
          rbChaoHeight, rbHeight, rbNormal, rv, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
