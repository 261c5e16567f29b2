package com.pridadex.woowoo.objects;

import android.graphics.Point;

import com.pridadex.woowoo.utils.PointsUtil;
import com.makersf.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.makersf.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Enemy that loops forever along a random closed path that starts off-screen. The first hit sets
 * it on fire and the second finishes it.
 */
public class Enemy extends PixelPerfectAnimatedSprite {
	private AnimatedSprite fire1;
	private float prevPositionX = 0;
	private int colpito = 0;
	private boolean isHittingThePlayer = false;

	TiledTextureRegion mFireTextureRegion;

	public Enemy(PixelPerfectTiledTextureRegion pTextureRegion,
                 VertexBufferObjectManager pVertexBufferObjectManager, int monsterNumber,
                 int CAMERA_WIDTH, int CAMERA_HEIGHT, TiledTextureRegion mFireTextureRegion) {
		super(CAMERA_WIDTH, 0, pTextureRegion, pVertexBufferObjectManager);

		this.mFireTextureRegion = mFireTextureRegion;

		//1)definiamo un valore di velocità orizzontale che varia dinamicamente in funzione del numero di mostri (aumenta la velocità massima)
		final float xVelocity = 180;
		float incrementInverseVelocity = xVelocity/ 2f;
		// This is a duration multiplier, so a higher monsterNumber gives faster moves: 0 gives
		// 180/90 = 2.0, and 30 gives 1.5.
		float x_velocity_enemy_dynamic = xVelocity / (monsterNumber + incrementInverseVelocity);

		//2)definiamo una lista di punti che prenderemo poi a due a due per definire il path di ogni mostro
		final ArrayList<MoveModifier> modifiers = new ArrayList<MoveModifier>();

		// This is set here because colpito() also uses it.
		random = new Random();

		//determiniamo se faremo andare il mostro verso destra o verso sinistra
		boolean exitFromRight = random.nextBoolean();
		ArrayList<Point> points = new ArrayList<Point>();//lista di punti per far muovere il mostro di qua e di là per lo schermo
		// The start point is off-screen: at 1.5 camera widths on the right, or at -1.5 sprite
		// widths on the left. CAMERA_HEIGHT must exceed 200, or nextInt throws.
		Point startPoint = new Point((int)(exitFromRight?CAMERA_WIDTH*1.5:-1.5*getWidthInt()), random.nextInt(CAMERA_HEIGHT-200));
		points.add(startPoint);
		
		for (int q=0;q<10;q++){
			// Waypoints lie in x [-width, CAMERA_WIDTH) and y [-60, CAMERA_HEIGHT-120).
			points.add(new Point(random.nextInt(getWidthInt()+CAMERA_WIDTH)-getWidthInt(), random.nextInt(CAMERA_HEIGHT-60)-60));
		}

		// il percorso torna al punto di partenza così da poter essere ripetuto in loop
		points.add(startPoint);

		//3)calcoliamo la durata di ogni movimento a partire dal punto iesimo fino al punto (i+1)-esimo
		for (int i =0;i<points.size()-1;i++){
			// Seconds equal distance over camera width times the multiplier, so with 2.0 a
			// one-screen-wide move takes 2 s.
			float duration = (float) (PointsUtil.distance(points.get(i), points.get(i+1))/(float)CAMERA_WIDTH*x_velocity_enemy_dynamic);
			modifiers.add(new MoveModifier(duration, points.get(i).x, points.get(i+1).x,points.get(i).y, points.get(i+1).y));
		}
		
		setPrevPositionX(startPoint.x);
		if (exitFromRight){
			setScaleX(-1);
		}else{
			setScaleX(1);
		}
		SequenceEntityModifier seq = new SequenceEntityModifier(modifiers.toArray(new MoveModifier[modifiers.size()]));
		
		// -1 repeats forever, and the path ends where it starts, so laps join.
		registerEntityModifier(new LoopEntityModifier(seq,-1));
		colpito=0;
		// The tile index wraps by tile count, so monsterNumber 0 shows tile 1.
		this.setCurrentTileIndex((monsterNumber+1)%pTextureRegion.getTileCount());//cambiamo l'immagine

	}
	
	private int getWidthInt() {
		return (int)getWidth();
	}

	private Random random;

	/**
	 * Each call counts a hit. The first hit adds fire and returns false; any later hit removes the
	 * fire and returns true.
	 */
	public boolean colpito(){
		colpito +=1;
		if (colpito==1){
			fire1 =  new AnimatedSprite(5+random.nextInt(20), 25, mFireTextureRegion, getVertexBufferObjectManager());
			fire1.animate(90, true);
			attachChild(fire1);
			fire1.setVisible(true);

		}else if (colpito>1){
			if (fire1!=null){
				fire1.detachSelf();
			}
			return true;
		}
		return false;

	}
	
	public int getColpito(){
		return colpito;
	}

	public boolean isHittingThePlayer() {
		return isHittingThePlayer;
	}

	public void setHittingThePlayer(boolean isHittingThePlayer) {
		this.isHittingThePlayer = isHittingThePlayer;
	}

	/**
	 * @return the prevPositionX
	 */
	public float getPrevPositionX() {
		return prevPositionX;
	}

	/**
	 * @param positionX the prevPositionX to set
	 */
	public void setPrevPositionX(float positionX) {
		this.prevPositionX = positionX;
	}

}
