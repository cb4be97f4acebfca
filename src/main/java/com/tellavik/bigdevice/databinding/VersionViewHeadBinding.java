/*
 * Binds the version_view_head layout to typed fields. Both inflate overloads inflate the layout
 * and pass its root to bind, which looks up the current-version text, the download view and the
 * hint container by id. bind is the only place an instance is built. If a view is missing, it
 * stops at the first one it cannot find and reports that view's resource name, so a layout edit
 * that drops or renames one of these ids fails at bind time.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class VersionViewHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCurrentVersion;

    @NonNull
    public final View btnDownLoad;

    @NonNull
    public final LinearLayout lLHint;

    private VersionViewHeadBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCurrentVersion, @NonNull View btnDownLoad, @NonNull LinearLayout lLHint) {
        this.rootView = rootView;
        this.tvCurrentVersion = tvCurrentVersion;
        this.btnDownLoad = btnDownLoad;
        this.lLHint = lLHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VersionViewHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VersionViewHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater build layout params from
        // the parent's type. Attaching happens on the next lines only when asked, and then parent
        // must not be null.
        View root = inflater.inflate(R.layout.version_view_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VersionViewHeadBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Each lookup leaves this labelled block on a null result. Only a full run of lookups
        // reaches the return inside it.
        missingId: {
            id = R.id.tv_current_version;
            TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentVersion == null) {
                break missingId;
            }

            id = R.id.btn_down_load;
            View btnDownLoad = ViewBindings.findChildViewById(rootView, id);
            if (btnDownLoad == null) {
                break missingId;
            }

            id = R.id.lL_hint;
            LinearLayout lLHint = ViewBindings.findChildViewById(rootView, id);
            if (lLHint == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new VersionViewHeadBinding((LinearLayout) rootView, tvCurrentVersion, btnDownLoad, lLHint);
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
