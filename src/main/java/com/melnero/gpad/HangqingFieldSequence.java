/*
 * Constant tables for a quotes list screen, in two separate numbering spaces that reuse the same
 * small integers. The sort constants 0 to 28 are positions in FIELDS, the column titles:
 * ZHANG_FU_INDEX 1 picks "涨幅%" and SHI_YING_LV_INDEX 20 picks "市盈". FIELDS_SEQUENCE_ID lists sort
 * constants in menu order and ends with five NONE_SEQUENCE entries. The *_REQUEST_ID_INDEX
 * constants 0 to 40 are positions shared by LIST_REQUEST_ID and LIST_REQUEST_TITLE, which both
 * have 41 entries, so one index yields both a request id and its menu label. There are no methods
 * or state, only static final fields, and the elements of the arrays can still be assigned by any
 * caller.
 */
package com.melnero.gpad;

/**
 * A menu lookup goes through the index, not the raw id. SHANG_ZHENG_AGU_REQUEST_ID_INDEX 4 reads
 * LIST_REQUEST_ID[4] = 11 and LIST_REQUEST_TITLE[4] = "上证Ａ股", and B_TO_F_REQUEST_ID_INDEX 40 reads
 * 111 and "B转H". The index constants are not declared in numeric order:
 * ZHONG_XIAO_BAN_KUAI_REQUEST_ID_INDEX is 1, and ETF_JI_JIN 8 is declared after LOF_JI_JIN 9. When
 * adding an entry, check the arrays rather than the declaration order. A new menu item must extend
 * LIST_REQUEST_ID and LIST_REQUEST_TITLE at the same position, or ids pair with the wrong labels
 * or an index runs past one array's end.
 */
public interface HangqingFieldSequence {

	/**
	 * 没排序
	 */
	public static final int NONE_SEQUENCE = -1;
	/**
	 * NONE_INDEX 0 is a real array position: it holds the empty title "" at FIELDS[0] and the
	 * first entry of FIELDS_SEQUENCE_ID. NONE_SEQUENCE -1 is no position at all, so an entry taken
	 * from FIELDS_SEQUENCE_ID must be tested for -1 before it is used as an index. NONE_INDEX also
	 * shares the value 0 with HU_SHEN_AGU_REQUEST_ID_INDEX, so compare a value only against
	 * constants of its own group.
	 */
	public static final int NONE_INDEX = 0;
	/**
	 * 按涨幅排序
	 */
	public static final int ZHANG_FU_INDEX = 1; 
	/**
	 * 按成交量排序
	 */
	public static final int CHENG_JIAO_LIANG_INDEX = 2;
	/**
	 * 按成交额排序
	 */
	public static final int CHENG_JIAO_E_INDEX = 3;
	/**
	 * 按最新价排序
	 */
	public static final int ZUI_XIN_JIA_INDEX = 4;
	/**
	 * 按7日涨跌排序
	 */
	public static final int QI_RI_ZHANG_FU_INDEX = 5;
	/**
	 * 按7日换手排序
	 */
	public static final int QI_RI_HUAN_SHOU_INDEX = 6;
	/**
	 * 按30日涨跌排序
	 */
	public static final int SAN_SHI_RI_ZHANG_FU_INDEX = 7;
	/**
	 * 按30日换手排序
	 */
	public static final int SAN_SHI_RI_HUAN_SHOU_INDEX = 8;
	/**
	 * 按代码排序
	 */
	public static final int DAI_MA_PAI_HANG_INDEX = 9;
	/**
	 * 按当日ddx排序
	 */
	public static final int DANG_RI_DDX_PAI_HANG_INDEX = 10;
	/**
	 * 按当日ddy排序
	 */
	public static final int DANG_RI_DDY_PAI_HANG_INDEX = 11;
	/**
	 * 按当日ddz排序
	 */
	public static final int DANG_RI_DDZ_PAI_HANG_INDEX = 12;
	/**
	 * 按六十日ddx排序
	 */
	public static final int LIU_SHI_RI_DDX_PAI_HANG = 13;
	/**
	 * 按六十日ddy排序
	 */
	public static final int LIU_SHI_RI_DDY_PAI_HANG = 14;
	/**
	 * 按十日飘红天数排序
	 */
	public static final int SHI_RI_DDX_HONG_SE_TIAN_SHU_INDEX = 15;
	/**
	 * 按十日连续飘红天数排序
	 */
	public static final int SHI_RI_DDX_LIAN_XU_HONG_SE_TIAN_SHU_INDEX  = 16;
	/**
	 * 按量比排序
	 */
	public static final int LIANG_BI_INDEX = 17;
	/**
	 * 按换手排序
	 */
	public static final int HUAN_SHOU_INDEX = 18;
	/**
	 * 按振幅排序
	 */
	public static final int ZHEN_FU_INDEX = 19;
	/**
	 * 按市盈率排序
	 */
	public static final int SHI_YING_LV_INDEX = 20;
	/**
	 * 按市净率排序
	 */
	public static final int SHI_JING_LV_INDEX = 21;
	/**
	 * 按涨速排序
	 */
	public static final int ZHANG_SU_INDEX = 22;
	/**
	 * 按委比排序
	 */
	public static final int WEI_BI_INDEX = 23;
	/**
	 * 按港股名称排序
	 */
	public static final int MING_CHENG_INDEX = 24;
	/**
	 * 按港股涨跌排序
	 */
	public static final int ZHANG_DIE_INDEX = 25;

