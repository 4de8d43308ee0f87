/*
 * Formats fixed-point integers, prices, rates, volumes and HHmm times into display strings, picks
 * rise/fall colours from the sign of a difference, and draws text through the shared paints in
 * BaseGraphicsFunction. Integers carry an implied number of decimals d, so 1234 with d=2 is 12.34;
 * rates are in units of 1/10000. The draw methods set size and colour on the shared paint before
 * each draw, so they depend on init() having sized NUMBER_WIDTH/NUMBER_HEIGHT first.
 */
package com.melnero.gpad.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melnero.gpad.Globe;

import java.text.DecimalFormat;

/** 
 * 数字与文字的绘制及格式化(支持浮点数的显示)
 * <p/>
 * anchor 位: 1 水平居中, 2 垂直居中, 8 右对齐, 0x20 底部对齐
 */
public class Drawer {
	
	/**
	 * Text size and line height in pixels, equal and both 0 until init() runs.
	 */
	public static int NUMBER_HEIGHT,NUMBER_WIDTH;
	
	public static void init(){
		// Needs Globe.density and Globe.arg1 set first; e.g. density 2 and arg1 100 give
		// 14*2*100/100 = 28 px.
		NUMBER_HEIGHT = NUMBER_WIDTH = (int)((float)14*Globe.density*Globe.arg1/100f);
	}
			
	public static void drawNumber(Canvas g, String n, int x, int y,int anchor) {
		
		   Paint.Align align = Paint.Align.LEFT;
		 
		 // Horizontal anchoring uses Paint alignment so x stays the anchor point; right (8) wins
		 // over centre (1).
		 if((anchor & 8) != 0) {
			align = Paint.Align.RIGHT;
		} else if ((anchor & 1) != 0) {
			align = Paint.Align.CENTER;

		}
		 
		// Bottom (0x20) shifts up a full line height and wins over vertical centre (2).
		if((anchor & 0x20) != 0) {
			y -= NUMBER_HEIGHT;
		} else if ((anchor & 2) != 0) {
			y -= (NUMBER_HEIGHT/2);

		}
		 

		BaseGraphicsFunction.mPaint2.setTextSize(NUMBER_WIDTH);
	if(n==null)n="--";
	// The literal text "null" is drawn as nothing, while a null reference shows "--".
	if(n.equals("null"))n="";
		BaseGraphicsFunction.drawString2(n, x, y, align, g);
	}
	
	/**
	 * 绘制白色文字，宽度按字符数估算
	 */
	public static void paintWords(Canvas g,String n,int x,int y,int anchor) {
		
		if(n==null)n="--";
	
		BaseGraphicsFunction.mPaint2.setColor(Color.WHITE);
		
		// Width is estimated as one NUMBER_WIDTH per character, so "ABC" at 28 px counts as 84 px
		// and right anchoring moves x left by 84.
		int w=NUMBER_WIDTH*n.length();
		if ((anchor & 8) != 0) {
			x-=w;
		} else if ((anchor & 1) != 0) {
			x-=w/2;
		}
		
		if ((anchor & 0x20) != 0) {
			y-=NUMBER_HEIGHT;
		} else if ((anchor & 2) != 0) {
			y-=(NUMBER_HEIGHT/2);
		}
		
		BaseGraphicsFunction.mPaint2.setTextSize(NUMBER_WIDTH);
		BaseGraphicsFunction.drawString2(n, x, y, Paint.Align.LEFT, g);
		
	}
	
	/**
	 * 按指定颜色绘制文字
	 */
	public static void paintWords(Canvas g,String n,int x,int y,int Color,int anchor) {
		
		
		BaseGraphicsFunction.mPaint2.setColor(Color);
		
		// Width is measured with the paint's current settings, which are the ones left by the
		// previous draw because the size is set later.
		int w=BaseGraphicsFunction.stringWidth2(n);
		if ((anchor & 8) != 0) {
			x-=w;
		} else if ((anchor & 1) != 0) {
			x-=w/2;
		}
		
		if ((anchor & 0x20) != 0) {
			y-=NUMBER_HEIGHT;
		} else if ((anchor & 2) != 0) {
			y-=(NUMBER_HEIGHT/2);
		}
		if(n==null)n="--";	
		BaseGraphicsFunction.mPaint2.setTextSize(NUMBER_WIDTH);
		BaseGraphicsFunction.drawString2(n, x, y, Paint.Align.LEFT, g);
		
	}
	
	
	
