/*
 * Plays one audio clip at a time from a set of named sounds, and a priority rule decides whether a
 * new clip may cut off the current one. loadSounds must run first: it stores the names and
 * per-sound settings, reads clip durations from a resource and resets the init counter.
 * initNextSound is then called repeatedly and creates one clip per call. play2 tracks the current
 * clip's remaining time by wall clock, which getRemainingTime, pause2 and resume2 update and which
 * gates interruptions, while setEnabled, stopAll and reset stop output but keep the loaded clips.
 */
import com.samsung.util.AudioClip;

import java.io.DataInputStream;

public class SoundPlayer implements SoundController{

    // Currently loaded clips
    private AudioClip[] clips;
    // Duration in millis of all clips
    int[] durations;
    // Play regulation parameters
    protected int[] loopCounts, priorities, volumes;
    // True, if sound output is desired
    protected boolean soundEnabled = true, paused = false;
    // True if the current clip has to be restarted when sound output is enabled again
    private boolean playing = false;
    // Current clip playing
    protected int currentIndex;
    /**
     * Remaining play time of the current clip, where a negative value means unlimited, and the
     * wall-clock time at which it was last brought up to date.
     */
    private long remainingMillis, lastTimestamp;

    /**
     * Index of the sound that the next initNextSound call will create; loadSounds resets it to
     * zero.
     */
    int nextIndex;

    private String[] soundNames;

    // Returns how much time remains to finish current clip
    protected long getRemainingTime() {
         // Index -1 means there is no current clip, so nothing remains.
         if (currentIndex == -1) {
            return 0;
        }

        // First check if unlimited
        if (remainingMillis < 0 || paused) {
            return remainingMillis;
        }

        // Elapsed time since the last update is subtracted and clamped at zero, e.g. 2000
        // remaining after 500 ms gives 1500, and the timestamp moves forward.
        long curr = System.currentTimeMillis();
        remainingMillis -= (curr - lastTimestamp);
        lastTimestamp = curr;
        if (remainingMillis < 0) {
            remainingMillis = 0;
        }

        return remainingMillis;
    }

    public int getVersion() {
        return 1;
    }

    public void loadSounds(Object soundPathNamesByInstrument,
                               int[] loopCountsByInstrument,
                               int[] priosByInstrument,
                               int[] volByInstrument,
                               int[] balancesByInstrument)
                throws  IllegalArgumentException {
        nextIndex = 0;

        if (!(soundPathNamesByInstrument instanceof String[])) {
            throw new IllegalArgumentException("soundSource is not String array");
        }

        soundNames = (String[])soundPathNamesByInstrument;
        if ((loopCountsByInstrument != null && soundNames.length != loopCountsByInstrument.length) ||
                (priosByInstrument != null && soundNames.length != priosByInstrument.length) ||
                (volByInstrument != null && soundNames.length != volByInstrument.length)) {
            throw new IllegalArgumentException("loadSoundsByName: lengths of arrays do not match");
        }

        // The caller's arrays are kept by reference, so the zero-volume substitution below writes
        // into the caller's own volume array.
        loopCounts = loopCountsByInstrument;
        priorities = priosByInstrument;
        volumes = volByInstrument;

        // The old set's clip is stopped before its reference is dropped.
        if (clips != null) stopAll();
        currentIndex = -1;
        clips = new AudioClip[soundNames.length];
        durations = new int[soundNames.length];

        // Load lengths file
        DataInputStream dis = null;

        try {
            // On a matching header the file holds one unsigned 16-bit value per sound in tenths of
            // a second, e.g. 25 becomes 2500 ms; a read failure leaves the remaining durations at
            // zero.
            dis = new DataInputStream(getClass().getResourceAsStream("/play_lengths.dat"));
            int magic = dis.readUnsignedShort();
            if (magic == 0x4D50) {
                for(int i = 0; i < durations.length; i++) {
                    durations[i] = dis.readUnsignedShort() * 100;
                }
            }
        } catch(Exception e) {
        } finally {
            try {if (dis != null) dis.close();}catch(Exception ie){}
            }

        // Without priorities every sound gets zero, so any clip may interrupt any other.
        if(this.priorities == null) this.priorities = new int[soundNames.length];

        if(this.volumes == null) {
            this.volumes = new int[soundNames.length];
            for (int i = volumes.length-1; i >= 0; i--) {this.volumes[i] = 1;}
        } else {
            for (int i = this.volumes.length-1; i >= 0; i--) {
                if (volumes[i] == 0) {
                    volumes[i] = 0xff;
                }
            }
        }
    }

