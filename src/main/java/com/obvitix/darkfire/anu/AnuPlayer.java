/*
 * Plays one animation from shared AnuData: it tracks the current animation and frame, draws each
 * clip of that frame at the paint position, and gathers the frame's collision rectangles. The
 * caller calls update once per tick to advance by frame delays and loop counts, and calls paint to
 * draw. paint also records the position that collision queries and line ends use. A player holds
 * one reference on its AnuData through changeMirrorCnt, taken in initAll and dropped in setAnuData
 * or destroyAll, so AnuResManager can free data no player uses.
 */
package com.obvitix.darkfire.anu;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

public class AnuPlayer {
	private AnuData m_oAnuData;
	
	private int m_nCurrAnimationIndex;
	private int m_nCurrFrameIndex;
	
	private int m_nAnimationX;
	private int m_nAnimationY;
	
	/**
	 * Cached collision rectangles for the current frame as x, y, width, height, filled by
	 * refreshCollision; a frame may have at most 100 collision clips.
	 */
	private int[][] m_an2CurrCollisionList = new int[100][4];
	private int m_nCurrCollisionCnt;
	private boolean m_bIsPlaying = false;
	private int m_nLoopCnt;
	private int m_nCurrPlayCnt;
	
	private int m_nCurrFrameDelay = 0;

	/**
	 * Leaves the data null, so setAnuData must run before any other call.
	 */
	public AnuPlayer(){};
	
	public AnuPlayer(AnuData p_oAnuData,int x,int y)
	{
		m_oAnuData = p_oAnuData;
		m_nAnimationX = x;
		m_nAnimationY = y;
		// Resets to animation 0 and plays it once, because loopCnt 0 stops after the first pass.
		initAll();
	}
	
	public void initAll()
	{
		// Every initAll call adds a reference, so calling it again without a matching release
		// leaves the count too high and AnuResManager.releaseUnused will keep the data.
		m_oAnuData.changeMirrorCnt(1);
		setAnimation(0,0);
		refreshCollision();
	}
	
	public void destroyAll()
	{
		if(m_oAnuData != null)
		{
			m_oAnuData.changeMirrorCnt(-1);
		}
		m_oAnuData = null;
		for(int i=0; i<m_an2CurrCollisionList.length; i++)
		{
			// The player cannot be used after this, since collision lookups read these arrays.
			m_an2CurrCollisionList[i] = null;
		}
		m_an2CurrCollisionList = null;
	}
	
	public void setAnuData(AnuData p_oAnuData)
	{
		if(m_oAnuData != null)
		{
			m_oAnuData.changeMirrorCnt(-1);
		}
		// Swapping data drops the old reference first, then initAll takes one on the new data and
		// restarts at animation 0.
		m_oAnuData = p_oAnuData;
		if(m_oAnuData != null)
		{
			initAll();
		}
	}
	
	// type 15 marks a collision clip, which is never drawn
	private void drawClip(GraphicsGL g,int x,int y,int num,int type)
	{
		if(type == AnuData.POSITIONERRECTANGLE_FLAG)	return;
		// Only the low three bits pick an image clip, so flip bits can be set with it; the other
		// shapes must match the whole type.
		if((type&7)==AnuData.IMAGE_FLAG_NONE||(type&7)==AnuData.IMAGE_FLAG_HFLIP||(type&7)==AnuData.IMAGE_FLAG_VFLIP)
		{
			drawImgClip(g,x,y,m_oAnuData.m_an2ClipImg[num],type);
		}else
		if(type==AnuData.ELLIPSE_FLAG_NONE||type==AnuData.ELLIPSE_FLAG_FILLED)
		{
			drawEllipse(g,x,y,m_oAnuData.m_an2ClipEllipse[num],type);
		}else
		if(type==AnuData.LINE_FLAG)
		{
			drawLineClip(g,x,y,m_oAnuData.m_an2ClipLine[num],type);
		}else
		if(type==AnuData.RECTANGLE_FLAG_NONE||type==AnuData.RECTANGLE_FLAG_FILLED)
		{
			drawRectClip(g,x,y,m_oAnuData.m_an2ClipRect[num],type);
		}else
		if(type==AnuData.ROUNDEDRECTANGLE_FLAG_NONE||type==AnuData.ROUNDEDRECTANGLE_FLAG_FILLED)
		{
			drawRoundRectClip(g,x,y,m_oAnuData.m_an2ClipRoundRect[num],type);
		}
	}
	
