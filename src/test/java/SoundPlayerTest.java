/*
 * These tests drive SoundPlayer only through SoundController calls, then check its effects by
 * reading the player's own fields durations, currentIndex and paused, and by calling
 * getRemainingTime. JUnit builds a fresh test object for each test method, so every test starts
 * from an empty player. Each test loads a set of names, creates the clips, then issues play, stop,
 * pause and enable calls in order and checks which clip is current after each call.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/**
 * Drives SoundPlayer through SoundController as a sound engine would; the test play_lengths.dat
 * gives clips 0 to 3 60 s, 120 s, 0 s and 60 s.
 */
public class SoundPlayerTest {

    /**
     * player and controller are one object: the calls go through the interface, and the checks
     * read the class's fields.
     */
    private final SoundPlayer player = new SoundPlayer();
    private final SoundController controller = player;

    // Loads the names and creates every clip.
    private void load(String[] names, int[] priorities, int[] volumes) throws Exception {
        controller.loadSounds(names, null, priorities, volumes, null);
        // initNextSound returns nonzero for each clip it creates and 0 once none are left, so the
        // empty loop creates them all.
        while (controller.initNextSound() != 0) {
        }
    }

    @Test
    public void loadSoundsChecksArgumentsReadsDurationsAndMarksVolumeZero() throws Exception {
        String[] names = {"a.mid", "b.mmf", "c.mp3"};
        int[] two = new int[2];
        // The first row passes a names object that is not a String array. Each other row puts a
        // length 2 int array against three names in one of the three int array positions.
        Object[][] bad = {{new Object(), null, null, null},
                {names, two, null, null}, {names, null, two, null}, {names, null, null, two}};
        for (Object[] args : bad) {
            try {
                controller.loadSounds(args[0], (int[]) args[1], (int[]) args[2], (int[]) args[3], null);
                fail("no IllegalArgumentException");
            } catch (IllegalArgumentException expected) {
            }
        }

        int[] volumes = {0, 5, 0};
        controller.loadSounds(names, null, null, volumes, null);
        // The durations are in milliseconds, so 60 s from the data file becomes 60000.
        assertArrayEquals(new int[] {60000, 120000, 0}, player.durations);
        // loadSounds rewrites the caller's volume array in place, turning each 0 into 0xff and
        // leaving nonzero values as they are.
        assertArrayEquals(new int[] {0xff, 5, 0xff}, volumes);

        // Loaded where no play_lengths.dat is on the classpath, the durations stay 0.
        URL classes = SoundPlayer.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent, only the classes directory is searched. The class it loads is
        // distinct from the test's SoundPlayer, so it is reached by reflection instead of a cast.
        Object bare = new URLClassLoader(new URL[] {classes}, null).loadClass("SoundPlayer")
                .getConstructor().newInstance();
        bare.getClass().getMethod("loadSounds", Object.class, int[].class, int[].class, int[].class, int[].class)
                .invoke(bare, names, null, null, null, null);
        Field durations = bare.getClass().getDeclaredField("durations");
        durations.setAccessible(true);
        assertArrayEquals(new int[3], (int[]) durations.get(bare));
    }

    @Test
    public void initNextSoundCreatesOneClipPerCallAndRejectsUnknownTypes() throws Exception {
        // A null name still takes one initNextSound call, and "b.MMF" is accepted, so the
        // extension check ignores case.
        controller.loadSounds(new String[] {"a.mid", null, "b.MMF", "c.mp3"}, null, null, null, null);
        for (int i = 0; i < 4; i++) {
            assertEquals(1, controller.initNextSound());
        }
        assertEquals(0, controller.initNextSound());
        // Index 1 has no clip, so playing it starts nothing.
        controller.play2(1, false);
        assertEquals(-1, player.currentIndex);

        controller.loadSounds(new String[] {"d.wav"}, null, null, null, null);
        try {
            controller.initNextSound();
            fail("no Exception");
        } catch (Exception e) {
            // An unknown extension makes initNextSound throw, with the extension in the message.
            assertTrue(e.getMessage(), e.getMessage().contains(".wav"));
        }
    }

