/*
 * Gives typed access to the views of the title_view layout. The inflate overloads inflate that
 * layout without attaching it, optionally add it to the parent, and then pass the root to bind.
 * Bind looks up the two ImageViews and the two UITextViews by id and throws as soon as one is
 * missing. The root, cast to RelativeLayout, is what getRoot returns.
 */
package com.cylezo.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylezo.uikit.R;
import com.cylezo.uikit.UITextView;

public final class TitleViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final UITextView tvRight;

    @NonNull
    public final UITextView tvTitle;

    private TitleViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLeft,
                             @NonNull ImageView ivRight, @NonNull UITextView tvRight,
                             @NonNull UITextView tvTitle) {
        this.rootView = rootView;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the inflated view is never attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the view is added exactly once, below; when
        // attachToParent is true the parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.title_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId:
        {
            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.tv_right;
            UITextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            UITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new TitleViewBinding((RelativeLayout) rootView, ivLeft, ivRight, tvRight,
                    tvTitle);
        }
        // The id still holds the lookup that failed, and getResourceName turns it into a readable
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
