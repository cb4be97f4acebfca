/*
 * Binds the dialog_seetings_import layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind, which finds each required child by ID and passes them all to
 * the private constructor. bind also works on a tree inflated elsewhere, provided its root is a
 * LinearLayout and every listed ID exists beneath it. The instance only holds references, so the
 * views stay owned by whatever hierarchy the caller keeps.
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

public final class DialogSeetingsImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final AppCompatImageView imageButtonCloseFence;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout ll;

  /**
   * This field is a TextView; the toggle itself is switchNotification, a SwitchCompat under a
   * different ID.
   */
  @NonNull
  public final TextView notificationSwitch;

  @NonNull
  public final SwitchCompat switchNotification;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private DialogSeetingsImportBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull AppCompatImageView imageButtonCloseFence, @NonNull ImageView imageView,
      @NonNull LinearLayout ll, @NonNull TextView notificationSwitch,
      @NonNull SwitchCompat switchNotification, @NonNull TextView textView2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.imageButtonCloseFence = imageButtonCloseFence;
    this.imageView = imageView;
    this.ll = ll;
    this.notificationSwitch = notificationSwitch;
    this.switchNotification = switchNotification;
    this.textView2 = textView2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeetingsImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeetingsImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps root as the layout's own root, which bind
    // needs, while parent still supplies layout params. When attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_seetings_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeetingsImportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view and skips all later lookups. For example, if btn_delete is found but
    // imageButton_close_fence is not, the search stops at the second step.
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException when the given root is not a LinearLayout, even if
      // every child was found.
      return new DialogSeetingsImportBinding((LinearLayout) rootView, btnDelete,
          imageButtonCloseFence, imageView, ll, notificationSwitch, switchNotification, textView2,
          tvTitle);
    }
    // Turns the numeric ID into its resource name, such as <package>:id/tv_title, so the exception
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
