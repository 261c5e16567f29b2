/*
 * Stands in for AndEngine (GLES2); draws nothing. Run on each update of the engine or entity it is
 * registered with.
 */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