	/**
	 * 按港股昨收排序
	 */
	public static final int ZUO_SHOU_INDEX = 26;
	/**
	 * 按港股最高排序
	 */
	public static final int ZUI_GAO_INDEX = 27;
	/**
	 * 按港股最低排序
	 */
	public static final int ZUI_DI_INDEX = 28;
	/**
	 * 沪深A股
	 */
	public static final int HU_SHEN_AGU_REQUEST_ID_INDEX = 0;
	/**
	 * 沪深B股
	 */
	public static final int HU_SHEN_BGU_REQUEST_ID_INDEX = 2;
	/**
	 * 沪深权证 
	 */
	public static final int HU_SHEN_QUAN_ZHENG_REQUEST_ID_INDEX = 3;
	/**
	 * 上证A股
	 */
	public static final int SHANG_ZHENG_AGU_REQUEST_ID_INDEX  = 4;
	/**
	 * 上证B股
	 */
	public static final int SHANG_ZHENG_BGU_REQUEST_ID_INDEX = 5;
	/**
	 * 上证国债
	 */
	public static final int SHANG_ZHENG_GUO_ZAI_REQUEST_ID_INDEX = 6;
	/**
	 * 上证基金
	 */
	public static final int SHANG_ZHENG_JI_JIN_REQUEST_ID_INDEX = 7;
	/**
	 * LOF基金
	 */
	public static final int LOF_JI_JIN_REQUEST_ID_INDEX = 9;
	/**
	 * ETF基金
	 */
	public static final int ETF_JI_JIN_REQUEST_ID_INDEX = 8;
	/**
	 * 重点指数
	 */
	public static final int ZHONG_DIAN_ZHISHU_REQUEST_ID_INDEX = 10;
	/**
	 * 深证A股
	 */
	public static final int SHEN_ZHENG_AGU_REQUEST_ID_INDEX  = 11;
	/**
	 * 深证B股
	 */
	public static final int SHEN_ZHENG_BGU_REQUEST_ID_INDEX = 12;
	/**
	 * 深证国债
	 */
	public static final int SHEN_ZHENG_GUO_ZAI_REQUEST_ID_INDEX = 13;
	/**
	 * 深证基金
	 */
	public static final int SHEN_ZHENG_JI_JIN_REQUEST_ID_INDEX = 14;
	/**
	 * 中小板块
	 */
	public static final int ZHONG_XIAO_BAN_KUAI_REQUEST_ID_INDEX = 1;
	/**
	 * 创业板
	 */
	public static final int CHUANG_YE_BAN_REQUEST_ID_INDEX = 15;
	/**
	 * 沪深300
	 */
	public static final int HU_SHEN_300_REQUEST_ID_INDEX = 16;
	/**
	 * 特定指数
	 */
	public static final int TE_DING_ZHISHU_REQUEST_ID_INDEX  = 17;
	/**
	 * 香港指数
	 */
	public static final int XIANG_GANG_ZHISHU_REQUEST_ID_INDEX = 18;
	/**
	 * 港股国企股
	 */
	public static final int GUO_QI_GU_REQUEST_ID_INDEX = 19;
	/**
	 * 港股红筹股
	 */
	public static final int HONG_CHOU_GU_REQUEST_ID_INDEX = 20;
	/**
	 * 港股蓝筹股
	 */
	public static final int LAN_CHOU_GU_REQUEST_ID_INDEX = 21;
	/**
	 * AH股
	 */
	public static final int AH_GU_REQUEST_ID_INDEX = 22;
	/**
	 * 香港主板
	 */
	public static final int XIANG_GANG_ZHU_BAN_REQUEST_ID_INDEX = 23;
	/**
	 * 香港权证
	 */
	public static final int XIANG_GANG_QUAN_ZHENG_REQUEST_ID_INDEX  = 24;
	/**
	 * 香港债券 
	 */
	public static final int XIANG_GANG_ZAI_QUAN_REQUEST_ID_INDEX = 25;
	/**
	 * 香港信托
	 */
	public static final int XIANG_GANG_XIN_TUO_REQUEST_ID_INDEX = 26;
	/**
	 * 大盘指数
	 */
	public static final int DA_PAN_ZHISHU_REQUEST_ID_INDEX  = 27;
	/**
	 * 外盘指数
	 */
	public static final int WAI_PAN_ZHISHU_REQUEST_ID_INDEX   = 28;
	/**
	 * 期货市场
	 */
	public static final int QI_HUO_SHI_CHANG_REQUEST_ID_INDEX   = 29;
	/**
	 * 外汇市场
	 */
	public static final int WAI_HUI_SHI_CHANG_REQUEST_ID_INDEX   = 30;
	/**
	 * 板块市场
	 */
	public static final int BAN_KUAI_SHI_CHANG_REQUEST_ID_INDEX = 31;
	/**
	 * 最新浏览
	 */
	public static final int ZUI_XIN_LIU_LAN_REQUEST_ID_INDEX  = 32;
	/**
	 * 自选股
	 */
	public static final int ZI_XUAN_GU_REQUEST_ID_INDEX    = 33;
	/**
	 * 风险提示
	 */
	public static final int FENG_XIAN_TI_SHI_REQUEST_ID_INDEX  = 34;
	/**
	 * 退市整理 
	 */
	public static final int TUI_SHI_ZHENG_LI_ID_INDEX  = 35;
	/**
	 * 深三板
	 */
	public static final int SHEN_SAN_BAN_REQUEST_ID_INDEX  = 36;
	/**
	 * 中关村三板
	 */
	public static final int ZHONG_GUAN_CUAN_SAN_BAN_REQUEST_ID_INDEX  = 37;
	/**
	 * ETF基金
	 */
	public static final int ETF_FUND_REQUEST_ID_INDEX  = 38;
	/**
	 * LOF基金
	 */
	public static final int LOF_FUND_REQUEST_ID_INDEX  = 39;
	/**
	 * B转H
	 */
	public static final int B_TO_F_REQUEST_ID_INDEX  = 40;
	/**
	 * 菜单请求ID，按菜单索引排列
	 */
	public static final int[] LIST_REQUEST_ID =
		{
			0,
			1,
			2,
			3,
			11,
			12,
			13,
			14,
			15,
			16,
			17,
			21,
			22,
			23,
			24,
			25,
			26,
			26,
			30,
			31,
			32,
			33,
			34,
			35,
			36,
			37,
			38,
			101,
			102,
			103,
			104,
			105,
			106,
			107,
			5,
			8,
			28,
			29,
			15,
			16,
			111
		};
	/**
	 * 菜单名称
	 */
	public static final String[] LIST_REQUEST_TITLE =
		{
			"沪深Ａ股",
			"中小企业",
			"沪深B股",
			"沪深权证",
			"上证Ａ股",
			"上证Ｂ股",
			"上证国债",
			"上证基金",
			"ETF基金",
			"LOF基金",
			"重点指数",
			"深证Ａ股",
			"深证Ｂ股",
			"深证国债",
			"深证基金",
			"创业板",
			"沪深300",
			"特定指数",
			"香港指数",
			"国企股",
			"红筹股",
			"蓝筹股",
			"ＡＨ股",
			"香港主板",
			"香港权证",
			"香港债券 ",
			"香港信托",
			"大盘指数",
			"全球指数",
			"期货市场",
			"外汇市场",
			"板块市场",
			"最新浏览",
			"自选股",
			"风险警示",
			"退市整理",
			"深三板",
			"中关村三板",
			"ETF基金",
			"LOF基金",
			"B转H"
		};
	/**
	 * 菜单排序索引
	 */
	public static final int[] FIELDS_SEQUENCE_ID = 
		{
			NONE_INDEX,
			ZHANG_FU_INDEX,
			CHENG_JIAO_LIANG_INDEX,
			CHENG_JIAO_E_INDEX,
			ZUI_XIN_JIA_INDEX, 
			QI_RI_ZHANG_FU_INDEX,
			QI_RI_HUAN_SHOU_INDEX,
			SAN_SHI_RI_ZHANG_FU_INDEX,
			SAN_SHI_RI_HUAN_SHOU_INDEX,
			DAI_MA_PAI_HANG_INDEX,
			DANG_RI_DDX_PAI_HANG_INDEX,
			DANG_RI_DDY_PAI_HANG_INDEX,
			DANG_RI_DDZ_PAI_HANG_INDEX,
			LIU_SHI_RI_DDX_PAI_HANG,
			LIU_SHI_RI_DDY_PAI_HANG,
			SHI_RI_DDX_HONG_SE_TIAN_SHU_INDEX,
			SHI_RI_DDX_LIAN_XU_HONG_SE_TIAN_SHU_INDEX,
			SHI_YING_LV_INDEX,
			SHI_JING_LV_INDEX,
			ZHANG_SU_INDEX,
			WEI_BI_INDEX,
			MING_CHENG_INDEX,
			ZHANG_DIE_INDEX,
			ZUO_SHOU_INDEX,
			NONE_SEQUENCE,
			NONE_SEQUENCE,
			NONE_SEQUENCE,
			NONE_SEQUENCE,
			NONE_SEQUENCE
		};
	/**
	 * 菜单
	 */
	public static final String[] FIELDS =
		{ 
			"",
			"涨幅%",
			"成交量",
			"成交额",
			"最新",
			"7日涨幅%",
			"7日换手%",
			"30日涨幅%",
			"30日换手%",
			"代码",
			"当日ddx",
			"当日ddy",
			"当日ddz",
			"60日ddx",
			"60日ddy",
			"10日飘红",
			"连续飘红",
			"量比",
			"换手%",
			"振幅%",
			"市盈",
			"市净",
			"涨速%",
			"委比%",
			"名称",
			"涨跌",
			"昨收",
			"最高",
			"最低"
		}; 
}
