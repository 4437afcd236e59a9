/*
 * Parses a binary animation description from a stream into lookup tables and loads the images
 * those tables refer to. Animations are inclusive frame ranges, each frame points to a list of
 * clip rows, and image clips, ellipses, lines, rectangles, rounded rectangles and collision boxes
 * are held as separate tables. The constructor registers the object with AnuResManager and parses
 * the stream. With static images it then loads every image at once. With dynamic images it waits
 * for loadResAnimation or loadResFrame, which gather the clip indices of the requested frames and
 * load only the images holding them. In split mode each needed clip becomes its own image in
 * m_aImgClipImgBuf, and column 5 of its clip row records that slot.
 */
package com.obvitix.darkfire.anu;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.tools.DeviceConfig;
import com.obvitix.darkfire.tools.DeviceTools;

import java.io.DataInputStream;
import java.util.Vector;

public class AnuData {

	public static final int IMAGE_FLAG_NONE = 0;
	public static final int IMAGE_FLAG_HFLIP = 2;
	public static final int IMAGE_FLAG_VFLIP = 4;
	public static final int ELLIPSE_FLAG_NONE = 1;
	public static final int ELLIPSE_FLAG_FILLED = 3;
	public static final int LINE_FLAG = 5;
	public static final int RECTANGLE_FLAG_NONE = 7;
	public static final int RECTANGLE_FLAG_FILLED = 9;
	public static final int ROUNDEDRECTANGLE_FLAG_NONE = 11;
	public static final int ROUNDEDRECTANGLE_FLAG_FILLED = 13;
	public static final int POSITIONERRECTANGLE_FLAG = 15;

	public String m_sAnuName;

	private String[] m_asImgList;
	/**
	 * Each row holds the image index in column 0, then x, y, width and height from the stream, and
	 * in column 5 the slot in m_aImgClipImgBuf written by createClipImgBuf.
	 */
	public int[][] m_an2ClipImg;
	public int[][] m_an2ClipEllipse;
	public int[][] m_an2ClipLine;
	public int[][] m_an2ClipRect;
	public int[][] m_an2ClipRoundRect;
	public int[][] m_an2ClipCollision;
	/**
	 * Each row holds the first and last frame index, both inclusive, into m_an2FramePool.
	 */
	public int[][] m_an2AnimationPool;
	/**
	 * Column 0 indexes m_an3FrameClipPool; the other three values are read from the stream but not
	 * used in this class.
	 */
	public int[][] m_an2FramePool;
	/**
	 * For each frame entry, a list of four-value rows; the load methods read column 0 of each row
	 * as an index into m_an2ClipImg.
	 */
	public int[][][] m_an3FrameClipPool;

	public Image[] m_aImgSource;
	public Image[] m_aImgClipImgBuf;
	/**
	 * Next free slot in m_aImgClipImgBuf. It advances for every clip row of each processed image,
	 * even when no image is created for that clip.
	 */
	public int m_nClipImgBufCnt;

	private boolean m_bDynamicImg = false;
	public boolean m_bSplitImg = false;

	/**
	 * Clip indices needed by the current partial load; an empty vector means every clip and image
	 * counts as used.
	 */
	private Vector<Integer> m_vUsedClipIndex = new Vector<Integer>();

	private int m_nMirrorCnt;

	public AnuData(String sAnuName, String[] asImgList, boolean bDynamicImg, int format)
	{
		initAnu(sAnuName, asImgList, bDynamicImg, false, format);
	}

	public AnuData(String sAnuName, String[] asImgList, boolean bDynamicImg, boolean bSplitImg, int format)
	{
		initAnu(sAnuName, asImgList, bDynamicImg, bSplitImg, format);
	}

