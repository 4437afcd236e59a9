package com.obvitix.darkfire.tools;

/**
 * 碰撞检测函数接口
 * 
 */
public class CollisionTools {

	/**
	 * 矩形
	 * 
	 * @return 碰撞时两物体的中心点，不碰撞返回null
	 */
	public static int[] isCrossCollision(float x0, float y0, float w0, float h0,
			float velocity_x0, float velocity_y0, float x1, float y1, float w1,
			float h1, float velocity_x1, float velocity_y1) {
		// Width and height become half-extents here, so every later w0, h0, w1, h1 in this method
		// is half the size passed in.
		w0 /= 2.0f;
		h0 /= 2.0f;
		float centerX0 = x0 + w0;
		float centerY0 = y0 + h0;
		w1 /= 2.0f;
		h1 /= 2.0f;
		float centerX1 = x1 + w1;
		float centerY1 = y1 + h1;

		float w = w0 + w1;
		float h = h0 + h1;
		// Gap between the boxes along x after subtracting the summed half-extents; zero or less
		// means the x ranges already overlap.
		float distance_x = Math.abs(centerX0 - centerX1) - w;
		float distance_y = Math.abs(centerY0 - centerY1) - h;
		// Overlap on both axes means the boxes touch at time zero, so the start centres are
		// returned without looking at velocity.
		if (distance_x <= 0 && distance_y <= 0) { // 角点的距离小于0，运动一开始就碰撞
			return new int[] { (int) centerX0, (int) centerY0, (int) centerX1, (int) centerY1 };
		}

		// An axis that overlaps at the start and has no relative speed stays overlapping, so only
		// the other axis has to close.
		boolean overlapX = distance_x <= 0 && velocity_x0 == velocity_x1;
		boolean overlapY = distance_y <= 0 && velocity_y0 == velocity_y1;
		float t = 0;
		float speed_x, speed_y;
		do {
			// The checks below compare the corner positions x0 and y0 as passed in, not the
			// centres, so boxes of different size are judged by their top-left corners.
			if (!overlapX && ((velocity_x0 >= 0 && velocity_x1 <= 0 && x0 >= x1)
					|| (velocity_x0 <= 0 && velocity_x1 >= 0 && x0 <= x1))) { // 一开始就无法碰撞
				break;
			}
			if (!overlapY && ((velocity_y0 >= 0 && velocity_y1 <= 0 && y0 >= y1)
					|| (velocity_y0 <= 0 && velocity_y1 >= 0 && y0 <= y1))) { // 一开始就无法碰撞
				break;
			}

			if (!overlapX && ((velocity_x0 >= 0 && velocity_x1 >= 0 && x0 > x1 && velocity_x0 >= velocity_x1)
					|| (velocity_x0 <= 0
							&& velocity_x1 <= 0
							&& x0 < x1
							&& velocity_x0 <= velocity_x1))) { // 两物体速度同向，且背道之行
				break;
			}
			if (!overlapY && ((velocity_y0 >= 0 && velocity_y1 >= 0 && y0 >= y1 && velocity_y0 >= velocity_y1)
					|| (velocity_y0 <= 0
							&& velocity_y1 <= 0
							&& y0 <= y1
							&& velocity_y0 <= velocity_y1))) { // 两物体速度同向，且背道之行
				break;
			}

			// 由于现在运动方向不会是相反的，而且确定了第一次碰撞是相交的，所以速度必然相同或者相加
			if ((velocity_x0 > 0 && velocity_x1 < 0)
					|| (velocity_x0 < 0 && velocity_x1 > 0)) {
				// Opposite signs make the objects close at the sum of their speeds; otherwise the
				// closing speed is the difference.
				speed_x = Math.abs(velocity_x0) + Math.abs(velocity_x1);
			} else {
				speed_x = Math.abs(velocity_x0 - velocity_x1);
			}

			if ((velocity_y0 > 0 && velocity_y1 < 0)
					|| (velocity_y0 < 0 && velocity_y1 > 0)) {
				speed_y = Math.abs(velocity_y0) + Math.abs(velocity_y1);
			} else {
				speed_y = Math.abs(velocity_y0 - velocity_y1); // 两物体速度方向相同
			}

			// A zero closing speed on an axis that is still apart ends the search, because that gap
			// never closes. An axis that stays overlapping takes time 0.
			if ((speed_x == 0 && !overlapX) || (speed_y == 0 && !overlapY)) {
				break;
			}

			// 需要区分是近点还是远点
			distance_x = overlapX ? 0 : (Math.abs(centerX0 - centerX1) - w) / speed_x;
			distance_y = overlapY ? 0 : (Math.abs(centerY0 - centerY1) - h) / speed_y;

			// Only a contact within the first unit of time counts, so a time above 1 on either
			// axis returns null.
			if (distance_x > 1 || distance_y > 1) { // 第一个时间单元都走不到
				break;
			}

			// Contact needs both axes closed, so the later of the two times is taken, and the
			// other axis must still overlap then: its centres have not moved past each other by
			// more than the summed half-extents.
			if (distance_y > distance_x) { // 以远点计算所需要的时间
				// 证明在第一个计算中，没有碰撞上
				if (speed_x * distance_y > Math.abs(centerX0 - centerX1) + w) {
					break;
				}
				t = distance_y;
			} else {
				// 证明在第二个计算中，没有碰撞上
				if (speed_y * distance_x > Math.abs(centerY0 - centerY1) + h) {
					break;
				}
				t = distance_x;
			}

			// Centres move by the original signed velocities times t, and the ints returned are
			// truncated, not rounded.
			centerX0 += velocity_x0 * t;
			centerY0 += velocity_y0 * t;
			centerX1 += velocity_x1 * t;
			centerY1 += velocity_y1 * t;
			return new int[] { (int) centerX0, (int) centerY0, (int) centerX1, (int) centerY1 };
		} while (false);
		return null;
	}

