/*
 * Converts ints and longs, singly or as arrays, to and from big-endian byte arrays, and splits
 * strings at a literal separator or into lines fitting a pixel width measured with an Android
 * Paint. Encoders write the most significant byte first and decoders read it back the same way, so
 * values survive a round trip. The methods are static and share no state.
 */
package com.obvitix.darkfire.tools;

import android.graphics.Paint;

import java.util.Vector;

public class PublicTools {
	
	//==========================================================================
	// ====================== int to byte[4] ==================================
	//==========================================================================
	public static byte[] changeByteArray(final int nInt) {
		// Big-endian: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
		byte[] bResult = new byte[4];
		bResult[0] = (byte) ((nInt>>24)&0xFF);					// 0xFF 表示 十进制255 -> 11111111
		bResult[1] = (byte) ((nInt>>16)&0xFF);
		bResult[2] = (byte) ((nInt>> 8)&0xFF);
		bResult[3] = (byte) ((nInt>> 0)&0xFF);
		return bResult;
	}
	
	//==========================================================================
	// ====================== long to byte[8] ==================================
	//==========================================================================
	public static byte[] changeByteArray(final long lLong) {
		// Same layout over eight bytes.
		byte[] bResult = new byte[8];
		bResult[0] = (byte) ((lLong>>56)&0xFF);					// 0xFF 表示 十进制255 -> 11111111
		bResult[1] = (byte) ((lLong>>48)&0xFF);
		bResult[2] = (byte) ((lLong>>40)&0xFF);
		bResult[3] = (byte) ((lLong>>32)&0xFF);
		bResult[4] = (byte) ((lLong>>24)&0xFF);
		bResult[5] = (byte) ((lLong>>16)&0xFF);
		bResult[6] = (byte) ((lLong>> 8)&0xFF);
		bResult[7] = (byte) ((lLong>> 0)&0xFF);
		return bResult;
	}
	
	//------------------------------ int[] to byte[] ------------------------------------
	public static byte[] changeByteArray( final int[] nByte )
	{
		// Each int takes four consecutive bytes, so {1, 2} becomes 0,0,0,1,0,0,0,2.
		int nDataNum = nByte.length;
		
		byte[] bBuffer = new byte[ nDataNum << 2 ];
		
		for( int i = 0 ; i < nDataNum ; i++ )
		{
			int nRow = i << 2;
			
			bBuffer[ nRow + 0 ] = (byte) ((nByte[i]>>24)&0xFF);
			bBuffer[ nRow + 1 ] = (byte) ((nByte[i]>>16)&0xFF);
			bBuffer[ nRow + 2 ] = (byte) ((nByte[i]>>8) &0xFF);
			bBuffer[ nRow + 3 ] = (byte) ((nByte[i]>>0) &0xFF);
			}
		return bBuffer;
	}
	//------------------------------ long[] to byte[] ------------------------------------
	public static byte[] changeByteArray( final long[] lLong )
	{
		int nDataNum = lLong.length;
		
		byte[] bBuffer = new byte[ nDataNum << 3 ];
		
		for( int i = 0 ; i < nDataNum ; i++ )
		{
			int nRow = i << 3;
			
			bBuffer[ nRow + 0 ] = (byte) ((lLong[i]>>56)&0xFF);
			bBuffer[ nRow + 1 ] = (byte) ((lLong[i]>>48)&0xFF);
			bBuffer[ nRow + 2 ] = (byte) ((lLong[i]>>40)&0xFF);
			bBuffer[ nRow + 3 ] = (byte) ((lLong[i]>>32)&0xFF);
			bBuffer[ nRow + 4 ] = (byte) ((lLong[i]>>24)&0xFF);
			bBuffer[ nRow + 5 ] = (byte) ((lLong[i]>>16)&0xFF);
			bBuffer[ nRow + 6 ] = (byte) ((lLong[i]>> 8)&0xFF);
			bBuffer[ nRow + 7 ] = (byte) ((lLong[i]>> 0)&0xFF);
			}
		return bBuffer;
	}
	// ==================================================================================
	public static int changeInteger(final byte[] nInt) {
		// Reads only the first four bytes; the & 0xFF stops a negative byte sign-extending over
		// bits already shifted in, so {0xFF, 0, 0, 1} gives 0xFF000001.
		int nBuffer = 0;
		for(int i = 0; i < 4 ; i++) {
			nBuffer = (nBuffer<<8) | (nInt[i] & 0xFF);
		}
		return nBuffer;
	}
	public static long changeLong(final byte[] lLong) {
		long lBuffer = 0;
		for(int i = 0; i < 8 ; i++) {
			lBuffer = (lBuffer<<8) | (lLong[i] & 0xFF);
		}
		return lBuffer;
	}
	// ------------------------------------------------------------------------
	// ------------------------- 方法二 ---------------------------------------
	// ------------------------------------------------------------------------
	public static int[] changeIntegerArray( final byte[] bBuffer )
	{
		// Whole groups of four only: a 10-byte buffer yields two ints, and its last two bytes are
		// ignored.
		int nDataNum = bBuffer.length >> 2;
		
		int[] nBuffer = new int[ nDataNum ];
		
		for( int i = 0, nRow = 0 ; nRow < nDataNum ; i+=4, nRow++ )
		{
			for( int j = i ; j < i + 4 ; j++ )
			{
				nBuffer[ nRow ] = nBuffer[ nRow ] << 8 ;
				nBuffer[ nRow ] = nBuffer[ nRow ] | ( bBuffer[j] & 0xff ) ;
			}
		}
		return nBuffer;
	}
	
