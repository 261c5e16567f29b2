/*
 * Stands in for AndEngine (GLES2); draws nothing. Musics are made with it. Leaves out tracking
 * them, master volume.
 */
package org.andengine.audio.music;

public class MusicManager {
}