	/**
	 * 连续碰撞
	 * 
	 * @return 碰撞时两物体的中心点，不碰撞返回null
	 */
	public static int[] isCrossCollision(float x0, float y0, float w0, float h0,
			float velocity_x0, float velocity_y0, float velocity_times_x0,
			float velocity_times_y0, float x1, float y1, float w1, float h1,
			float velocity_x1, float velocity_y1, float velocity_times_x1,
			float velocity_times_y1) {

		// The x and y parameters are turned into centres in place, so later uses of x0, y0, x1, y1
		// refer to centres.
		w0 /= 2.0f;
		h0 /= 2.0f;
		x0 += w0;
		y0 += h0;
		w1 /= 2.0f;
		h1 /= 2.0f;
		x1 += w1;
		y1 += h1;

		float w = w0 + w1;
		float h = h0 + h1;
		float distance_x = Math.abs(x0 - x1) - w;
		float distance_y = Math.abs(y0 - y1) - h;
		if (distance_x <= 0 && distance_y <= 0) { // 角点的距离小于0，运动一开始就碰撞
			return new int[] { (int) x0, (int) y0, (int) x1, (int) y1 };
		}

		// Each product is the full displacement on one axis, velocity times step count, used as
		// the movement over one unit of time.
		float last_x0 = velocity_times_x0 * velocity_x0;
		float last_y0 = velocity_times_y0 * velocity_y0;
		float last_x1 = velocity_times_x1 * velocity_x1;
		float last_y1 = velocity_times_y1 * velocity_y1;

		// The closing distance over one unit of time is the difference of the displacements.
		float last_w = Math.abs(last_x0 - last_x1);
		float last_h = Math.abs(last_y0 - last_y1);
		// An axis that overlaps at the start and keeps its gap stays overlapping.
		boolean overlapX = distance_x <= 0 && last_w == 0;
		boolean overlapY = distance_y <= 0 && last_h == 0;

		if (velocity_x0 == velocity_x1 && !overlapX) {
			if ((x0 > x1 && last_x0 >= last_x1)
					|| (x0 < x1 && last_x1 >= last_x0)) { // 移动完成后还在同一个方向上(就索性防止开研究剩余的移动了)
				return null;
			}
		} else {
			if ((x0 > x1 && velocity_x0 > 0 && velocity_x1 < 0)
					|| (x0 < x1 && velocity_x1 > 0 && velocity_x0 < 0)) { // 方向相背，不会碰撞
				return null;
			}
		}

		if (velocity_y0 == velocity_y1 && !overlapY) {
			if ((y0 > y1 && last_y0 >= last_y1)
					|| (y0 < y1 && last_y1 >= last_y0)) { // 移动完成后还在同一个方向上(就索性防止开研究剩余的移动了)
				return null;
			}
		} else {
			if ((y0 > y1 && velocity_y0 > 0 && velocity_y1 < 0)
					|| (y0 < y1 && velocity_y1 > 0 && velocity_y0 < 0)) { // 方向相背，不会碰撞
				return null;
			}
		}

		// A zero divisor on an axis that is still apart means that gap never closes, so the pair is
		// treated as not colliding. An axis that stays overlapping takes time 0.
		if ((last_w == 0 && !overlapX) || (last_h == 0 && !overlapY)) { // 防止零除数
			return null;
		}
		// 求在两个固定速度的条件下，第一次碰撞时的时间比例
		distance_x = overlapX ? 0 : (Math.abs(x0 - x1) - w) / last_w;
		distance_y = overlapY ? 0 : (Math.abs(y0 - y1) - h) / last_h;

		if (distance_x > 1 || distance_y > 1) { // 第一个时间单元都走不到
			return null;
		}

		float t;
		// 两种计算方式，利用系数比例，分别判断
		if (distance_y > distance_x) { // 以远点计算所需要的时间
			t = distance_y;
			// 证明在第一个计算中，没有碰撞上
			if (last_w * t > Math.abs(x0 - x1) + w) {
				return null;
			}
		} else {
			t = distance_x;
			// 证明在第二个计算中，没有碰撞上
			if (last_h * t > Math.abs(y0 - y1) + h) {
				return null;
			}
		}

		// Result centres are truncated to int; contact time t lies between the start and one full
		// move.
		x0 += last_x0 * t;
		y0 += last_y0 * t;
		x1 += last_x1 * t;
		y1 += last_y1 * t;
		return new int[] { (int) x0, (int) y0, (int) x1, (int) y1 };
	}

