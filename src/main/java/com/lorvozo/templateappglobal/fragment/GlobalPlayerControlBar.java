/*
 * Extends the player control bar with two volume buttons, a seek bar container whose visibility it
 * controls, and an optional listener for show, hide and visibility events. onCreateView lets the
 * superclass build the bar, then wires the buttons and looks up the container through rootView.
 * Until that has run, setSeekBarVisible does nothing. show() and hide() run the superclass step
 * first, then tell the listener if one is set, then pass the activity window's decor view to
 * AppUtils: setLayoutFullscreen on show and setFullscreenFlags on hide. Both volume buttons go
 * through setVolume, which changes the music stream and then refreshes the bar.
 */
package com.lorvozo.templateappglobal.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvozo.smadobeprimetime.PlayerControlBar;
import com.lorvozo.templateapp.util.AppUtils;
import com.lorvozo.templateappglobal.AppResources;

public class GlobalPlayerControlBar extends PlayerControlBar {

    private LinearLayout seekBarContainer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The return value is ignored, and the lookups below and the final return use the rootView
        // field, so this call has to come first.
        super.onCreateView(inflater, container, savedInstanceState);

        ImageView muteImageView = (ImageView) rootView.findViewById(AppResources.IdRes.muteVolumeButton);
        muteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Mute the audio
                GlobalPlayerControlBar.this.setVolume(0);
            }
        });

        ImageView maxImageView = (ImageView) rootView.findViewById(AppResources.IdRes.maxVolumeButton);
        maxImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Set the audio to maximum level.
                int audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                GlobalPlayerControlBar.this.setVolume(audioMax);
            }
        });

        seekBarContainer = (LinearLayout) rootView.findViewById(AppResources.IdRes.seekBarLayout);

        return rootView;
    }

    /**
     * Null until setListener is called, and every callback checks for null, so events are simply
     * dropped when no listener is set.
     */
    private PlayerControlListener controlListener = null;

    public interface PlayerControlListener {
        void onShow();
        void onHide();
        void onControlsVisibilityChanged(Boolean controlBarVisible);
    }
    public void setListener(PlayerControlListener listener) {
        controlListener = listener;
    }

    @Override
    public void onControlsVisibilityChanged(Boolean isVisible) {
        if (null != controlListener) {
            controlListener.onControlsVisibilityChanged(isVisible);
        }
    }

    @Override
    protected void setSeekBarVisible(boolean isVisible) {
        if (null != seekBarContainer) {
            // INVISIBLE rather than GONE keeps the container's space in the layout, so the
            // controls around it keep their positions when the seek bar is hidden.
            seekBarContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (null != controlListener) {
            controlListener.onShow();
        }

        // Skipped when getActivity() or its window is null.
        if ((null != super.getActivity()) && (null != super.getActivity().getWindow())) {
            AppUtils.setLayoutFullscreen(super.getActivity().getWindow().getDecorView());
        }
    }

    @Override
    public void hide(boolean isHiding) {
        super.hide(isHiding);
        if (null != controlListener) {
            controlListener.onHide();
        }

        if ((null != super.getActivity()) && (null != super.getActivity().getWindow())) {
            AppUtils.setFullscreenFlags(super.getActivity().getWindow().getDecorView());
        }
    }

    /**
     * Valid values run from 0 to getStreamMaxVolume for the music stream. Flags of 0 set the level
     * without showing the system volume panel, and refreshVolume then updates the bar to the new
     * level.
     */
    public void setVolume(int value) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        refreshVolume();
    }

}
