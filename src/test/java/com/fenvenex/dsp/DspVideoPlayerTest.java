package com.fenvenex.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.branch.widgets.ClientXMVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The DSP video player as VideoAdController drives it: prepared, played to the end, or failed. */
@RunWith(RobolectricTestRunner.class)
public class DspVideoPlayerTest {

    private final List<String> events = new ArrayList<>();

    private ClientXMVideoView newPlayer() {
        ClientXMVideoView player = new ClientXMVideoView(RuntimeEnvironment.getApplication());
        player.setOnAdExposureListener(p -> events.add("prepared"));
        player.setOnAdClickListener(p -> events.add("completed"));
        player.setOnAdTouchListener((p, what, extra) -> events.add("error") );
        return player;
    }

    @Test
    public void playsToTheEndAndReportsDurationPositionAndState() {
        Uri uri = Uri.parse("https://127.0.0.1/video/a.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ClientXMVideoView player = newPlayer();
        player.setVideoUri(uri);
        player.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[prepared]", events.toString());
        assertTrue(player.isPlaying());
        assertEquals(5000, player.getCurrentPosition());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2000, player.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("[prepared, completed]", events.toString());
        assertEquals(ClientXMVideoView.STATE_COMPLETED, player.getDuration());
    }

    @Test
    public void aSourceThatCannotPlayEndsInTheErrorCallback() {
        ClientXMVideoView player = newPlayer();
        player.setVideoUri(Uri.parse("https://127.0.0.1/video/missing.mp4"));
        player.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[error]", events.toString());
        assertEquals(ClientXMVideoView.STATE_ERROR, player.getDuration());
    }
}
