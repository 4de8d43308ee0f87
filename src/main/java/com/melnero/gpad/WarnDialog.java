/*
 * Turns a numeric type code into a modal Android alert and decides what its buttons do. A caller
 * first calls initDialogInfo, which stores the type, body and title and, for the codes it lists,
 * replaces the body with a fixed message. showWarnDialog then reads those same fields to pick the
 * title, buttons and click actions, builds mDialog, attaches cancel and dismiss listeners and
 * shows it. Some button handlers write user fields and flags into Globe and persist them through
 * RmsAdapter, and codes 10 and 11 make any dismissal shut the app down. The listeners read mDialog
 * and mType when they fire, not when they are built.
 */
package com.melnero.gpad;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.HomePageScreen;
import com.melnero.gpad.view.RegisterScreen;
import com.norvabex.gpad.R;

/**
 * 窗口提示信息处理类
 */

public class WarnDialog {

	// 提示对话框
	public AlertDialog mDialog = null;
	// 提示标题
	public String mTitle;
	// 提示内容
    public String mBody;
	// 对话框类型
    private int mType;
    // 肯定按钮文字
    public String mPositiveBtn = null;
    // 否定按钮文字
    public String mNegativeBtn = null;
    
	// 界面实例
	private WindowActivity mWindowActivity;
	
    /**
     * 构造函数
     * @param windowActivity 界面实例
     */
	public WarnDialog(WindowActivity windowActivity) {
		// The activity is the dialog context and the source of string resources, persistence
		// adapters and the finish and quit calls made by the handlers.
		mWindowActivity = windowActivity;
	}

    /**
     * 设置提示信息
     * @param aType 对话框类型
     * @param aBody 提示内容
     * @param aTitle 提示标题
     */
	public void initDialogInfo(int aType, String aBody, String aTitle) {
		// This must run before showWarnDialog, which builds everything from mType, mBody and
		// mTitle. The body and title passed in are kept only when no case below matches.
		mType = aType;
		mBody = aBody;
		mTitle = aTitle;
		
        // 构造对话框内容字符串
        switch (mType) {
            case -1:
                mBody = "抱歉，当前版本暂时不支持此项功能!";
                break;
            case 0:
                mBody = "连接超时，请重试!";
                break;
            case 1:
                mBody = "您请求的文件不存在!";
                break;
            case 2:
                mBody = "即将开放，敬请期待!";
                break;
            case 3:
                mBody = "您请求的股票代码不存在!";
                break;
            case 5:
                mBody = "　　超时保护，已自动退出委托。";
                break;
            case 7:
            	// Codes 7, 12, 17 and 25 take their text from Functions.getTextView with the index
            	// shown here instead of a literal string.
            	mBody = Functions.getTextView(4);
                break;
            case 8:
            	mBody = "验证失败，您的手机号码错误，请确认重新注册，谢谢！";
                break;
            case 9:
            	        mBody = "验证失败，您的验证码错误，请确认正确性，谢谢！";
                break;
            case 10:
                	mBody = "很抱歉,该帐号已从其他位置登录,如有疑问可拨打客服热线:000-00000000";
                break;
            case 11:
            	mBody = "你未正常连接服务器，请重新登录连接。如有疑问可拨打客服热线:000-00000000";
                break;
            case 12:
            	mBody = Functions.getTextView(6);
                break;
            case 13:
            	mBody = "尊敬的用户，本次登录失败\n" +"请联系客服：000-00000000 询问具体原因。\n"
              	       + "您可以继续进入使用，但是权限为普通用户权限。";
                break;
            case 14:
            	// Code 14 gets its own two-button layout in showWarnDialog, and both of its
            	// buttons only close the dialog.
            	mBody = "用户名和密码已经保存";              	        
                break;
            case 15:
            	mBody = "用户名或者密码出错!\n" +"请联系客服：000-00000000 询问具体原因。\n";              	        
                break;
            case 16:
            	// For code 16, the confirm button in showWarnDialog's default branch clears the
            	// stored user name and password and opens the registration screen.
            	mBody = "将清除原有用户账户信息，您需要再重新输入帐户密码进行登录\n您真的确定要重新登录吗?";              	        
                break;
            case 17:
            	mBody = Functions.getTextView(9);
                break;
            case 18:
            	mBody = "短信已发送，系统验证中，请稍候";
                break;
            case 20:
            	mBody = "设置成功，将不进行股票池短信预警提示";
                break;
            case 21:
            	mBody = "设置已成功";
                break;
            case 22:
            	mBody = "未设置成功，您还没有登录!";
                break;
            case 23:
            	mBody = "未设置成功，您还没有股票池权限!";
                break;
            case 24:
            	mBody = "未设置成功，未知错误!";
                break;
            case 25:
            	mBody = Functions.getTextView(2);
                break;
            case 26:
            	mBody = "您的帐户已经过期！";
	            break;
            case 27:
    		    mBody = "登录用户才可使用该功能，请先登录委托。";
    		    break;
            case 28:
    		    mBody = "自选股已成功同步至服务器！ ";
    		    break;
            case 29:
    		    mBody = "无法同步自选股！请检查手机号和ID是否正确 ";
    		    break;
            case 30:
    		    mBody = "自选股已成功上传至服务器！ ";
    		    break;
            case 31:
    		    mBody = "自选股已成功从服务器下载！ ";
    		    break;
            case 32:
    		    mBody = "您保存的自选股已经达到最大值100,如果添加新的股票,请删除已保存的股票！";
    		    break;
            case 33:
    		    mBody = "亲爱的用户，请登录之后使用此功能";
    		    break;
            case 35:
            	mBody = "自选股已清空";
                break;
            case 36:
            	mBody = "验证成功，已绑定您的手机号！";
                break;
            case 200:
            	mBody = "　　该项操作将清除本应用中您所保存的“自选列表”、“最近浏览”、“手机号码及通信密码”和其它与委托相关的个人信息。\n\n　　是否清除？";
                break;
            case 1000:
            	mBody = "网络环境设置错误，请重新选择匹配网络!";
                break;
            default:
                break;
        }
	}

