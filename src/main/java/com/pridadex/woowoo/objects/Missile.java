/*
 * Moves a pixel-perfect animated sprite horizontally through an AndEngine PhysicsHandler
 * registered on itself, so each engine update shifts its x by velocity times elapsed seconds; the
 * y velocity is always zero.
 */
package com.pridadex.woowoo.objects;

import com.makersf.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.makersf.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Missile extends PixelPerfectAnimatedSprite {
	
	private final PhysicsHandler mPhysicsHandler;
	
	public Missile(final float pX, final float pY, final PixelPerfectTiledTextureRegion pTextureRegion,
                   final VertexBufferObjectManager pVertexBufferObjectManager, final float startVelocity) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mPhysicsHandler= new PhysicsHandler(this);

		this.registerUpdateHandler(mPhysicsHandler);
		mPhysicsHandler.setVelocity(startVelocity, 0);
	}
	
	public void setVelocity(final float velocity) {
		mPhysicsHandler.setVelocity(velocity, 0);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// This check runs before the superclass update moves the sprite. Past x 800 the missile is
		// halted and parked at y 1000, and every later update repeats this, so setting a new
		// velocity alone does not move it on.
		if(getX() > 800) {
			setVelocity(0);
			setY(1000);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
