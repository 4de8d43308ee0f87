/*
 * Holds the app's process-wide mutable state as public static fields: refresh intervals, screen
 * and layout sizes, font sizes, shared bitmaps, user and server settings, trade-mode flags and the
 * current stock selection. Other classes read and write these fields directly; BaseThread, for
 * one, reads the heartbeat intervals, isStockInfoShown and allCounter on every tick. Two code
 * lists, the user's own stocks and recently viewed stocks, are kept here. Helpers dedupe them, cap
 * them at 100 entries and save them by serializing the Vector with StructRequest into the
 * RmsAdapter held by InitScreen. setAllRefreshTime derives the interval fields from the selection
 * indexes.
 */
package com.melnero.gpad;

import android.graphics.Bitmap;

import com.melnero.gpad.ctrl.StockPondElement;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.view.InitScreen;

import java.util.Vector;

public class Globe {
	/**
	 * 刷新的时间间隔
	 */
	public static int maxFrames = 10;
	public static int TIME_BROWSER = 80; // 浏览网页刷新时间
	// 市场行情参数
	public static int TIME_STOCK_MINE = 15; // 列表刷新时间
	public static int TIME_MINUTE = 5; // 分时刷新时间
	public static int TIME_KLINE = 15; // K线刷新时间
	public static int TIME_RANK = 15; // 排行榜刷新时间
	/**
	 * Measured in seconds. BaseThread multiplies it by 1000 and sends a market heartbeat once more
	 * than that many milliseconds have passed. setAllRefreshTime overwrites it from row 2 of
	 * REFRESH_TIME.
	 */
	public static int TIME_HEART = 15; // 大盘心跳刷新时间
	/**
	 * Also in seconds. BaseThread compares the elapsed milliseconds against this value times 1000
	 * before each trade heartbeat, and setAllRefreshTime never changes it.
	 */
	public static int TIME_TRADE_HEART = 30; // 交易心跳刷新时间
	// 自选股刷新时间选择
	public static int refreshListSelectId = 0;// 刷新时间下标
	// 分时图刷新速度
	public static int refreshZouShiSelectId = 0;// 刷新时间下标
	// 大盘刷新速度
	public static int refreshDaPanSelectId = 0;// 刷新时间下标

	// 自选股右侧平移的清单
	public static String[] TEXTVIEW_DATA;

	/**
	 * 股票池表格的尺寸
	 */
	public static Rectangle rec_StockPond_Table = null;

	/**
	 * y坐标初始值
	 */
	public static int beginY = 0;
	/**
	 * 在分和分时十字线中使用，界面的上下限
	 */
	public static int windows_top = 0, windows_bottom = 0;
	/**
	 * 放大后侧文字的大小
	 */
	public static int minuteWordsFontSize = 0;
	public static float density = 0.0f;
	public static int densityDpi = 0;
	/**
	 * 屏幕横屏时，分时白色横条显示区域
	 */
	public static Rectangle recMinuteLand = null;
	public static Rectangle recMinutePort = null;
	public static Rectangle recMinuteBigLand = null;
	public static Rectangle recMinuteBigPort = null;
	public static Rectangle recMinuteWordsFiveLevel = null;
	public static Rectangle recMinuteWordsPankou = null;
	public static Rectangle recMinuteWordsBuySellDetailLand = null;
	public static Rectangle recMinuteWordsBuySellDetailPort = null;
	/**
	 * 字体大小
	 */
	public static int gameFontHeight = 20;
	public static int gameFontHeight16 = 0;
	public static int gameFontHuge = 0;// 特大字体
	public static int gameFontSuperer = 0;// 特大字体
	public static int stockPondFontBig = 0;
	public static int stockPondFontSmall = 0;
	public static int stockPondFontNormal = 0;
	public static int stockPondFontMini = 0;

	/**
	 * 标题的长度
	 */
	public static int titleFontWidth = 0;
	public static float scale_h2;
	public static float scale_h = 0f;
	public static float scale_w = 0f;
	// 买入卖出点图片
	public static Bitmap img_bPoint = null;
	public static Bitmap img_sPoint = null;
	public static Bitmap img_leftArrow = null;
	public static Bitmap img_rightArrow = null;

	public final static float scale_aptotic_img_w = 1.0f;
	public final static float scale_aptotic_img_h = 1.0f;
	public final static float scale_aptotic_img_r = 1.0f;
	public final static float scale_free_img_w = 1.0f;// 屏幕放大比例
	public final static float scale_free_img_h = 1.0f;// 屏幕放大比例

	// 主菜单
	/**
	 * 主菜单，正常图片
	 */
	public static Bitmap[] Main_Menu_Up_New = null;
	/**
	 * 主菜单，选中后放大的图片
	 */
	public static Bitmap[] Main_Menu_Down_New = null;
	/**
	 * 主菜单背景图
	 */
	public static Bitmap MainMenu_Bg_New = null;
	public static int zipSign = 0; // 0-不压缩，1-压缩

