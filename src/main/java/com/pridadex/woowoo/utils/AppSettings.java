/*
 * Holds the string keys used for stored app settings; Navigator reads RECORD_KEY as an int from
 * the default shared preferences, getting 0 when nothing is stored yet. A stored entry is found
 * only by the identical string, so these values must keep their exact spelling.
 */
package com.pridadex.woowoo.utils;

public class AppSettings {
	public static final String CONTROL_TYPE_KEY = "ControlType";
	public static final String CONTROL_SINGLE_KEY = "Single";	
	public static final String CONTROL_ACELEROMETER_KEY = "Acelerometer";
	
	public static final String RECORD_KEY = "Record";
	public static final String MEDIUM_SCORE_KEY = "MediumScore";
	public static final String PLAYED_TIMES_KEY = "PlayedTimes";

	public static final String MUSIC_ENABLED_KEY = "MusicEnabled";
	public static final String SOUNDS_ENABLED_KEY = "SoundsEnabled";
	public static final String VIBRATION_ENABLED_KEY = "VibrationEnabled";

	public static final String FIRST_TUTORIAL_LAUNCH = "FirstTutorialLaunch";
	public static final String ALREADY_SIGNEDIN_PLAY_GAMES = "AlreadySignedInPLayGames";
}
