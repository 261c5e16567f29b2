/*
 * Runs one round of the game on AndEngine: the player sprite swings at flying enemies, one new
 * enemy is added each time engine time crosses another 2.2-second level, and each enemy touching
 * the player or the second sprite costs one life point. The engine calls onCreateEngineOptions
 * first, which reads the preferences, then onCreateResources, which loads textures, fonts and
 * sounds, then onCreateScene, which builds the pause overlay, the HUD and the update handler
 * holding all the game logic. The first update stops the engine and shows a three-second
 * countdown, and its end restarts the engine through startGame. The back key or an activity pause
 * attaches the pause scene and records when the pause began, and a touch on that scene resumes
 * play and adds the pause length to the shared time offset. At game over a death animation plays,
 * then the hit count is returned to the caller under "score" and the activity finishes.
 */
package com.pridadex.woowoo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridadex.woowoo.objects.Enemy;
import com.makersf.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.makersf.andengine.extension.collisions.opengl.texture.region.PixelPerfectTextureRegionFactory;
import com.makersf.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameActivity extends AbsGameActivity implements IAccelerationListener, IOnSceneTouchListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int SENSIBILITY_ACELEROMETER = 170;
	/**
	 * Multiplies the analog knob's X value into the player's horizontal velocity in
	 * onControlChange; for example a full deflection of 1.0 gives 300 pixels per second.
	 */
	private static final int SENSIBILITY_JOYPAD = 300;

	// camera dimensions
	private static int CAMERA_WIDTH = 800;
	/**
	 * Together with the width this fixes the camera, the ratio resolution policy and the bounds
	 * passed to each new Enemy; centerX, which splits left and right touches, is half of the
	 * width.
	 */
	private static int CAMERA_HEIGHT = 480;

	/** Initial player life level. */
	private static final int PLAYER_START_LIFE_LEVEL = 50;
	/**
	 * The player's start position; setPlayerPositionToStart puts the player back here on every
	 * countdown tick and again in startGame.
	 */
	private static final int PLAYER_START_X = 50;
	private static final int PLAYER_START_Y = 250;

	/**
	 * Divides engine seconds in the update handler to give the current level: at 4.5 seconds, 4.5
	 * / 2.2 + 1 = 3.05, which is cast down to level 3.
	 */
	private static final float SECONDS_FOR_NEXT_LEVEL = 2.2f;

	// ===========================================================
	// Fields
	// ===========================================================

	private BitmapTextureAtlas mLifebarBitmapTextureAtlas;
	/**
	 * Ten tiles stacked in one column; the HUD timer picks tile 10 - life / 5 with integer
	 * division, so life 50 shows tile 0, life 49 shows tile 1 and life 5 shows tile 9.
	 */
	private TiledTextureRegion mLifebarTextureRegion;

	// The following two variables are used to keep track of
	// time that flew since the user started to
	// pause the game.
	// They are used to compute the time spent in
	// pause.

	/** Total time spent in pause. */
	private static float totalPauseOffset = 0f;
	/** Engine time at which the current pause started. */
	private static float currentPauseOffsetStart = 0f;

	/**
	 * Half the camera width (400); a touch with X below this value turns the player left, any
	 * other touch turns it right.
	 */
	private float centerX;
	private float centerY;

	/**
	 * Recomputed on every update from raw engine time, without subtracting the pause offset.
	 */
	protected int currentLevel;

	/**
	 * Overlay attached as the main scene's child while paused; a touch on it resumes the game.
	 */
	private CameraScene mPauseScene;
	private ITextureRegion mPausedTextureRegion;
	private BitmapTextureAtlas mPausedBitmapTextureAtlas;

	private Camera mCamera;
	private ITextureRegion mParallaxLayerBack;
	private ITextureRegion mParallaxLayerFront;
	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;

	/**
	 * Shown while resources load and dismissed by the first run of the scene update handler.
	 */
	private ProgressDialog progressDialog;

	private BitmapTextureAtlas mMammaBitmapTextureAtlas;
	private PixelPerfectTiledTextureRegion mMammaTextureRegion;

	private ITextureRegion mOnScreenControlBaseTextureRegion;
	private ITextureRegion mOnScreenControlKnobTextureRegion;
	private BitmapTextureAtlas mOnScreenControlTexture;

	/**
	 * Second target sprite, placed at (300, 275) and never moved here; an enemy touching it costs
	 * a life just as touching the player does.
	 */
	private PixelPerfectAnimatedSprite mamma;
	/**
	 * The player sprite: tile 0 is at rest, tiles 0 to 7 are the swing, 6 to 13 the death
	 * animation and 14 the frame shown after being hit.
	 */
	private PixelPerfectAnimatedSprite figlia;

	protected Scene mMainScene;

	private Music mainMusicTheme;

	private Font mFontRed;
	/** Physics handler moving the player horizontally. */
	private PhysicsHandler physicsHandlerPlayer;
	private Vibrator vibrator;

	/**
	 * Only "Single" and "Acelerometer" are tested: "Single" creates the on-screen joypad,
	 * "Acelerometer" lets tilt set the velocity, and any other stored value enables neither
	 * control.
	 */
	String controlType = "Acelerometer"; // default value
	int playerQuadrantPosition = 5;

	private Sound soundFire1;
	private Sound soundFire2;
	private Sound soundFire3;
	private Sound soundEnemyMove;
	private Sound soundPlayerHitted;
	private Sound soundEnemyHitted;
	private Sound soundEnemyDestroyed;

	private PixelPerfectTiledTextureRegion mGabbianoTextureRegion;
	private BitmapTextureAtlas mGabbianoBitmapTextureAtlas;

	Typeface tf1;

	// Numero di colpi andati a segno
	private int enemyHits = 0;

	/**
	 * Boolean used to prevent multiple hit on the same enemy. Reset to false
	 * on every new swing.
	 */
	protected boolean enemyAlreadyHitted;

	/**
	 * Enemies still in play; the update loop walks it by index and removes destroyed enemies while
	 * iterating.
	 */
	protected ArrayList<Enemy> enemies = new ArrayList<Enemy>();

	/**
	 * Level seen by the previous update; an enemy is created only when currentLevel rises above
	 * it.
	 */
	protected int prevLevel = 0;
	protected int prevBonusNumber = 0;
	protected boolean bonusShowed = false;
	/**
	 * False until the first scene update has run the start-up sequence (dismiss loading, stop
	 * engine, show countdown).
	 */
	protected boolean started = false;
	private boolean vibrationEnabled = true;

	private boolean soundsEnabled = true;
	private boolean musicEnabled = true;
	protected int mBonusCurrentTile = 0;

	private TiledSprite lifebar;

	private BitmapTextureAtlas mFigliaBitmapTextureAtlas;

	private PixelPerfectTiledTextureRegion mFigliaTextureRegion;

	/**
	 * The single floating message on screen; showRedMessage detaches the previous one before
	 * creating a new one.
	 */
	private Text textPointMessage;

	private BitmapTextureAtlas mFireBitmapTextureAtlas;

	private TiledTextureRegion mFireTextureRegion;

	/**
	 * Exists only in "Single" mode; it is re-attached after a pause, because the pause scene takes
	 * its place as the main scene's child.
	 */
	AnalogOnScreenControl velocityOnScreenControl;

	/**
	 * Becomes true in startGame, so the HUD shows its placeholder text until the countdown ends.
	 */
	private boolean timeCanStart = false;

	/** The start countdown while it runs; null before it is shown and once it has finished. */
	private CountDownTimer countdownTimer;

	/**
	 * Lowered by one on each hit; a hit arriving when it equals 5 ends the game, so from 50 the
	 * 46th hit is fatal.
	 */
	private int playerLifeLevel = PLAYER_START_LIFE_LEVEL;

	/**
	 * Once set, the update handler and hitPressed return at once, so nothing moves, spawns or
	 * swings during the death animation.
	 */
	private boolean gameOver = false;

	/**
	 * Wall-clock milliseconds of the last hit; the update handler keeps hit tile 14 shown for at
	 * least 200 ms after this time.
	 */
	private long figliaHitTime;

	/** Music position saved during game pause */
	private int pauseMusicPosition = 0;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Indeterminate and not cancelable, so the player cannot dismiss it before the scene is
		// ready.
		progressDialog = ProgressDialog.show(this, "",
				this.getString(R.string.loading_game), true, false);

		// Used only at the end of the death animation, and only when vibration is enabled.
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

		this.mCamera = new Camera(0, 0, GameActivity.CAMERA_WIDTH,
				GameActivity.CAMERA_HEIGHT);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Each preference defaults to enabled, and the control type defaults to the accelerometer,
		// when nothing has been stored yet.
		vibrationEnabled = prefs.getBoolean("VibrationEnabled", true);

		soundsEnabled = prefs.getBoolean("SoundsEnabled", true);

		musicEnabled = prefs.getBoolean("MusicEnabled", true);

		controlType = prefs.getString("ControlType", "Acelerometer");

		// Full screen and fixed landscape; the ratio policy keeps the 800:480 aspect on any screen
		// size.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT),
				this.mCamera);

		// Both flags must be on before the engine is built, or the sound and music managers used
		// in onCreateResources are not available.
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources() {

		// The base paths must be set before any createFromAsset call below, since the file names
		// that follow are relative to them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		PixelPerfectTextureRegionFactory.setAssetBasePath("gfx/");

		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");

		tf1 = Typeface.createFromAsset(getAssets(),
				"fonts/MoonFlowerBold.ttf");

		// A 256x256 atlas holds the glyphs of the 48-point red font used for the HUD texts and the
		// floating messages.
		final ITexture fontTextureRed = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		this.mFontRed = FontFactory.createFromAsset(this.getFontManager(),
				fontTextureRed, this.getAssets(),
				"fonts/MoonFlowerBold.ttf", 48, true, Color.RED);
		this.mFontRed.load();

		// abbiamo 9 frames quindi usiamo la matrice 3x3
		this.mGabbianoBitmapTextureAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 285, 270,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Three columns by three rows; the pixel-perfect regions are what the collidesWith checks
		// in the update handler test against.
		this.mGabbianoTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(this.mGabbianoBitmapTextureAtlas, this,
						"gabbiano.png", 0, 0, 3, 3, 0);
		this.mGabbianoBitmapTextureAtlas.load();

		// abbiamo 4 frames quindi usiamo la matrice 2x2
		this.mFireBitmapTextureAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 70, 90,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Two by two tiles, passed to every new Enemy.
		this.mFireTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(this.mFireBitmapTextureAtlas, this,
						"fire.png", 0, 0, 2, 2, 0);
		this.mFireBitmapTextureAtlas.load();

		// 10 frames
		this.mLifebarBitmapTextureAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 406, 150,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// One column and ten rows, so the lifebar frames are stacked vertically in the image.
		this.mLifebarTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(this.mLifebarBitmapTextureAtlas, this,
						"lifebar.png", 0, 0, 1, 10, 0);
		this.mLifebarBitmapTextureAtlas.load();

		// abbiamo 8 frames quindi usiamo la matrice 4x2
		this.mMammaBitmapTextureAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 840, 400,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Four columns by two rows: tiles 0 to 3 are the idle loop, 4 is the frame held when a hit
		// begins, 5 to 7 are the hit animation.
		this.mMammaTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(this.mMammaBitmapTextureAtlas, this,
						"mamma.png", 0, 0, 4, 2, 0);
		this.mMammaBitmapTextureAtlas.load();

		// abbiamo 15 frames quindi usiamo la matrice 4x4
		this.mFigliaBitmapTextureAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 1000, 800,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Four by four cells, of which tiles 0 to 14 are used by the animations.
		this.mFigliaTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(this.mFigliaBitmapTextureAtlas, this,
						"figlia.png", 0, 0, 4, 4, 0);
		this.mFigliaBitmapTextureAtlas.load();

		this.mPausedBitmapTextureAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 246, 243, TextureOptions.BILINEAR);
		this.mPausedTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mPausedBitmapTextureAtlas, this,
						"paused.png", 0, 0);
		this.mPausedBitmapTextureAtlas.load();

		// The joypad textures are loaded only in "Single" mode, and onCreateScene reads them only
		// under the same test.
		if (controlType.equals("Single")) {
			// JoyPad
			this.mOnScreenControlTexture = new BitmapTextureAtlas(
					this.getTextureManager(), 256, 128, TextureOptions.BILINEAR);

			this.mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mOnScreenControlTexture, this,
							"onscreen_control_base.png", 0, 0);
			this.mOnScreenControlKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mOnScreenControlTexture, this,
							"onscreen_control_knob.png", 128, 0);

			this.mOnScreenControlTexture.load();
		}

		// The front layer sits at the top of the atlas and the back layer starts at Y 481, just
		// below it.
		this.mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 1024, 1024);

		this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mAutoParallaxBackgroundTexture, this,
						"bg_front.png", 0, 0);
		this.mParallaxLayerBack = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mAutoParallaxBackgroundTexture, this,
						"bg_back.jpg", 0, 481);

		this.mAutoParallaxBackgroundTexture.load();

		// If any factory call throws, the fields assigned before it keep their objects and the
		// later ones stay null, which is why every play call elsewhere checks for null.
		try {
			this.mainMusicTheme = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this,
					"main_theme_w_intro.mp3");

			this.soundEnemyMove = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "woowoo.mp3");
			this.soundFire1 = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "swing_00.mp3");
			this.soundFire2 = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "swing_01.mp3");
			this.soundFire3 = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "swing_02.mp3");
			this.soundEnemyDestroyed = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "con_la_scopa.mp3");
			this.soundEnemyHitted = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "bird_00.mp3");
			this.soundPlayerHitted = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "bird_01.mp3");

			// settiamo un volume predefinito
			this.mainMusicTheme.setVolume(0.35f);
			this.mainMusicTheme.setLooping(true);

			this.soundEnemyMove.setVolume(9.5f);
			this.soundFire1.setVolume(0.8f);
			this.soundFire2.setVolume(0.8f);
			this.soundFire3.setVolume(0.8f);
			this.soundEnemyDestroyed.setVolume(1f);
			this.soundEnemyHitted.setVolume(0.8f);
			this.soundPlayerHitted.setVolume(0.8f);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Scene onCreateScene() {
		// Traccia l'FPS
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Integer division happens before conversion to float: 800 / 2 gives 400 and 480 / 2 gives
		// 240.
		this.centerX = CAMERA_WIDTH / 2;
		this.centerY = CAMERA_HEIGHT / 2;

		// These offsets are static and outlive a previous game, so each new scene must start them
		// from zero.
		totalPauseOffset = 0f;
		currentPauseOffsetStart = 0f;

		// inizializziamo la scena di pausa
		this.mPauseScene = new CameraScene(mCamera);

		// Fixed position chosen for an 800x480 camera.
		Sprite pausedSprite = new Sprite(275, 100, mPausedTextureRegion,
				this.getVertexBufferObjectManager());
		this.mPauseScene.attachChild(pausedSprite);

		// With no background of its own, the frozen game stays visible behind the overlay.
		this.mPauseScene.setBackgroundEnabled(false);

		this.mPauseScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			public boolean onSceneTouchEvent(final Scene pScene,
					final TouchEvent pSceneTouchEvent) {
				boolean processed = false;
				if (pSceneTouchEvent.isActionDown()) {
					// Clearing the child scene removes the pause overlay; in joypad mode the
					// control has to be attached again because it was the child before the pause.
					mMainScene.clearChildScene();

					if (controlType.equals("Single")) {
						// rimettiamo il controller a schermo
						mMainScene.setChildScene(velocityOnScreenControl);
					}
					mMainScene.setIgnoreUpdate(false);
					// Sommiamo la differenza tra l'ultimo tempo registrato con
					// quello
					// attuale (gestione tempo in pausa)
					totalPauseOffset += (mEngine.getSecondsElapsedTotal() - currentPauseOffsetStart);

					// Seeking to the saved position is needed because pause and play alone would
					// not restore where the music was.
					if (musicEnabled && mainMusicTheme != null) {
						mainMusicTheme.seekTo(pauseMusicPosition);
						mainMusicTheme.play();
					}
					processed = true;
				}

				return processed;
			}
		});

		this.mMainScene = new Scene();
		mMainScene.setOnSceneTouchListener(this);

		// Black clear color and a scroll rate of 5 per second; the back layer's factor of -10
		// moves it, while the front layer's factor of 0 keeps it still.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(
				0, 0, 0, 5);

		VertexBufferObjectManager vertexBufferObjectManager = this
				.getVertexBufferObjectManager();

		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-10,
				new Sprite(0, 0, this.mParallaxLayerBack,
						vertexBufferObjectManager)));
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0,
				new Sprite(0, 0, this.mParallaxLayerFront,
						vertexBufferObjectManager)));
		this.mMainScene.setBackground(autoParallaxBackground);

		// The 22 passed to each Text sets how many characters its later setText calls may hold.
		final Text timeText = new Text(15, 0, this.mFontRed, "Time 0:00",
				22, this.getVertexBufferObjectManager());

		final Text hitsText = new Text(670, 0, this.mFontRed, "Hits 000",
				22, this.getVertexBufferObjectManager());

		this.mMainScene.attachChild(timeText);
		this.mMainScene.attachChild(hitsText);

		lifebar = new TiledSprite(200, 20, mLifebarTextureRegion,
				this.getVertexBufferObjectManager());
		this.mMainScene.attachChild(lifebar);

		// Timer
		this.mMainScene.registerUpdateHandler(new TimerHandler(0.01f, true,
				new ITimerCallback() {
					// Every 0.01 s the time is printed with two decimals and the point swapped for
					// a colon, for example 65.437 seconds becomes "Time 65:44"; Locale.US
					// guarantees the decimal separator is a point, so the replace works.
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (timeCanStart) {
							timeText.setText(String.format(Locale.US,
									"Time %.2f",
									mEngine.getSecondsElapsedTotal()
											- totalPauseOffset).replace(".",
									":"));
							// Hit counts are zero-padded to three digits, for example 7 becomes
							// "Hits 007".
							hitsText.setText(String.format("Hits %03d",
									enemyHits));

							lifebar.setCurrentTileIndex(10 - playerLifeLevel
									/ 5);
						}
					}
				}));

		figlia = new PixelPerfectAnimatedSprite(PLAYER_START_X,
				PLAYER_START_Y, mFigliaTextureRegion,
				this.getVertexBufferObjectManager());
		// The physics handler moves the player each update by the velocity set from the joypad or
		// the accelerometer; only X velocity is ever set.
		physicsHandlerPlayer = new PhysicsHandler(figlia);
		figlia.registerUpdateHandler(physicsHandlerPlayer);

		this.mMainScene.attachChild(figlia);

		// Sets the player's first facing, which the touch handler changes later.
		turnPlayerRight();

		this.mamma = new PixelPerfectAnimatedSprite(300, 275,
				this.mMammaTextureRegion, this.getVertexBufferObjectManager());

		this.mMainScene.attachChild(this.mamma);

		startMammaNormalAnimation();

		// JoyPad
		if (this.controlType.equals("Single")) {
			// Places the joypad base flush with the bottom-left corner of the camera.
			final float y1 = (CAMERA_HEIGHT - this.mOnScreenControlBaseTextureRegion
					.getHeight());

			this.velocityOnScreenControl = new AnalogOnScreenControl(0, y1,
					this.mCamera, this.mOnScreenControlBaseTextureRegion,
					this.mOnScreenControlKnobTextureRegion, 0.1f,
					this.getVertexBufferObjectManager(),
					new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
						public void onControlChange(
								final BaseOnScreenControl pBaseOnScreenControl,
								final float pValueX, final float pValueY) {
							// The vertical knob value is ignored, so the player only moves
							// sideways.
							physicsHandlerPlayer.setVelocity(SENSIBILITY_JOYPAD
									* pValueX, 0);
						}

						public void onControlClick(
								final AnalogOnScreenControl pAnalogOnScreenControl) {
							/* Nothing. */
						}
					});

			// Alpha blending together with 0.5 alpha draws the joypad base half transparent over
			// the game.
			this.velocityOnScreenControl.getControlBase().setBlendFunction(
					GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.velocityOnScreenControl.getControlBase().setAlpha(0.5f);

			this.mMainScene.setChildScene(this.velocityOnScreenControl);
		}
		// End JoyPad

		// Gestione logiche montruosi, movimento e collisioni
		this.mMainScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Returning first means that after game over, enemies freeze and no further hit is
				// counted.
				if (gameOver)
					return;

				
				if (started == false) {
					// This block runs once: the engine is stopped right after the first frame so
					// nothing moves while the countdown dialog is open.
					progressDialog.dismiss();

					mEngine.stop();
					started = true;

					if (musicEnabled && mainMusicTheme != null)
						mainMusicTheme.play();

					// The countdown builds a Dialog, which must be done on the UI thread rather
					// than the engine's update thread.
					runOnUiThread(new Runnable() {
						public void run() {
							showCountdownPopup();
						}
					});

				}

				// Brings the player back to the rest tile once the hit frame has been shown for
				// 200 ms and no swing or death animation is running.
				if (figliaHitTime + 200 < System.currentTimeMillis()
						&& figlia.isAnimationRunning() == false
						&& figlia.getCurrentTileIndex() != 0) {
					figlia.setCurrentTileIndex(0);
				}

				currentLevel = (int) (mEngine.getSecondsElapsedTotal()
						/ SECONDS_FOR_NEXT_LEVEL + 1);

				// Only one enemy is created per update, so if the level jumped by more than one
				// (for example just after a pause) only a single enemy is added.
				if (currentLevel > prevLevel) {
					if (enemies == null)
						enemies = new ArrayList<Enemy>();

					// creiamo il nuovo nemico
					final Enemy enemy = new Enemy(mGabbianoTextureRegion,
							getVertexBufferObjectManager(), currentLevel,
							CAMERA_WIDTH, CAMERA_HEIGHT, mFireTextureRegion);

					// Eight frames at 90 ms loop through tiles 0 to 7 of the nine-tile region.
					long durationAnimation[] = new long[] { 90, 90, 90, 90,
							90, 90, 90, 90 };

					// facciamolo muovere le ali
					enemy.animate(durationAnimation, 0, 7, true);

					// attachiamo il nemico allo stage
					mMainScene.attachChild(enemy);

					// gestiamo il nemico
					enemies.add(enemy);
				}

				prevLevel = currentLevel;

				//Muovi nemici
				for (int i = 0; i < enemies.size(); i++) {

					// Facing follows movement: an enemy whose X grew since the last update gets
					// scale 1, any other (including unchanged X) gets -1.
					final float prevScale = enemies.get(i).getScaleX();

					if (enemies.get(i).getPrevPositionX() < enemies.get(i)
							.getX())
						enemies.get(i).setScaleX(1);
					else
						enemies.get(i).setScaleX(-1);
					enemies.get(i).setPrevPositionX(enemies.get(i).getX());

					// il nemico ha cambiato direzione
					if (prevScale != enemies.get(i).getScaleX()
							&& soundEnemyMove != null && soundsEnabled
							&& currentLevel > 1)
						soundEnemyMove.play();

					if (figlia.collidesWith(enemies.get(i))) {
						// During a swing, only the first enemy it touches is counted, because
						// enemyAlreadyHitted stays true until the next swing starts.
						if (figlia.isAnimationRunning() && !enemyAlreadyHitted) {
							enemyAlreadyHitted = true;

							boolean colpito = enemies.get(i).colpito();

							if (soundsEnabled && soundEnemyHitted != null)
								soundEnemyHitted.play();

							// colpito() is called on every counted hit and the hit sound plays
							// each time, but the enemy is removed only when it returns true.
							if (colpito) {
								// qui => colpito = true

								showRedMessage(enemies.get(i).getX(), enemies
										.get(i).getY(),
										getString(R.string.good));

								// Stopping its modifiers and moving it off screen before detaching
								// keeps the removed enemy from acting or being drawn at its last
								// spot.
								enemies.get(i).clearEntityModifiers();

								// muovo per sicureza il nemico non piu' in
								// funzione in zona off-side
								enemies.get(i).setPosition(800, 500);

								// Detaching from the scene and removing from the list must both
								// happen, or the enemy would stay drawn or stay checked.
								mMainScene.detachChild(enemies.get(i));
								enemies.remove(i);
								// The next enemy now has index i.
								i--;

								enemyHits++;

								if (soundEnemyDestroyed != null && soundsEnabled)
									soundEnemyDestroyed.play();
							}

						} else if (figlia.isAnimationRunning() == false) {

							// The flag alternates on each overlapping update: the first costs a
							// life and sets it, the next only clears it, so a lasting overlap
							// costs a life every second update.
							if (enemies.get(i).isHittingThePlayer() == false) {
								enemies.get(i).setHittingThePlayer(true);
								playerHitted();

								startFigliaHitAnimation();
							} else {
								// riabilitiamo l'urto col player al prossimo
								// controllo
								enemies.get(i).setHittingThePlayer(false);
							}
						}

					} else if (mamma.collidesWith(enemies.get(i))) {

						// Same alternating flag as for the player, so an enemy over the second
						// sprite also costs a life every other update.
						if (enemies.get(i).isHittingThePlayer() == false) {
							enemies.get(i).setHittingThePlayer(true);

							playerHitted();

							startMammaHitAnimation();
						} else {
							// riabilitiamo l'urto col player al prossimo
							// controllo
							enemies.get(i).setHittingThePlayer(false);
						}
					}

				}

				//Fine controllo nemici

				if (figlia.getX() + figlia.getWidth() / 2 < 0) {
					// The left limit lets up to half the sprite leave the screen.
					figlia.setX(0 - figlia.getWidth() / 2);
				} else if (figlia.getX() > CAMERA_WIDTH - figlia.getWidth()
						* 1.2f) {
					// The right limit stops the sprite's left edge at 800 minus 1.2 times its
					// width.
					figlia.setX(CAMERA_WIDTH - figlia.getWidth()
							* 1.2f);
				}

			}
		});

		return this.mMainScene;
	}

	/**
	 * Four frames of 700 ms looping over tiles 0 to 3.
	 */
	private void startMammaNormalAnimation() {
		long durationAnimation[] = new long[] { 700, 700, 700, 700 };
		mamma.animate(durationAnimation, 0, 3, true);
	}

	/**
	 * Shows tile 4, plays tiles 5 to 7 once at 150 ms each, then the listener returns to the idle
	 * loop.
	 */
	private void startMammaHitAnimation() {
		long durationAnimation[] = new long[] { 150, 150, 150 };
		mamma.stopAnimation(4);

		mamma.animate(durationAnimation, 5, 7, false,
				new AnimatedSprite.IAnimationListener() {
					@Override
					public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite arg0,
							int arg1, int arg2) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite arg0,
							int arg1, int arg2) {

					}

					@Override
					public void onAnimationFinished(AnimatedSprite arg0) {
						startMammaNormalAnimation();
					}
				});
	}

	/**
	 * Only shows the hit frame; the update handler restores tile 0 once 200 ms have passed.
	 */
	private void startFigliaHitAnimation() {
		figliaHitTime = System.currentTimeMillis();

		figlia.setCurrentTileIndex(14); // mezzo morto
	}

	/**
	 * Each new message replaces the last one, so at most one floats on screen at a time.
	 */
	protected void showRedMessage(float posX, float posY, String message) {

		mMainScene.detachChild(textPointMessage);
		textPointMessage = new Text(posX, posY, this.mFontRed, message,
				this.getVertexBufferObjectManager());

		// First phase lasts 0.7 s, fading in over 0.4 s while growing from half size; second phase
		// shrinks it to 0.05 and fades it out over 0.7 s, leaving it attached but invisible.
		textPointMessage.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(0.4f, 0, 1),
						new ScaleModifier(0.7f, 0.5f, 1)),
				new ParallelEntityModifier(new ScaleModifier(0.7f, 1f, 0.05f),
						new AlphaModifier(0.7f, 1, 0))));
		textPointMessage.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMainScene.attachChild(textPointMessage);
	}

	protected void playerHitted() {
		if (soundsEnabled && soundPlayerHitted != null)
			soundPlayerHitted.play();

		// The check comes before the decrement, so life never drops below 5; the tile index then
		// never passes 9.
		if (playerLifeLevel == 5) {
			gameOver();
		} else {
			playerLifeLevel--;
		}
	}

	private void gameOver() {
		gameOver = true;

		// Plays tiles 6 to 13 once; the last frame lasts 100 ms instead of 70.
		long durationAnimation[] = new long[] { 70, 70, 70, 70, 70, 70, 70, 100 };
		figlia.animate(durationAnimation, 6, 13, false,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite arg0,
							int arg1, int arg2) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite arg0,
							int arg1, int arg2) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite arg0) {
						// The engine stops only when the death animation finishes, so the
						// animation can play to its end first.
						mEngine.stop();

						if (vibrationEnabled) {
							vibrator.vibrate(300);
						}

						// The caller receives the hit count under the key "score" with RESULT_OK;
						// leaving through the confirm dialog returns RESULT_CANCELED with no
						// score.
						Bundle bundle = new Bundle();
						bundle.putInt("score", enemyHits);

						Intent mIntent = new Intent();
						mIntent.putExtras(bundle);
						GameActivity.this.setResult(RESULT_OK,
								mIntent);

						finish();
					}
				});
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back pauses the game first, so play stays frozen while the confirm dialog is open; every
		// other key goes to the superclass.
		if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (pKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				pauseGame();
				showPopupReallyEndGame();

				return true;
			}

		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	private void pauseGame() {
		// Skips while the engine is stopped (during the countdown or after game over) and when
		// already paused, so a second call cannot overwrite the recorded pause start.
		if (mEngine.isRunning() && !mMainScene.isIgnoreUpdate()) {
			// avvio scena
			mMainScene.setChildScene(mPauseScene, false, true, true);
			mMainScene.setIgnoreUpdate(true); // l'engine va in pausa

			currentPauseOffsetStart = mEngine.getSecondsElapsedTotal();

			if (musicEnabled && mainMusicTheme != null) {
				// The position is read only while a media player exists; otherwise the last saved
				// value is used on resume.
				if (mainMusicTheme.getMediaPlayer() != null)
					pauseMusicPosition = mainMusicTheme.getMediaPlayer().getCurrentPosition();

				mainMusicTheme.pause();
			}

		}
	}

	private void showCountdownPopup() {
		final Dialog mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.countdown_dialog);
		mDialog.setCancelable(false);
		final TextView text = (TextView) mDialog.findViewById(R.id.Tv1);

		text.setTypeface(tf1);

		// Keeps the engine stopped while the dialog is shown; startGame starts it again.
		mEngine.stop();
		setPlayerPositionToStart();

		// Dialog dismiss dopo 3 secondi
		mDialog.show();
		final CountDownTimer timer = new CountDownTimer(3000, 500) {
			public void onTick(long millisUntilFinished) {

				// Shows whole seconds rounded up: with 2400 ms left, 2400 / 1000 + 1 gives 3.
				text.setText(""
						+ ((millisUntilFinished / 1000) + 1));
				setPlayerPositionToStart();
			}

			public void onFinish() {
				// Clearing the field tells onPause and onResumeGame that no countdown is pending
				// any more.
				countdownTimer = null;
				mDialog.dismiss();
				startGame();
			}
		};

		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Search and back (ignoring key repeats) both skip the countdown by cancelling the
				// timer and calling onFinish directly.
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					timer.cancel();
					timer.onFinish();

					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					timer.cancel();
					timer.onFinish();
					return true;
				}

				return false;
			}
		});

		// Il giocatore stanco di aspettare vuole subito il gioco?
		countdownTimer = timer;
		timer.start();
		// A tap on the number also skips straight to the game.
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timer.cancel();
				timer.onFinish();

			}
		});
	}

	protected void startGame() {
		setPlayerPositionToStart();

		// The engine starts before timeCanStart is set, so the HUD begins updating with the engine
		// already running.
		mEngine.start();
		timeCanStart = true;
	}

	protected void setPlayerPositionToStart() {
		figlia.setPosition(PLAYER_START_X, PLAYER_START_Y);
	}

	private void showPopupReallyEndGame() {
		final Dialog myDialog;

		myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		myDialog.setContentView(R.layout.confirm_dialog);

		TextView text = (TextView) myDialog.findViewById(R.id.Tv1);
		text.setText(GameActivity.this.getString(R.string.end_game_confirm));
		text.setTypeface(tf1);

		Button button = (Button) myDialog.findViewById(R.id.Btn1);
		button.setTypeface(tf1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.cancel();
				// Confirming ends the round with RESULT_CANCELED; the second button only closes
				// the dialog, and the game stays paused until the pause scene is touched.
				GameActivity.this.setResult(RESULT_CANCELED);
				finish();
			}
		});

		button = (Button) myDialog.findViewById(R.id.Btn2);
		button.setTypeface(tf1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.cancel();
			}

		});

		myDialog.show();
	}

	@Override
	protected void onPause() {
		// Pauses before the activity pauses, so the music position and the pause start are
		// recorded. A countdown still running stops here and starts over on resume.
		if (countdownTimer != null)
			countdownTimer.cancel();
		pauseGame();
		super.onPause();
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// Only the X axis is used: a reading of 2.0 gives a velocity of 340 pixels per second.
		if (controlType.equals("Acelerometer")) {
			this.physicsHandlerPlayer.setVelocity(SENSIBILITY_ACELEROMETER
					* pAccelerationData.getX(), 0.0f);
		}
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

		// The engine stays stopped while a countdown cut short by a pause runs again.
		if (countdownTimer != null) {
			mEngine.stop();
			countdownTimer.start();
		}

		// The activity itself is the listener, so tilt reaches onAccelerationChanged only between
		// onResumeGame and onPauseGame.
		this.enableAccelerationSensor(this);

	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();

		this.disableAccelerationSensor();

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			final TouchEvent touchEvent) {
		boolean processed = false;

		// Every touch-down both turns the player toward the touched half of the screen and starts
		// a swing.
		if (touchEvent.isActionDown()) {

			if (touchEvent.getX() < centerX) {
				turnPlayerLeft();
				hitPressed();
			} else {
				turnPlayerRight();
				hitPressed();
			}

			processed = true;
		}

		return processed;
	}

	private void turnPlayerRight() {
		// Mirroring about a point 35 pixels from the right edge, instead of the centre, keeps the
		// player from jumping sideways when it turns.
		figlia.setScaleCenterX(figlia.getWidth()
				- 35);
		figlia.setScaleX(-1f);
	}

	private void turnPlayerLeft() {
		// Unmirrored scale with the centre 35 pixels from the left edge, the counterpart of
		// turnPlayerRight.
		figlia.setScaleCenterX(35);
		figlia.setScaleX(1f);
	}

	private void hitPressed() {
		if (gameOver)
			return;

		// Resetting the flag lets this swing count one hit on an enemy.
		enemyAlreadyHitted = false;
		long durationAnimation[] = new long[] { 50, 50, 50, 50, 50, 50, 50, 50 };
		// Eight 50 ms frames, so a swing lasts 400 ms; while it runs, touching an enemy damages
		// the enemy instead of the player.
		figlia.animate(durationAnimation, 0, 7, false,
				new AnimatedSprite.IAnimationListener() {
					@Override
					public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite arg0,
							int arg1, int arg2) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite arg0,
							int arg1, int arg2) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite arg0) {
						// Ends the swing on tile 0, the rest frame.
						arg0.stopAnimation(0);
					}
				});

		playSoundFire();
	}

	private void playSoundFire() {
		if (soundsEnabled) {
			Random random = new Random();
			// nextInt(3) returns 0, 1 or 2, picking one of the three swing sounds at random.
			int soundSelected = random.nextInt(3);

			switch (soundSelected) {

			case 0:
				if (soundFire1 != null)
					soundFire1.play();
				break;

			case 1:
				if (soundFire2 != null)
					soundFire2.play();
				break;

			case 2:
				if (soundFire3 != null)
					soundFire3.play();
				break;
			}
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	protected int getLayoutID() {
		// The superclass uses this layout and the surface view ID below to host the game view.
		return R.layout.game_layout;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameSurfaceView;
	}

}