	/**
	 * 绘制文字，宽度按 mPaint2 测量
	 */
	public static void paintWords2(Canvas g,String n,int x,int y,int anchor) {
		
		
		int w=BaseGraphicsFunction.stringWidthWithPaint(n,BaseGraphicsFunction.mPaint2);
		if ((anchor & 8) != 0) {
			x-=w;
		} else if ((anchor & 1) != 0) {
			x-=w/2;
		}
		
		if ((anchor & 0x20) != 0) {
			y-=NUMBER_HEIGHT;
		} else if ((anchor & 2) != 0) {
			y-=(NUMBER_HEIGHT/2);
		}
		if(n==null)n="--";	
		BaseGraphicsFunction.mPaint2.setTextSize(NUMBER_WIDTH);
		BaseGraphicsFunction.drawString2(n, x, y, Paint.Align.LEFT, g);
		
	}
	/**
	 * 使用 mPaint5 绘制白色文字
	 */
	public static void paintWords4(Canvas g,String n,int x,int y,int anchor) {
		
		
		
		if(n==null)n="--";
	
		BaseGraphicsFunction.mPaint5.setColor(Color.WHITE);
		
		// Estimates half a NUMBER_WIDTH per character and draws with mPaint5, whose text size is
		// not set here.
		int w=NUMBER_WIDTH*n.length() /2;
		if ((anchor & 8) != 0) {
			x-=w;
		} else if ((anchor & 1) != 0) {
			x-=w/2;
		}
		
		if ((anchor & 0x20) != 0) {
			y-=NUMBER_HEIGHT;
		} else if ((anchor & 2) != 0) {
			y-=(NUMBER_HEIGHT/2);
		}
		
		BaseGraphicsFunction.drawString3(n, x, y, Paint.Align.LEFT, g);
		
	}
	
	/**
	 * 将整数按 d 位小数格式化
	 */
	public static String format(int v,int d) {
		String s;
		s = String.valueOf(Math.abs(v));


		// Pads with zeros to at least d+1 digits so an integer digit always exists; v=-5, d=2
		// becomes "005", then "-005", then "-0.05".
		for (;s.length() <= d;) {
			s = "0" + s;
		}


		if (v < 0) {
			s = "-" + s;
		}

		if (d != 0) {
			s = s.substring(0, s.length() - d) + "." + s.substring(s.length() - d);
		}
		return s;
	}
	
	/**
	 * 将整数按 d 位小数格式化，正数带 "+" 号
	 */
	public static String format3(int v,int d) {
		String s;
		s = String.valueOf(Math.abs(v));

		// Same padding as format; zero gets no sign, so format3(0,2) is "0.00" and format3(7,1) is
		// "+0.7".
		for (;s.length() <= d;) {
			s = "0" + s;
		}


		if (v < 0) {
			s = "-" + s;
		} else if (v > 0) {
			s = "+" + s;
		}

		if (d != 0) {
			s = s.substring(0, s.length() - d) + "." + s.substring(s.length() - d);
		}
		return s;
	}
	
	/**
	 * 去掉 d 位小数，只保留整数部分
	 */
	public static String format2(int v,int d) {
		String s;
		s = String.valueOf(Math.abs(v));


		for (;s.length() <= d;) {
			s = "0" + s;
		}


		if (v < 0) {
			s = "-" + s;
		}

		// Drops the last d digits without rounding, so format2(1299,2) is "12".
		if (d != 0) {
			s = s.substring(0, s.length() - d);
		}
		return s;
	}
	
	/**
	 * 涨跌颜色：平白、涨红、跌绿
	 */
	public static int getColor(int v) {
		
		int r=0;
		
		if (v == 0) {
		    r = Color.WHITE;
		} else if (v > 0) {
			r = Color.RED;
		} else {
			r = Color.GREEN;
		}
		
		return r;
	}
	
