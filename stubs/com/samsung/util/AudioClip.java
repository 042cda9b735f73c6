package com.samsung.util;

/**
 * Stand-in for the phone's audio device, written from its one caller, SoundPlayer: it plays
 * nothing and prints one line a call, with the clip's name and the arguments.
 */
public class AudioClip {

    private final String name;

    public AudioClip(int type, String name) {
        this.name = name;
        System.out.println("new AudioClip(" + type + ", " + name + ")");
    }

    public void play(int volume, int option) {
        System.out.println("AudioClip " + name + ": play(" + volume + ", " + option + ")");
    }

    public void stop() {
        System.out.println("AudioClip " + name + ": stop()");
    }

    public void pause() {
        System.out.println("AudioClip " + name + ": pause()");
    }

    public void resume() {
        System.out.println("AudioClip " + name + ": resume()");
    }
}
