/*
 * Control bar variant that uses its own layout and drives play and pause from one image button.
 * inflateRootView inflates that layout into rootView, which onCreateView reads after the
 * superclass call to find the play/pause and close buttons. setupControlButton binds controlButton
 * to the play/pause view and toggles playback on each click, while the icon methods change that
 * view's background drawable.
 */
package com.lorvozo.smadobeprimetime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorvozo.templateapp.activity.R;

public class SMToddlerPlayerControlBar extends PlayerControlBar {

    protected ImageButton playPauseButton = null;
    protected Button closeButton = null;

    private PlayerActivity playerActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        playPauseButton = (ImageButton) rootView.findViewById(R.Ids.playPause);
        closeButton = (Button) rootView.findViewById(R.Ids.closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity; when the host is PlayerActivity, its finish()
                // returns the playback result first.
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    protected void inflateRootView(LayoutInflater inflater, ViewGroup container) {
        // set our customized UI
        rootView = inflater.inflate(R.Layouts.fragment_toddler_player_control_bar,
                container,
                false);
    }

    @Override
    public void showPlayIcon() {
        controlButton.setBackgroundResource(R.Drawables.button_video_play);
    }

    @Override
    public void showPauseIcon() {
        controlButton.setBackgroundResource(R.Drawables.button_video_pause);
    }

    @Override
    public void resetPlayIcon() {
        // Reset uses the same play drawable as showPlayIcon.
        controlButton.setBackgroundResource(R.Drawables.button_video_play);
    }


    @Override
    protected void setupExtraControls() {

    }

    @Override
    public void setupControlButton(View rootView) {
        // This is the same view that onCreateView stores in playPauseButton.
        controlButton = rootView.findViewById(R.Ids.playPause);
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }
}