	/**
	 * Arrays hold x, y, width, height; the edge comparisons are inclusive, so rectangles that only
	 * share an edge still collide.
	 */
	public static boolean isCollision(int[] xywh0, int[] xywh1) {
		return xywh0[0] <= (xywh1[0] + xywh1[2])
				&& xywh1[0] <= (xywh0[0] + xywh0[2])
				&& xywh0[1] <= (xywh1[1] + xywh1[3])
				&& xywh1[1] <= (xywh0[1] + xywh0[3]);
	}

	public static boolean isCollision(Rect rect1, Rect rect2) {
		return rect1.m_nX <= (rect2.m_nX + rect2.m_nW)
				&& rect2.m_nX <= (rect1.m_nX + rect1.m_nW)
				&& rect1.m_nY <= (rect2.m_nY + rect2.m_nH)
				&& rect2.m_nY <= (rect1.m_nY + rect1.m_nH);
	}

	public static boolean isCollision(int x0, int y0, int w0, int h0,
			int[] xywh1) {
		return x0 <= (xywh1[0] + xywh1[2]) && xywh1[0] <= (x0 + w0)
				&& y0 <= (xywh1[1] + xywh1[3]) && xywh1[1] <= (y0 + h0);
	}

	public static boolean isCollision(int x0, int y0, int w0, int h0, Rect rect) {
		return x0 <= (rect.m_nX + rect.m_nW) && rect.m_nX <= (x0 + w0)
				&& y0 <= (rect.m_nY + rect.m_nH) && rect.m_nY <= (y0 + h0);
	}

