/*
 * Binds the fragment_offline_map layout, exposing a download button, an ll container, a
 * FrameLayout map container and four text views under a LinearLayout root. inflate builds the tree
 * and passes its root to bind, which looks up the seven children in order and builds the instance
 * only if every one is found.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class FragmentOfflineMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDownLoad;

  /**
   * Looked up under R.id.ll, an ID name also used by the dialog_seetings_import binding. Each
   * binding searches only its own root, so the two fields refer to different views.
   */
  @NonNull
  public final LinearLayout ll;

  /**
   * A FrameLayout found under map_container; this binding exposes it only as an empty container
   * that callers fill.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMemory;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances exist only after bind has found all seven views.
   */
  private FragmentOfflineMapBinding(@NonNull LinearLayout rootView, @NonNull Button btnDownLoad,
      @NonNull LinearLayout ll, @NonNull FrameLayout mapContainer, @NonNull TextView tvArea,
      @NonNull TextView tvCount, @NonNull TextView tvMemory, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnDownLoad = btnDownLoad;
    this.ll = ll;
    this.mapContainer = mapContainer;
    this.tvArea = tvArea;
    this.tvCount = tvCount;
    this.tvMemory = tvMemory;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own root; addView below
    // attaches only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_offline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves id at the first missing ID. For example, if
    // btn_down_load and ll are found but map_container is not, id is R.id.map_container and the
    // four text views are never searched.
    missingId: {
      id = R.id.btn_down_load;
      Button btnDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (btnDownLoad == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_memory;
      TextView tvMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvMemory == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new FragmentOfflineMapBinding((LinearLayout) rootView, btnDownLoad, ll, mapContainer,
          tvArea, tvCount, tvMemory, tvTime);
    }
    // Converts the ID to a resource name such as <package>:id/map_container, so the exception
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
