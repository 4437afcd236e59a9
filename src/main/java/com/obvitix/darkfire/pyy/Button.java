/*
 * Turns an image into a tappable button that is driven once per frame. tick moves it from normal
 * to down when Util.px and Util.py are set and fall in the hit box, playing a click sound. It then
 * moves from down to up when Util.rx and Util.ry fall in the box, and back to normal on the next
 * tick. isAction is raised only on the down-to-up step and cleared a tick later, so callers read
 * it right after tick. draw paints the current state's image, then an optional label and overlay
 * centred on the hit box.
 */
package com.obvitix.darkfire.pyy;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.tools.AudioTools;

public class Button {
	public static final int normalState = 0;
	public static final int upState = 1;
	public static final int downState = 2;
	public static final int lockState = 3;
	public int curState;

	public Image curImg;
	public Image[] imgs = new Image[4];
	private int maxDelay = 3;
	private int curDelay = 0;
	public int x;
	public int y;
	public int w;
	public int h;

	public int hitX;
	public int hitY;
	public int hitW;
	public int hitH;
	public boolean isAction;
	public String buttonStr;
	public boolean isDraw;
	private boolean isTouchDown = false;
	public int anchor;

	/**
	 * Offsets added both to the drawn position and to the hit box tested in tick; upState and
	 * lockState reset setY to 0.
	 */
	public int setX;
	public int setY;
	/**
	 * Hit box extensions used by tick and isHitMe, grown by addHitW and addHitH; they start at 0.
	 */
	public int setHitX;
	public int setHitY;
	public int setHitW;
	public int setHitH;
	public Image upImg;
	public float scial = 1.0F;
	
	public Button(Image img, int cx, int cy, int anchor){
		imgs[normalState] = img.clone();
		imgs[upState] = img.clone();
		imgs[downState] = img.clone();
		imgs[lockState] = img.clone();
		x = cx;
		y = cy;
		this.anchor = anchor;
		setState(normalState);
		w = imgs[normalState].getWidth();
		h = imgs[normalState].getHeight();
		hitW = w;
		hitH = h;
		// The hit box starts the same size as the image, with its corner taken from the first two
		// values Util.getHitPos returns for the anchor.
		int p[] = Util.getHitPos(cx, cy, hitW, hitH, hitW, hitH, anchor);
		hitX = p[0];
		hitY = p[1];
		buttonStr = null;
		isDraw = true;
		isTouchDown = false;
		setHitX = 0;
		setHitY = 0;
		setHitW = 0;
		setHitH = 0;
	}

	
	public void setState(int state){
		curState = state;
		curDelay = 0;
		if(imgs[curState] != null){
			curImg = imgs[curState];
		}
		else{
			curImg = imgs[normalState];
		}
	}
	
	public void draw(GraphicsGL gl){
		if(!isDraw){
			return;
		}
		switch(curState){
		case normalState:
			Util.drawImage(gl, curImg, x+setX, y+setY, anchor);
			break;
		case upState:
			Util.drawImage(gl, curImg, x+setX, y+setY, anchor);
			break;
		case downState:
			Util.drawImage(gl, curImg, x+setX, y+setY, anchor);
			break;
		case lockState:
			Util.drawImage(gl, curImg, x+setX, y+setY, anchor);
			break;
		}

		// The label and overlay sit at the hit box centre, the same point getCoreX and getCoreY
		// report.
		if(buttonStr != null){
			Util.drawString(gl, buttonStr, hitX+hitW/2 + setX, hitY+hitH/2 + setY, 3);
		}
		
		if(upImg != null){
			if(scial != 1.0F){
				GlTools.drawRegion(gl, upImg, hitX+hitW/2 + setX, hitY+hitH/2 + setY, false, 0.0F, scial);
			}else{
				Util.drawImage(gl, upImg, hitX+hitW/2 + setX, hitY+hitH/2 + setY, 65552);
			}
		}
	}
	
