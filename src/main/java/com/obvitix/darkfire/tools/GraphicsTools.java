package com.obvitix.darkfire.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.obvetor.framework.GraphicsConst;
import com.obvitix.darkfire.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class GraphicsTools implements GraphicsConst
{
	/**=========================================成员变量===========================================*/
	/** 画笔*/
    public static final Paint PAINT = new Paint();
    
    /** 矩阵*/
    public static final Matrix MATRIX = new Matrix();
    
    /** 源区域矩形*/
    public static final android.graphics.Rect RECT_SRC = new android.graphics.Rect();
    
    /** 目标区域矩形*/
    public static final android.graphics.Rect RECT_DST = new android.graphics.Rect();
    
    /** 新型滚动字符缩放速度*/
    public static int m_nTextScrollStep = -3;
    
    
    
    /**=========================================构造函数===========================================*/
	/**构造函数*/
    private GraphicsTools()
    {
    	
    }
	
    
	/**=========================================公有函数===========================================*/
    
    /**获取矩阵
     * @param
     * @return Matrix 返回Bitmap*/
    public static Matrix getMatrix()
    {
        // MATRIX is shared, so every caller must use the returned matrix straight away and not
        // keep it across calls.
        MATRIX.reset();//必需要重置
        return MATRIX;
    }
    
    /**获取字体高度
     * @param nFontSize 字体大小
     * @return int 字体高度*/
    public static int getFontHeight(int nFontSize)
	{
		// The shared PAINT size is restored afterward so the query leaves no side effect; the
		// stored size is truncated to int first.
		int nSize = (int)PAINT.getTextSize();
		PAINT.setTextSize(nFontSize);
		int nValue = getFontHeight(PAINT);
		PAINT.setTextSize(nSize);
		return nValue;
	}
	
    /**获取字体高度
     * @param oPaint
     * @return int 字体高度*/
    public static int getFontHeight(Paint oPaint)
	{
        Paint.FontMetrics oFontMetrics = oPaint.getFontMetrics();
        // Height spans the top to bottom font metrics, which is larger than ascent plus descent.
        return (int)Math.abs(oFontMetrics.top - oFontMetrics.bottom);
	}
	
    /**创建一个指定路径的Bitmap
     * @param strPath 路径
     * @return Bitmap 返回Bitmap
     * @exception IOException IO异常*/
    public static Bitmap createImage(String strPath) throws IOException
    {
        try (InputStream is = MainActivity.getScrMgr().getAssetManager().open(strPath)) {
            return BitmapFactory.decodeStream(is);
        }
    }
    
    /**从源Bitmap上截取所需要的部分
     * @param oSrcBitmap 源Bitmap
     * @param nX X轴开始截取位置
     * @param nY Y轴开始截取位置
     * @param nWidth 截取后的新宽度
     * @param nHeight 截取后新高度
     * @param nTransform 变换方式(1:旋转180度 2:水平镜像)
     * @return 返回Bitmap*/
    public static Bitmap createImage(Bitmap oSrcBitmap, int nX, int nY, int nWidth, int nHeight, int nTransform)
    {
        Matrix oMatrix = getMatrix();
        
        int nScaleX = 1;
        int nScaleY = 1;
        
        int nTransX = 0;
        int nTransY = 0;
        
        int nSrcWidth = oSrcBitmap.getWidth();
        int nSrcHeight = oSrcBitmap.getHeight();
        
        switch(nTransform)
        {
        case 1://旋转180度
            nScaleX = -1;
            nScaleY = -1;
            // Negative scaling about the origin moves pixels to negative coordinates, and this
            // translate brings them back; createBitmap then normalises the bounds.
            nTransX = nX + nSrcWidth;
            nTransY = nY + nSrcHeight;
            break;
        case 2://水平方向对称
            nScaleX = -1;
            nTransX = nX + nSrcWidth;
            break;
        }
        
        oMatrix.postScale(nScaleX, nScaleY);
        oMatrix.postTranslate(nTransX, nTransY);
        
        return Bitmap.createBitmap(oSrcBitmap, nX, nY, nWidth, nHeight, oMatrix, true);
    }

    /**设置滤镜效果:设置抗锯齿
     * Anti-alias : 抗锯齿，即反锯齿，是指使边缘齿轮光滑的技术。<br>
     * 计算机中图形为点阵图形，由像素组成，其边缘为一锯齿状，看起来不清晰。<br>
     * 而实际上有些图形的边缘与像素的边缘是相切的，并产生细微过渡色。把它表现在画面上，则边缘会有不同程度的模糊和清晰度的细微下降。<br>
     * 利用这一原理，在相切的边缘人为的制造半透明过渡画面，表现出平滑的边缘。这就称为抗锯齿技术。
     * 
     * @param oPaint 画笔
     * @param bSawtooth 是否使用
     * @return void*/
    public static void SawtoothFilter(Paint oPaint, boolean bSawtooth)
    {
    	if(bSawtooth)
    	{
	        oPaint.setAntiAlias(true);//true or false 使用此参数，必定使用抗锯齿
	        oPaint.setFilterBitmap(true);//true or false 是否使用滤镜效果
    	}
    	else
    	{
	        oPaint.setAntiAlias(false);//true or false 使用此参数，必定使用抗锯齿
	        oPaint.setFilterBitmap(false);//true or false 是否使用滤镜效果
    	}
    }
    
    /**填充屏幕
     * @param oGraphics 画板类
     * @param nColor 填充值颜色值
     * @return void*/
	public static void fillScreen(Graphics oGraphics, int nColor)
	{
		//重置画布
		resetScreen(oGraphics);
		
        /*画笔颜色质地*/
        oGraphics.getCanvas().drawColor(nColor);
	}
    
	/**重置屏幕
	 * @param oGraphics 画板类
	 * @return void*/
	public static void resetScreen(Graphics oGraphics)
	{
		// This fixed 800x480 clip stands for the full screen and does not follow the actual canvas
		// size.
		oGraphics.setClip(0, 0, 800, 480);
	}
    
	/**绘图
     * @param oGraphics 画板类
     * @param oBitmap 图片
     * @param nXSrc X轴开始绘制的位置
     * @param nYSrc Y轴开始绘制的位置
     * @param nWidth 宽度
     * @param nHeight 高度
     * @param nTransform 变形(1:垂直镜像 2:水平镜像)
     * @param nXDest 目标X坐标
     * @param nYDest 目标Y坐标
     * @param nAnchor 对齐方式
     * @return void*/
    public static void drawRegion(Graphics oGraphics,  Bitmap oBitmap, int nXSrc, int nYSrc, int nWidth, int nHeight,
            int nTransform, int nXDest, int nYDest, int nAnchor)
    {
    
    	int nHW = nWidth >> 1;
    	int nHH = nHeight >> 1;
    	
   		if((nAnchor & 0x10) != 0)
   			nXDest -= nHW;
   		
   		else if((nAnchor & 0x100) != 0)
   			nXDest -= nWidth;
   		
   		if((nAnchor & 0x10000) != 0)
   			nYDest -= nHH;
   		
   		else if((nAnchor & 0x100000) != 0)
   			nYDest -= nHeight;
   		
    	int nW = nXSrc;
    	int nH = nYSrc;
    	
    	int nScaleX = 1;
    	int nScaleY = 1;
    	
        Matrix oMatrix = getMatrix();
      
        switch (nTransform)
        {
        case 1://垂直方向对称
            // Mirroring is done about the region's centre line in the source, so the flipped
            // region keeps its place before the translate.
            nH += nHH;
            nScaleY = -1;
            break;
        case 2://水平方向对称
            nW += nHW;
            nScaleX = -1;
            nScaleY = 1;
            break;
        default://正常
            break;
        }

        oMatrix.postScale(nScaleX, nScaleY, nW, nH);

        // This moves the source region's top-left (nXSrc, nYSrc) onto the anchored destination
        // point.
        oMatrix.postTranslate(nXDest - nXSrc, nYDest - nYSrc);

        // 设置裁切区域
        oGraphics.setClip(nXDest, nYDest, nWidth, nHeight);
        oGraphics.drawImage(oBitmap, oMatrix);
        
        //重置画布
        resetScreen(oGraphics);
    }
	
    
    
    /**绘图
     * @param oGraphics 画板类
     * @param oBitmap 图片
     * @param nXDest 目标X坐标(图片中心)
     * @param nYDest 目标Y坐标(图片中心)
     * @param bMirror 是否水平镜像
     * @param fAngle 旋转角度
     * @param fScale 缩放比例
     * @return void*/
    public static void drawRegion(Graphics oGraphics,  Bitmap oBitmap, int nXDest, int nYDest, boolean bMirror, float fAngle, float fScale)
    {
        Matrix oMatrix = getMatrix();
        
        int nW = oBitmap.getWidth();
        int nH = oBitmap.getHeight();
        
        float fHW = nW >> 1;
        float fHH = nH >> 1;

        float fX = nXDest - fHW;
        float fY = nYDest - fHH;


        // The rotation pivot is the bitmap centre in bitmap coordinates; the translate below then
        // puts that centre at (nXDest, nYDest).
        oMatrix.postRotate(fAngle, fHW, fHH);
        
        //水平镜像
        if(bMirror)
        {
        	// The mirror pivots on the centre, as the scale below does, so the image stays centred
        	// on (nXDest, nYDest) at any scale.
        	oMatrix.postScale(-1.0F, 1.0F, fHW, fHH);
        }
        
        oMatrix.postScale(fScale, fScale, fHW, fHH);
        
        oMatrix.postTranslate(fX, fY);
        
        // Antialiasing is turned on only for this draw and always turned off after, whatever the
        // paint held before.
        SawtoothFilter(oGraphics.getPaint(), true);
        oGraphics.drawImage(oBitmap, oMatrix);
        SawtoothFilter(oGraphics.getPaint(), false);
    }
    
    
    /**绘图
     * @param oGraphics 画板类
     * @param oBitmap 图片
     * @param nX X轴开始绘制的位置
     * @param nY Y轴开始绘制的位置
     * @param nWidth 宽度
     * @param nHeight 高度
     * @param nTransform 对齐方式
     * @param nXDest 目标X坐标
     * @param nYDest 目标Y坐标
     * @param bMirror 是否水平镜像
     * @param fAngle 旋转角度
     * @param fScale 缩放比例
     * @return void*/
    public static void drawRegion(Graphics oGraphics, Bitmap oBitmap, int nX, int nY, int nWidth, int nHeight, 
       int nTransform, int nXDest, int nYDest, boolean bMirror, float fAngle, float fScale)
    {
        int nHW = nWidth >> 1;
        int nHH = nHeight >> 1;

        int x = nX + nHW;
        int y = nY + nHH;
        
        // Bit 0x1 stops horizontal anchoring and bit 0x1000 stops vertical anchoring.
        if((nTransform & 0x1) == 0)
        	if((nTransform & 0x10) != 0)
    		   nXDest -= nHW;
    	
        	else if((nTransform & 0x100) != 0)
    		   nXDest -= nWidth;
       
        
        if((nTransform & 0x1000) == 0)
   	    	if((nTransform & 0x10000) != 0)
        		nYDest -= nHH;
        	
   	    	else if((nTransform & 0x100000) != 0)
   	        	nYDest -= nHeight;

        Matrix oMatrix = getMatrix();

        
        // Rotation, mirror and scale all pivot on the source region's centre (x, y).
        oMatrix.postRotate(fAngle, x, y);
        
        if(bMirror) oMatrix.postScale(-1.0F, 1.0F, x, y);
        oMatrix.postScale(fScale, fScale, x, y);
        
		oMatrix.postTranslate(nXDest - nX, nYDest - nY);
		
        SawtoothFilter(oGraphics.getPaint(), true);
		   
		// 设置裁切区域
		oGraphics.setClip(nXDest, nYDest, nWidth, nHeight);
        oGraphics.drawImage(oBitmap, oMatrix);
        SawtoothFilter(oGraphics.getPaint(), false);
        
        //重置画布
        resetScreen(oGraphics);
    }

   
    
    /**平铺绘制背景
     * @param oGraphics 画布
     * @param oBitmap 图片
     * @param nX 布局X
     * @param nY 布局Y
     * @param nWidth 宽度
     * @param nHeight 高度
     * @return void*/
    public static void drawTileBG(Graphics oGraphics, Bitmap oBitmap, int nX, int nY, int nWidth, int nHeight)
    {
    	int nImageWidth = oBitmap.getWidth();
    	int nImageHeight = oBitmap.getHeight();
    	
    	int nWidthBG = nX + nWidth;
    	int nHeightBG = nY +  nHeight;
    	 
    	// Tiles are laid from the top-left in whole bitmaps; the last row and column can run past
    	// the area and are cut only by the current clip.
    	for(int j = nX; j < nWidthBG;  j += nImageWidth)
    		for(int i = nY; i < nHeightBG; i += nImageHeight)
    			 oGraphics.drawImage(oBitmap, j, i, 0x1001);//左上对齐
    	//重置画布
        resetScreen(oGraphics);
    }
    
    
    /**绘制多色调文本
     * @param oGraphics 画板
     * @param strString 要绘制的字符串
     * @param nX X轴位置
     * @param nY Y轴位置
     * @param nAnchor 对齐方式
     * @param nTextColor 文字颜色
     * @param nBorderColor 边框颜色
     * @return void*/
    public static void drawGrossText(Graphics oGraphics, String strString, int nX, int nY, int nAnchor, int nTextColor, int nBorderColor)
    {
        oGraphics.setColor(nBorderColor);
        // Four copies offset by 1 px in each direction draw the outline before the centre text
        // goes on top.
        oGraphics.drawString(strString, nX, nY - 1, nAnchor);
        oGraphics.drawString(strString, nX + 1, nY, nAnchor);
        oGraphics.drawString(strString, nX, nY + 1, nAnchor);
        oGraphics.drawString(strString, nX - 1, nY, nAnchor);
        oGraphics.setColor(nTextColor);
        oGraphics.drawString(strString, nX, nY, nAnchor);
    }
    
    /**段落显示
     * @param oGraphics 画板
     * @param astrString 字符串组
     * @param nX X轴
     * @param nY Y轴
     * @param nWidth 宽度
     * @param nHeight 高度
     * @param nAnchor 对齐方式
     * @param nOffY 纵向位移
     * @return void*/
    public static void drawText(Graphics oGraphics, String[] astrString, int nX, int nY, int nWidth, int nHeight, int nAnchor, int nOffY)
    {
        int nLength = astrString.length;//字符串组的长度,决定最多可绘制的行数
        int nCharHeight = oGraphics.getFontHeight();//字符的高度

        int nDrawX = (nAnchor & 0x10) != 0 ? nX + (nWidth >> 1) : (nAnchor & 0x100) != 0 ? nX + nWidth : nX;
        oGraphics.setClip(nX, nY, nWidth, nHeight);
        
        
        for(int i = 0; i < nLength; i++)
        {
            // Line i's baseline is nOffY plus i line heights; lines more than one line height
            // above the box, or below it, are skipped.
            int m = i * nCharHeight + nOffY;
            
            if(m < nY - nCharHeight || m > nY + nHeight)
                continue;//在限制范围左右偏移一个字符高度,是为了显示效果好。
            
            oGraphics.drawString(astrString[i], nDrawX, m, nAnchor);
        }
    }
    
    /**段落显示<br>绘制无缝衔接文字.如果字符串总高度大于限制高度,那么间隔5行后无缝衔接重新绘制字符串
     * @param oGraphics 画板
     * @param astrString 字符串
     * @param nX X轴
     * @param nY Y轴
     * @param nWidth 宽度
     * @param nHeight 高度
     * @param nAnchor 对齐方式
     * @param nOffY 纵向位移
     * @param nPStep 滚动步长
     * @return int 本次绘制的起始Y坐标*/
    public static int drawText(Graphics oGraphics, String[] astrString, int nX, int nY, int nWidth, int nHeight, int nAnchor, int nOffY, int nPStep)
    {
    	int nLength = astrString.length;
    	int nLineHeight = oGraphics.getFontHeight();
    	int nSpacingLen = nLineHeight * 5;//门槛:两段之间的间隔
    	int nTextHeight = nLineHeight * nLength;//整段字符的总高度
        boolean bScroll = nTextHeight > nHeight;//是否需要滚动
        
        int nTop;

        if(bScroll)
        {
        	nTop = nOffY + nPStep;//传入的偏移值+高度步长
        	
        	// Once the text plus one line has scrolled fully above nY, the second copy, five lines
        	// below, becomes the first, so the loop shows no jump.
        	if(nTop + nTextHeight + nLineHeight < nY)//如果整段字符已完全移出顶部,那么从顶部重新开始
        	   nTop += nTextHeight + nSpacingLen;
        }
        
        else
            nTop = nY + ((nHeight - nTextHeight) >> 1);
        
        //绘制Top-1,超出的部分由于布局的限制而删减
        drawText(oGraphics, astrString, nX, nY, nWidth, nHeight, nAnchor, nTop);
        
        // A second copy follows five lines later, so the scroll loops without a gap.
        int nNext = nTop + nTextHeight + nSpacingLen;
        
        if(bScroll && nNext < nY + nHeight)
        	drawText(oGraphics, astrString, nX, nY, nWidth, nHeight, nAnchor, nNext);
    
        //重置画布
        resetScreen(oGraphics);
        
        // Callers feed this back as nOffY on the next frame to keep scrolling.
        return nTop;
    }
    
    /**跑马灯显示字符串
     * @param oGraphics 画板类
     * @param strString 字符串
     * @param nX X坐标
     * @param nY Y坐标
     * @param nWidth 宽度
     * @param nAnchor 对齐位置
     * @param nOffX 当前滚动位置
     * @param nStep 滚动步长
     * @return int 本次绘制的X坐标*/
    public static int drawMarqueeString(Graphics oGraphics, String strString, int nX, int nY, int nWidth, int nAnchor, int nOffX, int nStep)
    {
        // The clip is one line tall plus 1 px and is placed according to the vertical anchor.
        int nLineHeight = oGraphics.getFontHeight() + 1;

        oGraphics.setClip(nX, (nAnchor & 0x10000) != 0 ? nY - (nLineHeight >> 1) : (nAnchor & 0x100000) != 0 ? nY - nLineHeight : nY, nWidth, nLineHeight);//一般就是一行
        
        int nLength = strString.length();//字符串的长度
        float[] afs = new float[nLength];
        oGraphics.getTextWidths(strString, afs);//返回每个字符的宽度
        
        int nTextWidth = 0;//字符串绘制总长度
        
        for (int j = 0; j < nLength; j ++)
        	nTextWidth = (int)(nTextWidth + afs[j]);
        
        boolean b = nTextWidth > nWidth;//当字符串绘制时超过指定的有效区域长度,那么需要滚动
        
        if(b)
        {
        	int nNextX = nOffX + nStep;//位移计算
        	
        	//字符串未完全移出左边界时继续滚动,否则从起始位置重新开始
        	if(nNextX + nTextWidth >= nX)
        	{
        		nX = nNextX;
        	}
        }

        //绘制字符串
        oGraphics.drawString(strString, nX, nY, nAnchor);
        
        //重置画布
        resetScreen(oGraphics);
        
        // Callers pass this back as nOffX on the next frame.
        return nX ;
    }
    
}