	public static Bitmap non_img = null;
	// 加号减号按钮
	public static Bitmap img_jia = null;
	public static Bitmap img_jian = null;
	// 启动屏动画资源
	public static Bitmap[] START_ANIM_PIC = null;

	public static int isShowShouyeTable = 0; // 根据模板化是否显示首页的列表("0"是最新版，"1"是旧版)

	/**
	 * While this is true, BaseThread skips its periodic sendInfo call.
	 */
	public static boolean isStockInfoShown = false;
	public static int StockInfo_Index = 0;
	public static int StockInfo_OldIndex = 0;
	public static String str_StockInfo = "欢迎使用示例行情Gpad版!";
	public static String StockInfo_OldIStr = "欢迎使用示例行情Gpad版!";
	public static int isVIP = 0;// 是否开通VIP
	public static int isMarkName = 0; // 是否更换名称
	public static boolean isChangeName;
	public static int isLoginAuto = 0; // 是否自动登陆
	public static int firstView = 0; // 是否是第一次显示主页
	public static int infoAutoShow = 0;
	/**
	 * full screen height
	 */
	public static int fullScreenHeight = 0;
	/**
	 * full screen width
	 */
	public static int fullScreenWidth = 0;

	/**
	 * full screen width physical
	 */
	public static int fullScreenWidthPhysical = 0;
	/**
	 * full screen height physical
	 */
	public static int fullScreenHeightPhysical = 0;

	/**
	 * 设备不旋转情况下的宽度
	 */
	public static int fullScreenWidthDeviceNoRotate = 0;
	/**
	 * 设备不旋转情况下的高度
	 */
	public static int fullScreenHeightDeviceNoRotate = 0;

	/**
	 * Incremented once per handled tick in BaseThread and reset to 0 when it reaches
	 * Integer.MAX_VALUE, so it stays non-negative.
	 */
	public static int allCounter = 0; // 程序运行的计数

	public static int stockpond_wId = 0;

	public static String phoneNumber = ""; // 本机的手机号码
	public static String userId = ""; // 本机的用户名
	public static String userName = "";
	public static String userPassWord = "";
	/**
	 * 判断当前手机号是否已经登录
	 */
	public static boolean isLogin = false;

	/**
	 * 用户的编号. 用来股票池接入的
	 */
	public static String userInfo = "";
	public static String userInfoTwo = "";
	public static String userRanId = "";
	public static int adImgID = 0;
	public static String noticeWords = null;
	public static String riskTip = "";
	public static String riskTipTitle = "";

	public static String newVision = "";
	public static String updateUrl = "";
	public static long httpKey = 0L;

	public static long limits = 0L;
	public static int[] limitsTime = null;
	public static String[] limitsString = new String[14];

	public static int warningId = 0;

	// 链接后台iP
	public static String marketIpFromServer;
	public static String tradeIpFromServer;
	// 接入id
	public static String systemId = "";

	// 服务器切换
	public static int ServerChoice = 0;

	public static byte[] MessageBoxChoice = null;

	public static int SMSMessageBoxChoice = 1;

	public static boolean ShortCutChange = false;

	public static byte[] ShortCutChoice;
	public static int arg0, arg1, arg2, day, month, year, hour, minute, second;

	public static String qdh = "";

	/**
	 * The user's own stock codes. addFreeStock puts new ones at index 0 and refuses past 100
	 * entries, while UpdateStock appends at the end with no cap.
	 */
	public static Vector<String> vecFreeStock = new Vector<String>();
	/**
	 * Recently viewed stock codes kept by addLaterStock, with each newly added code placed at
	 * index 0.
	 */
	public static Vector<String> vecLaterStock = new Vector<String>();

	/**
	 * Rows 0, 1 and 2 of MainConst.REFRESH_TIME supply the list and rank, minute and K-line, and
	 * market heartbeat intervals, each indexed by its own selection id. An index past a row's
	 * length throws ArrayIndexOutOfBoundsException. Example: refreshListSelectId 0 sets both
	 * TIME_STOCK_MINE and TIME_RANK to REFRESH_TIME[0][0].
	 */
	public static void setAllRefreshTime() {
		TIME_STOCK_MINE = MainConst.REFRESH_TIME[0][refreshListSelectId];
		TIME_RANK = MainConst.REFRESH_TIME[0][refreshListSelectId];

		TIME_MINUTE = MainConst.REFRESH_TIME[1][refreshZouShiSelectId];
		TIME_KLINE = MainConst.REFRESH_TIME[1][refreshZouShiSelectId];

		TIME_HEART = MainConst.REFRESH_TIME[2][refreshDaPanSelectId];
	}

	public static void addLaterStock(String _stockCode) {
		// Removing an existing copy first means a repeat view moves the code to the front instead
		// of duplicating it. The size check below then sees one fewer entry.
		for (int i = 0; i < vecLaterStock.size(); i++) {
			if (_stockCode.equals(vecLaterStock.elementAt(i))) {
				vecLaterStock.removeElementAt(i);
				break;
			}
		}
		// Holds the list at 100 entries: with 100 codes and a new one, the element at index 0 is
		// removed and the new code is inserted, leaving 100.
		if (vecLaterStock.size() >= 100) {
			vecLaterStock.removeElementAt(0);
		}
		vecLaterStock.add(0, _stockCode);
	}

