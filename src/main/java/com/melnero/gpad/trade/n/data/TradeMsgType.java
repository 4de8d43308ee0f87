/*
 * Holds compile-time constants for a trade client, with no methods and no state. The BIZ_* ints
 * name business actions, the MSG_TRADE_* ints are message ids exchanged with a trade server, the
 * MSG_UI_* ints are screen messages, and the STATUE_* ints are account and login flags. A few
 * String fields keep codes as decimal text. Callers branch by comparing a received code with these
 * fields. Adding a code therefore needs a value that is not already taken, because several fields
 * here already share a value.
 */
package com.melnero.gpad.trade.n.data;

/**
 * 交易消息类型。
 * 
 */
public class TradeMsgType {
    /**
     * Decimal text of the response id MSG_TRADE_RESP_CAPITAL_INFO: 0x2b61 = 2×4096 + 11×256 + 6×16
     * + 1 = 11105.
     */
    public static final String ID_HEADER_CAPITALINFO = "11105";
    /**
     * These TYPE_* codes are Strings, so they can only be matched against text with equals, never
     * against the int codes in this class.
     */
    public static final String TYPE_DEPT_ID = "1005";
    public static final String TYPE_DEPT_NAME = "1006";
    public static final String TYPE_REGION_ID = "1295";
    public static final String TYPE_REGION_NAME = "1296";
    /**
     * The first four BIZ_* codes (0x0000–0x0003) cover placing buy and sell orders, cancelling and
     * the fill report; queries and other services start at 0x0100.
     */
    public static final int BIZ_ENTRUST_BUYING = 0x0;//买入委托
    public static final int BIZ_ENTRUST_SELLING = 0x0001;//卖出委托
    public static final int BIZ_CANCEL_ORDER = 0x0002;  //撤单
    public static final int BIZ_ENTRUST_TRADE = 0x0003;//成交报告
    public static final int BIZ_NEW_STOCKS_REPLACEMENT_RIGHT_INFO = 0x0100;//申购,配股,配售信息
    public static final int BIZ_CURRENT_ENTRUSTMENT = 0x0101; //当日委托
    public static final int BIZ_CURRENT_TRANSACTION = 0x0102;// 当日成交
    public static final int BIZ_HISTORY_ENTRUSTMENT = 0x0103; //历史委托
    public static final int BIZ_HISTORY_TRANSACTION = 0x0104;// 历史成交
    public static final int BIZ_NEW_STOCKS_INQUIRY = 0x0105; //新股查询
    public static final int BIZ_CAPITAL_FLOW = 0x0106; //资金流水
    public static final int BIZ_TRANSFER_BANK_TO_TRADE = 0x0107; //银行转账至证券
    public static final int BIZ_TRANSFER_TRADE_TO_BANK = 0x0108; //证券转账至银行
    public static final int BIZ_TRANSFER_BANK_BALANCE =  0x0109; // 查询银行余额
    /**
     * After 0x0109 the run resumes at 0x0110, so 0x010A–0x010F are not assigned here; from 0x0119
     * the codes continue in true hex order through 0x011A–0x011F.
     */
    public static final int BIZ_TRANSFER_RECORD_Inquiry =  0x0110; //转账记录
    public static final int BIZ_TRADE_ACCOUNT_REMOVAL =  0x0111; // 股东代码转移
    public static final int BIZ_TRADE_CAPITAL_MERGE =  0x0112; // 合并可用资金

