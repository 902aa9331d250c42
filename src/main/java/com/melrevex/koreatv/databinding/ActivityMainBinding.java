/*
 * Binds the main screen layout to typed fields so callers can reach its views without repeated
 * lookups. inflate builds the activity_main view tree, optionally attaches it, and passes it to
 * bind. bind resolves ten required child views in a fixed order and fails with the name of the
 * first one it cannot find. The resulting object holds final references to the player surface,
 * loading spinner, error and clock text, the channel number and title overlay, and the channel
 * menu, programme guide and settings containers.
 */
package com.melrevex.koreatv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrevex.koreatv.R;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Holds the same object as rootLayout, because bind passes its cast root for both constructor
     * arguments.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout channelMenuContainer;

    @NonNull
    public final LinearLayout channelNumLayout;

    @NonNull
    public final TextView channelNumText;

    @NonNull
    public final TextView channelTitleText;

    @NonNull
    public final FrameLayout epgContainer;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout settingsContainer;

    @NonNull
    public final TextView timeText;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
     */
    private ActivityMainBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout channelMenuContainer,
            @NonNull LinearLayout channelNumLayout,
            @NonNull TextView channelNumText,
            @NonNull TextView channelTitleText,
            @NonNull FrameLayout epgContainer,
            @NonNull TextView errorText,
            @NonNull ProgressBar loadingIndicator,
            @NonNull PlayerView playerView,
            @NonNull FrameLayout rootLayout,
            @NonNull FrameLayout settingsContainer,
            @NonNull TextView timeText) {
        this.rootView = rootView;
        this.channelMenuContainer = channelMenuContainer;
        this.channelNumLayout = channelNumLayout;
        this.channelNumText = channelNumText;
        this.channelTitleText = channelTitleText;
        this.epgContainer = epgContainer;
        this.errorText = errorText;
        this.loadingIndicator = loadingIndicator;
        this.playerView = playerView;
        this.rootLayout = rootLayout;
        this.settingsContainer = settingsContainer;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no parent-derived layout params and stays detached.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never told to attach, even when attachToParent is true; passing parent
        // still gives the root layout params suited to that parent, and attaching happens
        // explicitly below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it on the missing view; if
        // channel_menu_container is found but channel_num_layout is not, the error names
        // channel_num_layout and the later views are never searched.
        missingId: {
            id = R.id.channel_menu_container;
            FrameLayout channelMenuContainer = ViewBindings.findChildViewById(rootView, id);
            if (channelMenuContainer == null) {
                break missingId;
            }

            id = R.id.channel_num_layout;
            LinearLayout channelNumLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelNumLayout == null) {
                break missingId;
            }

            id = R.id.channel_num_text;
            TextView channelNumText = ViewBindings.findChildViewById(rootView, id);
            if (channelNumText == null) {
                break missingId;
            }

            id = R.id.channel_title_text;
            TextView channelTitleText = ViewBindings.findChildViewById(rootView, id);
            if (channelTitleText == null) {
                break missingId;
            }

            id = R.id.epg_container;
            FrameLayout epgContainer = ViewBindings.findChildViewById(rootView, id);
            if (epgContainer == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.loading_indicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // The root is cast rather than searched, because child lookups look below it; a root
            // that is not a FrameLayout throws ClassCastException, and only after the earlier
            // lookups have succeeded.
            FrameLayout rootLayout = (FrameLayout) rootView;

            id = R.id.settings_container;
            FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // rootLayout fills both the private rootView returned by getRoot and the public
            // rootLayout field.
            return new ActivityMainBinding(rootLayout, channelMenuContainer,
                    channelNumLayout, channelNumText, channelTitleText, epgContainer, errorText,
                    loadingIndicator, playerView, rootLayout, settingsContainer, timeText);
        }
        // Reached only through a break; the numeric id becomes its resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