	public void tick(){
		if(!isDraw){
			return;
		}
		switch(curState){
		case normalState:
			isAction = false;
			// The press test adds both the offsets and the hit box extensions, so it covers the
			// drawn area plus any addHitW or addHitH growth.
			if(Util.px != -1 && Util.py != -1 && !isTouchDown && Util.isPointCollision(Util.px, Util.py, hitX + setX + setHitX, hitY + setY + setHitY, hitW + setHitW, hitH + setHitH)){
				isTouchDown = true;
				setState(downState);
				AudioTools.playSound("Sound/Btn.mp3", 0);
			}
			break;
		case downState:
			if(Util.rx != -1 && Util.ry != -1 && isTouchDown && Util.isPointCollision(Util.rx, Util.ry, hitX + setX + setHitX, hitY + setY + setHitY, hitW + setHitW, hitH + setHitH)){
				isAction = true;
				isTouchDown = false;
				setState(upState);
			}
			break;
		// Reached only through a release, so the up image shows for one tick before the button
		// returns to normal.
		case upState:
			setY = 0;
			isAction = false;
			isTouchDown = false;
			setState(normalState);
			break;
		// A locked button never leaves this state by itself and never reports an action; only
		// setState unlocks it.
		case lockState:
			setY = 0;
			isAction = false;
			isTouchDown = false;
			break;
		}

	}
	
	public void setButtonStr(String str){
		buttonStr = str;
	}
	
	public int getHitX(){
		return hitX + setX;
	}
	
	public int getHitY(){
		return hitY + setY;
	}
	
	public int getHitW(){
		return hitW;
	}
	
	public int getHitH(){
		return hitH;
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setChangeX(int x){
		setX = x;
	}
	
	public void setChangeY(int y){
		setY = y;
	}
	

	public void setUpImg(Image img){
		upImg = img;
	}
	
	public void setImg(int state, Image img){
		// The clone replaces the state's earlier one, which is released. The image is shown at
		// once, whatever the current state.
		Image old = imgs[state];
		imgs[state] = img.clone();
		old.destroy();
		curImg = img;
	}
	

	public void setImg(Image img){
		// The four earlier clones are released before the new ones are taken.
		for(int i = 0; i < imgs.length; i++){
			// Every slot must hold an image, so this cannot follow destroy, which nulls the array.
			imgs[i].destroy();
		}
		imgs[normalState] = img.clone();
		imgs[upState] = img.clone();
		imgs[downState] = img.clone();
		imgs[lockState] = img.clone();
		curImg = img;
	}
	
	public int getCoreX(){
		return hitX+hitW/2 + setX;
	}
	
	public int getCoreY(){
		return hitY+hitH/2 + setY;
	}

	public void setPos(int cx, int cy){
		x = cx;
		y = cy;
		w = imgs[normalState].getWidth();
		h = imgs[normalState].getHeight();
		hitW = w;
		hitH = h;
		// Moving also clears buttonStr, so any label must be set again afterwards.
		int p[] = Util.getHitPos(cx, cy, hitW, hitH, hitW, hitH, anchor);
		hitX = p[0];
		hitY = p[1];
		buttonStr = null;
	}
	
	public void setDraw(boolean d){
		isDraw = d;
		// Hidden buttons skip tick, so isAction must be cleared here or it would stay raised while
		// hidden.
		if(!isDraw){
			isAction = false;
		}
	}
	
	public void destroy(){
		for(int i = 0; i < imgs.length; i++){
			if(imgs[i] != null){
				imgs[i].destroy();
				imgs[i] = null;
			}
		}
		imgs = null;
		// curImg is one of the state images, released above; the caller's own image is the
		// caller's to release.
		curImg = null;
		
	}

	public void setScial(float sc){
		scial = sc;
	}

	public void addHitW(int w){
		setHitW += w;
		// Half the growth goes to each side: addHitW(20) adds 20 to setHitW and moves setHitX back
		// 10, and an odd 21 also moves it back 10.
		setHitX -= (w/2);
	}

	public void addHitH(int h){
		setHitH += h;
		setHitY -= (h/2);
	}
	
	public boolean isHitMe(int x, int y){
		if(Util.isPointCollision(x, y, hitX + setHitX, hitY + setHitY, hitW + setHitW, hitH + setHitH)){
			return true;
		}
		return false;
	}
}