    @Test
    public void play2InterruptsOnlyWithEqualOrHigherPriorityWhileAClipRuns() throws Exception {
        load(new String[] {"a.mid", "b.mmf", "c.mp3"}, new int[] {1, 0, 1}, null);
        // Clip 1 has priority 0 and clip 0 has priority 1, so clip 0 interrupts it; clip 1 is then
        // refused, and clip 2, of equal priority, interrupts clip 0.
        controller.play2(1, false);
        controller.play2(0, false);
        assertEquals(0, player.currentIndex);
        controller.play2(1, false);
        assertEquals(0, player.currentIndex);
        controller.play2(2, false);
        assertEquals(2, player.currentIndex);
        // Clip 2 lasts 0 s, so nothing runs and the lower priority clip may start.
        controller.play2(1, false);
        assertEquals(1, player.currentIndex);
        // Clip 1 lasts 120 s, so right after it starts more than 60000 ms remain.
        assertTrue(player.getRemainingTime() > 60000);
    }

    @Test
    public void stopSoundStopsOnlyTheCurrentIndex() throws Exception {
        load(new String[] {"a.mid", "b.mmf"}, null, null);
        controller.play2(0, false);
        // Stopping an index that is not the running one changes nothing.
        controller.stopSound(1);
        assertEquals(0, player.currentIndex);
        controller.stopSound(0);
        assertEquals(-1, player.currentIndex);
        assertEquals(0, player.getRemainingTime());
    }

    @Test
    public void setEnabledStopsAndRestartsOnlyVolumeFfClips() throws Exception {
        // Clip 0's volume 0 becomes 0xff, so it is restarted when sound comes back on; clip 1,
        // with volume 1, is not.
        load(new String[] {"a.mid", "b.mmf"}, null, new int[] {0, 1});
        controller.play2(0, false);
        controller.setEnabled(false, null);
        assertEquals(0, player.getRemainingTime());
        controller.setEnabled(true, null);
        assertTrue(player.getRemainingTime() > 0);

        controller.play2(1, false);
        controller.setEnabled(false, null);
        controller.setEnabled(true, null);
        assertEquals(0, player.getRemainingTime());

        // A new set loaded while the looping clip plays leaves nothing to restart.
        controller.play2(0, false);
        load(new String[] {"a.mid", "b.mmf"}, null, new int[] {0, 1});
        controller.setEnabled(false, null);
        controller.setEnabled(true, null);
        assertEquals(-1, player.currentIndex);
    }

    @Test
    public void pauseHoldsTimeAndIgnoresPlay2UntilResume() throws Exception {
        load(new String[] {"a.mid", "b.mmf"}, null, null);
        controller.play2(0, false);
        controller.pause2();
        long remaining = player.getRemainingTime();
        Thread.sleep(20);
        // While paused, the remaining time stays fixed across the 20 ms sleep.
        assertEquals(remaining, player.getRemainingTime());
        controller.play2(1, false);
        assertEquals(0, player.currentIndex);

        controller.resume2();
        assertFalse(player.paused);
        long after = player.getRemainingTime();
        // Resuming continues from the held time, so what remains is positive and no larger than at
        // the pause.
        assertTrue(after > 0 && after <= remaining);
    }

    @Test
    public void stopAllAndResetLeaveNothingRunning() throws Exception {
        load(new String[] {"a.mid"}, null, new int[] {0});
        controller.play2(0, false);
        controller.stopAll();
        assertEquals(0, player.getRemainingTime());
        // Unlike setEnabled(false), stopAll does not restart the clip when sound comes back on.
        controller.setEnabled(true, null);
        assertEquals(0, player.getRemainingTime());

        controller.play2(0, false);
        controller.pause2();
        controller.reset();
        // reset also clears the paused flag.
        assertFalse(player.paused);
        assertEquals(0, player.getRemainingTime());
    }
}
