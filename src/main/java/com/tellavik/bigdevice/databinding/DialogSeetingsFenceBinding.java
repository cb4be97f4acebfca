/*
 * Binds the dialog_seetings_fence layout, a LinearLayout root with eleven required children: two
 * Buttons, an AppCompatImageView, an ImageView, a nested LinearLayout, four TextViews and two
 * SwitchCompat toggles. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order and hands the full set to the private constructor, or throws naming the first id it
 * cannot find. Callers get every view as a final non-null field, so they can set listeners and
 * states without further lookups.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class DialogSeetingsFenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  /**
   * Declared as AppCompatImageView, so the view under imageButton_close_fence must be that class
   * or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final AppCompatImageView imageButtonCloseFence;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout ll;

  /**
   * A TextView despite its name; the SwitchCompat is held in switchNotification under the separate
   * id switch_notification.
   */
  @NonNull
  public final TextView notificationSwitch;

  @NonNull
  public final SwitchCompat switchNotification;

  @NonNull
  public final SwitchCompat switchVibration;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Likewise a TextView, separate from the SwitchCompat in switchVibration.
   */
  @NonNull
  public final TextView vibrationSwitch;

  /**
   * Twelve parameters, four of them TextViews and two SwitchCompats, so arguments of the same type
   * can be swapped without a compile error. Keep this order in line with the call in bind.
   */
  private DialogSeetingsFenceBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull Button btnEdit, @NonNull AppCompatImageView imageButtonCloseFence,
      @NonNull ImageView imageView, @NonNull LinearLayout ll, @NonNull TextView notificationSwitch,
      @NonNull SwitchCompat switchNotification, @NonNull SwitchCompat switchVibration,
      @NonNull TextView textView2, @NonNull TextView tvTitle, @NonNull TextView vibrationSwitch) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.imageButtonCloseFence = imageButtonCloseFence;
    this.imageView = imageView;
    this.ll = ll;
    this.notificationSwitch = notificationSwitch;
    this.switchNotification = switchNotification;
    this.switchVibration = switchVibration;
    this.textView2 = textView2;
    this.tvTitle = tvTitle;
    this.vibrationSwitch = vibrationSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeetingsFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeetingsFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_seetings_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeetingsFenceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      // The id keeps its mixed-case spelling imageButton_close_fence. R fields are case-sensitive
      // Java identifiers, so the layout must use exactly this spelling.
      id = R.id.imageButton_close_fence;
      AppCompatImageView imageButtonCloseFence = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCloseFence == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // notification_switch names a TextView and switch_notification names a SwitchCompat. The two
      // ids differ only in word order, so each lookup depends on the layout using the right one.
      id = R.id.notification_switch;
      TextView notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.switch_notification;
      SwitchCompat switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
        break missingId;
      }

      id = R.id.switch_vibration;
      SwitchCompat switchVibration = ViewBindings.findChildViewById(rootView, id);
      if (switchVibration == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vibration_switch;
      TextView vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      // Example: with all eleven lookups non-null, rootView is cast to LinearLayout and passed
      // along with them in declaration order. A root of any other layout type throws
      // ClassCastException here, after every child was found.
      return new DialogSeetingsFenceBinding((LinearLayout) rootView, btnDelete, btnEdit,
          imageButtonCloseFence, imageView, ll, notificationSwitch, switchNotification,
          switchVibration, textView2, tvTitle, vibrationSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
