/*
 * Integer game math: bounded random numbers, line slope and intercept, approximate and exact
 * distance, in-place sorts, and table-based sine, cosine and tangent in whole degrees. The trig
 * functions return values scaled by 10000, with cos built on sin and tan on both. The random-pivot
 * column sort takes its pivots from getRandom, which shares the one static Random.
 */
package com.obvitix.darkfire.tools;

import java.util.Random;

public class MathTools {
    private static Random random = new Random();

    /**
     * Sine of each whole degree from 0 to 90, scaled by 10000; sin folds every angle onto indexes
     * 0 to 90 here.
     */
    public final static int[] ANGLE = {
	0,				// 0
	175,				// 1
	349,				// 2
	523,				// 3
	698,				// 4
	872,				// 5
	1045,				// 6
	1219,				// 7
	1392,				// 8
	1564,				// 9
	1736,				// 10
	1908,				// 11
	2079,				// 12
	2250,				// 13
	2419,				// 14
	2588,				// 15
	2756,				// 16
	2924,				// 17
	3090,				// 18
	3256,				// 19
	3420,				// 20
	3584,				// 21
	3746,				// 22
	3907,				// 23
	4067,				// 24
	4226,				// 25
	4384,				// 26
	4540,				// 27
	4695,				// 28
	4848,				// 29
	5000,				// 30
	5150,				// 31
	5299,				// 32
	5446,				// 33
	5592,				// 34
	5736,				// 35
	5878,				// 36
	6018,				// 37
	6157,				// 38
	6293,				// 39
	6428,				// 40
	6561,				// 41
	6691,				// 42
	6820,				// 43
	6947,				// 44
	7071,				// 45
	7193,				// 46
	7314,				// 47
	7431,				// 48
	7547,				// 49
	7660,				// 50
	7771,				// 51
	7880,				// 52
	7986,				// 53
	8090,				// 54
	8192,				// 55
	8290,				// 56
	8387,				// 57
	8480,				// 58
	8572,				// 59
	8660,				// 60
	8746,				// 61
	8829,				// 62
	8910,				// 63
	8988,				// 64
	9063,				// 65
	9135,				// 66
	9205,				// 67
	9272,				// 68
	9336,				// 69
	9397,				// 70
	9455,				// 71
	9511,				// 72
	9563,				// 73
	9613,				// 74
	9659,				// 75
	9703,				// 76
	9744,				// 77
	9781,				// 78
	9816,				// 79
	9848,				// 80
	9877,				// 81
	9903,				// 82
	9925,				// 83
	9945,				// 84
	9962,				// 85
	9976,				// 86
	9986,				// 87
	9994, 				// 88
	9998,				// 89
	10000, 				// 90
				};
	


	
	// ==================== 生成随机数 =========================
	public final static int getRandom(int min,int max)
	{
		// Returns a value in the inclusive range between min and max, given in either order.
		int nMax = max;
		int nMin = min;
		if (min == max) {
			return min;
		}
		else if (min > max) {
			nMin = max;
			nMax = min;
		}
		int nSeed = nMax - nMin + 1;
		int nRet = 0;
		try {
			// The unsigned shift clears the sign bit, so the modulo gives 0..nSeed-1; for 3..7
			// (nSeed 5) a shifted value of 12 gives 12 % 5 + 3 = 5.
			nRet = ( random.nextInt() >>> 1 ) % nSeed + nMin;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return nRet;
	}
	
	public final static int getRandom(int max)
	{
		// Exclusive upper bound: getRandom(10) yields 0 to 9.
		int nMax = max - 1;
		return getRandom( 0, nMax );
	}
	
	// ====================== calc ka =========================
	public static double[] getKA(int startX, int startY, int endX, int endY) {
		// Returns {k, a} for y = k·x + a through both points, or null when the x values or the y
		// values match; (1,2) to (3,6) gives k = 2, a = 0.
		double dStartX = startX;
		double dStartY = startY;
		double dEndX = endX;
		double dEndY = endY;
		double[] dRet = new double[2];
		if (dStartX == dEndX || startY == dEndY) {
			return null;
		}
		double dK = (endY - startY) / (dEndX - dStartX);
		double dA = dStartY - (dK * dStartX);
		dRet[0] = dK;
		dRet[1] = dA;
		return dRet;
	}
	
	// ==================== 近似欧几里德距离 =========================
	public final static int getDistance(int startX, int startY, int endX, int endY) {
		int nStartX = startX;
		int nStartY = startY;
		int nEndX = endX;
		int nEndY = endY;
		int a = Math.abs(nEndX - nStartX);
		int b = Math.abs(nEndY - nStartY);
		// Approximates the root of a² + b² as a + b - min/2 - min/4 + min/8 using shifts; a 30 by
		// 40 offset gives 70 - 15 - 7 + 3 = 51 against the exact 50.
		return (a + b) - (Math.min(a, b) >> 1) - (Math.min(a, b) >> 2) + (Math.min(a, b) >> 3);
	}
	
	// ==================== 欧几里德距离 =========================
	public final static double getDistance(double startX, double startY, double endX, double endY) {	
		double a = Math.abs(endX - startX);
		double b = Math.abs(endY - startY);
		return Math.sqrt((a * a) + (b * b));
	}

	// ======================================================================
	// ====================== 常规排序 ( int array ) ========================
	// ======================================================================
	public static void sort(final int[] nArray, final boolean bAsc){
		// Exchange sort: each pass i swaps in any later element that beats position i, so index i
		// ends with the smallest (or largest) of the rest.
		if(bAsc) {
			for( int i = 0 ; i < nArray.length ; i++  )  {  
				for( int j = i+1 ; j < nArray.length ; j++ )   {  
					if( nArray[ i ] > nArray[ j ] )    {  
	            		int nTmp = nArray[ i ];  
	                	nArray[ i ] = nArray[ j ];  
	                	nArray[ j ] = nTmp;  
	            	}  
	        	}
			}
		}
		else {
			for( int i = 0 ; i < nArray.length ; i++  )  {  
				for( int j = i+1 ; j < nArray.length ; j++ )   {  
					if( nArray[ i ] < nArray[ j ] )    {  
	            		int nTmp = nArray[ i ];  
	                	nArray[ i ] = nArray[ j ];  
	                	nArray[ j ] = nTmp;  
	            	}  
	        	}
			}
		}
	}
	/**
	 * Sorts columns ascending by row nMax, swapping the entry of every row so rows stay aligned;
	 * rows {3,1,2} and {30,10,20} sorted on row 0 become {1,2,3} and {10,20,30}.
	 */
	public static void sort(final int[][] nArray, final int nMax ){
		qsort( nArray, nMax, 0, nArray[ nMax ].length - 1 );
	}
	private static void swap(final int[][] nArray, final int nMax, final int nSrc, final int nDest ){
		for( int i = 0 ; i < nArray.length ; i++ ){
			int nTmp = nArray[ i ][ nSrc ];
			nArray[ i ][ nSrc ] = nArray[ i ][ nDest ];
			nArray[ i ][ nDest ] = nTmp;
		}
	}
	private static int partition(final int[][] nArray, final int nMax, int nLow, int nHigh ){
		// Lomuto partition: the random pivot is parked at nHigh, entries not above it gather at
		// the front, and the pivot is swapped into nStoreIndex, its final place.
		int nPivotIndex = getRandom( nLow, nHigh );
		int nPivot = nArray[ nMax ][ nPivotIndex ];
		swap( nArray, nMax, nPivotIndex, nHigh );
		int nStoreIndex = nLow;
		while( nLow < nHigh ){
			if( nArray[ nMax ][ nLow ] <= nPivot ){
				swap( nArray, nMax, nStoreIndex, nLow );
				nStoreIndex++;
			}
			nLow++;
		}
		swap( nArray, nMax, nStoreIndex, nHigh );
		return nStoreIndex;
	}
	private static void qsort(final int[][] nArray, final int nMax, int nLow, int nHigh ){
		if( nHigh > nLow ){
			int nP = partition( nArray, nMax, nLow, nHigh );
			qsort( nArray, nMax, nLow, nP - 1 );
			qsort( nArray, nMax, nP + 1, nHigh );
		}
	}
	// ======================================================================
	// ====================== 快速排序  ( int array )========================
	// ======================================================================
	public final static void quickSort(final int[] nArray, final boolean bAsc) { 
		quickSort(nArray, 0, nArray.length-1, bAsc);
	}
	
	
	private final static void quickSort(final int[] nArray, int nMin, int nMax, final boolean bAsc) {
		if(nMin < nMax) {
			int nSplitPos = partition(nArray, nMin, nMax, bAsc);
			quickSort(nArray, nMin, nSplitPos-1, bAsc); 	// 左半边
			quickSort(nArray, nSplitPos+1, nMax, bAsc);		// 右半边
		}
	}
	
	/**
	 * Lomuto partition with the first element as pivot: each element that sorts before it goes to
	 * ++j, then the pivot goes to j. Ascending {3,1,4,2} becomes {3,1,2,4}, then {2,1,3,4},
	 * returning 2.
	 */
	private final static int partition(final int[] nArray, final int nMin, final int nMax, final boolean bAsc) {
		int x = nArray[nMin];							// 取划分元素
		int j = nMin;
		for(int i = nMin+1; i<=nMax; ++i) {
			if(!bAsc) {									// 降序
				if(nArray[i] > x) {
					swapData(nArray, ++j, i);
				}
			}
			else {										// 升序
				if(nArray[i] < x) {
					swapData(nArray, ++j, i);
				}
			}
		}
		swapData(nArray, nMin, j);
		return j;
	}
	
	private final static void swapData(final int[] nArray, final int nIdx1, final int nIdx2) {
		int nTmp = nArray[nIdx1];
		nArray[nIdx1] = nArray[nIdx2];
		nArray[nIdx2] = nTmp;
	}
	
	
	// 三角函数查表，结果放大 10000 倍
	
	public static int sin(int nAngle) {
		int nS = nAngle;
		// Negative angles map to 360 minus their magnitude mod 360, so -30 becomes 330 and -360
		// becomes 360, then 0.
		if(nS < 0) {
			nS = 360 - nS * -1 % 360;
		}
		if(nS >= 360) {
			nS %= 360;
		}
		if(nS <= 90) {														// 第一象限
			return ANGLE[nS];
		}
		else if(nS > 90 && nS <= 180) {										// 第二象限		
			return ANGLE[90 - (nS - 90)];
		}
		else if(nS > 180 && nS <= 270) {									// 第三象限
			return -ANGLE[nS - 180];
		}
		else {																// 第四象限 
			return -ANGLE[360 - nS];
		}
	}
	
	public static int cos(int nAngle) {
		// Cos(x)=Sin(90-x)
		// Cos(90+x)=-Sin(x)
		// Cos(180-x)=-Cos(x)
		int nS = nAngle;
		if(nS < 0) {
			nS = 360 - nS * -1 % 360;
		}
		if(nS >= 360) {
			nS %= 360;
		}
		// Each quadrant becomes a sine argument with the right sign; 200 degrees gives sin(250) =
		// -ANGLE[70] = -9397.
		if(nS <= 90) {														// 第一象限 
			return sin(90 - nS);
		}
		else if(nS > 90 && nS <= 180) {										// 第二象限
			return -sin(nS - 90);
		}
		else if(nS > 180 && nS <= 270) {									// 第三象限
			return sin(270 - (nS - 180));
		}
		else {																// 第四象限 
			return -sin(360 - (nS - 270));
		}
	}
	
	public static int tan(int nAngle) {
		// Both values are scaled by 10000, so the sine is scaled once more to keep the quotient
		// scaled by 10000. At 90 and 270 degrees the tangent is infinite, given as the largest int
		// of its sign.
		int nCos = cos(nAngle);
		if(nCos == 0) {
			return sin(nAngle) > 0 ? Integer.MAX_VALUE : Integer.MIN_VALUE;
		}
		// tan(45) gives 7071 * 10000 / 7071 = 10000.
		return sin(nAngle) * 10000 / nCos;
	}
	
	/**
	 * Arithmetic shift drops the 16 fraction bits, rounding toward negative infinity: 1.5 gives 1,
	 * -1.5 gives -2.
	 */
	public static int F2I(int nI) {	// 16:16
		return nI >> 16;
	}
	
	public static int I2F(int nF) {	// 16:16
		return nF << 16;
	}
	
	/**
	 * Integer square root rounded down, settling one result bit per step from test bit 2^20 down
	 * to 1; results never exceed 2047 and negative input gives 0. For 10, only bits 4 and 1 pass,
	 * giving 3.
	 */
	public final static int sqrt(int nVal) {
		int nX = 0;
		for(int i = 0x00100000; i != 0; i>>=2) {			// 2^20
			int nT = nX + i;
			nX >>= 1;
			if(nT <= nVal) {
				nVal -= nT;
				nX += i;
			}
		}
		return nX;
	}
	
	public MathTools() {
		
	}
}