    public static final int BIZ_TRADE_CAPITAL_ALLOC =  0x0113; // 资金调拨
    public static final int BIZ_TRADE_DAILY_CAPITAL_TRANSFER = 0x0114; // 当日资金调拨
    public static final int BIZ_TRADE_HISTORY_CAPITAL_TRANSFER = 0x0115; // 历史资金调拨
    public static final int BIZ_FUND_INFO = 0x0116; //基金信息
    public static final int BIZ_FUND_ENTRUST_RG = 0x0117;  //基金认购
    public static final int BIZ_FUND_ENTRUST_SG = 0x0118;  //基金申购
    public static final int BIZ_FUND_ATONE = 0x0119;  //基金赎回
    public static final int BIZ_FUND_DIVIDEND = 0x011A;  //基金分红
    public static final int BIZ_FUND_TRANSFER = 0x011B; //基金转换
    public static final int BIZ_INNER_FUND_ATONE = 0x011C; //场内基金赎回
    public static final int BIZ_FUND_DETAIL = 0x011D; //基金明细信息
    public static final int BIZ_FUND_HISTORY_ENTRUSTMENT = 0x011E; //基金历史委托
    public static final int BIZ_FUND_HISTORY_TRANSACTION = 0x011F; //基金历史成交
    /**
     * The text after the full stop in this comment and the next belongs to the existing remark,
     * not to the value.
     */
    public static final int BIZ_FUND_NEW_ACCOUNT= 0x0120; //基金新开户经济公司信息查询请求 .交易服务器
    public static final int BIZ_FUND_ACCOUNT_INFO= 0x0121; //查询是否已开通账户(用户基金个人信息查询请求) .交易服务器
    public static final int BIZ_FUND_CANCEL_ORDER = 0x0122; //基金撤单   用于基金撤单
    public static final int BIZ_FUND_RISK_EVALUATION = 0x0123; //基金风险评估
    public static final int BIZ_FUND_RISK_EVALUATION_CANCEL = 0x0124;//基金风险评估撤消
    public static final int BIZ_INNER_FUND_ENTRUST_RG = 0x0125;  //场内基金认购
    public static final int BIZ_INNER_FUND_ENTRUST_SG = 0x0126;  //场内基金申购
    public static final int BIZ_THREE_TRDE_INTENT_BUYING = 0x0127;  //意向买入
    public static final int BIZ_THREE_TRDE_INTENT_SELLING = 0x0128;  //意向卖出
    public static final int BIZ_THREE_TRDE_FIXED_PRICE_BUYING = 0x0129;  //定价买入
    public static final int BIZ_THREE_TRDE_FIXED_PRICE_SELLING = 0x012A;  //定价卖出
    public static final int BIZ_THREE_TRDE_DEAL_BUYING = 0x012B;  //成交买入
    public static final int BIZ_THREE_TRDE_DEAL_SELLING = 0x012C;  //成交卖出
    public static final int BIZ_THREE_TRDE_INTENT_RECORD = 0x012D;//意向记录
    public static final int BIZ_PWD_ACCOUNT_UPDATE = 0x012E;  //修改账号密码
    public static final int BIZ_PWD_CAPITAL_UPDATE = 0x012F;  //修改资金密码
    /**
     * 0X with a capital X is the same hex prefix as 0x in Java, so 0X0130 equals 0x0130.
     */
    public static final int BIZ_ENTRUST_COMMON_BUYING = 0X0130;// 普通买入
    public static final int BIZ_ENTRUST_COMMON_SELLING = 0X0131;//普通卖出
    public static final int BIZ_FIN_SECURITIES_BUYING = 0X0132;//融资买入
    public static final int BIZ_FIN_SECURITIES_SELLING = 0X0133;//融券卖出
    public static final int BIZ_FIN_SECURITIES_SELLING_FOR_CAPITAL = 0X0134;//融资融券还款
    public static final int BIZ_FIN_SECURITIES_BUYING_FOR_STOCK = 0X0135;//融资融券还券
    public static final int BIZ_FIN_SECURITIES_CANCEL_ORDER = 0X0136;//融资融券撤单
    public static final int BIZ_FIN_SECURITIES_CURRENT_ENTRUSTMENT = 0X0137;//融资融券当日委托查询
    public static final int BIZ_FIN_SECURITIES_CURRENT_TRANSACTION = 0X0138;//融资融券当日成交查询
    public static final int BIZ_FIN_SECURITIES_HISTORY_ENTRUSTMENT = 0X0139;//融资融券历史委托查询
    public static final int BIZ_FIN_SECURITIES_HISTORY_TRANSACTION = 0X013A;//融资融券历史成交查询
    public static final int BIZ_FIN_SECURITIES_CAPITAL_FLOW = 0X013B;//融资融券信用资金流水
    public static final int BIZ_FIN_SECURITIES_CAPITAL_BALANCE = 0X013C;//融资融券信用资金余额划转
    public static final int BIZ_FIN_SECURITIES_FINANCE = 0X013D;//融资融券信用客户负债查询
    public static final int BIZ_FIN_SECURITIES_SECURITIES = 0X013E;//融资融券信用客户负券查询
    public static final int BIZ_FIN_SECURITIES_CAPITAL_INFO = 0X013F;//融资融券信用客户资金查询
    public static final int BIZ_FIN_SECURITIES_STOCKS_DETAIL = 0X0140;//融资融券信用客户股票明细查询
    public static final int BIZ_FUND_MERGE = 0X0141;//基金归集
    public static final int BIZ_FUND_SPLIT = 0X0142;//基金分拆
    public static final int BIZ_TRADE_BANK_ACCOUNT_DETAIL = 0X0144;//银行账户明细
    public static final int BIZ_PWD_AUTH_CODE_UPDATE = 0X0145;//修改凭证码
    /**
     * This group is not in ascending order (0x0182 comes before 0x0180, and 0x0148 before 0x0146),
     * so check the numbers themselves rather than their position before picking a new one.
     */
    public static final int BIZ_TRADE_DEBT_INFO_FLOW_LINE = 0X0182;//债券展示流份额及比例
    public static final int BIZ_TRADE_HISTORY_FINANCING_INFO = 0X0180;//历史融资信息
    public static final int BIZ_TRADE_HISTORY_SECURITIES_LENDING_INFO = 0X0181;//历史融券信息
    public static final int BIZ_DELIVERY_ORDER = 0X0148;//交割托管
    public static final int BIZ_NEW_TRADE_ACCOUNT = 0X0146;//账户信息
    public static final int BIZ_NEW_STOCKS_PURCHASABLE_INFO = 0X0150;//新股可申购信息
    public static final int BIZ_NEW_STOCKS_PURCHASABLE_RECORD = 0X0151;//新股申购记录
    public static final int BIZ_WINNING_STOCKS = 0X0160;//中签股票查询
    public static final int BIZ_TRADE_WARRANT = 0X0161;//权证查询
    public static final int BIZ_NEW_STOCKS_SUBSCRIBE = 0X0162;//新股认购
    public static final int BIZ_PAY_CASH_DIRECTLY = 0X0174;//直接还款
    public static final int BIZ_PAY_SECURITIES_DIRECTLY = 0X0175;//直接还券
    public static final int BIZ_COLLATERAL_TRANSFER_IN = 0X0176;//担保品转入
    public static final int BIZ_COLLATERAL_TRANSFER_OUT = 0X0177;//担保品转出
    /**
     * Shares the value 0x0170 with BIZ_FIN_SECURITIES_AVAILABLE_GUARANTEE_RECORD, so a comparison
     * with either field matches both, and Java refuses both as case labels in one switch.
     */
    public static final int BIZ_FIN_SECURITIES_GUARANTEE_HEADER = 0X0170;//融资融券可取担保品查询
    public static final int BIZ_FIN_SECURITIES_GUARANTEE_CANCELLABLE_RECORD = 0X0171;//融资融券转账记录
    public static final int BIZ_FIN_SECURITIES_TRADEABLE_STOCKS = 0X0172;//融资融券可委外管理融券股份查询
    /**
     * Has the same value, 0x0162, as BIZ_NEW_STOCKS_SUBSCRIBE; a code of 0x0162 cannot tell the
     * two apart.
     */
    public static final int BIZ_FIN_SECURITIES_AVAILABLE_BUYING = 0X0162;//融资融券可委外管理资金查询
    public static final int BIZ_FIN_SECURITIES_AVAILABLE_SELLING = 0X0163;//融资融券可委外管理融券卖出查询
    public static final int BIZ_FIN_SECURITIES_AVAILABLE_GUARANTEE_RECORD = 0X0170;//融资融券可委外管理担保品委托证券接收
    public static final int BIZ_FIN_SECURITIES_AVAILABLE_SECURITIES = 0X0173;//融资融券可委外管理融券接收代码
    public static final int BIZ_CHECK_BILL = 0X0149;//对账单查询
    // 基金风险提示
    public static final int FUND_RISK_HINT = 0x0200;
    public static final int FUND_RISK_RANK = 0x0201;
    /**
     * The money fund BIZ_* codes take 0x0190–0x0194 in order, just above the 0x0180–0x0182 history
     * and debt codes.
     */
    public static final int BIZ_MONEY_FUND_TO_BUY = 0x0190;//货币基金申购
    public static final int BIZ_MONEY_FUND_TO_REDEEM = 0x0191;//货币基金赎回
    public static final int BIZ_MONEY_FUND_DAILY_TRADE_QUERY = 0x0192;//货币基金当日成交查询
    public static final int BIZ_MONEY_FUND_HISTORY_TRADE_QUERY = 0x0193;//货币基金历史成交查询
    public static final int BIZ_MONEY_FUND_CANCEL_ORDER = 0x0194;//货币基金撤单
    /**
     * Like ID_HEADER_CAPITALINFO, these are decimal texts of response ids. For example, "11143" is
     * 0x2B87 = 8192 + 2816 + 128 + 7, which is MSG_TRADE_RESP_HISTORY_TRANSACTION. Likewise
     * "11135" is 0x2b7f and "11147" is 0x2b8b.
     */
    public static final String ID_HEADER_HISTORY_TRANSACTION = "11143";// 历史成交查询
    public static final String ID_HEADER_CURRENT_TRANSACTION = "11141";// 当日成交查询
    public static final String ID_HEADER_HISTORY_ENTRUSTMENT = "11137"; // 历史委托查询
    public static final String ID_HEADER_CURRENT_ENTRUSTMENT = "11135"; // 当日委托查询
    public static final String ID_HEADER_STOCKS_DETAIL = "11147";// 融资融券信用客户股票明细查询
    /**
     * Written in decimal, 100001 is above every hex-written message id in this class (the highest
     * is 0x4E20, or 20000), so it cannot clash with them.
     */
    public static final int MSG_HQ_RESP_PACKET = 100001;
    /**
     * Each REQUEST id here has its RESP counterpart exactly one higher. For example, 0x2E7C is
     * answered by MSG_TRADE_RESP_FUND_ENTRUST 0x2E7D, and MSG_TRADE_REQUEST_TRADE_LOGIN 0x32CE by
     * 0x32CF.
     */
    public static final int MSG_TRADE_REQUEST_FUND_ENTRUST = 0x2E7C;      // 基金认购 认申赎请求
    public static final int MSG_TRADE_REQUEST_FUND_TRANSFER = 0x2E80;     // 基金转换 请求
    public static final int MSG_TRADE_REQUEST_INNER_FUND_ENTRUST = 0x2EF2;   		// 场内基金认购申购赎回
    public static final int MSG_TRADE_REQUEST_WARRANT = 0x2EF4;   		// 权证信息请求
    public static final int MSG_TRADE_REQUEST_STOCKHOLDER_ACCOUNT = 0x2B92; // 股东代码查询
    
