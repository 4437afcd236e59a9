/*
 * Holds a rhombus as public x, y, width and height fields, set together or position only.
 */
package com.obvitix.darkfire.tools;

public class Rhombus {
	public int m_nX;
	public int m_nY;
	public int m_nW;
	public int m_nH;
	
	public Rhombus() {
		
	}
	
	public void setPoint(int nx, int ny) {
		this.m_nX = nx;
		this.m_nY = ny;
	}
	
	public void setRhombus(int nx, int ny, int nw, int nh) {
		this.m_nX = nx;
		this.m_nY = ny;
		this.m_nW = nw;
		this.m_nH = nh;
	}
}
