/*
 * Shared constants: file suffixes, single-character strings, charset names, broadcast action
 * names, numbered attribute keys and time spans in milliseconds. Everything is static, and the
 * only state is a private counter that numbers the attribute keys while the class initializes.
 */
package com.obvitix.darkfire.tools;

/**
 * 常量
 * 
 */
public class Const {

	// /////////////////////////////////////////////////////
	// / 字符常量
	// /////////////////////////////////////////////////////
	public static final String SUFFIX_WAV = ".wav";
	public static final String SUFFIX_AMR = ".amr";
	public static final String SUFFIX_ANU = ".anu";
	public static final String SUFFIX_PNG = ".png";
	public static final String SUFFIX_TMX = ".tmx";
	public static final String SUFFIX_TEX = ".tex";
	public static final String SUFFIX_DAT = ".data";
	public static final String SUFFIX_MIDI = ".mid";
	public static final String SUFFIX_JPG = ".jpg";
	public static final String SUFFIX_OGG = ".ogg";
	public static final String SUFFIX_MP3 = ".mp3";
	public static final String SUFFIX_XLS = ".xls";
	public static final String SUFFIX_TXT = ".txt";

	public static final String CHAR_SMALL = "<";
	public static final String CHAR_BIG = ">";
	public static final String CHAR_NL = "\n";
	public static final String CHAR_NE = "\r";
	public static final String CHAR_TRUE = "true";
	public static final String CHAR_FALSE = "false";
	public static final String CHAR_VERTICAL1 = "|";
	public static final String CHAR_VERTICAL2 = "‖";
	public static final String CHAR_CUT = "-";
	public static final String CHAR_WELL = "#";
	public static final String CHAR_ZERO = "0";

	/**
	 * Unlike the character constants around it, this is an int code point rather than a String;
	 * 0xFEFF is the Unicode byte-order mark.
	 */
	public static final int CHAR_ILLEGAL = 0xFEFF;

	public static final String CHAR_NULL = "null";

	public static final String NULL_STRING = "";

	// /////////////////////////////////////////////////////
	// / 编码常量
	// /////////////////////////////////////////////////////
	public static final String CODING_UTF8 = "UTF-8";
	/**
	 * These are charset names as the Java platform spells them, so they can be passed wherever a
	 * charset name string is taken, such as getBytes(String).
	 */
	public static final String CODING_UTF16 = "UTF-16";
	public static final String CODING_UTF16BE = "UTF-16BE";
	public static final String CODING_UTF16LE = "UTF-16LE";
	public static final String CODING_GB2312 = "GB2312";
	public static final String CODING_GBK = "GBK";
	public static final String CODING_ISO = "ISO-8859-1";
	public static final String CODING_ASCII = "US-ASCII";

	// /////////////////////////////////////////////////////
	// / 接收事件常量
	// /////////////////////////////////////////////////////
	public static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
	public static final String ACTION_SMS_SEND = "lab.sodino.sms.send";
	public static final String ACTION_SMS_DELIVERY = "lab.sodino.sms.delivery";

	// /////////////////////////////////////////////////////
	// 公共的常量
	// / /////////////////////////////////////////////////////
	private static int attributeCounter = 0;
	/**
	 * attributeCounter must stay declared above these keys, because static fields initialize in
	 * textual order. Each key takes the current count and then increments it, so
	 * ATTRIBUTE_EVENT_TYPE is 0 and ATTRIBUTE_COMPOENT_HEIGHT is 8. Inserting a key in the middle
	 * shifts every later value.
	 */
	public static final Integer ATTRIBUTE_EVENT_TYPE = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_EVENT_SRC = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_ELEMENT_TYPE = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_COMPOENT_PARENT = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_COMPOENT_CHILDREN = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_COMPOENT_X = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_COMPOENT_Y = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_COMPOENT_WIDTH = new Integer(
			(attributeCounter++));
	public static final Integer ATTRIBUTE_COMPOENT_HEIGHT = new Integer(
			(attributeCounter++));

	/**
	 * Each span is built from the one before it.
	 */
	public static final int SECOND = 1000;
	public static final int MINUTE = 60 * SECOND;
	public static final int HOUR = 60 * MINUTE;
	/**
	 * DAY is declared long, but 24 * HOUR is computed in int as 86,400,000, which still fits.
	 * MONTH multiplies the long DAY, so 30 * 86,400,000 = 2,592,000,000 does not overflow even
	 * though it is above the int maximum.
	 */
	public static final long DAY = 24 * HOUR;
	public static final long MONTH = 30 * DAY;
	/**
	 * A month here is 30 days, so YEAR is 360 days, or 31,104,000,000 ms.
	 */
	public static final long YEAR = 12 * MONTH;
}
