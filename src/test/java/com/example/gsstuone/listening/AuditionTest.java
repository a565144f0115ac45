/*
 * Tests AuditionActivity's record-and-play flow under a paused looper, with ShadowMediaPlayer
 * reporting every source as two seconds long. The record button toggles: the first tap shows the
 * recording animation, and the second hides it and reveals the play button. The play button in
 * turn toggles between playing the AMR file under external storage and stopping it. Taps are
 * spaced by later(), because the button ignores taps less than a second apart. The second test
 * leaves RECORD_AUDIO ungranted and expects a permission request instead of a recording.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AuditionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * The microphone test records with MediaRecorder (AMR) and plays the recording back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuditionTest {

    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        // the device's player knows every file as two seconds of sound
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** A second on the looper's clock and in real time: the record button ignores taps less than a second apart. */
    private static void later() throws InterruptedException {
        // The sleep is 100 ms longer than the looper step, so the real gap between taps is
        // strictly over one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1100);
    }

    @Test
    public void recordsThenPlaysTheRecordingBack() throws Exception {
        // RECORD_AUDIO is granted before the activity is built, so the first tap records instead
        // of asking.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AuditionActivity a = Robolectric.buildActivity(AuditionActivity.class).setup().get();
        View play = a.findViewById(R.id.dialog_sound_play);
        assertEquals(View.GONE, play.getVisibility());
        // The first tap is spaced out too, so it never falls within a second of an earlier one.
        later();

        ListeningEnv.click(a.findViewById(R.id.dialog_sound_start));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_sound_anim).getVisibility());
        later();
        ListeningEnv.click(a.findViewById(R.id.dialog_sound_start));
        assertEquals(View.GONE, a.findViewById(R.id.dialog_sound_anim).getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());

        ListeningEnv.click(play);
        // Idling runs whatever the player posted to the main thread, so the playing state and the
        // progress maximum are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.getMMediaPlayer());
        File recording = new File(Environment.getExternalStorageDirectory(), "sound/sound_audio.amr");
        // The player must be pointed at sound/sound_audio.amr under the external storage root, the
        // file the recording wrote.
        assertEquals(DataSource.toDataSource(recording.getAbsolutePath()), shadowOf(a.getMMediaPlayer()).getDataSource());
        assertTrue(a.getMMediaPlayer().isPlaying());
        assertEquals("暂停", ((TextView) play).getText().toString());
        // The progress maximum equals the 2000 ms duration supplied by the media info provider in
        // setUp.
        assertEquals(2000, ((ProgressBar) a.findViewById(R.id.progressBar)).getMax());

        // the second tap stops the playback
        ListeningEnv.click(play);
        // Stopping leaves the activity with no player, so the getter returns null and the label
        // goes back to the play text.
        assertNull(a.getMMediaPlayer());
        assertEquals("播放录音", ((TextView) play).getText().toString());
    }

    @Test
    public void withoutTheMicrophonePermissionItAsksAndDoesNotRecord() throws Exception {
        // Nothing is granted in this test, so the tap meets a missing RECORD_AUDIO permission.
        AuditionActivity a = Robolectric.buildActivity(AuditionActivity.class).setup().get();
        later();
        ListeningEnv.click(a.findViewById(R.id.dialog_sound_start));
        assertEquals(View.GONE, a.findViewById(R.id.dialog_sound_anim).getVisibility());
        // The shadow keeps the permissions of the last request, and the first of them must be
        // RECORD_AUDIO.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
    }
}
