package com.obvitix.darkfire.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obvetor.framework.GraphicsConst;

/**自定义Android移植中Graphics接口
 * 对齐方式标志: 0x10 水平居中, 0x100 右对齐, 0x1000 顶部, 0x10000 垂直居中, 0x100000 底部*/

public class Graphics implements GraphicsConst
{
	/**
	 * =======================================成员变量=======================================
	 */
	/** 画布 */
	private Canvas m_oCanvas;

    /**可绘制对象*/
    private Paint m_oPaint;

    /** 画笔属性 */
    private Paint.FontMetrics m_oFontMetrics;

    /** 画布大小 */
    private android.graphics.Rect m_gClipRect;

    /** 字体高度 */
    private int m_nFontHeight;

    /** 字体一半高度 */
    private int m_nFontHeightHalf;
    
	/**
	 * =======================================静态成员变量=======================================
	 */
    /** 矩形 */
	private static final RectF m_gRectF = new RectF();

    /** 特殊矩形 */
    private static final Path m_gPath = new Path();

	/**
	 * =======================================公有的成员方法=======================================
	 */
	/**设置画布
	 * @param gCanvas
	 * @return void*/
	public void setCanvas(Canvas gCanvas)
	{
		m_oCanvas = gCanvas;
		// This save makes save count 2, and setClip restores to count 1, so each clip replaces the
		// last one instead of nesting inside it.
		m_oCanvas.save();
        m_gClipRect = m_oCanvas.getClipBounds();
	}
	
	/**设置画笔
	 * @param oPaint
	 * @return void*/
	public void setPaint(Paint oPaint)
	{
		m_oPaint = oPaint;
        m_oFontMetrics = m_oPaint.getFontMetrics();
        m_nFontHeight = GraphicsTools.getFontHeight(m_oPaint);
        m_nFontHeightHalf = m_nFontHeight >> 1;
    }
	
	/**返回当前Canvas 画布
	 * @param
	 * @return Canvas 画布*/
	public Canvas getCanvas()
	{
		return m_oCanvas;
	}
	
	/**返回当前Paint 画笔
	 * @param
	 * @return Paint 画笔*/
	public Paint getPaint()
	{
		return m_oPaint;
	}

    /**
	 * 设置当前画布的有效区域
	 * @param nX X轴的偏移量
	 * @param nY Y轴的偏移量
	 * @param nWidth 矩形宽度
	 * @param nHeight 矩形高度
	 * @param
	 * @return void
	 */
	public void setClip(float nX, float nY, float nWidth, float nHeight)
	{
		// Undoing earlier clips first means each call sets an absolute clip rectangle, for example
		// setClip(10,20,100,50) clips to 10..110 by 20..70.
		m_oCanvas.restoreToCount(1);
		m_oCanvas.save();
		m_oCanvas.clipRect(nX, nY, nX + nWidth, nY + nHeight);
        m_gClipRect = m_oCanvas.getClipBounds();
    }
	
	/**设置画笔颜色
	 * @param nColorValue RGB值
	 * @return
	 * @return void*/
	public void setColor(int nColorValue)
	{
		m_oPaint.setColor(nColorValue);
	}
	
	/**设置透明度
	 * @param nAlpha 透明度
	 * @return
	 * @return void*/
	public void setAlpha(int nAlpha)
	{
		m_oPaint.setAlpha(nAlpha);
	}
	
	/**绘图图片
	 * @param g_oBitmap 图片
	 * @param oMatrix 矩阵
	 * @return
	 * @return void*/
	public void drawImage(Bitmap g_oBitmap,Matrix oMatrix) {
		m_oCanvas.drawBitmap(g_oBitmap, oMatrix, m_oPaint);
		    
	}
	
	/**绘制图片
	 * @param oBitmap 图片
	 * @param nX X坐标
	 * @param nY Y坐标
	 * @param nAnchor 对齐方式
	 * @return void*/
	public void drawImage(Bitmap oBitmap, int nX, int nY, int nAnchor)
	{
		int nW = oBitmap.getWidth();
		int nH = oBitmap.getHeight();

		// Horizontal centring uses half the width, floored by the shift: a 101 px wide bitmap at
		// x=200 is drawn from x=150.
		if((nAnchor & 0x10) != 0)
			nX -= nW >> 1;

		else if((nAnchor & 0x100) != 0)
			nX -= nW;

		if((nAnchor & 0x10000) != 0)
			nY -= nH >> 1;

		else if((nAnchor & 0x100000) != 0)
			nY -= nH;

		m_oCanvas.drawBitmap(oBitmap, nX, nY, m_oPaint);
	}
	
