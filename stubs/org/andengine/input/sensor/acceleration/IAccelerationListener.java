/*
 * Stands in for AndEngine (GLES2); draws nothing. Hears accelerometer readings and accuracy
 * changes (with the latest reading).
 */
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
	void onAccelerationAccuracyChanged(AccelerationData pAccelerationData);

	void onAccelerationChanged(AccelerationData pAccelerationData);
}
