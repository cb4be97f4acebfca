/*
 * Binds the pairing layout, a LinearLayout root holding an animated GIF image view, a title bar
 * and a waiting-tip text. Both inflate overloads create the tree from R.layout.activity_pair and
 * delegate to bind. bind resolves the three children by id and returns a binding only when all are
 * present; otherwise it throws with the resource name of the first id it could not find.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;
import com.cylezo.uikit.UITitleView;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GifImageView ivPairTips;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final UITextView tvWaitPairTips;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityPairBinding(@NonNull LinearLayout rootView, @NonNull GifImageView ivPairTips,
      @NonNull UITitleView titleView, @NonNull UITextView tvWaitPairTips) {
    this.rootView = rootView;
    this.ivPairTips = ivPairTips;
    this.titleView = titleView;
    this.tvWaitPairTips = tvWaitPairTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params without attaching; the addView
    // below attaches when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // This id is checked first, so if the GIF view and another child are both absent,
      // iv_pair_tips is the one reported.
      id = R.id.iv_pair_tips;
      GifImageView ivPairTips = ViewBindings.findChildViewById(rootView, id);
      if (ivPairTips == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_wait_pair_tips;
      UITextView tvWaitPairTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitPairTips == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityPairBinding((LinearLayout) rootView, ivPairTips, titleView,
          tvWaitPairTips);
    }
    // Example: iv_pair_tips and titleView are found but tv_wait_pair_tips is absent, so id holds
    // that last id and the message ends with its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
