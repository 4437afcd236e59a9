/*
 * Plays sprite-strip animations, where each action is one image with its frames side by side, so a
 * frame's width is the image width divided by that action's frame count. tick advances the frame
 * every max_delay calls and wraps to frame 0 at the strip's end, setting isOver. It then refreshes
 * the hit box through setHitData. draw tints by colorType and paints the current frame's region,
 * while isHit and isHitCt test the hit box for overlap.
 */
package com.obvitix.darkfire.pyy;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

public class Cartoon {
	public static final int COLOR_NONE = 0;
	public static final int COLOR_RED = 1;
	public static final int COLOR_GREEN = 2;
	public static final int COLOR_BLUE = 3;
	public static final int COLOR_YELLOW = 4;
	public static final int COLOR_RED2 = 5;
	public Image[] imgs;
	public int[] actionFrameNums;
	public int curAction;
	public int x;
	public int y;
	public int transform;
	public int anchor;
	public int max_delay;
	public int cur_delay;
	public int curFrameNum;
 
	public boolean isOver;
	public boolean isDraw;
	public int hitX;
	public int hitY;
	public int hitW;
	public int hitH;
	public int frameW;
	public int frameH;
	public int rotate;
	public int scale;
	private int colorType;
	public int alpha;
	public int hitScaleX;
	public int hitScaleY;
	public boolean mirror;
	public Cartoon(Image[] imgs, int[] frameNums){
		// Unlike the single-image constructor, this leaves isDraw false, so nothing is drawn until
		// setAction or setDraw(true) is called.
		this.imgs = imgs;
		actionFrameNums = frameNums;
		curAction = 0;
		anchor = 65552;
		transform = 0;
		max_delay = 1;
		rotate = 0;
		scale = 100;
		hitScaleX = 100;
		hitScaleY = 100;
		frameW = imgs[curAction].getWidth()/actionFrameNums[curAction];
		frameH = imgs[curAction].getHeight();
		colorType = 0;
		alpha = 255;
	}
	
	public Cartoon(Image img, int width){
		Image[] cimgs = {img};
		// The width argument is stored as the frame count, so frameW becomes the image width
		// divided by it.
		int s[] = {width};
		imgs = cimgs;
		actionFrameNums = s;
		curAction = 0;
		anchor = 65552;
		transform = 0;
		max_delay = 1;
		rotate = 0;
		scale = 100;
		hitScaleX = 100;
		hitScaleY = 100;
		frameW = imgs[curAction].getWidth()/actionFrameNums[curAction];
		frameH = imgs[curAction].getHeight();
		colorType = 0;
		alpha = 255;
		setAction(curAction);
	}
	
	public void setData(Image[] imgs, int[] frameNums){
		this.imgs = imgs;
		actionFrameNums = frameNums;
		isOver = false;
		curFrameNum = 0;
		// curAction is kept, so it must be a valid index into the new arrays.
		frameW = imgs[curAction].getWidth()/actionFrameNums[curAction];
		frameH = imgs[curAction].getHeight();
	}
	
	public void draw(GraphicsGL gl){
		if(!isDraw){
			return;
		}
		switch(colorType){
		case COLOR_NONE:
			gl.setColor(0xFFFFFFFF);
			break;
		case COLOR_RED:
			gl.setColor(0xFFFF0000);
			break;
		case COLOR_GREEN:
			gl.setColor(0xFF00FF00);
			break;
		case COLOR_BLUE:
			gl.setColor(0xFF89EAFF);
			break;
		case COLOR_YELLOW:
			gl.setColor(0xFFFFFF00);
			break;
		case COLOR_RED2:
			gl.setColor(0xFFFF4CFD);
			break;
		}
		gl.setAlpha(alpha);
		// Only this path applies mirror, rotate and scale; any other anchor draws through
		// gl.drawRegion with transform and the anchor instead.
		if(anchor == 65552){
			GlTools.drawRegion(gl, imgs[curAction], curFrameNum*frameW, 0, frameW, frameH, 65552, x, y, mirror, rotate, scale);
		}
		else{
			gl.drawRegion(imgs[curAction], curFrameNum*frameW, 0, frameW, frameH, transform, x, y, anchor);
		}
		// The colour is reset to white so later drawing on the same context is not tinted.
		gl.setColor(0xFFFFFFFF);
	}