	/**
	 * 涨跌颜色：平黑、涨红、跌绿
	 */
	public static int getColor3(int v) {
		
		int r=0;
		
		if (v == 0) {
		    r = Color.BLACK;
		} else if (v > 0) {
			r = Color.RED;
		} else {
			r = Color.GREEN;
		}
		
		return r;
	}
	
	public static int getColor_(int v) {
		
		int r=0;
		
		if (v == 0) {
		    // Fixed ARGB values for flat, rise and fall, in that order.
		    r = 0xFF989898;
		} else if (v > 0) {
			r = 0xFFDD0000;
		} else {
			r = 0xFF0DB800;
		}
		
		return r;
	}
	
	/**
	 * 按现值与参考值的差返回涨跌颜色
	 */
	public static int getColor(int r, int c) {
		
		int v = 0;
		
		// A zero on either side counts as no change, giving the flat colour.
		if (r == 0 || c == 0) {
			v = 0;
		} else {
			v = r - c;
		}
		
		return getColor(v);
	}
	
	
	public static int getColor2(int v) {
		
		int r = 0;
		
		// Only zero versus non-zero matters here: zero is green, anything else red.
		if (v == 0) {
			r = Color.GREEN;
		} else {
			r= Color.RED;
		}
		
		return r;
	}
	
	public static int getColor3(int r, int c) {
		
		int v = 0;
		
		if (r == 0 || c == 0) {
			v = 0;
		} else {
			v = r - c;
		}
		
		// Routes to getColor_, while getColor4 below routes to getColor3; the names do not line
		// up.
		return getColor_(v);
	}
	
	public static int getColor4(int r, int c) {
		
		int v = 0;
		
		if (r == 0 || c == 0) {
			v = 0;
		} else {
			v = r - c;
		}
		
		return getColor3(v);
	}
	/*
	 * 正负号
	 */
	public static String getSign_(int v) {
		
		// Zero gives an empty string rather than a sign.
		return v == 0 ? "" : (v > 0 ? "+" : "-");
	}
	
	public static String getSign(int r, int c) {
		
		int v = 0;
		
		if (r == 0 || c == 0) {
			v = 0;
		} else {
			v = r - c;
		}
		
		return getSign_(v);
	}
	
	/**
	 * 涨跌幅，单位为万分之一，四舍五入
	 */
	public static int getRate(int r,int c) {
		
		if (r == 0 || c == 0) {
			return 0;
		}
		
		// Scales to 1/1000000 before dividing, then adds ±50 and divides by 100 to round half away
		// from zero; r=1050, c=1000 gives 50000, 50050, then 500, i.e. 5.00%.
		long v = (((long)(r - c))*1000000L)/(long)c;
		v += v >= 0 ? 50 : -50;
		int i=(int)(v / 100);
		
		return i;
	}
	
	/**
	 * 价格格式化，0 显示为 "-"
	 */
	public static String formatPrice(int v, int d) {
		
		return v == 0 ? "-" : format(v, d);
	}
	/**
	 * 价格格式化，0 按小数位数显示为 0.0 / 0.00 / 0.000
	 */
	public static String formatLeve2Price(int v, int d) {
		
		 // Any d other than 1 or 2 gets a three-decimal zero.
		 if(d==1)
		 {
			 return v == 0 ? "0.0" : format(v, d);
		 }
		 else if(d==2)
		 {
			 return v == 0 ? "0.00" : format(v, d); 
		 }
		 else
		 {
			 return v == 0 ? "0.000" : format(v, d); 
		 }

	}
	public static String format56(int v, int d) {
		
		
		// Rounds off the last implied decimal when d>1; v=12346, d=3: last digit 6 ≥ 5 so v
		// becomes 12356, then 1235, formatted with 2 decimals as "12.35".
		int t = (int)(v % Math.pow(10, d));
		String s;
		if (d > 1) {
			t = t % 10;
			if (t >= 5) {
				v += 10;
			} else if (t <= -5) {
				v -= 10;
			}
			v = v / 10;
			
			s = formatLeve2Price(v, d - 1);
		}else{
			s = formatLeve2Price(v, d);
		}
		return s;
		
	}
	
	public static int format56(int v) {
		
		
		// Rounds up only when the last digit exceeds 5, so 126 gives 13 and 125 gives 12.
		int t = v % 10;
		int b = v / 10;
		if (t>5) 
		{
			b++;
		} 
		
		return b;
		
	}
	

