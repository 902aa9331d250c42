/*
 * Binds the channel menu layout to its two RecyclerViews, one for channels and one for groups, and
 * its LinearLayout root also serves as the channelMenuLayout field. inflate builds the tree, and
 * bind resolves both lists or throws with the resource name of the first one that is absent.
 */
package com.melrevex.koreatv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrevex.koreatv.R;

public final class ChannelMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout channelMenuLayout;

    @NonNull
    public final RecyclerView channelMenuRecycler;

    @NonNull
    public final RecyclerView groupRecycler;

    private ChannelMenuBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout channelMenuLayout,
            @NonNull RecyclerView channelMenuRecycler,
            @NonNull RecyclerView groupRecycler) {
        this.rootView = rootView;
        this.channelMenuLayout = channelMenuLayout;
        this.channelMenuRecycler = channelMenuRecycler;
        this.groupRecycler = groupRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_menu, parent, false);
        // A true attachToParent requires a non-null parent; the inflater call above never attaches
        // the view itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelMenuBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root of the wrong type fails with
        // ClassCastException before either list is searched.
        LinearLayout channelMenuLayout = (LinearLayout) rootView;

        int id;
        // id is set before each lookup, so after a break it names the missing list; group_recycler
        // is searched only once channel_menu_recycler has been found.
        missingId: {
            id = R.id.channel_menu_recycler;
            RecyclerView channelMenuRecycler = ViewBindings.findChildViewById(rootView, id);
            if (channelMenuRecycler == null) {
                break missingId;
            }

            id = R.id.group_recycler;
            RecyclerView groupRecycler = ViewBindings.findChildViewById(rootView, id);
            if (groupRecycler == null) {
                break missingId;
            }

            // The same root object fills both rootView and channelMenuLayout.
            return new ChannelMenuBinding(channelMenuLayout, channelMenuLayout,
                    channelMenuRecycler, groupRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