    /**
     * Response ids in this block follow no single step; 0x2B7B, 0x2B75 and 0x2F59 come from
     * different ranges, so look up each pairing on its own.
     */
    public static final int MSG_TRADE_RESP_CLIENT_BANK_INFO = 0x2B7B;   //银行信息
    public static final int MSG_TRADE_RESP_TRANSFER_RECORD = 0x2B75;//转账记录
    public static final int MSG_TRADE_RESP_OPEN_TRADE_BIZ = 0x2F59;//业务开通情况
    public static final int MSG_TRADE_RESP_STOCKHOLDER_ACCOUNT = 0x2B93;//股东代码查询
    public static final int MSG_TRADE_RESP_AUTH_CODE_MODIFIED = 0x330F; // 凭证码修改账号密码。
    public static final int MSG_TRADE_RESP_AUTH_CODE_REGISTER = 0x330D;
    public static final int MSG_TRADE_RESP_FUND_RISK_QUIZ_ANSWER = 0x2F2F;//提交风险测评返回

    /**
     * 0x3309, 0x3300 and 0x32FE sit in the same 0x32xx–0x33xx band as the login and auth code ids.
     */
    public static final int MSG_TRADE_RESP_PHONE_AUTO_REGISTER = 0x3309; // 动态密码.  动态密码需要同服务器同步。
    public static final int MSG_TRADE_SMS_CONTENT = 0x3300; //短信预览推送 。
    public static final int MSG_TRADE_PHONE_ENCRYPT_ACTIVE_CODE = 0x32FE;//获取验证码。
    /*****交易常用消息定义****/
    public static final int MSG_UI_LOADING = 0x00000006f;//显示loading
    public static final int MSG_UI_TIP = 0x00000070;// 提示
    public static final int MSG_UI_EXCEPTION = 0x000000071;//超时
    public static final int MSG_UI_LOADING_HIDDEN = 0x000000077;//隐藏loading
    /**
     * 0x0065 is decimal 101, in the low range near the UI ids and far below the 0x2Bxx server ids.
     */
    public static final int MSG_TRADE_NAMES_READY = 0x0065; //交易名称同步取证券公司列表
    /**
     * Its value, 0x2B72, is also used by MSG_TRADE_ERROR_CAPITAL_TRANSFER; the matching response
     * is 0x2B73.
     */
    public static final int MSG_TRADE_REQUEST_CAPITAL_TRANSFER = 0x2B72; // 资金密码验证
    public static final int MSG_TRADE_REQUEST_TRADE_BARGAIN = 0x2B6C;           // 买入股票
    public static final int MSG_TRADE_REQUEST_THREE_TRADE_BARGAIN = 0x2F28;    // 三板买卖请求
    public static final int MSG_TRADE_REQUEST_MAX_BUYABLE_AMOUNT = 0x2B66;//最大可买卖数量查询
    public static final int MSG_TRADE_REQUEST_TRADE_LOGIN = 0x32CE;	// 权限验证,分离交易登陆.
    /***********客户端接收****************/
    public static final int MSG_TRADE_RESP_TRADE_LOGIN = 0x32CF;	// 权限验证返回
    public static final int MSG_TRADE_RESP_CAPITAL_TRANSFER = 0x2B73; // 资金密码验证
    public static final int MSG_TRADE_RESP_MAX_BUYABLE_AMOUNT = 0x2B67;//最大可买数量查询
    /**
     * Unlike its neighbours, this id is the decimal 1111100, not a hex code, so no request id one
     * lower exists for it.
     */
    public static final int MSG_TRADE_RESP_MAX_TRADE_AMOUNT = 1111100;//最大交易数量查询
    public static final int MSG_TRADE_RESP_TRADE_BARGAIN = 0x2B6D;      //买入股票
    public static final int MSG_TRADE_RESP_THREE_TRADE_BARGAIN = 0x2F29;      //三板买卖返回
    public static final int MSG_TRADE_RESP_THREE_TRADE_ORDERS = 0x2F2B;//三板委托查询
    public static final int MSG_TRADE_RESP_FUND_ENTRUST = 0x2E7D;      // 基金认购 认申赎请求
    public static final int MSG_TRADE_RESP_FUND_TRANSFER = 0x2E81;     // 基金转换 请求
    public static final int MSG_TRADE_RESP_INNER_FUND_ENTRUST = 0x2EF3;   		// 场内基金认购申购赎回
    public static final int MSG_TRADE_RESP_WARRANT = 0x2EF5;   		// 权证信息请求
    public static final int MSG_TRADE_RESP_NEW_STOCK_SUBSCRIBE = 0x30DD;//发行股票申购
    public static final int MSG_TRADE_RESP_FIN_NEW_STOCK_SUBSCRIBE = 0x30E1;//融资融券股票申购
    public static final int MSG_TRADE_RESP_NEW_STOCKS_FIN_INFO = 0x30DF;//新发股票信息
    public static final int MSG_TRADE_RESP_NEW_STOCKS_PURCHASABLE_INFO = 0x331B;//新股可申购数量
    /**
     * These two ids are two apart (0x302D and 0x302F); the value in between is not defined here.
     */
    public static final int TUI_SHI_BAN_KAITONG = 0x302D;    // 退市板开通。
    public static final int TUI_SHI_BAN_KAITONG_TISHI= 0x302F;    // 退市板开通提示。
    public static final int MSG_TRADE_RESP_NEW_STOCKS_PLACEMENT_RIGHT_INFO = 0x310D;//可配售信息
    public static final int MSG_TRADE_RESP_NEW_STOCKS_PLACEMENT_RIGHT_FIN_INFO = 0x310F;//融资融券可配售信息
    /**
     * Written in lower case hex, 0x2ef9 is the same number as 0x2EF9; case never affects a hex
     * literal.
     */
    public static final int MSG_TRADE_RESP_WINNING_STOCKS = 0x2ef9;//中签股票查询
    public static final int MSG_TRADE_RESP_WINNING_FIN_STOCKS = 0x30EB;//融资融券中签股票查询
    //分离交易类型定义
    public static final int MSG_TRADE_RESP_CLIENT_VERIFY = 0x2b5d; // 交易验证
    public static final int MSG_TRADE_RESP_CLIENT_VERIFY_SECOND = 0x2FCB; // 交易二次验证
    public static final int MSG_TRADE_RESP_CURRENT_ENTRUSTMENT = 0x2b7f; // 当日委托查询
    public static final int MSG_TRADE_RESP_CURRENT_TRANSACTION = 0x2b85; // 当日成交查询
    public static final int MSG_TRADE_RESP_CAPITAL_INFO = 0x2b61; // 资金查询
    /**
     * Same value, 0x2b8b, as MSG_TRADE_RESP_MAX_SELLABLE_AMOUNT, so one incoming id matches both
     * fields.
     */
    public static final int MSG_TRADE_RESP_STOCKS_DETAIL = 0x2b8b; // 股份查询
    public static final int MSG_TRADE_RESP_BUY_SELL_INFO = 0x2b5f; // 可买卖查询
    public static final int MSG_TRADE_RESP_HISTORY_TRANSACTION = 0x2b87; // 历史成交查询.
    public static final int MSG_TRADE_RESP_PWD_ACCOUNT_UPDATE = 0x2b63; // 修改帐号密码.
    public static final int MSG_TRADE_RESP_PWD_CAPITAL_UPDATE = 0x2b65; // 修改资金密码.
    public static final int MSG_TRADE_RESP_CHECK_BILL = 0x2B9D;//对账单查询
    public static final int MSG_TRADE_RESP_BANK_BALANCE = 0x2B77;//银行余额查询
    public static final int MSG_TRADE_RESP_TRADE_DEAL_RECORD = 0x2B7D;//交易操作流水
    public static final int MSG_TRADE_RESP_FUND_RISK_QUIZ_CONTENT = 0x2f99;//风险评估问题内容
    public static final int MSG_TRADE_RESP_FUND_RISK_RESULT_FEEDBACK = 0x2f9b;//提交风险测评返回
    public static final int MSG_TRADE_RESP_HISTORY_ENTRUSTMENT = 0x2b81; // 历史委托查询。11137
    public static final int MSG_TRADE_RESP_NEW_STOCKS_INFO = 0x2B8D;     // 新股信息
    public static final int MSG_TRADE_RESP_CASH_FLOW_INFO = 0x2B8F;      // 资金流水
    public static final int MSG_TRADE_RESP_MAX_SELLABLE_AMOUNT = 0x2B8B;// 最大可卖数量查询
    public static final int MSG_TRADE_RESP_DELIVERY_ORDER = 0x2B91;     // 交割托管证券查询
    public static final int MSG_TRADE_RESP_TRADE_CANCEL_ORDER = 0x2b6b; // 交易撤单
    public static final int MSG_TRADE_RESP_REGION_TABLE = 0x2F1B; // 获取地区列表。
    public static final int MSG_TRADE_RESP_DEPARTMENTS = 0x2F19; // 获取网点列表。
    public static final int MSG_TRADE_CLIENT_VERIFY_ERROR = 0x2b5c; // 分离交易登录结果出错
    public static final int MSG_TRADE_ERROR_BUY_SELL_INFO = 0x2b5e;	// 买卖时的出错信息。
    /**
     * Same value, 0x2B72, as MSG_TRADE_REQUEST_CAPITAL_TRANSFER, so a received 0x2B72 cannot be
     * told apart from that request id by value alone.
     */
    public static final int MSG_TRADE_ERROR_CAPITAL_TRANSFER = 0x2B72;// 资金验证错误
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_BARGAIN = 0x2EFB; // 信用交易买卖
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_COMM_BARGAIN = 0x2f67; // 信用交易普通买卖
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_FINANCIAL_CREDIT_LIMIT = 0x2EFF; // 融资额度查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_SECURITIES_CREDIT_LIMIT = 0x2f61; // 融券额度查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_STOCKS_DETAIL = 0x2f63; // 信用客户股票明细查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_TRADE_OPERATOR_INFO = 0x2f5d; // 信用交易标的代码
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_TRADE_OPERATOR_INFO_ERROR = 0x2f5c; // 信用交易标的代码错误抛出
    /**
     * The mixed-case 0x2f5B is simply 0x2F5B, one below
     * MSG_TRADE_RESP_FIN_SECURITIES_TRADE_OPERATOR_INFO_ERROR's neighbour range 0x2f5c–0x2f5d.
     */
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_CAPITAL_BALANCE = 0x2f5B;  // 信用资金查询  划转
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_FINANCE = 0x2f5f;  // 客户负债查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_SECURITIES = 0x2efd;  // 客户负券查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_CAPITAL_INFO = 0x2f65;//  信用客户资金查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_GUARANTEE_ENTRUST=0x2f95; //网络对账，电子交单
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_GUARANTEE_CANCEL_ORDER=0x2f97; //担保品撤单
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_GUARANTEE_TRANSFER=0x2f77; //担保品划转
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_TRADEABLE_STOCKS=0x2f13;// 可委外管理融券股份查询
    public static final int MSG_TRADE_RESP_CLIENT_ACCOUNTS = 0x32D1;  // 帐号信息。
    public static final int MSG_TRADE_HISTORY_FINANCING_INFO = 0x3023;    //历史融资信息
    public static final int MSG_TRADE_HISTORY_SECURITIES_LENDING_INFO = 0x3025;//历史融券信息;
    public static final int MSG_TRADE_DEBT_INFO_FLOW_LINE = 0x3021;        //债券展示流份额及比例
    public static final int MSG_TRADE_RESP_DEBT_INFO_TRANSACTION = 0x3027;        //债券成交量
    public static final int MSG_TRADE_RESP_ALLOCATE_CAPITAL = 0x2f3f;	//资金划拨签约查询
    public static final int MSG_TRADE_RESP_DAILY_CAPITAL_TRANSFER = 0x2f43;	//当日调拨资金查询
    public static final int MSG_TRADE_RESP_HISTORY_CAPITAL_TRANSFER = 0x2f41;	//历史调拨资金查询
    public static final int MSG_TRADE_RESP_FUND_SHARE_INFO = 0x2E83;	//基金余额信息
    public static final int MSG_TRADE_RESP_FUND_CANCEL_ORDER = 0x2E7F;	//基金撤单
    public static final int MSG_TRADE_RESP_FUND_HISTORY_ENTRUSTMENT = 0X2E85;	//基金历史委托查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_DEAL_RECORD = 0x2f6d;	//操作流水
    public static final int MSG_TRADE_RESP_FUND_HISTORY_TRANSACTION = 0X2E89;	//基金历史成交查询
    public static final int MSG_TRADE_RESP_FUND_DIVIDEND = 0X2E8B;	//基金分红
    public static final int MSG_TRADE_RESP_FUND_INFO = 0X2E8D;	//基金信息
    public static final int MSG_TRADE_RESP_FUND_NEW_ACCOUNT = 0X2E8F;	//基金开户
    public static final int MSG_TRADE_RESP_FUND_COMPANY_INFO = 0X2E95;	//基金公司信息
    public static final int MSG_TRADE_RESP_FUND_ACCOUNT_INFO = 0X2E97;	//基金账户信息
    public static final int MSG_TRADE_RESP_FUND_CLIENT_INFO = 0x2F15;	//基金客户信息
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_CURRENT_ENTRUSTMENT = 0x2f6b;//融资融券当日委托查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_CURRENT_TRANSACTION = 0x2f6f;// 融资融券当日成交查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_HISTORY_ENTRUSTMENT = 0x2f71;//融资融券历史委托查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_HISTORY_TRANSACTION = 0x2f73;//融资融券历史成交查询
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_CANCEL_ORDER = 0x2f69; //融资融券撤单
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_CASH_FLOW_INFO = 0x2f75; //融资融券资金流水
    public static final int MSG_TRADE_RESP_FIN_SECURITIES_AVAILABLE_GUARANTEE_RECORD=0x2f79;//融资融券可委外管理担保品委托证券接收
    public static final int	MSG_TRADE_RESP_FIN_SECURITIES_AVAILABLE_SECURITIES_RECORD=0X2f7B;//融资融券可委外管理融券接收代码
    public static final int MSG_TRADE_RESP_ACCOUNT_TYPE = 0x2EEB;            // 开户状态应答
    public static final int MSG_TRADE_RESP_MERGE_CAPITAL = 0x2F45;   //归集可用资金
    public static final int MSG_TRADE_RESP_ALL_MERGE_ACCOUNTS_INFO = 0x2F3D;   //归集资金账户信息


