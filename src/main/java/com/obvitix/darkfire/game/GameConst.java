/*
 * Gathers shared constants: a data folder path, colour values for overlays and text, sub-folder
 * and top-level directory names for assets, two identifier strings, and fixed UI strings for help,
 * the exit prompts, the about text, a style-tag prefix and a link.
 */
package com.obvitix.darkfire.game;

public class GameConst {
	public static final String FOLDER_DATA = "/Data";
	/**
	 * The top byte is 0x77 here but 0xff in every FONT_COLOR value; in the usual ARGB packing that
	 * makes COLOR0 a translucent black and the font colours fully opaque.
	 */
	public static final int COLOR0 = 0x77000000;
	public static final int FONT_COLOR1 = 0xff2d2f03;
	public static final int FONT_COLOR2 = 0xff6e0d04;
	public static final int FONT_COLOR3 = 0xfffbf2b4;
	public static final int FONT_COLOR4 = 0xff993200;
	public static final int FONT_COLOR5 = 0xff7bdae8;
	public static final int FONT_COLOR6 = 0xffb067e8;

	// 根目录
	public static final String FOLDER_PUBLIC = "/Public";
	/**
	 * Unlike the ROOT_ names below, every FOLDER_ value starts with a slash.
	 */
	public static final String FOLDER_UI = "/Ui";
	public static final String FOLDER_SKILL = "/Skill";
	public static final String FOLDER_CASINO = "/Casino";
	public static final String FOLDER_GUN = "/Gun";
	public static final String FOLDER_ROLE = "/Role";
	public static final String FOLDER_ENEMY = "/Enemy";
	public static final String FOLDER_BOSS = "/Boss";
	public static final String FOLDER_BULLET = "/Bullet";
	public static final String FOLDER_MAP = "/Map";
	public static final String FOLDER_WEATHER = "/Weather";
	public static final String FOLDER_GUIDE = "/Guide";
	public static final String FOLDER_RESULT = "/Result";
	public static final String FOLDER_DIALOG = "/Dialog";
	public static final String FOLDER_PAUSE = "/Pause";
	public static final String FOLDER_SIGN = "/Sign";
	public static final String FOLDER_LOGO = "/Logo";
	// 一级目录
	public static final String ROOT_HELP = "Help";
	public static final String ROOT_PUBLIC = "Public";
	public static final String ROOT_MAINMENU = "MainMenu";
	public static final String ROOT_CHOOSEGUN = "ChooseGun";
	public static final String ROOT_MAINGAME = "MainGame";
	public static final String ROOT_SHOP = "Shop";
	public static final String ROOT_CHOOSELEVEL = "ChooseLevel";
	/**
	 * ROOT_SOUND and ROOT_MUSIC equal the leading folder of every SOUND_ and MUSIC_ path in
	 * GameAudioList.
	 */
	public static final String ROOT_SOUND = "Sound";
	public static final String ROOT_MUSIC = "Music";
	public static final String ROOT_VIDEO = "Video";

	// 常量
	public static final String FIRM = "ExampleStudio";
	public static final String PRO = "A03";

	// 用户必读
	public static final String HELP_CONTENTS = "帮助" + "\n";
	// 退出弹出框内容
	public static final String[] EXIT_MSG = { "提示", "确定退出游戏?", "确定", "返回",
			"确定返回主菜单吗？" };
	// 关于
	public static final String ABOUT_CONTENTS = "关于" + "\n";

	// 图文链接的样式标签
	public static final String STYLE_TAG = "<0x";

	// 关于链接
	public static final String LINK_URL = "http://www.baidu.com";
}