	/**
	 * Clears the list and saves it at once, so the stored list becomes empty too.
	 */
	public static void delAllFreeStock() {
		vecFreeStock.removeAllElements();
		Globe.saveFreeStock();
	}

	/**
	 * Writes the whole Vector under the key STOCK_FREE, replacing what was stored, and leaves the
	 * RmsAdapter open. InitScreen.rms must already be set, or the put call throws a
	 * NullPointerException.
	 */
	public static void saveFreeStock() {
		RmsAdapter rms = InitScreen.rms;
		StructRequest in = new StructRequest();
		in.writeVector(vecFreeStock);
		rms.put("STOCK_FREE", in.getBytes());
	}
 
	  /**
	   * Merges an array of codes into vecFreeStock, appending each code not yet present.
	   * Duplicates inside the array are added once, since the first copy is already in the list
	   * when the second is checked. There is no size cap and nothing is saved, so saveFreeStock
	   * must follow to persist the result. Example: list [A,B] and array [B,C,C] give [A,B,C].
	   */
	  public static void UpdateStock(String[] codestr){
		  boolean isAdd = true;
		  if(codestr.length != 0){		  
			  for(int j = 0;j < codestr.length; j++){
				  isAdd = true;
				  for(int i = 0;i < Globe.vecFreeStock.size(); i++){  
					  String code = Globe.vecFreeStock.elementAt(i);
					  String code2 = codestr[j];
					  if(code.equals(code2)){
						  isAdd = false;
						  break;
					  }
				  }
				  if(isAdd){
					  Globe.vecFreeStock.addElement(codestr[j]); 
			      }
			  }
		  }		   
	  }

	/**
	 * 增加自由股,为true可以增加,为false不可以增加
	 */
	public static boolean addFreeStock(String _stockCode) {
		// Returns false both when the list already holds 100 codes and when the code is already
		// present. A successful add goes to index 0 and is not persisted until saveFreeStock runs.
		if (vecFreeStock.size() < 100) {
			for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
				String code = Globe.vecFreeStock.elementAt(i);
				if (code.equals(_stockCode)) {
					return false;
				}
			}
			vecFreeStock.add(0, _stockCode);
			return true;
		}
		return false;
	}

	/**
	 * Linear scan comparing with equals, so the cost grows with the list size, at most 100 entries
	 * when filled through addFreeStock.
	 */
	public static boolean existFreeStock(String _stockCode) {
		for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
			String code = Globe.vecFreeStock.elementAt(i);
			if (code.equals(_stockCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除自由股
	 */
	public static void delFreeStock(String _stockCode) {
		// Removes only the first equal element, then saves the list; a code that is not present
		// still triggers a save.
		vecFreeStock.removeElement(_stockCode);
		Globe.saveFreeStock();
	}

	public static void saveLaterStock() {
		RmsAdapter rms = InitScreen.rms;
		StructRequest in = new StructRequest();
		in.writeVector(vecLaterStock);
		rms.put("STOCK_LATER", in.getBytes());
		// Closes the RmsAdapter after writing, which saveFreeStock does not do.
		rms.close();
	}

	public static String stockCode = "";
	public static String stockName = "";

	// 代表是哪个大区域的股票
	public static int regionId = 0;

	public static String[][] stockCodeNameArray = null;
	public static int stockCodeNameArrayIndex = 0;

	public static StockPondElement[] a_stockPond_f;

	// 是否显示股票池
	public static boolean canShowStockPond = false;

	public static boolean canShowFXJ = false;

	public static int point = 0;

	public static int hasShownFirstWarn = 0;
	public static int hasShownStockPondWarn = 0;

	public static boolean isShownWarnInMin = false;

	public static String businessType = null;
	public static String depart = null;
	public static boolean isInTrade = true;

	public static int entrustIndex = -1; // 当前选择的类型

	public static int entrustNum = 14; // 设置委托页面的报价数量
	public static String qsname = "示例证券"; // 券商名称
	public static String appname = "示例证券示例行情"; // 应用名称
	public static String qsflag = "示例证券";
	public static int flag = 8661;

	public static String noticePosition = "0"; // 0跳到参数地址的扣费认证，1跳到扣费认证

	public static String tradeLoginMode = "0"; // 初始化委托界面，0包含手机验证码界面，1不包含
	public static boolean hasTradeDepartment = false; // 初始化委托界面
	public static String hasFinancing = "0"; // 添加融资融券 0无融资融券，1有
	// 刚启动主页是否是注册，默认是注册
	public static boolean isFirstTimeRegister = true;
	// 是否是第一次重连
	public static boolean firstTimeMarketReconnect = true;// 市场
	public static boolean firstTimeTradeReconnect = true;// 交易

	public static int DISPATCH_ADDRESS = 0;

}
