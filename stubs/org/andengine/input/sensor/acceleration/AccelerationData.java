/*
 * Stands in for AndEngine (GLES2); draws nothing. An accelerometer reading, x, y, z as the sensor
 * gives them. Leaves out accuracy, display rotation.
 */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float mX;
	private final float mY;
	private final float mZ;

	public AccelerationData(float pX, float pY, float pZ) {
		mX = pX;
		mY = pY;
		mZ = pZ;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