    /***********主推自动推送****************/
    public static final int MSG_TRADE_RESP_D_PROTOCOL = 0X4E20;//主推
    /***********货币基金****************/


    public static final int MSG_TRADE_MONEY_FUND = 0x3037;//货币基金
    public static final int MSG_TRADE_MONEY_FUND_TODAY = 0x3039;//货币基金当日成交查询
    public static final int MSG_TRADE_MONEY_FUND_HISTORY = 0x303B;//货币基金历史成交查询
    public static final int MSG_TRADE_MONEY_FUND_CANCEL_ORDER = 0x303D;//货币基金撤单




    /***********动态密码****************/
    public static final int MSG_TRADE_RESP_ACTIVE_CODING = 0x32E5; // 获取动态密码同步编码。
    public static final int MSG_TRADE_REQUEST_DYNAMIC_DICT= 0x2F20;       // 动态口令字典生成同步
    public static final int MSG_TRADE_RESP_DYNAMIC_DICT= 0x2F21;       // 动态口令字典生成同步返回
    /**
     * 0x076E is decimal 1902, well below the other trade server ids, which start near 0x2B5C.
     */
    public static final int MSG_TRADE_TRADE_SYNCH_CODES = 0x076E; // 同步编码。
    public static final int MSG_TRADE_RESP_SHANXI = 0x331D; //无缝切换登陆


    /**
     * STATUE_* are flags: 0x09 marks several accounts and 0x01 a single one, while the login modes
     * use the decimal values 1111 and 9999. All four values differ from one another.
     */
    public static final int STATUE_ALL_ITEMS = 0x09; //多个账号
    public static final int STATUE_SINGLE_ITEM = 0x01; //只有一个账号
    public static final int STATUE_NEW_ACCOUNT_LOGIN = 1111;


    public static final int STATUE_USED_ACCOUNT_LOGIN = 9999;
}
