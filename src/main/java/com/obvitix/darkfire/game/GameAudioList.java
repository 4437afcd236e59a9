/*
 * Holds asset paths for background music and sound effects as string constants, each naming an mp3
 * or ogg file. Music paths sit under Music/ and sound paths under Sound/, which match the
 * ROOT_MUSIC and ROOT_SOUND folder names in GameConst. The class has no methods or state beyond
 * these constants.
 */
package com.obvitix.darkfire.game;

/**
 * 游戏音效列表
 * 
 */
public class GameAudioList {

	// 主菜单背景音
	public static final String MUSIC_MAINMENU = "Music/MainMenu.mp3";
	// 主游戏背景音
	public static final String MUSIC_MAINGAME0 = "Music/MainGame0.mp3";
	public static final String MUSIC_MAINGAME1 = "Music/MainGame0.mp3";
	// 枪声-手枪
	public static final String SOUND_GUN_0 = "Sound/Gun0.ogg";
	// 枪声- ak47
	public static final String SOUND_GUN_1 = "Sound/Gun1.mp3";
	// 枪声- 加特林
	public static final String SOUND_GUN_2 = "Sound/Gun2.mp3";
	// 枪声- 激光枪
	public static final String SOUND_GUN_3 = "Sound/Gun3.mp3";
	// 点击效果音
	public static final String SOUND_BTN = "Sound/Btn.mp3";
	// 子弹打中效果音(普通子弹:手枪，ak47，加特令的子弹)
	public static final String SOUND_HIT_NORMAL = "Sound/HitNormal.mp3";
	// 子弹打中效果音(激光)
	public static final String SOUND_HIT_LASTER = "Sound/HitLaster.mp3";
	// 子弹打中效果音(导弹+手雷)
	public static final String SOUND_HIT_ROCKET = "Sound/HitRocket.mp3";
	// 敌人死亡 效果
	public static final String SOUND_DIE_NORMAL = "Sound/Die_Normal.mp3";
	// 敌人死亡 效果(导弹+手雷)
	public static final String SOUND_DIE_BOOM = "Sound/Die_Boom.mp3";
	// 选择武器效果音
	public static final String SOUND_CHOOSE_GUN = "Sound/ChooseGun.mp3";
	// 游戏赢了效果音
	public static final String SOUND_WIN = "Sound/Win.mp3";
	// 游戏输了效果音
	public static final String SOUND_LOSE = "Sound/Lose.mp3";
	// 商店购买效果音
	public static final String SOUND_BUY = "Sound/Buy.mp3";
	// 技能无懈可击效果音
	public static final String SOUND_SKILL_WD = "Sound/Skill_Shield.mp3";
	// 技能动山撼地效果音
	public static final String SOUND_SKILL_DSLM = "Sound/Skill_Lightning.mp3";
	// 技能卡户乱炸效果音
	public static final String SOUND_SKILL_KHLZ = "Sound/Skill_Bombsavagely.mp3";
	// 技能隐形效果音
	public static final String SOUND_SKILL_XX = "Sound/Skill_Radar.mp3";
	// 赌场效果音
	public static final String SOUND_CASINO = "Sound/Casino.mp3";
	// 魔术师效果音
	public static final String SOUND_CASINO1 = "Sound/Casino1.mp3";

}