	// clip layout: width, height, arc width, arc height, color
	private void drawRoundRectClip(GraphicsGL g,int x,int y,int[] p_ClipList,int type)
	{
		int tempColor = g.getColor();
		g.setColor(p_ClipList[4]);
		if(type == AnuData.ROUNDEDRECTANGLE_FLAG_NONE)
		{
			g.drawRoundRect(x,y,p_ClipList[0],p_ClipList[1],p_ClipList[2],p_ClipList[3]);
		}else
		if(type == AnuData.ROUNDEDRECTANGLE_FLAG_FILLED)
		{
			g.fillRoundRect(x,y,p_ClipList[0],p_ClipList[1],p_ClipList[2],p_ClipList[3]);
		}
		g.setColor(tempColor);
	}
	
	// clip layout: width, height, color
	private void drawRectClip(GraphicsGL g,int x,int y,int[] p_ClipList,int type)
	{
		int tempColor = g.getColor();
		g.setColor(p_ClipList[2]);
		if(type == AnuData.RECTANGLE_FLAG_NONE)
		{
			g.drawRect(x,y,p_ClipList[0],p_ClipList[1]);
		}else
		if(type == AnuData.RECTANGLE_FLAG_FILLED)
		{
			g.fillRect(x,y,p_ClipList[0],p_ClipList[1]);
		}
		g.setColor(tempColor);
	}
	
	// clip layout: end x, end y (relative to the animation origin), color
	private void drawLineClip(GraphicsGL g,int x,int y,int[] p_ClipList,int type)
	{
		int tempColor = g.getColor();
		g.setColor(p_ClipList[2]);
		g.drawLine(x,y,m_nAnimationX+p_ClipList[0],m_nAnimationY+p_ClipList[1]);
		g.setColor(tempColor);
	}

	private void drawEllipse(GraphicsGL g,int x,int y,int[] p_ClipList,int type)
	{
		int tempColor = g.getColor();
		g.setColor(p_ClipList[4]);
		if(type == AnuData.ELLIPSE_FLAG_NONE)
		{
			g.drawPolygon(x,y,p_ClipList[0],p_ClipList[1],p_ClipList[2],p_ClipList[3]);
		}else
		if(type == AnuData.ELLIPSE_FLAG_FILLED)
		{
			g.fillPolygon(x,y,p_ClipList[0],p_ClipList[1],p_ClipList[2],p_ClipList[3]);
		}
		g.setColor(tempColor);
	}

