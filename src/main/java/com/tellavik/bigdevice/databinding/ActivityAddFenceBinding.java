/*
 * Binds the add-fence layout, whose root is a SlidingUpPanelLayout, to typed view fields. inflate
 * builds R.layout.activity_add_fence and forwards it to bind. bind looks up the children in a
 * fixed order and throws NullPointerException naming the first id it cannot find. The root object
 * reaches two fields: the private rootView_ returned by getRoot, and the public slidingLayout. The
 * public rootView field instead holds a separate RelativeLayout child found by the id rootView.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.cylezo.uikit.UITitleView;

public final class ActivityAddFenceBinding implements ViewBinding {
  @NonNull
  private final SlidingUpPanelLayout rootView_;

  @NonNull
  public final EditText etFenceName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout panel;

  /**
   * Child RelativeLayout with the id rootView, not the layout root; getRoot returns the
   * SlidingUpPanelLayout instead.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final TextView tvVerCode;

  private ActivityAddFenceBinding(@NonNull SlidingUpPanelLayout rootView_,
      @NonNull EditText etFenceName, @NonNull ImageView ivBack, @NonNull ImageView ivConfirm,
      @NonNull ImageView ivLocation, @NonNull ImageView ivRefresh, @NonNull LinearLayout panel,
      @NonNull RelativeLayout rootView, @NonNull SlidingUpPanelLayout slidingLayout,
      @NonNull UITitleView titleView, @NonNull TextView tvVerCode) {
    this.rootView_ = rootView_;
    this.etFenceName = etFenceName;
    this.ivBack = ivBack;
    this.ivConfirm = ivConfirm;
    this.ivLocation = ivLocation;
    this.ivRefresh = ivRefresh;
    this.panel = panel;
    this.rootView = rootView;
    this.slidingLayout = slidingLayout;
    this.titleView = titleView;
    this.tvVerCode = tvVerCode;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAddFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled below rather than by the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_add_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFenceBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.et_fence_name;
      EditText etFenceName = ViewBindings.findChildViewById(rootView, id);
      if (etFenceName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.rootView;
      // This local named rootView_ is the child looked up by R.id.rootView. It is passed to the
      // constructor's rootView parameter, not to its rootView_ parameter.
      RelativeLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // The root needs no lookup; it is cast directly, and the cast throws ClassCastException if
      // bind is given a view that is not a SlidingUpPanelLayout.
      SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) rootView;

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_ver_code;
      TextView tvVerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerCode == null) {
        break missingId;
      }

      // The first argument casts the root again, so getRoot and slidingLayout return the same
      // object.
      return new ActivityAddFenceBinding((SlidingUpPanelLayout) rootView, etFenceName, ivBack,
          ivConfirm, ivLocation, ivRefresh, panel, rootView_, slidingLayout, titleView, tvVerCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
