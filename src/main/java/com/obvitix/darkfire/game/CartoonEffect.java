package com.obvitix.darkfire.game;

import com.obvitix.darkfire.pyy.Cartoon;

/**
 * One effect animation on the ground at a screen position. type 2 is the dust of a land enemy
 * rising, 3 a skill coming off cooldown, 5 a boss bullet hit; GameGround assigns the cartoon.
 */
public class CartoonEffect {
	int x;
	int y;
	int type;
	/**
	 * Left null by the constructor until GameGround assigns a cartoon.
	 */
	Cartoon ct;

	CartoonEffect(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
