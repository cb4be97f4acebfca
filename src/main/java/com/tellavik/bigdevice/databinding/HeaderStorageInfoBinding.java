/*
 * Binds the header_storage_info layout: a LinearLayout root holding a refresh container, three
 * progress bars and seven text views. For both internal and sd storage it keeps a progress bar and
 * three text views (free, usage, used), plus a separate progressBar and a download-count label.
 * inflate builds the tree and passes its root to bind, which looks up all eleven children in order
 * and builds the instance only when every one is present.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class HeaderStorageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.lL_refresh_sources; it is the only nested LinearLayout this binding exposes.
   */
  @NonNull
  public final LinearLayout lLRefreshSources;

  /**
   * Distinct from progressInternal and progressSd; it is found under its own ID, progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Pairs with tvInternalFree, tvInternalUsage and tvInternalUsed; progressSd and the tvSd fields
   * form the matching set for sd.
   */
  @NonNull
  public final ProgressBar progressInternal;

  @NonNull
  public final ProgressBar progressSd;

  @NonNull
  public final TextView tvDownloadCount;

  @NonNull
  public final TextView tvInternalFree;

  @NonNull
  public final TextView tvInternalUsage;

  @NonNull
  public final TextView tvInternalUsed;

  @NonNull
  public final TextView tvSdFree;

  @NonNull
  public final TextView tvSdUsage;

  @NonNull
  public final TextView tvSdUsed;

  /**
   * Private, so instances come only from bind, after all eleven views have been found non-null.
   */
  private HeaderStorageInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lLRefreshSources, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressInternal, @NonNull ProgressBar progressSd,
      @NonNull TextView tvDownloadCount, @NonNull TextView tvInternalFree,
      @NonNull TextView tvInternalUsage, @NonNull TextView tvInternalUsed,
      @NonNull TextView tvSdFree, @NonNull TextView tvSdUsage, @NonNull TextView tvSdUsed) {
    this.rootView = rootView;
    this.lLRefreshSources = lLRefreshSources;
    this.progressBar = progressBar;
    this.progressInternal = progressInternal;
    this.progressSd = progressSd;
    this.tvDownloadCount = tvDownloadCount;
    this.tvInternalFree = tvInternalFree;
    this.tvInternalUsage = tvInternalUsage;
    this.tvInternalUsed = tvInternalUsed;
    this.tvSdFree = tvSdFree;
    this.tvSdUsage = tvSdUsage;
    this.tvSdUsed = tvSdUsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderStorageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the root gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderStorageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout root; addView below attaches
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.header_storage_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderStorageInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches run in field order, starting with lL_refresh_sources and ending with tv_sd_used. id
    // is written before each search, so after a break it names the first missing view. For
    // example, if everything through tv_internal_used is found but tv_sd_free is absent, id is
    // R.id.tv_sd_free and tv_sd_usage and tv_sd_used are never searched.
    missingId: {
      id = R.id.lL_refresh_sources;
      LinearLayout lLRefreshSources = ViewBindings.findChildViewById(rootView, id);
      if (lLRefreshSources == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_internal;
      ProgressBar progressInternal = ViewBindings.findChildViewById(rootView, id);
      if (progressInternal == null) {
        break missingId;
      }

      id = R.id.progress_sd;
      ProgressBar progressSd = ViewBindings.findChildViewById(rootView, id);
      if (progressSd == null) {
        break missingId;
      }

      id = R.id.tv_download_count;
      TextView tvDownloadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadCount == null) {
        break missingId;
      }

      id = R.id.tv_internal_free;
      TextView tvInternalFree = ViewBindings.findChildViewById(rootView, id);
      if (tvInternalFree == null) {
        break missingId;
      }

      id = R.id.tv_internal_usage;
      TextView tvInternalUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvInternalUsage == null) {
        break missingId;
      }

      id = R.id.tv_internal_used;
      TextView tvInternalUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvInternalUsed == null) {
        break missingId;
      }

      id = R.id.tv_sd_free;
      TextView tvSdFree = ViewBindings.findChildViewById(rootView, id);
      if (tvSdFree == null) {
        break missingId;
      }

      id = R.id.tv_sd_usage;
      TextView tvSdUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvSdUsage == null) {
        break missingId;
      }

      id = R.id.tv_sd_used;
      TextView tvSdUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvSdUsed == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all eleven
      // children were found.
      return new HeaderStorageInfoBinding((LinearLayout) rootView, lLRefreshSources, progressBar,
          progressInternal, progressSd, tvDownloadCount, tvInternalFree, tvInternalUsage,
          tvInternalUsed, tvSdFree, tvSdUsage, tvSdUsed);
    }
    // getResourceName turns the ID into a name such as <package>:id/tv_sd_free, so the message
    // names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