	public void tick(){
		// With max_delay 3 the frame advances on every third call, and at 1 or less it advances on
		// every call. With 4 frames and max_delay 1, successive calls show frames 1, 2 and 3, and
		// the fourth wraps to 0 and sets isOver.
		if(cur_delay < max_delay){
			cur_delay++;
			if(cur_delay == max_delay){
				cur_delay = 0;
				curFrameNum++;
			}
		}else{
			curFrameNum++;
		}

		if(curFrameNum == actionFrameNums[curAction]){
			curFrameNum = 0;
			isOver = true;
		}
		setHitData();
	}
	
	public void setHitData(){
		// The integer division comes before scaling: a 256-pixel strip of 4 frames with hitScaleX
		// 50 gives 64*50/100 = 32.
		hitW = imgs[curAction].getWidth()/actionFrameNums[curAction]*hitScaleX/100;
		hitH = imgs[curAction].getHeight()*hitScaleY/100;
		// With anchor 65552, hitW 32 and x 100, hitX becomes 84; anchors not listed leave hitX and
		// hitY unchanged.
		switch(anchor){
		case 4097:
			hitX = x + frameW/2 - hitW/2;
			hitY = y + frameH/2 - hitH/2;
			break;
		case 4112:
			hitX = x - hitW/2;
			hitY = y + frameH/2 - hitH/2;
			break;
		case 4352:
			hitX = x - frameW/2 - hitW/2;
			hitY = y + frameH/2 - hitH/2;
			break;
		case 65537:
			hitX = x + frameW/2 - hitW/2;
			hitY = y - hitH/2;
			break;
		case 65552:
			hitX = x - hitW/2;
			hitY = y - hitH/2;
			break;
		case 65792:
			hitX = x - frameW/2 - hitW/2;
			hitY = y - hitH/2;
			break;
		case 1048577:
			hitX = x + frameW/2 - hitW/2;
			hitY = y - frameH/2 - hitH/2;
			break;
		case 1048592:
			hitX = x - hitW/2;
			hitY = y - frameH/2 - hitH/2;
			break;
		case 1048832:
			hitX = x - frameW/2 - hitW/2;
			hitY = y - frameH/2 - hitH/2;
			break;
		}
	}
	
	public boolean isHit(int x, int y, int w, int h){
		setHitData();
		if(Util.isWithCollision(hitX, hitY, hitW, hitH, x, y, w, h)){
			return true;
		}
		return false;
	}
	
	public boolean isHitCt(Cartoon ct){
		// Neither box is refreshed here; both are as last computed by tick, isHit or setHitData.
		if(Util.isWithCollision(hitX, hitY, hitW, hitH, ct.hitX, ct.hitY, ct.hitW, ct.hitH)){
			return true;
		}
		return false;
	}
	
	public void setAction(int action){
		isDraw = true;
		curAction = action;
		isOver = false;
		curFrameNum = 0;
		frameW = imgs[curAction].getWidth()/actionFrameNums[curAction];
		frameH = imgs[curAction].getHeight();
	}
	
	public void setDraw(boolean d){
		isDraw = d;
	}
	
	public int getCurFrameNum(){
		return curFrameNum;
	}
	
	public int getMaxCurFrameNum(){
		return actionFrameNums[curAction];
	}
	
	public void setCurFrameNum(int frameNum){
		curFrameNum = frameNum;
	}
	
	public int getCurAction(){
		return curAction;
	}
	
	public void setHitScaleX(int sx){
		hitScaleX = sx;
	}

	public void setHitScaleY(int sy){
		hitScaleY = sy;
	}
	
	public void setScale(int scale){
		this.scale = scale;
	}
	
	public void setRotate(int rotate){
		this.rotate = rotate;
	}

	public void setPos(int cx, int cy){
		x = cx;
		y = cy;
	}
	
	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}
	
	public void setTransform(int transform){
		this.transform = transform;
	}
	
	public void setAnchor(int anchor){
		this.anchor = anchor;
	}

	public void setDelay(int delay){
		max_delay = delay;
	}
	/**
	 * 设置镜像
	 * */
	public void setMirror(boolean mirror){
		this.mirror = mirror;
		// Both fields are set because draw reads mirror on the anchor-65552 path and transform on
		// the other.
		if(mirror){
			transform = 2;
		}else{
			transform = 0;
		}
	}
	
	public void setColorType(int type){
		colorType = type;
	}
	
	
	public int getColorType(){
		return colorType;
	}
	
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}
	
	public void destroy(){
		// The images are released even when the array came from the caller, who must not use them
		// afterwards.
		for(int i = 0; i < imgs.length; i++){
			if(imgs[i] != null){
				imgs[i].destroy();
				imgs[i] = null;
			}
		}
		imgs = null;
		actionFrameNums = null;
	}
}