	/**绘制文字
	 * @param strString 要绘制的文字
	 * @param nX X坐标
	 * @param nY Y坐标
	 * @param nAnchor 对齐方式
	 * @return void*/
	public void drawString(String strString, int nX, int nY, int nAnchor)
	{
		// drawText places text by baseline, so vertical anchors shift y rather than the alignment.
		if((nAnchor & 0x10) != 0)
			m_oPaint.setTextAlign(Paint.Align.CENTER);

		else if((nAnchor & 0x100) != 0)
			m_oPaint.setTextAlign(Paint.Align.RIGHT);

		else
			m_oPaint.setTextAlign(Paint.Align.LEFT);

		// Vertical centring moves the baseline down by a quarter of the font height; with height
		// 24 y goes down by 6. The top anchor moves it down by the full height, and bottom moves
		// it up 1 px.
		if((nAnchor & 0x10000) != 0)
			nY += m_nFontHeightHalf >> 1;

		else if((nAnchor & 0x1000) != 0)
			nY += m_nFontHeight;

		else if((nAnchor & 0x100000) != 0)
			nY -= 1;

		m_oCanvas.drawText(strString, nX, nY, m_oPaint);


	}
	
	/**绘制线条
	 * @param nX1 X1坐标
	 * @param nY1 Y1坐标
	 * @param nX2 X2坐标
	 * @param nY2 Y2坐标
	 * @return
	 * @return void*/
	public void drawLine(float nX1, float nY1, float nX2, float nY2)
	{
		m_oCanvas.drawLine(nX1, nY1, nX2, nY2, m_oPaint);
	}
   
	/**绘制圆角矩形(空心圆角矩形)
	 * @param x X坐标
	 * @param y Y坐标
	 * @param nWidth 宽度
	 * @param nHeight 高度
	 * @param nArcWidth 圆角宽度
	 * @param nArcHeight 圆角高度
	 * @return void*/
	public void drawRoundRect(int x, int y, int nWidth, int nHeight, int nArcWidth, int nArcHeight)
	{
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_gRectF.set(x, y, x + nWidth, y + nHeight);
		// The corner radii are half the given arc sizes, so nArcWidth is a diameter.
		m_oCanvas.drawRoundRect(m_gRectF, nArcWidth >> 1, nArcHeight >> 1, m_oPaint);
	}
	
	/**绘制圆角矩形(实心圆角矩形)
	 * @param x X坐标
	 * @param y Y坐标
	 * @param nWidth 宽度
	 * @param nHeight 高度
	 * @param nArcWidth 圆角宽度
	 * @param nArcHeight 圆角高度
	 * @return void*/
	public void fillRoundRect(int x, int y, int nWidth, int nHeight, int nArcWidth, int nArcHeight)
	{
		m_oPaint.setStyle(Paint.Style.FILL);
		m_gRectF.set(x, y, x + nWidth, y + nHeight);
		m_oCanvas.drawRoundRect(m_gRectF, nArcWidth >> 1, nArcHeight >> 1, m_oPaint);
	}
	
	/**绘制矩形(空心矩形)
	 * @param x X坐标
	 * @param y Y坐标
	 * @param nWidth 宽度
	 * @param nHeight 高度
	 * @return void*/
	public void drawRect(int x, int y, int nWidth, int nHeight)
	{
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_oCanvas.drawRect(x, y, x + nWidth, y + nHeight, m_oPaint);
	}
	
	/**绘制矩形(实心矩形)
	 * @param x X坐标
	 * @param y Y坐标
	 * @param nWidth 宽度
	 * @param nHeight 高度
	 * @return void*/
	public void fillRect(int x, int y, int nWidth, int nHeight)
	{
		m_oPaint.setStyle(Paint.Style.FILL);
		m_oCanvas.drawRect(x, y, x + nWidth, y + nHeight, m_oPaint);
	}
	
	/**绘制扇形(空心扇形)
	 * @param x X坐标
	 * @param y Y坐标
	 * @param nWidth 宽度
	 * @param nHeight 高度
	 * @param nStartAngle 开始角度
	 * @param nEndAngle 结束角度
	 * @return void*/
	public void drawPolygon(int x, int y, int nWidth, int nHeight, int nStartAngle, int nEndAngle)
	{
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_gRectF.set(x, y, x + nWidth, y + nHeight);
		// The sweep is end minus start in degrees, and true draws the radii to the centre, making
		// a wedge.
		m_oCanvas.drawArc(m_gRectF, nStartAngle, nEndAngle - nStartAngle, true, m_oPaint);
	}
	
