/*
 * Holds a circle as public x, y and radius fields; setRound stores its third argument as m_nR.
 */
package com.obvitix.darkfire.tools;

public class Round {
	public int m_nX;
	public int m_nY;
	public int m_nR;
	
	public Round() {
		
	}
	
	public void setPoint(int nx, int ny) {
		this.m_nX = nx;
		this.m_nY = ny;
	}
	
	public void setRound(int nx, int ny, int nw) {
		this.m_nX = nx;
		this.m_nY = ny;
		this.m_nR = nw;
	}
}
