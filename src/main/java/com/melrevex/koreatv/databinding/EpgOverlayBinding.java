/*
 * Binds the programme-guide overlay layout to typed fields: its card, channel name, logo with a
 * number fallback, current and next programme text, progress seek bar, play/pause control and the
 * media time row. inflate builds the epg_overlay tree and passes it to bind. bind resolves
 * thirteen required descendants in a fixed order and throws, naming the first missing one, before
 * any object is built. The FrameLayout root is stored twice, as the private rootView and the
 * public epgRoot, so callers can use either.
 */
package com.melrevex.koreatv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrevex.koreatv.R;

public final class EpgOverlayBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout epgCard;

    @NonNull
    public final TextView epgChannelName;

    @NonNull
    public final TextView epgCurrentProgramme;

    @NonNull
    public final TextView epgCurrentTime;

    @NonNull
    public final ImageView epgLogo;

    @NonNull
    public final TextView epgMediaCurrentTime;

    @NonNull
    public final LinearLayout epgMediaTimeRow;

    @NonNull
    public final TextView epgMediaTotalTime;

    @NonNull
    public final TextView epgNextProgramme;

    @NonNull
    public final TextView epgNumFallback;

    /**
     * Typed as a TextView, so the view under this id must be a TextView or a subclass, otherwise
     * the implicit cast in bind throws ClassCastException; callers get only TextView methods.
     */
    @NonNull
    public final TextView epgPlayPauseBtn;

    @NonNull
    public final LinearLayout epgProgrammeRows;

    /**
     * Typed as a SeekBar, so the layout must supply a SeekBar or a subclass under this id, or the
     * implicit cast in bind throws.
     */
    @NonNull
    public final SeekBar epgProgress;

    @NonNull
    public final FrameLayout epgRoot;

    /**
     * Only bind calls this, and only after all thirteen lookups succeed, so no field is ever null.
     */
    private EpgOverlayBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout epgCard,
            @NonNull TextView epgChannelName,
            @NonNull TextView epgCurrentProgramme,
            @NonNull TextView epgCurrentTime,
            @NonNull ImageView epgLogo,
            @NonNull TextView epgMediaCurrentTime,
            @NonNull LinearLayout epgMediaTimeRow,
            @NonNull TextView epgMediaTotalTime,
            @NonNull TextView epgNextProgramme,
            @NonNull TextView epgNumFallback,
            @NonNull TextView epgPlayPauseBtn,
            @NonNull LinearLayout epgProgrammeRows,
            @NonNull SeekBar epgProgress,
            @NonNull FrameLayout epgRoot) {
        this.rootView = rootView;
        this.epgCard = epgCard;
        this.epgChannelName = epgChannelName;
        this.epgCurrentProgramme = epgCurrentProgramme;
        this.epgCurrentTime = epgCurrentTime;
        this.epgLogo = epgLogo;
        this.epgMediaCurrentTime = epgMediaCurrentTime;
        this.epgMediaTimeRow = epgMediaTimeRow;
        this.epgMediaTotalTime = epgMediaTotalTime;
        this.epgNextProgramme = epgNextProgramme;
        this.epgNumFallback = epgNumFallback;
        this.epgPlayPauseBtn = epgPlayPauseBtn;
        this.epgProgrammeRows = epgProgrammeRows;
        this.epgProgress = epgProgress;
        this.epgRoot = epgRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpgOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only shapes the root's layout params during inflation; attaching happens separately
     * below, and a true attachToParent requires a non-null parent.
     */
    @NonNull
    public static EpgOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.epg_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpgOverlayBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten just before each lookup, so a break leaves it on the failing view;
        // with epg_card and epg_channel_name present but epg_current_programme absent, the error
        // names epg_current_programme and the remaining ten lookups never run.
        missingId: {
            id = R.id.epg_card;
            LinearLayout epgCard = ViewBindings.findChildViewById(rootView, id);
            if (epgCard == null) {
                break missingId;
            }

            id = R.id.epg_channel_name;
            TextView epgChannelName = ViewBindings.findChildViewById(rootView, id);
            if (epgChannelName == null) {
                break missingId;
            }

            id = R.id.epg_current_programme;
            TextView epgCurrentProgramme = ViewBindings.findChildViewById(rootView, id);
            if (epgCurrentProgramme == null) {
                break missingId;
            }

            id = R.id.epg_current_time;
            TextView epgCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (epgCurrentTime == null) {
                break missingId;
            }

            id = R.id.epg_logo;
            ImageView epgLogo = ViewBindings.findChildViewById(rootView, id);
            if (epgLogo == null) {
                break missingId;
            }

            id = R.id.epg_media_current_time;
            TextView epgMediaCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (epgMediaCurrentTime == null) {
                break missingId;
            }

            id = R.id.epg_media_time_row;
            LinearLayout epgMediaTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (epgMediaTimeRow == null) {
                break missingId;
            }

            id = R.id.epg_media_total_time;
            TextView epgMediaTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (epgMediaTotalTime == null) {
                break missingId;
            }

            id = R.id.epg_next_programme;
            TextView epgNextProgramme = ViewBindings.findChildViewById(rootView, id);
            if (epgNextProgramme == null) {
                break missingId;
            }

            id = R.id.epg_num_fallback;
            TextView epgNumFallback = ViewBindings.findChildViewById(rootView, id);
            if (epgNumFallback == null) {
                break missingId;
            }

            id = R.id.epg_play_pause_btn;
            TextView epgPlayPauseBtn = ViewBindings.findChildViewById(rootView, id);
            if (epgPlayPauseBtn == null) {
                break missingId;
            }

            id = R.id.epg_programme_rows;
            LinearLayout epgProgrammeRows = ViewBindings.findChildViewById(rootView, id);
            if (epgProgrammeRows == null) {
                break missingId;
            }

            id = R.id.epg_progress;
            SeekBar epgProgress = ViewBindings.findChildViewById(rootView, id);
            if (epgProgress == null) {
                break missingId;
            }

            // The root is cast last, after every child lookup, so a root of the wrong type is
            // reported only when all children exist; it is cast rather than searched because child
            // lookups start below it.
            FrameLayout epgRoot = (FrameLayout) rootView;

            // epgRoot fills both the first argument, rootView, and the last, epgRoot.
            return new EpgOverlayBinding(epgRoot, epgCard, epgChannelName,
                    epgCurrentProgramme, epgCurrentTime, epgLogo, epgMediaCurrentTime,
                    epgMediaTimeRow, epgMediaTotalTime, epgNextProgramme, epgNumFallback,
                    epgPlayPauseBtn, epgProgrammeRows, epgProgress, epgRoot);
        }
        // Reached only through a break; getResourceName turns the numeric id into a readable name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
