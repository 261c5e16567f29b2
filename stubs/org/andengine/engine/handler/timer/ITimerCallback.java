/*
 * Stands in for AndEngine (GLES2); draws nothing. Called by a TimerHandler when its time has
 * passed.
 */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
