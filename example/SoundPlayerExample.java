/**
 * Plays the sound engine's part: drives a SoundPlayer through SoundController, printing each step
 * above the lines that the AudioClip stand-in prints for it. Run after the build with
 * java -cp target/classes:example example/SoundPlayerExample.java
 */
public class SoundPlayerExample {

    public static void main(String[] args) throws Exception {
        SoundController sound = new SoundPlayer();
        String[] names = {"intro.mid", "click.mmf", "theme.mp3"};

        System.out.println("engine: load 3 clips; priorities 1, 0, 2; theme.mp3 has volume 0, so it loops");
        // loadSounds rewrites the volume array in place, so the 0 for theme.mp3 becomes 0xff,
        // which marks it as the clip setEnabled(true) restarts.
        sound.loadSounds(names, null, new int[] {1, 0, 2}, new int[] {1, 1, 0}, null);
        System.out.println("engine: create the clips");
        // Each call creates one clip; 0 means every clip exists, so the loop body stays empty.
        while (sound.initNextSound() != 0) {
        }

        System.out.println("engine: play intro.mid");
        sound.play2(0, false);
        System.out.println("engine: play click.mmf: lower priority, refused while intro.mid runs");
        sound.play2(1, false);
        System.out.println("engine: play theme.mp3: higher priority, stops intro.mid");
        sound.play2(2, false);
        System.out.println("engine: sound off, then on: theme.mp3 restarts");
        // Only a clip loaded with volume 0 comes back on setEnabled(true).
        sound.setEnabled(false, null);
        sound.setEnabled(true, null);
        System.out.println("engine: pause, then resume");
        sound.pause2();
        sound.resume2();
        System.out.println("engine: stop theme.mp3");
        sound.stopSound(2);
        System.out.println("engine: play click.mmf: nothing runs now");
        sound.play2(1, false);
        System.out.println("engine: reset");
        sound.reset();
    }
}