	public static long[] changeLongArray( final byte[] bBuffer )
	{
		int nDataNum = bBuffer.length >> 3;

		long[] lBuffer = new long[ nDataNum ];

		for( int i = 0, nRow = 0;  nRow < nDataNum;  i+=8, nRow++ )
		{
			for( int j = i ; j < i + 8 ; j++ )
			{
				lBuffer[  nRow  ]  =  lBuffer[  nRow  ]<<8 ;   
				lBuffer[  nRow  ]  =  lBuffer[  nRow  ] | (bBuffer[ j ] & 0xff) ;   
			}
		}
		
		return lBuffer;
	}

	//------------------------------切割字符串------------------------------------
	public static String[] splitString(final String str, final String split)
	{
		// Splits at every literal occurrence of the separator, keeping empty pieces: "a,,b" on ","
		// gives {"a", "", "b"}, "a," gives {"a", ""}, and text without it gives one element.
		Vector<String> vData = new Vector<String>();
		String strTmp = str;
		final int nStart = 0;
		int nItem = strTmp.indexOf(split, nStart);
		final int nSize = split.length();
		while(nItem > -1)
		{
			vData.addElement( strTmp.substring( 0, nItem ) );
			// The split-off text is dropped and the search restarts at the remainder's start.
			strTmp = strTmp.substring( nItem + nSize, strTmp.length() );
			nItem = strTmp.indexOf( split,nStart );
		}
				
		vData.addElement( strTmp.substring( 0, strTmp.length() ) );		
		String[] strReturn = new String[vData.size()];
		vData.copyInto( strReturn );
		vData.clear( );
		
		return strReturn;    
	}
	
	/**
	 * Wraps text into lines no wider than nLength pixels, using per-character widths from mPaint.
	 * A newline also ends a line.
	 */
	public static String[] splitString(Paint mPaint, final String sText, final int nLength)
	{
	      // Each width is added before the checks; a newline ends a line and is not kept, and
	      // overflow ends the line before the current character, which starts the next. With
	      // widths of 10 and nLength 25, "abcd" gives {"ab", "cd"}.
	      Vector<String> vData = new Vector<String>();
	      int nWordNum   = sText.length( ) ;
	      float[] fWidth = new float[ nWordNum ] ;
	      mPaint.getTextWidths(sText, fWidth) ;
	      int nStartIndex = 0 ;
	      float fStringLength  = 0 ;
	      for(int i = 0; i < nWordNum ; i++)
	      {
	         fStringLength += fWidth[i] ;
	         if( sText.substring( i, i + 1 ).equals( "\n" ) ) {
	        	 vData.addElement(sText.substring(nStartIndex, i));
	        	 nStartIndex  = i + 1 ;
	        	 fStringLength = 0 ;
	         }
	         if(fStringLength > nLength) {
	        	 vData.addElement( sText.substring( nStartIndex, i ) ) ;
	        	 fStringLength = fWidth[i] ;
	        	 nStartIndex  = i ;                              
	         }
	      }
	      // Text ending in a newline adds no empty last line.
	      if(nStartIndex < nWordNum) {
	    	  vData.addElement( sText.substring( nStartIndex, nWordNum ) ) ;
	      }
	      int nLines = vData.size();
	      String[] str = new String[nLines];
	      vData.copyInto(str);
	      return str;
	}
}