	/**绘制扇形(实心扇形)
	 * @param x X坐标
	 * @param y Y坐标
	 * @param nWidth 宽度
	 * @param nHeight 高度
	 * @param nStartAngle 开始角度
	 * @param nEndAngle 结束角度
	 * @return void*/
	public void fillPolygon(int x, int y, int nWidth, int nHeight, int nStartAngle, int nEndAngle)
	{
		m_oPaint.setStyle(Paint.Style.FILL);
		m_gRectF.set(x, y, x + nWidth, y + nHeight);
		m_oCanvas.drawArc(m_gRectF, nStartAngle, nEndAngle - nStartAngle, true, m_oPaint);
	}
	
	/**绘制三角形(空心三角形)
	 * @param nX1 X1坐标
	 * @param nY1 Y1坐标
	 * @param nX2 X2坐标
	 * @param nY2 Y2坐标
	 * @param nX3 X3坐标
	 * @param nY3 Y3坐标
	 * @return void*/
	public void drawTriangle(int nX1, int nY1, int nX2, int nY2, int nX3, int nY3)
	{
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_oCanvas.drawLine(nX1, nY1, nX2, nY2, m_oPaint);
		m_oCanvas.drawLine(nX2, nY2, nX3, nY3, m_oPaint);
		m_oCanvas.drawLine(nX3, nY3, nX1, nY1, m_oPaint);
	}
	
	/**绘制三角形(实心三角形)
	 * @param nX1 X1坐标
	 * @param nY1 Y1坐标
	 * @param nX2 X2坐标
	 * @param nY2 Y2坐标
	 * @param nX3 X3坐标
	 * @param nY3 Y3坐标
	 * @return void*/
	public void fillTriangle(int nX1, int nY1, int nX2, int nY2, int nX3, int nY3)
	{
		m_oPaint.setStyle(Paint.Style.FILL);
		m_gPath.reset();
		m_gPath.moveTo(nX1, nY1);
		m_gPath.lineTo(nX2, nY2);
		m_gPath.lineTo(nX3, nY3);
		m_gPath.close();
		m_oCanvas.drawPath(m_gPath, m_oPaint);
	}
	
	/**获取每个字符的宽度
	 * @param strString 文字
	 * @param afWidths 存放每个字符宽度的数组
	 * @return int*/
	public int getTextWidths(String strString, float[] afWidths)
	{
		return m_oPaint.getTextWidths(strString, afWidths);
	}

	/**获取字体高度
	 * @param
	 * @return int 字体高度*/
	public int getFontHeight()
	{
		return m_nFontHeight;
	}
	
	/**获取字体的中间高度
	 * @param
	 * @return int 字体的中间高度*/
	public int getFontHeightHalf()
	{
		return m_nFontHeightHalf;
	}
	
	/**获取当前画布的X坐标
	 * @param
	 * @return int 当前画布的X坐标*/
	public int getClipX()
	{
		return m_gClipRect.left;
	}
	
	/**获取当前画布的Y坐标
	 * @param
	 * @return int 当前画布的Y坐标*/
	public int getClipY()
	{
		return m_gClipRect.top;
	}
	
	/**获取当前画布的宽度
	 * @param
	 * @return int 当前画布的宽度*/
    public int getClipWidth()
    {
        return Math.abs(m_gClipRect.left - m_gClipRect.right);
    }
    
	/**获取当前画布的高度
	 * @param
	 * @return int 当前画布的高度*/
    public int getClipHeight()
    {
       return Math.abs(m_gClipRect.top - m_gClipRect.bottom);
    }
    
	/**设置字体大小
	 * @param nSize 字体大小
	 * @return int 字体高度*/
    public int setFontSize(int nSize)
    {
    	// Metrics and cached heights are refreshed so drawString anchoring matches the new size.
    	m_oPaint.setTextSize(nSize);
    	m_oFontMetrics = m_oPaint.getFontMetrics();
    	m_nFontHeight = GraphicsTools.getFontHeight(m_oPaint);
    	m_nFontHeightHalf = m_nFontHeight >> 1;
    	
    	return m_nFontHeight;
    }

}