	public static boolean isCollision(int[] xywh0, Rect rect1) {
		return xywh0[0] <= (rect1.m_nX + rect1.m_nW)
				&& rect1.m_nX <= (xywh0[0] + xywh0[2])
				&& xywh0[1] <= (rect1.m_nY + rect1.m_nH)
				&& rect1.m_nY <= (xywh0[1] + xywh0[3]);
	}

	/**
	 * 菱形碰撞检测
	 */
	public static boolean isCollision(int x0, int y0, int w0, int h0, int x1,
			int y1, int w1, int h1, boolean isCenter) {
		// In centre mode the two sizes are added and the test falls back to a point inside one
		// combined shape around x1, y1.
		if (isCenter) {
			return inArea(x0, y0, x1, y1, w0 + w1, h0 + h1, isCenter);
		}
		int halfW, halfH;
		halfW = w0 >> 1;
		halfH = h0 >> 1;
		// Otherwise only the four tip points of the first shape, half a size from x0, y0, are
		// tested against the second.
		return inArea(x0, y0 - halfH, x1, y1, w1, h1, isCenter)
				|| inArea(x0, y0 + halfH, x1, y1, w1, h1, isCenter)
				|| inArea(x0 - halfW, y0, x1, y1, w1, h1, isCenter)
				|| inArea(x0 + halfW, y0, x1, y1, w1, h1, isCenter);
	}

	/**
	 * 其中一个是菱形，则中心是肯定在内的
	 */
	public static boolean isCollision(Rhombus rhombus1, Rhombus rhombus2,
			boolean isRhombus1) {
		return isCollision(rhombus1.m_nX, rhombus1.m_nY, rhombus1.m_nW,
				rhombus1.m_nH, rhombus2.m_nX, rhombus2.m_nY, rhombus2.m_nW,
				rhombus2.m_nH, isRhombus1);
	}

	public static boolean isCollision(Rect rect, Round round) {
		int halfW = rect.m_nW >> 1;
		int halfH = rect.m_nH >> 1;
		// The added 1 turns the strict less-than into an inclusive test on integer coordinates.
		return Math.abs((rect.m_nX + halfW) - round.m_nX) < (halfW + round.m_nR + 1)
				&& Math.abs((rect.m_nY + halfH) - round.m_nY) < (halfH
						+ round.m_nR + 1);
	}

	/**
	 * 圆角碰撞检测
	 */
	public static boolean isCollision(int x0, int y0, int w0, int x1, int y1,
			int r1) {
		// w0 is the first radius and r1 the second; touching counts as a hit.
		return (Math.abs(x0 - x1) * Math.abs(x0 - x1) + Math.abs(y0 - y1)
				* Math.abs(y0 - y1)) < ((w0 + r1) * (w0 + r1) + 1);
	}

	/**
	 * 圆形碰撞检测
	 */
	public static boolean isCollision(Round round0, Round round1) {
		int absX, absY;
		absX = Math.abs(round0.m_nX - round1.m_nX);
		absY = Math.abs(round0.m_nY - round1.m_nY);
		int distance = round0.m_nR + round1.m_nR;
		// Squared distances are compared to avoid a square root; the added 1 makes exact touching
		// count as a hit.
		return (absX * absX + absY * absY) < (distance * distance + 1);
	}

	// ///////////////////////////////////////////////////////////////
	// / 碰撞检测
	// ///////////////////////////////////////////////////////////////

	/**
	 * 判断点是否在 矩形内
	 */
	public static boolean inArea(int targetX, int targetY, Rect rect) {
		return targetX >= rect.m_nX
				&& targetX <= rect.m_nX + rect.m_nW
				&& targetY >= rect.m_nY
				&& targetY <= rect.m_nY + rect.m_nH;
	}

