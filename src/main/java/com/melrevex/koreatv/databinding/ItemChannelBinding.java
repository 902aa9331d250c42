/*
 * Binds one channel list row to typed fields: a ConstraintLayout root holding the title, an EPG
 * line and a number-fallback text. inflate builds the item_channel tree, and bind resolves the
 * three text views or throws with the name of the first one missing.
 */
package com.melrevex.koreatv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrevex.koreatv.R;

public final class ItemChannelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView channelEpg;

    @NonNull
    public final ConstraintLayout channelItemLayout;

    @NonNull
    public final TextView channelNumFallback;

    @NonNull
    public final TextView channelTitle;

    private ItemChannelBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView channelEpg,
            @NonNull ConstraintLayout channelItemLayout,
            @NonNull TextView channelNumFallback,
            @NonNull TextView channelTitle) {
        this.rootView = rootView;
        this.channelEpg = channelEpg;
        this.channelItemLayout = channelItemLayout;
        this.channelNumFallback = channelNumFallback;
        this.channelTitle = channelTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the row take layout params suited to its list container while the
     * inflater leaves it detached; when attachToParent is true the row is added explicitly, which
     * requires a non-null parent.
     */
    @NonNull
    public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChannelBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the view being looked up, so a break leaves it naming the missing one; if
        // channel_epg exists but channel_num_fallback does not, the message names
        // channel_num_fallback and channel_title is never searched.
        missingId: {
            id = R.id.channel_epg;
            TextView channelEpg = ViewBindings.findChildViewById(rootView, id);
            if (channelEpg == null) {
                break missingId;
            }

            // The root is cast between the first and second lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException here, and only once channel_epg has been
            // found.
            ConstraintLayout channelItemLayout = (ConstraintLayout) rootView;

            id = R.id.channel_num_fallback;
            TextView channelNumFallback = ViewBindings.findChildViewById(rootView, id);
            if (channelNumFallback == null) {
                break missingId;
            }

            id = R.id.channel_title;
            TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
            if (channelTitle == null) {
                break missingId;
            }

            // The root object is passed as both rootView and channelItemLayout.
            return new ItemChannelBinding(channelItemLayout, channelEpg, channelItemLayout,
                    channelNumFallback, channelTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
