/*
 * Builds a login address for the investment adviser web page by scrambling the user name and time
 * and adding a platform suffix. getTZGWUrl calls getSecretKey, which pads a random number to two
 * digits and hashes a key with it. It XORs the text with the hash, turns the result into Base64
 * that fits in a GET request, and wraps it in the number's two digits.
 */
package com.melnero.gpad.util;

import java.util.Random;

/**
 * 投资顾问的工具类
 *
 */
public class TZGWUtil {
	
	private static final String PLATFORM_INFO =	"/?client=pad";  //平台信息
	
	/**
	 * Number of digits the random value is padded to.
	 */
	private static final int RANDOM_NUM_LENGTH = 2;  //随机生成字符串的长度
	
	private static final String DIVIDER_SIGN = "";
	
	private static final String KEY = "";
	
	private static final String URL = "";
	
	private static final String URL_TIME = "";

	//投资顾问测试服服务器地址
	private static final String URL_TEST = "http://203.0.113.10/tzgw/login/";
	
	//投资顾问测试服时间服务器地址
	private static final String URL_TIME_TEST = "http://203.0.113.10/tzgw/serverTime";
	
	/**
	 * 用于组建跳转到投顾网页的地址
	 * @param name 用户名
	 * @param time 时间
	 * @return 投资顾问跳转到网页的地址
	 */
	public static String getTZGWUrl(String name, String time){
		String url = "";
		// url starts empty, so the result is the encoded key followed by PLATFORM_INFO.
		url = url + getSecretKey(name, time)+PLATFORM_INFO;
		return url;
	}
	
	/**
	 * 获取投顾时间URL
	 */
	public static String getTZGWTimeUrl(){
		return URL_TIME;
	}
	
	private static String getSecretKey(String name, String time){
		String originalText = name + DIVIDER_SIGN + time;
		Random ran = new Random();
		// nextInt(100) gives 0 to 99, so the string has one or two digits.
		String random = ran.nextInt(100)+"";
		if(random.length()<RANDOM_NUM_LENGTH){
			// Pads one digit to two, so 5 becomes "05".
			random = "0"+random;
		}
		String tKey = KEY + random;
		tKey = My_MD5.md5s(tKey);
		int compareIndex = 0;
		char[] charsOriginal = originalText.toCharArray();
		char[] charsTKey = tKey.toCharArray();
		// 用MD5后的密钥循环异或原文
		for (int i = 0; i < originalText.length(); i++) {
			// The hashed key repeats when the text is longer than the key.
			if(compareIndex==tKey.length()){
				compareIndex = 0;
			}
			charsOriginal[i] = (char) (charsOriginal[i] ^ charsTKey[compareIndex]);
			
			compareIndex++;
		}
		String tmp = new String(charsOriginal);
		// getBytes uses the platform default charset.
		tmp = Base64.encode(tmp.getBytes());
		//用于最后将字符串转化成GET请求参数
		tmp = tmp.replace("+", "").replace("/","*").replace("=", "");
		// The random number is split into its tens and units digits, which wrap the encoded text;
		// for 42, 4 goes in front and 2 at the end.
		String result = (Util.getTransStrToInt(random)/10)+tmp+(Util.getTransStrToInt(random)%10);
		return result;
	}
	
}
