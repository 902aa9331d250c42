/*
 * Binds one channel-group list row to typed fields: a LinearLayout root with a single required
 * name TextView. inflate builds the item_channel_group tree, and bind resolves the name view or
 * throws with its resource name.
 */
package com.melrevex.koreatv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrevex.koreatv.R;

public final class ItemChannelGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout groupItemLayout;

    @NonNull
    public final TextView groupName;

    private ItemChannelGroupBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout groupItemLayout,
            @NonNull TextView groupName) {
        this.rootView = rootView;
        this.groupItemLayout = groupItemLayout;
        this.groupName = groupName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChannelGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChannelGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_channel_group, parent, false);
        // A true attachToParent requires a non-null parent; the inflater call above never attaches
        // the view itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChannelGroupBinding bind(@NonNull View rootView) {
        // The root is cast before the lookup and stored as both rootView and groupItemLayout; a
        // root of another type throws ClassCastException before group_name is searched.
        LinearLayout groupItemLayout = (LinearLayout) rootView;

        int id;
        // There is only one lookup, so a break here always means group_name was not found below
        // the root, and the message names it.
        missingId: {
            id = R.id.group_name;
            TextView groupName = ViewBindings.findChildViewById(rootView, id);
            if (groupName == null) {
                break missingId;
            }

            return new ItemChannelGroupBinding(groupItemLayout, groupItemLayout, groupName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
