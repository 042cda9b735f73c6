/**
 * Interface between the sound engine and a platform player; indices are positions in the
 * soundSource array.
 */
public interface SoundController {

    // Return the interface version
    public int getVersion();

    // Load sounds specified by soundSource, which has to be a String array of names of sounds.
    // Parameters loopCountsByInstrument, priorityByInstrument and balancesByInstrument
    // can be null. If present, their length should be the same
    // as the length of soundSource. Otherwise IllegalArgumentException will be thrown.
    //
    // @param soundSource  names of sounds to load
    // @param loopCountsByInstrument  loop counts of particular sounds
    // @param priorityByInstrument  priority of particular sounds
    public void loadSounds(Object soundSource,
                            int[] loopCountsByInstrument,
                            int[] priorityByInstrument,
                            int[] balancesByInstrument,
                            int[] vibrLenghtsByInstrument)
                            throws IllegalArgumentException;

    // Called by sound engine to init next sound
    // The clip with lowest index will be initiated.
    // Returns 0 in case no more clips are required to init
    public int initNextSound() throws Exception;

    // Start playing sound specified with its index
    public void play2(int index, boolean force);

    // Stop playing the clip specified by the index
    public void stopSound(int index);

    // Enable/disable sound output at runtime
    public void setEnabled(boolean Enabled, int[] balances) throws IllegalArgumentException;

    // Pause playback.
    public void pause2();

    // Resume playback
    public void resume2();

    // Called when sound engine has to cancel sound.
    // Should stop playing immediately and return to initialized state.
    public void reset();

    // Stop playing all sounds but keep resources in case
    // we have to resume
    public void stopAll();
}