	/**
	 * 成交量，0 显示为 "-"
	 */
	public static String formatVolumn(int v) {
		
		return v == 0 ? "-" : String.valueOf(v);
	}
	
	public static String formatVolumn2(int v) {
		
		// Zero is shown as "1" here instead of "-".
		return v == 0 ? "1" : String.valueOf(v);
	}
	/**
	 * 成交量，0 显示为 "-"
	 */
	public static String formatVolumn(long v) {
		
		return v == 0 ? "-" : String.valueOf(v);
	}
	
	/**
	 * 涨跌值
	 */
	public static String formatDelta(int r, int c, int d) {
		
		return r == 0 || c == 0 ? "-" : ("" + format(r - c, d));
	}
	
	public static String formatDelta2(int r, int c, int d) {
		
		// Also shows "-" when the two values are equal.
		return r == 0 || c == 0 || (r - c) == 0 ? "-" : ("" + format(r - c, d));
	}
	public static String formatDelta3(int r, int c, int d) {
		
		
		return r == 0 || c == 0 ? "-" : ("" + format3(r - c, d));
	}
	/**
	 * 涨跌幅
	 */
	public static String formatRate(int r, int c) {
		
		return r == 0 || c == 0 ? "-" : (format(getRate(r, c), 2) + "%");
	}
	
	public static String formatRate2(int r, int c) {
		
		
		return r == 0 || c == 0 ? "-" : (format3(getRate(r, c), 2) + "%");
	}
	
	public static String formatRateHuge1000(int r)
	{
		// Adding 10000 to both sides makes getRate return r itself (rounded), so r is already in
		// 1/10000 units: 250 gives "2.50%".
		return  r == 0 ? "--" :format(getRate(r+10000, 10000), 2) + "%";
	}
	
	public static String formatRateHuge1000_2(int r)
	{
		return  r == 0 ? "--" : ("" + format(getRate(r + 10000, 10000), 2));
	}
	
	public static String formatRateHuge1000_3(int r)
	{
		// Same rate but with the two decimals truncated, so 250 gives "2".
		return  r == 0 ? "--" : ("" + format2(getRate(r + 10000, 10000), 2));
	}
	/**
	 * 涨跌幅，指定小数位数
	 */
	public static String formatRate2(int r, int c,int dclen) {
		
		
		// Dividing by 10 moves the rate to 1/1000 units before formatting with dclen decimals.
		return r == 0 || c == 0 ? "0": format(getRate(r, c)/10, dclen);
	}
	
	/**
	 * 比值，指定小数位数
	 */
	public static String formatRate3(float r, float c,int dclen) {
		
		
		return r == 0.0f || c == 0.0f ? "0": format(divide(r, c), dclen);
	}
	
	/**
	 * 涨跌幅，不带 "%"
	 */
	public static String formatRate4(int r, int c) {
		
		return r == 0 || c == 0 ? "-" : ("" + format(getRate(r, c), 2));
	}
	
	public static int divide(float r,float c)
	{
		
		// Ratio in 1/10000 units, truncated; 1.5/3 gives 5000.
		return (int)((r/c)*10000);
		
	}
	/**
	 * 时间 HHmm 格式化为 HH:mm
	 */
	public static String formatTime(int t) {
		
		String s = "-";
		try {
			String tStr = String.valueOf(t);
			// Pads only one zero, so 930 becomes "09:30"; values below 100 stay too short, the
			// substring throws and "-" is returned.
			if (tStr.length() < 4) {
				tStr = "0" + tStr;
			}

			s = tStr.substring(0, 2) + ":" + tStr.substring(2, 4);
		} catch (Exception e) {
			
		}
	
		return s;
	}
	