	/**
	 * 显示提示对话框
	 */
	public void showWarnDialog()
	{
        // 构造对话框内容
        switch (mType) {
            // Every code in this group gets a single confirm button and no negative button. The
            // title passed to initDialogInfo is overwritten for all of them.
            case -1:
        	case 0:
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:	
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31: 
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 103:
            case 1000:
                // The order of the tests decides the title. Code 7 fails the first test and
                // matches the second, so it gets an empty title, as does 103. Code 34 fails both
                // tests and gets "关于". Every other code in the group gets the warn string
                // resource.
                if(mType != 34 && mType != 103 && mType != 7) {
                	mTitle = mWindowActivity.getString(R.string.warn);
                } else if(mType == 7 || mType == 103) {
                	mTitle = "";
                } else {
                	mTitle = "关于";
                }
                
        	    mPositiveBtn = mWindowActivity.getString(R.string.confirm);
                mDialog = Util.createAlertDialog(mWindowActivity,
                		mTitle, mBody,
                		mPositiveBtn, null,
                		new DialogInterface.OnClickListener() {
                			@Override   
                			public void onClick(DialogInterface dialog, int which) { 
                				if(mType == 5) {
                                    BaseGraphicsFunction.activeIntent(mWindowActivity, 
                                    		HomePageScreen.class);
                				}
                				// The handler dismisses through the mDialog field, which holds
                				// this dialog once the assignment above completes, because clicks
                				// can only arrive after that.
                				mDialog.dismiss();
                			}
                }, null);
                break;
            // 这些类型不在此处构造对话框
            case 5:
            case 6:
            case 200:
                break;
            // Code 14 uses a fixed title and the caller's body from initDialogInfo.
            case 14:
        	    mPositiveBtn = "重新登录";
        	    mNegativeBtn = "放弃";
                mDialog = new AlertDialog.Builder(mWindowActivity) 
                		.setTitle("提示信息") 
                		.setMessage(mBody) 
                		.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() { 
                				public void onClick(DialogInterface dialog, int which) { 
                					mDialog.dismiss();
                } }) 
                .setNegativeButton(mNegativeBtn, new DialogInterface.OnClickListener() { 
                		public void onClick(DialogInterface dialog, int which) { 
                			mDialog.dismiss();
                } }) 
                .create(); 
                break;
            case 100:
            	// Code 100 has no case in initDialogInfo, so its message is exactly the body the
            	// caller passed in. Its fixed title replaces mTitle only on screen, because the
            	// field itself is left unchanged.
            	mPositiveBtn = mWindowActivity.getString(R.string.confirm);
            	mDialog = new AlertDialog.Builder(mWindowActivity)
            	.setTitle("示例公告")
            	.setMessage(mBody)
            	.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			mDialog.dismiss();
            		}
            	})
            	.create();
            	break;
        	//选股通知保存
            case 101:
        	    // Code 101 shows the caller's own title and body. In each branch, the Globe flag
        	    // and the stored "STOCKPOND_WARN" value are written with the same number: 1 on
        	    // confirm and 0 on back.
        	    mPositiveBtn = mWindowActivity.getString(R.string.confirm);
        	    mNegativeBtn = "返回";
                mDialog = new AlertDialog.Builder(mWindowActivity) 
                		.setTitle(mTitle) 
                		.setMessage(mBody) 
                		.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() { 
                				public void onClick(DialogInterface dialog, int which) { 
                					Globe.hasShownStockPondWarn = 1;
                					
                		        	// A new adapter is opened on each click and closed after its
                		        	// single write.
                		        	RmsAdapter mRmsAdapter = new RmsAdapter(mWindowActivity);
                		        	mRmsAdapter.put("STOCKPOND_WARN", 1);
                		        	mRmsAdapter.close();
                					
                					mDialog.dismiss();
                					
                } }) 
                .setNegativeButton(mNegativeBtn, new DialogInterface.OnClickListener() { 
                		public void onClick(DialogInterface dialog, int which) {
                			Globe.hasShownStockPondWarn = 0;  
                			
                			/************ 若再次取消，则将该首选项保存成0 写入文件中*****************/
                			
                        	RmsAdapter mRmsAdapter = new RmsAdapter(mWindowActivity);
                        	mRmsAdapter.put("STOCKPOND_WARN", 0);
                        	mRmsAdapter.close();
                			mDialog.dismiss(); 
                } }) 
                .create(); 
                break;
            //第一次显示免责声明
            case 102:
        	    // Code 102 records the choice under "FIRST_WARN" the same way code 101 does. The
        	    // exit button also finishes the activity after the 0 has been stored.
        	    mPositiveBtn = mWindowActivity.getString(R.string.confirm);
        	    mNegativeBtn = "退出";
                mDialog = new AlertDialog.Builder(mWindowActivity) 
                		.setTitle(mTitle) 
                		.setMessage(mBody) 
                		.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() { 
                				public void onClick(DialogInterface dialog, int which) { 
                					Globe.hasShownFirstWarn = 1;
                					
    	                        	RmsAdapter mRmsAdapter = new RmsAdapter(mWindowActivity);
    	                        	mRmsAdapter.put("FIRST_WARN", 1);
    	                        	mRmsAdapter.close();                					
                					mDialog.dismiss();
                } }) 
                .setNegativeButton(mNegativeBtn, new DialogInterface.OnClickListener() { 
                		public void onClick(DialogInterface dialog, int which) { 
                			Globe.hasShownFirstWarn = 0;
                			/************ 若再次取消，则将该首选项保存成0 写入文件中 ***************/
                			
                        	RmsAdapter mRmsAdapter = new RmsAdapter(mWindowActivity);
                        	mRmsAdapter.put("FIRST_WARN", 0);
                        	mRmsAdapter.close();
                        	
                        	// 不同意免责条款时退出界面
                        	mWindowActivity.finish();
                			mDialog.dismiss(); 
                } }) 
                .create(); 
                break;
            // The default branch covers codes 4, 12 and 16 and any code not matched above. Codes
            // with no text in initDialogInfo keep the caller's body. The title is fixed, and the
            // buttons are confirm and "放弃".
            default:
        	    mPositiveBtn = mWindowActivity.getString(R.string.confirm);
        	    mNegativeBtn = "放弃";
                mDialog = new AlertDialog.Builder(mWindowActivity) 
                		.setTitle("提示信息") 
                		.setMessage(mBody) 
                		.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() { 
                				public void onClick(DialogInterface dialog, int which) { 
                					// On confirm, only codes 12 and 16 do extra work. Code 4 and
                					// every other default-branch code just close the dialog.
                					if (mType != 4) {
                						if(mType == 12) {
                							// 清除用户信息后打开注册页面
                							Globe.phoneNumber = "";
                							Globe.userId = "";
                							Globe.userName = "";
                							Globe.userPassWord = "";
                							Globe.userRanId = "";
                							// Each cleared field is written under its own key,
                							// with close() after every put. The stored values
                							// become empty strings, and LIMITS becomes 0L, so the
                							// persisted state matches the Globe fields just
                							// cleared.
                							RmsAdapter mRmsAdapter = new RmsAdapter(mWindowActivity);
                							mRmsAdapter.put("PHONE_NUMBER", Globe.phoneNumber);
                							mRmsAdapter.close();
                							mRmsAdapter.put("USER_ID", Globe.userId);
                							mRmsAdapter.close();
                							mRmsAdapter.put("USER_NAME", Globe.userName);
                							mRmsAdapter.close();
                							mRmsAdapter.put("USER_PASSWORD", Globe.userPassWord);
                							mRmsAdapter.close();
                							mRmsAdapter.put("USER_RANID", Globe.userRanId);
                							mRmsAdapter.close();
                							Globe.limits = 0L;
                							mRmsAdapter.put("LIMITS", Globe.limits);
                							mRmsAdapter.close();
                							String url = "http://register.example/market/register";
                							// A non-empty Globe.qdh is appended to the address as
                							// "/from/" plus its value. For example, a qdh of "ab"
                							// ends the address with "/from/ab". A null or empty
                							// qdh leaves the base address unchanged.
                							if (Globe.qdh != null && Globe.qdh.length() > 0) {
                								url = url + "/from/" + Globe.qdh;
                							}
                							Functions.goNextUrl(mWindowActivity, null, url, null);
                						} else if(mType == 16) {
                							// 清除用户名和密码后重新登录
                							Globe.userName = "";
                							Globe.userPassWord = "";
                							// Unlike code 12, code 16 keeps the phone number, user
                							// id and ran id. It sets isChangeName, clears only the
                							// name, password and limits, and opens RegisterScreen
                							// with code 502 over the main container instead of a
                							// web page.
                							Globe.isChangeName = true;
                							RmsAdapter mRmsAdapter = new RmsAdapter(mWindowActivity);
                							mRmsAdapter.put("USER_NAME", Globe.userName);
                							mRmsAdapter.close();
                							mRmsAdapter.put("USER_PASSWORD", Globe.userPassWord);
                							mRmsAdapter.close();
                							Globe.limits = 0L;
                							mRmsAdapter.put("LIMITS", Globe.limits);
                							mRmsAdapter.close();
                                            RegisterScreen register = new RegisterScreen(mWindowActivity, 502);
                                            register.initView();
                                            register.showAtLocation(mWindowActivity.getFrameView().getMainContainerView(), 502);
                						}
                					}
                					// The dismiss runs after any clear-and-navigate work, for
                					// every code that reaches this branch.
                					mDialog.dismiss();
                } }) 
                .setNegativeButton(mNegativeBtn, new DialogInterface.OnClickListener() { 
                		public void onClick(DialogInterface dialog, int which) { 
                			mDialog.dismiss(); 
                } }) 
                .create(); 
                break;
        }
        
	    // 添加取消操作窗口监听
	    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	  
	    	  @Override
	    	  public void onCancel(DialogInterface aDialog) { 
	    		  // A back press or any other cancel comes here and ends in dismiss, so the
	    		  // dismiss listener below also sees cancellations.
	    		  mDialog.dismiss(); 
	    	  } 
	    });
	    
	    // 添加取消操作窗口监听, 关闭程序
	    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    	  
	    	  @Override
	    	  public void onDismiss(DialogInterface aDialog) {
                    // Codes 10 and 11 end the app whenever their dialog goes away, whether the
                    // user pressed the button or cancelled. The steps run in order:
                    // cleanAndQuitApp, then finish, then killProcess, so the cleanup and finish
                    // both happen before the process is ended.
                    if (mType == 10 || 
                    		   mType == 11) {
	                    mWindowActivity.cleanAndQuitApp();
	                    mWindowActivity.finish();
	                    Functions.killProcess();
                    } 
            } 
        });

	    // 显示对话框
	    mDialog.show();
	}
}
