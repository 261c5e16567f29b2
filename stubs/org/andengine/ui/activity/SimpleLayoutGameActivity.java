/*
 * Stands in for AndEngine (GLES2); draws nothing. onCreate makes the engine from
 * onCreateEngineOptions(), sets the layout, gives the engine to the RenderSurfaceView, runs
 * onCreateResources(), and the engine takes onCreateScene()'s scene; onResume starts the engine
 * (onResumeGame), onPause stops it (onPauseGame). Leaves out orientation, full screen, wake lock,
 * other sensors.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends Activity {
	protected Engine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private SensorEventListener mAccelerationSensorListener;

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(getLayoutID());
		((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setEngine(mEngine);
		onCreateResources();
		mEngine.setScene(onCreateScene());
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	public void onResumeGame() {
		mEngine.start();
	}

	public void onPauseGame() {
		mEngine.stop();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	/**
	 * Registers with the SensorManager for the accelerometer at game rate; each reading goes to the
	 * listener as it comes (x, y, z as given), and an accuracy change comes with the latest reading.
	 * Returns whether the registration took.
	 */
	public boolean enableAccelerationSensor(IAccelerationListener pAccelerationListener) {
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerationSensorListener = new SensorEventListener() {
			private AccelerationData mLatest = new AccelerationData(0, 0, 0);

			@Override
			public void onSensorChanged(SensorEvent pEvent) {
				mLatest = new AccelerationData(pEvent.values[0], pEvent.values[1], pEvent.values[2]);
				pAccelerationListener.onAccelerationChanged(mLatest);
			}

			@Override
			public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
				pAccelerationListener.onAccelerationAccuracyChanged(mLatest);
			}
		};
		return sensorManager.registerListener(mAccelerationSensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void disableAccelerationSensor() {
		if (mAccelerationSensorListener == null)
			return;
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mAccelerationSensorListener);
		mAccelerationSensorListener = null;
	}
}