	// type bit 2 mirrors horizontally (transform 2), bit 4 vertically (transform 1)
	private void drawImgClip(GraphicsGL g,int x,int y,int[] p_ClipList,int type)
	{
		int imgIndex = p_ClipList[0];
		int regionX = p_ClipList[1];
		int regionY = p_ClipList[2];
		int width = p_ClipList[3];
		int height = p_ClipList[4];
		int splitIndex = p_ClipList[5];
		int splitWidth = 0;
		int splitHeight = 0;
		Image splitImg = null;
		if(m_oAnuData.m_bSplitImg)
		{
			splitImg = m_oAnuData.m_aImgClipImgBuf[splitIndex];
			splitWidth = splitImg.getWidth();
			splitHeight = splitImg.getHeight();
		}
		// Horizontal is tested first, so a type with both flip bits draws only the horizontal
		// mirror.
		if((type&AnuData.IMAGE_FLAG_HFLIP)==AnuData.IMAGE_FLAG_HFLIP)
		{
			if(!m_oAnuData.m_bSplitImg)
			{
				GlTools.drawRegion(g,m_oAnuData.m_aImgSource[imgIndex],regionX,regionY,width,height,
						2, x,y,4097);
			}else
			{
				GlTools.drawRegion(g,splitImg,0,0,splitWidth,splitHeight,
						2, x,y,4097);
			}
			
		}else
		if((type&AnuData.IMAGE_FLAG_VFLIP)==AnuData.IMAGE_FLAG_VFLIP)
		{
			if(!m_oAnuData.m_bSplitImg)
			{
				GlTools.drawRegion(g,m_oAnuData.m_aImgSource[imgIndex],regionX,regionY,width,height,
						1, x,y,4097);
			}else
			{
				GlTools.drawRegion(g,splitImg,0,0,splitWidth,splitHeight,
						1, x,y,4097);
			}
		}else
		{
			if(!m_oAnuData.m_bSplitImg)
			{
				GlTools.drawRegion(g,m_oAnuData.m_aImgSource[imgIndex],regionX,regionY,width,height,
						0, x,y,4097);
			}else
			{
				GlTools.drawRegion(g,splitImg,0,0,splitWidth,splitHeight,
						0, x,y,4097);
			}
		}
	}
	
	private void drawFrame(GraphicsGL g,int x,int y,int frameIndex)
	{
		// Each frame-pool row gives the clip-pool entry in slot 0 and the frame delay in slot 1.
		int frameIndexPool = m_oAnuData.m_an2FramePool[frameIndex][0];
		if(m_oAnuData.m_an3FrameClipPool==null)
		{
			return;
		}
		int[][] frame = m_oAnuData.m_an3FrameClipPool[frameIndexPool];
		for(int i=0;i<frame.length;i++)
		{
			if(frame[i][3] == AnuData.POSITIONERRECTANGLE_FLAG)	continue;
			// Clip rows are clip index, x offset, y offset, type, and the offsets are added to the
			// paint position.
			drawClip(g,x+frame[i][1],y+frame[i][2],frame[i][0],frame[i][3]);
		}
	}
	
	private void drawAnimation(GraphicsGL g,int x,int y)
	{
		m_nAnimationX = x;
		m_nAnimationY = y;
		drawFrame(g,x,y,m_nCurrFrameIndex);
	}
	
	public void paint(GraphicsGL g,int x,int y)
	{
		drawAnimation(g,x,y);
	}
	