	/**
	 * 判断一个点和点在不在一个指定的多边形中
	 * 
	 * @param x
	 *            主观位置
	 * @param y
	 *            主观位置
	 * @param rx
	 *            多边形位置
	 * @param ry
	 *            多边形位置
	 */
	public static boolean inArea(int x, int y, int rx, int ry, int w, int h,
			boolean isCenter) {
		int halfRhombusW = w >> 1;
		int halfRhombusH = h >> 1;
		int left = rx - halfRhombusW;
		int top = ry - halfRhombusH;
		int tempRX = rx;
		int tempRY = ry;
		int lineRY = ry;
		if (x > tempRX) {
			tempRX += halfRhombusW;
		} else if (x < tempRX) {
			tempRX -= halfRhombusW;
		} else {
			// A point level with the centre gets a zero x coordinate for the line endpoints passed
			// to getKA.
			rx = 0;
			tempRX = 0;
		}

		if (y > tempRY) {
			tempRY += halfRhombusH;
		} else if (y < tempRY) {
			tempRY -= halfRhombusH;
		} else {
			tempRY = 0;
			lineRY = 0;
		}
		double[] ka = MathTools.getKA(rx, tempRY, tempRX, lineRY);
		// A null result from getKA makes this fall back to the bounding rectangle test.
		if (null == ka) {
			return inArea(x, y, left, top, w, h);
		}
		// 判断在哪个区域
		if (y > ry && y < ka[0] * x + ka[1]) {
			return true;
		}

		if (y < ry && y > ka[0] * x + ka[1]) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否在菱形内
	 */
	public static boolean inArea(int x, int y, Rhombus rhombus) {
		return inArea(x, y, rhombus.m_nX, rhombus.m_nY,
				rhombus.m_nW, rhombus.m_nH, true);
	}

	/**
	 * 判断点是否在圆形内
	 * 
	 * @param x
	 *            点
	 * @param y
	 *            点
	 */
	public static boolean inArea(int x, int y, int x0, int y0, int r0) {

		int absX, absY;
		absX = Math.abs(x - x0);
		absY = Math.abs(y - y0);
		return (absX * absX + absY * absY) < (r0 * r0 + 1);
	}

	/**
	 * 判断点是否在圆形内
	 * 
	 * @param x
	 *            点
	 * @param y
	 *            点
	 */
	public static boolean inArea(int x, int y, Round round) {

		int absX, absY;
		absX = Math.abs(x - round.m_nX);
		absY = Math.abs(y - round.m_nY);
		return (absX * absX + absY * absY) < (round.m_nR * round.m_nR + 1);
	}

	/**
	 * 判断一个点和点是否在一个矩形内，指定区域
	 * 
	 * @param x
	 *            主观位置
	 * @param y
	 *            主观位置
	 * @param rx
	 *            多边形位置
	 * @param ry
	 *            多边形位置
	 */
	public static boolean inArea(int x, int y, int rx, int ry, int w, int h) {
		// Inclusive on all four sides, so a point on the border is inside.
		return (x >= rx) && (x <= rx + w) && (y >= ry) && (y <= ry + h);
	}

	/**
	 * 判断两个矩形是否碰撞
	 * 
	 * @param nSrcX
	 *            原点X
	 * @param nSrcY
	 *            原点Y
	 * @param nSrcW
	 *            原点宽
	 * @param nSrcH
	 *            原点高
	 * @param nDesX
	 *            目标X
	 * @param nDesY
	 *            目标Y
	 * @param nDesW
	 *            目标宽
	 * @param nDesH
	 *            目标高
	 */
	public static boolean isCollision(int nSrcX, int nSrcY, int nSrcW,
			int nSrcH, int nDesX, int nDesY, int nDesW, int nDesH) {
		// Same inclusive edge test as the other rectangle overloads; zero-sized rectangles still
		// collide when they touch.
		return (nSrcX <= (nDesX + nDesW)) && (nDesX <= (nSrcX + nSrcW))
				&& (nSrcY <= (nDesY + nDesH)) && (nDesY <= (nSrcY + nSrcH));
	}
}
