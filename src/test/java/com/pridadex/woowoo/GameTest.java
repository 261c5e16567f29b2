/*
 * Runs GameActivity and steps its engine by advancing the main looper's clock, reading private
 * game fields by reflection to check what happened. A round opens with a loading dialog, then a
 * 3-2-1 countdown dialog, and the engine runs only after the countdown ends or is skipped. The
 * tests cover hitting enemies, the score and time texts, and life loss until the result is sent.
 * They also cover pausing by back or by the activity lifecycle, and steering by accelerometer or
 * by the on-screen joypad. setUp gives every clip a long duration and registers an accelerometer
 * for the game to find.
 */
package com.pridadex.woowoo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.makersf.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.makersf.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;
import com.pridadex.woowoo.objects.Enemy;
import com.pridadex.woowoo.objects.Missile;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ActivityController<GameActivity> ctl;
	private GameActivity a;

	@Before
	public void setUp() {
		// Clips report 100 s, so music does not run out during a test.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE)).addSensor(acc);
	}

	@Test
	public void playCountdownEnemiesHitsAndLifeUntilGameOver() throws Exception {
		start();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		// One 16 ms frame is enough for loading to finish and the countdown to appear.
		idle(16);
		assertFalse(loading.isShowing());
		Dialog countdown = ShadowDialog.getLatestDialog();
		TextView number = countdown.findViewById(R.id.Tv1);
		List<String> seen = new ArrayList<>();
		// Samples the number every 500 ms for 3 s, keeping first sightings, so the countdown must
		// show 3, 2 and 1 in that order and be gone afterwards.
		for (int i = 0; i < 6; i++, idle(500))
			if (!seen.contains(number.getText().toString()))
				seen.add(number.getText().toString());
		assertEquals(Arrays.asList("3", "2", "1"), seen);
		assertFalse(countdown.isShowing());
		assertTrue(engine().isRunning());

		List<Enemy> enemies = get(a, "enemies");
		PixelPerfectAnimatedSprite figlia = get(a, "figlia");
		Enemy e = enemies.get(0);
		// Stops the enemy's own motion and puts it 100 to the right of figlia, so the swing
		// direction alone decides the hit.
		e.clearEntityModifiers();
		e.setPosition(figlia.getX() + 100, figlia.getY() + 50);
		// A touch at x 100 leaves figlia at scale 1 and starts the swing; the enemy survives that
		// frame, though its fire1 child is now attached to it.
		touch(MotionEvent.ACTION_DOWN, 100, 240);
		assertEquals(1, figlia.getScaleX(), 0);
		assertTrue(figlia.isAnimationRunning());
		idle(16);
		Entity fire = get(e, "fire1");
		assertSame(e, fire.getParent());
		assertTrue(enemies.contains(e));
		// A touch at x 700 flips figlia to scale -1, and the next frame removes the enemy,
		// detaches its fire and shows the good message.
		touch(MotionEvent.ACTION_DOWN, 700, 240);
		assertEquals(-1, figlia.getScaleX(), 0);
		idle(16);
		assertFalse(enemies.contains(e));
		assertNull(fire.getParent());
		assertEquals(ctx.getString(R.string.good), ((Text) get(a, "textPointMessage")).getText());

		// About 4.8 s of frames with every enemy parked at -1000; the count must equal elapsed
		// seconds over 2.2, truncated, e.g. 2 enemies at 4.5 s.
		for (int i = 0; i < 300; i++, idle(16)) {
			assertEquals("one destroyed", (int) (time() / 2.2f), enemies.size());
			for (Enemy other : enemies) {
				other.clearEntityModifiers();
				other.setPosition(-1000, 0);
			}
		}
		float t = time();
		// The time text uses ':' for the decimal point, e.g. 4.83 s shows as "Time 4:83", and the
		// single hit is padded to three digits.
		assertEquals(String.format(Locale.US, "Time %.2f", t).replace('.', ':'), text("Time"));
		assertEquals("Hits 001", text("Hits"));

		assertEquals(50, (int) get(a, "playerLifeLevel"));
		// An enemy left beside figlia drains life each frame; after each frame the lifebar tile
		// must be 10 - life / 5 for the life read before it, so 50 gives tile 0.
		enemies.get(0).setPosition(figlia.getX() + 100, figlia.getY() + 50);
		TiledSprite lifebar = get(a, "lifebar");
		for (int i = 0; i < 300 && !a.isFinishing(); i++) {
			int life = get(a, "playerLifeLevel");
			idle(16);
			assertEquals(10 - life / 5, lifebar.getCurrentTileIndex());
		}
		// The round ends at life 5 with figlia on tile 13, finishing with RESULT_OK and the one
		// hit as the score.
		assertEquals(5, (int) get(a, "playerLifeLevel"));
		assertEquals(13, figlia.getCurrentTileIndex());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("score", -1));
	}

	@Test
	public void countdownSkipsOnTapBackOrSearchAndStartsOverAfterPause() throws Exception {
		// Key 0 means a tap on the countdown number; back and search must skip the countdown in
		// the same way.
		for (int key : new int[] { 0, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH }) {
			start();
			idle(16);
			Dialog countdown = ShadowDialog.getLatestDialog();
			if (key == 0)
				countdown.findViewById(R.id.Tv1).performClick();
			else
				countdown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertFalse(countdown.isShowing());
			assertTrue(engine().isRunning());
		}
		start();
		idle(16);
		Dialog countdown = ShadowDialog.getLatestDialog();
		// Pausing mid-countdown keeps the engine stopped however long the pause lasts, and
		// resuming starts the countdown over: still showing 2.5 s later, then gone and running 1 s
		// after that.
		ctl.pause();
		idle(4000);
		assertFalse(engine().isRunning());
		ctl.resume();
		idle(2500);
		assertTrue(countdown.isShowing());
		assertFalse(engine().isRunning());
		idle(1000);
		assertFalse(countdown.isShowing());
		assertTrue(engine().isRunning());
	}

	@Test
	public void backPausesAsksAndTouchResumesWithoutPausedTime() throws Exception {
		play();
		Scene main = get(a, "mMainScene");
		MediaPlayer mp = ((Music) get(a, "mainMusicTheme")).getMediaPlayer();
		List<Integer> seeks = new ArrayList<>();
		// Records each seek, so the test can check that music resumes exactly once from where it
		// was paused.
		mp.setOnSeekCompleteListener(p -> seeks.add(p.getCurrentPosition()));
		idle(1000);
		int pos = mp.getCurrentPosition();
		// Back puts the pause scene over the main scene, pauses music and asks to end the game;
		// Btn2 declines.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		float p1 = time();
		assertSame(get(a, "mPauseScene"), main.getChildScene());
		assertFalse(mp.isPlaying());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.end_game_confirm), ((TextView) ask.findViewById(R.id.Tv1)).getText().toString());
		ask.findViewById(R.id.Btn2).performClick();
		assertFalse(ask.isShowing());
		// Enemies must not move during the second spent paused.
		Enemy e = this.<List<Enemy>>get(a, "enemies").get(0);
		float x = e.getX(), y = e.getY();
		idle(1000);
		assertEquals(x, e.getX(), 0);
		assertEquals(y, e.getY(), 0);
		assertSame(get(a, "mPauseScene"), main.getChildScene());
		// A touch resumes: the pause scene goes, music plays, and the paused span is taken out of
		// the shown time.
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		float pause = time() - p1;
		assertNull(main.getChildScene());
		assertTrue(mp.isPlaying());
		idle(16);
		assertEquals(Arrays.asList(pos), seeks);
		float t = time();
		assertEquals(String.format(Locale.US, "Time %.2f", t - pause).replace('.', ':'), text("Time"));

		// Pausing the activity also shows the pause scene; totalPauseOffset must add up both
		// paused spans.
		ctl.pause();
		assertSame(get(a, "mPauseScene"), main.getChildScene());
		assertFalse(mp.isPlaying());
		ctl.resume();
		float p2 = time();
		idle(500);
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		pause += time() - p2;
		assertEquals(pause, (float) get(a, "totalPauseOffset"), 1e-4);

		// Back then Btn1 ends the round as RESULT_CANCELED.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.Btn1).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void accelerometerSteersByDefault() throws Exception {
		play();
		PixelPerfectAnimatedSprite figlia = get(a, "figlia");
		float x = figlia.getX(), t = time();
		tilt(2);
		idle(500);
		// tilt(2) must move figlia at 340 px per second of engine time.
		assertEquals(x + 340 * (time() - t), figlia.getX(), 0.01);
	}

	@Test
	public void joypadSteersWhenSingleAndTouchElsewhereSwings() throws Exception {
		// With ControlType Single, dragging the joypad from x 64 to 300 moves figlia right at 300
		// px per second, and the tilt of -5 changes neither speed nor direction.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("ControlType", "Single").commit();
		play();
		PixelPerfectAnimatedSprite figlia = get(a, "figlia");
		touch(MotionEvent.ACTION_DOWN, 64, 416);
		touch(MotionEvent.ACTION_MOVE, 300, 416);
		tilt(-5);
		float x = figlia.getX(), t = time();
		idle(500);
		assertEquals(x + 300 * (time() - t), figlia.getX(), 0.01);
		assertFalse(figlia.isAnimationRunning());
		touch(MotionEvent.ACTION_UP, 300, 416);
		x = figlia.getX();
		// A touch away from the joypad, after release, swings toward it without moving figlia.
		touch(MotionEvent.ACTION_DOWN, 600, 100);
		idle(100);
		assertEquals(x, figlia.getX(), 0);
		assertTrue(figlia.isAnimationRunning());
		assertEquals(-1, figlia.getScaleX(), 0);
	}

	@Test
	public void missileMovesSidewaysAndParksPast800() {
		// At 200 px per second, 0.25 s takes x from 700 to 750 and 0.3 s more to 810; once past
		// 800 the missile parks at y 1000 and stays.
		Missile m = new Missile(700, 50, new PixelPerfectTiledTextureRegion(40, 20, 1, 1), new VertexBufferObjectManager(), 200);
		Scene scene = new Scene();
		scene.attachChild(m);
		float[][] steps = { { 0.25f, 750, 50 }, { 0.3f, 810, 50 }, { 0.25f, 810, 1000 }, { 0.25f, 810, 1000 } };
		for (float[] s : steps) {
			scene.onUpdate(s[0]);
			assertEquals(s[1], m.getX(), 1e-3);
			assertEquals(s[2], m.getY(), 0);
		}
	}

	private void start() {
		ctl = Robolectric.buildActivity(GameActivity.class).setup();
		a = ctl.get();
	}

	private void play() {
		start();
		idle(16);
		// Skips the countdown with a tap, so the engine runs at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.Tv1).performClick();
	}

	private Engine engine() throws Exception {
		return get(a, "mEngine");
	}

	private float time() throws Exception {
		return engine().getSecondsElapsedTotal();
	}

	private static void idle(long ms) {
		// Advances the looper clock by ms, running the engine frames due in that span.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
		View v = a.findViewById(R.id.gameSurfaceView);
		// Maps a point in 800x480 game coordinates onto the view's real size, e.g. x 400 on a
		// 1600-wide view becomes 800.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * v.getWidth() / 800f, y * v.getHeight() / 480f, 0));
	}

	private void tilt(float x) {
		SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		// Only the x axis varies between calls; 9 and 3 stay fixed.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { x, 9, 3 }).build());
	}

	private String text(String prefix) throws Exception {
		// Returns the first Text child of the main scene whose string starts with prefix, or null.
		for (Object o : (List<?>) get(get(a, "mMainScene"), "mChildren"))
			if (o instanceof Text && ((Text) o).getText().toString().startsWith(prefix))
				return ((Text) o).getText().toString();
		return null;
	}

	/** Reads a private field of the game (the stand-in draws nothing to look at). */
	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) throws Exception {
		// Walks up from the object's class so fields declared in a superclass are found; a name no
		// class declares ends in a NullPointerException once the walk passes Object.
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			}
	}
}