	public void setFrame(int frameIndex)
	{
		// frameIndex counts from the animation's first frame-pool entry and is not range-checked
		// here, so e.g. an animation starting at 4 with frameIndex 2 selects entry 6.
		m_nCurrFrameIndex = m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]+frameIndex;
	}

	public void setFrame(int frameIndex,boolean isRefreshCollision)
	{
		m_nCurrFrameIndex = m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]+frameIndex;
		if(isRefreshCollision)
		{
			refreshCollision();
		}
	}

	
	public void setAnimation(int index,int loopCnt,boolean isRefreshCollision)
	{
		m_nCurrPlayCnt = 0;
		m_nCurrAnimationIndex = index;
		// Collisions refresh only when asked, so getCollision with false can read rectangles from
		// an earlier frame.
		setFrame(0,isRefreshCollision);
		m_bIsPlaying = true;
		m_nLoopCnt = loopCnt;
	}
	
	public void setAnimation(int index,int loopCnt)
	{
		m_nCurrPlayCnt = 0;
		m_nCurrAnimationIndex = index;
		setFrame(0);
		m_bIsPlaying = true;
		m_nLoopCnt = loopCnt;
	}
	
	public AnuData getAnuData()
	{
		return m_oAnuData;
	}
	
	public int getFrameCnt()
	{
		// The pool holds inclusive first and last entries, so 4 and 7 give 4 frames.
		return m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1] + 1-
		m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0];
	}
	
	public int getAnimationCnt()
	{
		return m_oAnuData.m_an2AnimationPool.length;
	}
	
	/**
	 * Returns false only when a non-looping animation finishes; true means it is still running or
	 * has restarted.
	 */
	public boolean update()
	{
		if(m_oAnuData.m_an2AnimationPool == null)	return true;
		if(m_nCurrFrameIndex < m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0] ||
				m_nCurrFrameIndex > m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1])
		{
			// An out-of-range frame, e.g. after a switch of animation, snaps back to the first
			// frame.
			setFrame(0);
			return true;
		}else
		if(m_nCurrFrameIndex < m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1])
		{
			// A frame with delay 3 advances on the third call, after the counter reaches 0, 1 and
			// 2.
			if(m_nCurrFrameDelay >= (m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][1]-1))
			{
				setFrame(m_nCurrFrameIndex-m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]+1);
				m_nCurrFrameDelay = 0;
			}else
			{
				m_nCurrFrameDelay ++;
			}
			return true;
		}else
		{
			// Once the last frame is reached, the next call ends the pass at once; loopCnt -1
			// repeats forever.
			if(m_nLoopCnt == -1)
			{
				setFrame(0);
				return true;
			}else
			if(m_nCurrPlayCnt+1 < m_nLoopCnt)
			{
				m_nCurrPlayCnt ++;
				setFrame(0);
				return true;
			}else
			{
				m_bIsPlaying = false;
				return false;
			}
		}
	}
	
	/**
	 * Rebuilds the cache from the current frame's collision clips, which are counted in clip
	 * order.
	 */
	public void refreshCollision()
	{
		int frameIndexPool = m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][0];
		int[][] frame = m_oAnuData.m_an3FrameClipPool[frameIndexPool];
		m_nCurrCollisionCnt = 0;
		for(int i=0;i<frame.length;i++)
		{
			if(frame[i][3] == AnuData.POSITIONERRECTANGLE_FLAG)
			{
				int clipCollisionIndex = frame[i][0];
				m_an2CurrCollisionList[m_nCurrCollisionCnt][0] = frame[i][1];
				m_an2CurrCollisionList[m_nCurrCollisionCnt][1] = frame[i][2];
				m_an2CurrCollisionList[m_nCurrCollisionCnt][2] =
					m_oAnuData.m_an2ClipCollision[clipCollisionIndex][0];
				m_an2CurrCollisionList[m_nCurrCollisionCnt][3] =
					m_oAnuData.m_an2ClipCollision[clipCollisionIndex][1];
				m_nCurrCollisionCnt ++;
			}
		}
	}
	
	public int[] getCollision(int collisionIndex,boolean isCorrect)
	{
		// True rescans the frame against the stored paint position; false copies from the cache
		// and adds the same position.
		if(isCorrect)
		{
			return getCollision(collisionIndex, m_nAnimationX, m_nAnimationY);
		}else
		{
			int[] collision = new int[4];
			System.arraycopy(m_an2CurrCollisionList[collisionIndex], 0, collision, 0, 4);
			collision[0] += m_nAnimationX;
			collision[1] += m_nAnimationY;
			return collision;
		}
	}
	
	public int[] getCollision(int collisionIndex,int offsetX,int offsetY)
	{
		int[] collision = new int[4];
		int frameIndexPool = m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][0];
		int[][] frame = m_oAnuData.m_an3FrameClipPool[frameIndexPool];
		int cnt = 0;
		for(int i=0;i<frame.length;i++)
		{
			if(frame[i][3] == AnuData.POSITIONERRECTANGLE_FLAG)
			{
				// Skips collision clips until the one with this ordinal; if none matches, the
				// result stays all zeros.
				if(collisionIndex != cnt)
				{
					cnt++;
					continue;
				}
				int clipCollisionIndex = frame[i][0];
				collision[0] = frame[i][1]+offsetX;
				collision[1] = frame[i][2]+offsetY;
				collision[2] = m_oAnuData.m_an2ClipCollision[clipCollisionIndex][0];
				collision[3] = m_oAnuData.m_an2ClipCollision[clipCollisionIndex][1];
				break;
			}
		}
		return collision;
	}
	
	public boolean isPlaying()
	{
		return m_bIsPlaying;
	}
}