    public int initNextSound() throws Exception {
        // Each call uses up one index, even for a null name, and returns 1 until every name has
        // been visited, then 0.
        final int index = nextIndex++;
        if (index >= soundNames.length) {
            return 0;
        }

        String name = soundNames[index];

        if (name == null) {
            return 1;
        }

        // The extension keeps its dot and is lowercased, so "Theme.MID" yields ".mid".
        String nameLower = name.substring(name.lastIndexOf('.')).toLowerCase();
        int type = 0;

        // Clip type codes: 3 = MIDI, 1 = MMF, 2 = MP3
        if(nameLower.equals(".mid")) {
            type = 3;
        } else if(nameLower.equals(".mmf")) {
            type = 1;
        } else if(nameLower.equals(".mp3")) {
            type = 2;
        } else {
            throw new Exception("initNextSound: Unsupported sound type: " + nameLower);
        }

        clips[index] = new AudioClip(type, name);

        return 1;
    }

    public void play2(int index, boolean immediate) {
        if (paused || clips[index] == null) {
            return;
        }

        // Only interrupt if no sound is currently playing
        // or if new sound has priority higher or equal to old one
        if (getRemainingTime() > 0 && priorities[index] < priorities[currentIndex]) {
            return;
        }

        try {

            if (currentIndex != -1 && clips[currentIndex] != null) {
                clips[currentIndex].stop();
            }

            currentIndex = index;

            if(soundEnabled) {
                clips[index].play(volumes[index], 5);
                // With the default volume of 1 this equals the clip's duration from the lengths
                // file.
                remainingMillis = durations[currentIndex] * volumes[index];
                lastTimestamp = System.currentTimeMillis();
            } else {
                remainingMillis = 0L;
            }

            // Only a volume entry of 0xff, which loadSounds puts in place of a zero entry, marks
            // the clip for restart when output is enabled again.
            playing = volumes[index] == 0xff;
        } catch (Exception e) {
        }
    }

    public void stopSound(int index) {
        // Requests for any clip other than the current one are ignored.
        if (index == currentIndex) {
            try {clips[index].stop();} catch (Exception e) {}
            playing = false;
            currentIndex = -1;
        }
    }

    public void setEnabled(boolean enabled, int[] balancesByInstrument)
            throws IllegalArgumentException {
        this.soundEnabled = enabled;

        if (this.soundEnabled){
            if(playing) {
                // The current clip restarts from the beginning unless playback is paused.
                play2(currentIndex, false);
            }
        }else{
            // Disabling keeps currentIndex and the playing flag, so enabling again can restart the
            // same clip.
            stopCurrent();
        }
    }

    public void pause2() {
        if (getRemainingTime() > 0) {
            clips[currentIndex].pause();
        }
        paused = true;
    }

    public void resume2() {
        if (0 < getRemainingTime()) {
            clips[currentIndex].resume();
            // Resetting the timestamp keeps the paused interval from being subtracted from the
            // remaining time.
            lastTimestamp = System.currentTimeMillis();
        }
        paused = false;
    }

    private void stopCurrent() {
        if (currentIndex != -1 && clips[currentIndex] != null) {
            try {
                clips[currentIndex].stop();
                remainingMillis = 0L;
            } catch (Exception e) {
            }
        }
    }

    public void stopAll() {
        stopCurrent();
        // Clearing playing means a later setEnabled(true) will not restart the stopped clip.
        playing = false;
    }

    public void reset() {
        stopAll();
        // Unlike stopAll, reset also clears the paused state, so play2 accepts new clips.
        paused = false;
    }

}