	public static String formatTime2(int t) {
		
		String s = "-";
		try {
			String tStr = String.valueOf(t);
			if (tStr.length() <= 4)
			{
				if (tStr.length() < 4) {
					tStr = "0" + tStr;
				}

				s = tStr.substring(0, 2) + ":" + tStr.substring(2, 4);
			}
			else
			{	
			    // Six-digit branch: 93015 becomes "093015" and then "09:30:15".
			    if (tStr.length() < 6) {
			    	tStr = "0" + tStr;
			    }

			    s = tStr.substring(0, 2) + ":" + tStr.substring(2, 4)+ ":" + tStr.substring(4, 6);
			}
		} catch (Exception e) {
			
		}
	
		return s;
	}
	public static String formatTime3(int t) {
		
		String s = "-";
		try {
			String tStr = String.valueOf(t);

			// Takes characters 4-5 and everything after, so an eight-digit value abcdefgh gives
			// "ef/gh"; shorter values fall into the catch and give "-".
			s=tStr.substring(4, 6)+"/"+tStr.substring(6);
		} catch (Exception e) {
			
		}
	
		return s;
	}
	/**
	 * 成交量换算为手，m 为每手股数(默认 100)
	 */
	public static String formatVolumnHand(int v, int m) {
		
		if (m == 0) {
			m = 100;
		}
		// Values below one lot print as "0." followed by the raw count; otherwise whole lots by
		// integer division, so 150 with m=100 gives "1".
		return v == 0 ? "-" : (v < m ? "0." + v : ("" + (v / m)));
	}
	
	/**解析压缩的长整数：高 2 位为位移等级，低 30 位为数值
	 */
	public static long parseLong(int v) {
		long l;
		int v1 = (v >>> 30) & 0x3;
		if (v1 == 0) {
			l = (0x3fffffff & (long)v);
		} else {
			// Level n shifts the 30-bit value left by 4n bits, multiplying by 16, 256 or 4096.
			l = (0x3fffffff & (long)v) << (v1 * 4);
		}
		return l;
	}
		
	
	/**百分比
	 */
	public static String formatPercent(int v, int t) {
		// Like formatRateHuge1000, v is treated as a rate relative to t after adding t to both
		// sides.
		return t == 0 ? "-" : (format(getRate(v+t, t), 2) + "%");
	}
	
	public static String formatPercent2(int v, int t) {
		return t == 0||v==0 ? "--" : ( format( getRate(v+t, t), 2));
	}
	
	
	
	/**
	 * 检查小数位数<br>
	 * 	   符合返回 true
	 *     不符合返回 false
	 */
	public static boolean checkDigits(String s, int digits) {

		boolean flag = true;
		int p = s.indexOf(".");
		if (p == -1) {

		} else {
			// A second dot or more than digits characters after the dot fails; "1.234" with digits
			// 2 fails since 1+1+2 < 5.
			if (s.indexOf(".", p + 1) > 0) {
				flag = false;
			} else if (p + 1 + digits < s.length()) {
				flag = false;
			}
		}

		return flag;
	}
	/**
	 * 比较两个数字字符串，返回涨跌颜色
	 */
	public static int getColor(String r,String c){
	
			int p1,p2,max;
			if (r != null && c != null)
			{
			
			// 按整数部分长度补齐前导 0 后比较
			p1 = r.indexOf(".");
			p2 = c.indexOf(".");
			if (p1 == -1) {
				p1 = r.length();
			}
			if (p2 == -1) {
				p2 = c.length();
			}
			// Left-pads the shorter integer part so lexical order matches numeric order: "9.5" vs
			// "10.2" becomes "09.5" vs "10.2", negative, so the fall colour.
			if (p1 != p2) {
				max = Math.max(p1, p2);
				for (int i = p1; i < max; i++) {
					r = "0" + r;
				}
				for (int i = p2; i < max; i++) {
					c = "0" + c;
				}
			}
			return getColor(r.compareTo(c));
			}else
			return getColor( 0 );
	
	}
	
	
	/**
	 * 按小数位数格式化浮点数
	 * @param value 数值
	 * @param length 小数位数 1 | 2 | 3
	 * @return 格式化后的字符串
	 */
	public static String formatNumberWithDecimal(float value, int length) {
		 // Any length other than 1 or 3 falls back to two decimals.
		 String dec = "###0.00";
		 if(length == 3)
		 {
			 dec = "###0.000";
		 }else if(length == 1)
		 {
			 dec = "###0.0";
		 }
		 DecimalFormat df = new DecimalFormat(dec);

		 return String.valueOf(df.format(value));
	}
	
	
	
}