	/**
	 * Registration comes before parsing, so the manager holds this object even if parsing fails; a
	 * parse failure is only printed.
	 */
	private void initAnu(String sAnuName, String[] asImgList, boolean bDynamicImg, boolean bSplitImg, int format)
	{
		AnuResManager.addAnuData(this);

		m_sAnuName = sAnuName;
		m_asImgList = asImgList;
		m_bDynamicImg = bDynamicImg;
		m_bSplitImg = bSplitImg;
		if (DeviceConfig.SUPPORT_GL)
		{
			m_bSplitImg = false;
		}
		// Sized by the image name list, not by the image count stored in the stream.
		m_aImgSource = new Image[asImgList.length];

		try
		{
			loadAnu(sAnuName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!m_bDynamicImg)
		{
			loadResAll(format);
		}
	}

	public int getImgCnt() { return m_asImgList.length; }
	public String[] getImgList() { return m_asImgList; }

	public int getAnimationCnt()
	{
		if (m_an2AnimationPool == null) return 0;
		return m_an2AnimationPool.length;
	}

    /**
     * Used only for static images. In split mode the full images are dropped after cutting, so
     * m_aImgSource is null afterwards and only m_aImgClipImgBuf holds pixels.
     */
    private void loadResAll(int format)
	{
		try
		{
			if (m_bSplitImg)
			{
				m_aImgClipImgBuf = new Image[m_an2ClipImg.length];
			}
			for (int i = 0; i < m_asImgList.length; i++)
			{
				Image img = GlTools.createImage(m_asImgList[i], format);
				if (m_bSplitImg)
				{
					// In split mode the full image is cut into clips here and kept in m_aImgSource
					// only until the release below.
					createClipImgBuf(img, i);
				}
				m_aImgSource[i] = img;
			}
			if (m_bSplitImg && m_aImgSource != null)
			{
				for (int i = 0; i < m_aImgSource.length; i++)
				{
					if (m_aImgSource[i] != null)
					{
						m_aImgSource[i].destroy();
						m_aImgSource[i] = null;
					}
				}
				m_aImgSource = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Collects the clips of every frame in the animation's range. For example, row {3, 5} adds the
	 * clips of frame pool rows 3, 4 and 5.
	 */
	public void loadResAnimation(int nAnimIndex, int format)
	{
		for (int nFrameIndex = m_an2AnimationPool[nAnimIndex][0]; nFrameIndex <= m_an2AnimationPool[nAnimIndex][1]; nFrameIndex++)
		{
			int nFramePoolIndex = m_an2FramePool[nFrameIndex][0];
			for (int i = 0; i < m_an3FrameClipPool[nFramePoolIndex].length; i++)
			{
				m_vUsedClipIndex.addElement(m_an3FrameClipPool[nFramePoolIndex][i][0]);
			}
		}
		loadResPart(format);
	}

	/**
	 * The frame index is relative to the animation's first frame: with a start of 3, frame 2 reads
	 * frame pool row 5.
	 */
	public void loadResFrame(int nAnimIndex, int nFrameIndex, int format)
	{
		nFrameIndex = m_an2AnimationPool[nAnimIndex][0] + nFrameIndex;
		int nFramePoolIndex = m_an2FramePool[nFrameIndex][0];
		for (int i = 0; i < m_an3FrameClipPool[nFramePoolIndex].length; i++)
		{
			m_vUsedClipIndex.addElement(m_an3FrameClipPool[nFramePoolIndex][i][0]);
		}
		loadResPart(format);
	}

	private void loadResPart(int format)
	{
		if (!m_bDynamicImg) { return; }

		try
		{
			if (m_bSplitImg)
			{
				// The buffer is rebuilt on each partial load, and its slots are numbered from 0
				// again.
				m_aImgClipImgBuf = new Image[m_an2ClipImg.length];
				m_nClipImgBufCnt = 0;
			}
			for (int i = 0; i < m_asImgList.length; i++)
			{
				Image img = null;
				// An image is loaded only if at least one requested clip belongs to it.
				if (isImgUsed(i))
				{
					img = GlTools.createImage(m_asImgList[i], format);
				}
				// Called even with a null image so slot numbering stays aligned with the clip
				// rows.
				if (m_bSplitImg)
				{
					createClipImgBuf(img, i);
				}
				else
				{
					// Images not used by the requested frames are stored as null; an earlier image
					// at that index is released.
					if (m_aImgSource[i] != null)
					{
						m_aImgSource[i].destroy();
					}
					m_aImgSource[i] = img;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Clearing makes the next request start empty; until it fills again, isImgUsed and
		// isClipUsed treat everything as used.
		m_vUsedClipIndex.clear();
	}

	/**
	 * Lowers the mirror count, then releases every image and drops every table, so no other method
	 * of this object may be called afterwards.
	 */
	public void destroyAll()
	{
		changeMirrorCnt(-1);
		if (m_an2ClipImg != null)
		{
			for (int i = 0; i < m_an2ClipImg.length; i++)
			{
				m_an2ClipImg[i] = null;
			}
			m_an2ClipImg = null;
		}
		if (m_an2ClipEllipse != null)
		{
			for (int i = 0; i < m_an2ClipEllipse.length; i++)
			{
				m_an2ClipEllipse[i] = null;
			}
			m_an2ClipEllipse = null;
		}
		if (m_an2ClipLine != null)
		{
			for (int i = 0; i < m_an2ClipLine.length; i++)
			{
				m_an2ClipLine[i] = null;
			}
			m_an2ClipLine = null;
		}
		if (m_an2ClipRect != null)
		{
			for (int i = 0; i < m_an2ClipRect.length; i++)
			{
				m_an2ClipRect[i] = null;
			}
			m_an2ClipRect = null;
		}
		if (m_an2ClipRoundRect != null)
		{
			for (int i = 0; i < m_an2ClipRoundRect.length; i++)
			{
				m_an2ClipRoundRect[i] = null;
			}
			m_an2ClipRoundRect = null;
		}
		if (m_an2ClipCollision != null)
		{
			for (int i = 0; i < m_an2ClipCollision.length; i++)
			{
				m_an2ClipCollision[i] = null;
			}
			m_an2ClipCollision = null;
		}
		if (m_an2AnimationPool != null)
		{
			for (int i = 0; i < m_an2AnimationPool.length; i++)
			{
				m_an2AnimationPool[i] = null;
			}
			m_an2AnimationPool = null;
		}
		if (m_an2FramePool != null)
		{
			for (int i = 0; i < m_an2FramePool.length; i++)
			{
				m_an2FramePool[i] = null;
			}
			m_an2FramePool = null;
		}
		if (m_an3FrameClipPool != null)
		{
			for (int i = 0; i < m_an3FrameClipPool.length; i++)
			{
				if (m_an3FrameClipPool[i] != null)
				{
					for (int j = 0; j < m_an3FrameClipPool[i].length; j++)
					{
						m_an3FrameClipPool[i][j] = null;
					}
					m_an3FrameClipPool[i] = null;
				}
			}
			m_an3FrameClipPool = null;
		}
		m_sAnuName = null;
		if (m_asImgList != null)
		{
			for (int i = 0; i < m_asImgList.length; i++)
			{
				m_asImgList[i] = null;
			}
			m_asImgList = null;
		}
		if (m_aImgSource != null)
		{
			for (int i = 0; i < m_aImgSource.length; i++)
			{
				if (m_aImgSource[i] != null)
				{
					m_aImgSource[i].destroy();
					m_aImgSource[i] = null;
				}
			}
			m_aImgSource = null;
		}
		if (m_vUsedClipIndex != null)
		{
			m_vUsedClipIndex.clear();
			m_vUsedClipIndex = null;
		}
		if (m_aImgClipImgBuf != null)
		{
			for (int i = 0; i < m_aImgClipImgBuf.length; i++)
			{
				if (m_aImgClipImgBuf[i] != null)
				{
					m_aImgClipImgBuf[i].destroy();
					m_aImgClipImgBuf[i] = null;
				}
			}
			m_aImgClipImgBuf = null;
		}
	}

	/**
	 * Synchronized so concurrent adjustments do not lose updates; returns the count after the
	 * change.
	 */
	public synchronized int changeMirrorCnt(int nValue)
	{
		m_nMirrorCnt += nValue;
		return m_nMirrorCnt;
	}

	/**
	 * Matches the image index against column 0 of each requested clip row, so the cost grows with
	 * the number of requested clips.
	 */
	private boolean isImgUsed(int nImgIndex)
	{
		if (m_vUsedClipIndex.size() == 0) return true;
		for (int i = 0; i < m_vUsedClipIndex.size(); i++)
		{
			if (nImgIndex == m_an2ClipImg[m_vUsedClipIndex.get(i)][0])
			{
				return true;
			}
		}
		return false;
	}

	private boolean isClipUsed(int nClipIndex)
	{
		if (m_vUsedClipIndex.size() == 0) return true;
		for (int i = 0; i < m_vUsedClipIndex.size(); i++)
		{
			if (nClipIndex == m_vUsedClipIndex.get(i))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks the clip rows in order and handles those of one image. When images go in turn from 0,
	 * slots follow clip row order: if image 0 has 2 clips and image 1 has 3, they get slots 0, 1
	 * and then 2, 3, 4.
	 */
	private void createClipImgBuf(Image img, int nImgIndex)
	{
		for (int i = 0; i < m_an2ClipImg.length; i++)
		{
			if (m_an2ClipImg[i][0] == nImgIndex)
			{
				int nX = m_an2ClipImg[i][1];
				int nY = m_an2ClipImg[i][2];
				int nWidth = m_an2ClipImg[i][3];
				int nHeight = m_an2ClipImg[i][4];
				if (img != null && isClipUsed(i))
				{
					m_aImgClipImgBuf[m_nClipImgBufCnt] = GlTools.createImage(img, nX, nY, nWidth, nHeight, 0);
				}
				// The slot is recorded even when no image is created, leaving a null entry for an
				// unused clip.
				m_an2ClipImg[i][5] = m_nClipImgBufCnt;
				m_nClipImgBufCnt++;
			}
		}
	}

	/**
	 * Reads the sections in fixed order: header, animations, frames, frame clip lists, image
	 * clips, ellipses, lines, rectangles, rounded rectangles and collision boxes. Each section
	 * starts with its count, which is a byte for animations and images and a short elsewhere.
	 */
	private void loadAnu(String sAnuName) throws Exception
	{
		DataInputStream din = DeviceTools.getStream(sAnuName);
		// header, unused
		din.readShort();
		din.readUTF();

		int nValue = din.readByte();
		m_an2AnimationPool = new int[nValue][];
		for (int i = 0; i < nValue; i++)
		{
			m_an2AnimationPool[i] = new int[2];
			m_an2AnimationPool[i][0] = din.readShort();
			m_an2AnimationPool[i][1] = din.readShort();
		}

		nValue = din.readShort();
		m_an2FramePool = new int[nValue][];
		for (int i = 0; i < nValue; i++)
		{
			m_an2FramePool[i] = new int[4];
			m_an2FramePool[i][0] = din.readShort();
			m_an2FramePool[i][1] = din.readByte();
			m_an2FramePool[i][2] = din.readShort();
			m_an2FramePool[i][3] = din.readShort();
		}

		din.readShort(); // unused

		nValue = din.readShort();
		m_an3FrameClipPool = new int[nValue][][];
		for (int i = 0; i < nValue; i++)
		{
			int nValue2 = din.readShort();
			m_an3FrameClipPool[i] = new int[nValue2][];
			for (int j = 0; j < nValue2; j++)
			{
				m_an3FrameClipPool[i][j] = new int[4];
				m_an3FrameClipPool[i][j][0] = din.readShort();
				m_an3FrameClipPool[i][j][1] = din.readShort();
				m_an3FrameClipPool[i][j][2] = din.readShort();
				m_an3FrameClipPool[i][j][3] = din.readByte();
			}
		}

		din.readShort(); // unused

		// Clips are grouped by image, so rows for image 0 come first; column 5 stays 0 until
		// createClipImgBuf fills it.
		int nImgCnt = din.readByte();
		Vector<int[]> vImageClip = new Vector<int[]>();
		for (int i = 0; i < nImgCnt; i++)
		{
			int nClipCnt = din.readShort();
			for (int j = 0; j < nClipCnt; j++)
			{
				int[] anBuff = new int[6];
				anBuff[0] = i;
				anBuff[1] = din.readShort();
				anBuff[2] = din.readShort();
				anBuff[3] = din.readShort();
				anBuff[4] = din.readShort();
				vImageClip.addElement(anBuff);
			}
		}

		m_an2ClipImg = new int[vImageClip.size()][];
		for (int i = 0; i < m_an2ClipImg.length; i++)
		{
			m_an2ClipImg[i] = vImageClip.get(i);
		}

		// Each ellipse row holds four shorts followed by an int.
		nValue = din.readShort();
		m_an2ClipEllipse = new int[nValue][];
		for (int i = 0; i < nValue; i++)
		{
			m_an2ClipEllipse[i] = new int[5];
			m_an2ClipEllipse[i][0] = din.readShort();
			m_an2ClipEllipse[i][1] = din.readShort();
			m_an2ClipEllipse[i][2] = din.readShort();
			m_an2ClipEllipse[i][3] = din.readShort();
			m_an2ClipEllipse[i][4] = din.readInt();
		}

		// Line and rectangle rows each hold two shorts followed by an int.
		nValue = din.readShort();
		m_an2ClipLine = new int[nValue][];
		for (int i = 0; i < nValue; i++)
		{
			m_an2ClipLine[i] = new int[3];
			m_an2ClipLine[i][0] = din.readShort();
			m_an2ClipLine[i][1] = din.readShort();
			m_an2ClipLine[i][2] = din.readInt();
		}

		nValue = din.readShort();
		m_an2ClipRect = new int[nValue][];
		for (int i = 0; i < nValue; i++)
		{
			m_an2ClipRect[i] = new int[3];
			m_an2ClipRect[i][0] = din.readShort();
			m_an2ClipRect[i][1] = din.readShort();
			m_an2ClipRect[i][2] = din.readInt();
		}

		nValue = din.readShort();
		m_an2ClipRoundRect = new int[nValue][];
		for (int i = 0; i < nValue; i++)
		{
			m_an2ClipRoundRect[i] = new int[5];
			m_an2ClipRoundRect[i][0] = din.readShort();
			m_an2ClipRoundRect[i][1] = din.readShort();
			m_an2ClipRoundRect[i][2] = din.readShort();
			m_an2ClipRoundRect[i][3] = din.readShort();
			m_an2ClipRoundRect[i][4] = din.readInt();
		}

		// Collision rows hold two shorts each.
		nValue = din.readShort();
		m_an2ClipCollision = new int[nValue][];
		for (int i = 0; i < nValue; i++)
		{
			m_an2ClipCollision[i] = new int[2];
			m_an2ClipCollision[i][0] = din.readShort();
			m_an2ClipCollision[i][1] = din.readShort();
		}

		din.close();
	}

}
