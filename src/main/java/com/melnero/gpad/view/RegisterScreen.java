/*
 * Runs a centred popup for account flows: binding a phone (an 11-digit number, then a 6-digit SMS
 * code), logging in with account and password, and a main list of account actions. Each goto
 * method inflates a layout through setContentView, which builds a new PopupWindow, and then wires
 * that layout's listeners. showAtLocation displays the current window and records the view type,
 * which the dismiss listener resets to -1. Requests go out through BaseThread's network with codes
 * 2903, 2904 and 2936 plus 2949. httpCompleted parses the 2936 and 2904 replies, updates Globe,
 * persists values through RmsAdapter and shows a warning dialog.
 */
package com.melnero.gpad.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.ui.component.HighLowTitle;
import com.melnero.gpad.ui.component.HomeTitle;
import com.melnero.gpad.ui.component.InfoWebTitle;
import com.melnero.gpad.ui.component.LaterStockListTitle;
import com.melnero.gpad.ui.component.StockMineListScreenTitle;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Random;

public class RegisterScreen {
	private WindowActivity mActivity;
	private LayoutInflater mInflater;

	private View winView;
	private PopupWindow mPopupWindows;// 弹出窗口类
	private View mAnchorView;// 弹出窗口的父视图
	/**
	 * Fixed per instance from a dimension resource; every popup built by setContentView uses this
	 * width and wraps its height.
	 */
	private final int WIN_W;// 弹出框宽度
	private byte type;

	/**
	 * Holds the 6-character SMS code from ClickListener3 until sendCheck parses it to an int.
	 */
	private String checkNumber = "";

	private String[] listName = { "账户信息", "订购用户登录", "绑定手机号", "重新注册" };
	/**
	 * Used when both Globe.phoneNumber and Globe.userId are set, so the binding entry is left out.
	 */
	private String[] listName2 = { "账户信息", "订购用户登录", "重新注册" };

	private ListView main_list;

	public RegisterScreen(WindowActivity activity, int viewType) {
		this.mActivity = activity;
		this.mViewType = viewType;
		mInflater = this.mActivity.getLayoutInflater();

		WIN_W = Util
				.getDimenInt(mActivity, R.dimen.login_view_width); // 登录框大小

		rms = new RmsAdapter(mActivity);
	}

	/**
	 * Instance initializers run before the constructor body, so the constructor's viewType still
	 * overrides this 0. 500 is read by the back buttons as "opened from the main list".
	 */
	private int mViewType = 0; // 弹出框状态，503:绑定手机号 -1:已关闭
	private RmsAdapter rms;

	/**
	 * 获取View状态
	 * 
	 * @return
	 */
	public int getViewType() {
		return mViewType;
	}

	/**
	 * 根据View状态，初始化View
	 */
	public void initView() {
		// Must run before showAtLocation, because mPopupWindows only exists after a goto method
		// has called setContentView.
		if (mViewType == 503) { // 绑定手机号
			gotoOneKeyRegister();
		} else {
			gotoLogin();
		}
	}

	/**
	 * 显示Window 时调用该方法
	 */
	public void showNotify() {
		resetMainListAdapter();
	}

	/**
	 * 重置注册list的Adapter
	 */
	public void resetMainListAdapter() {
		// Does nothing until gotoMainList has created the list; otherwise it repeats that method's
		// adapter choice for the current Globe state.
		if (main_list != null) {
			if (Globe.phoneNumber.length() != 0 && Globe.userId.length() != 0) {
				main_list.setAdapter(new ArrayAdapter<String>(mActivity,
						android.R.layout.simple_list_item_1, listName2));
			} else {
				main_list.setAdapter(new ArrayAdapter<String>(mActivity,
						android.R.layout.simple_list_item_1, listName));
			}
		}
	}

	/**
	 * 显示Window
	 * 
	 * @param view
	 *            弹出框的父视图
	 */
	public void showAtLocation(View view, int type) {
		this.mAnchorView = view;
		this.mViewType = type;
		show();
		// Attached after every show because each setContentView creates a fresh PopupWindow that
		// has no listener.
		mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mViewType = -1;
			}
		});

	}

	/**
	 * 显示弹出框
	 */
	private void show() {
		mPopupWindows.showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Builds a new window each time and does not dismiss the old one, so callers dismiss before
	 * switching layouts. Focusable lets the EditTexts take keyboard input.
	 */
	private void setContentView(int layoutId) {
		winView = mInflater.inflate(layoutId, null);
		mPopupWindows = new PopupWindow(winView, WIN_W,
				LayoutParams.WRAP_CONTENT);
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(new ColorDrawable(mActivity
				.getResources().getColor(R.color.touming_color)));

		mPopupWindows.update();
	}

	/*
	 * 两按钮事件的监听类 为'绑定手机号'服务
	 */
	class ClickListener3 implements View.OnClickListener {
		// 两按钮事件的监听类
		public void onClick(View v) {
			String number = et_sms.getText().toString();
			// Only a code of exactly 6 characters is sent; other lengths are silently ignored.
			if (number.length() == 6) {
				checkNumber = number;
				sendCheck();
			}
		}

	}

	/*
	 * 两按钮事件的监听类 为'绑定手机号'服务
	 */
	class ClickListener4 implements View.OnClickListener {
		// 两按钮事件的监听类
		public void onClick(View v) {
			// Saved before dismiss, because onDismiss sets mViewType to -1; the saved value is
			// passed back when the binding page is reopened.
			int type = mViewType;
			mPopupWindows.dismiss();
			gotoOneKeyRegister();
			showAtLocation(mActivity.getFrameView().getMainContainerView(),
					type);

		}

	}

	/*
	 * 两按钮事件的监听类 
	 */
	class ClickListener5 implements View.OnClickListener {
		// 两按钮事件的监听类
		public void onClick(View v) {
			gotoLogin();

		}

	}

	/*
	 * 两按钮事件的监听类
	 */
	class ClickListener6 implements View.OnClickListener {
		// 两按钮事件的监听类
		public void onClick(View v) {
			// Type 500 means the popup came from the main list, so back returns there; any other
			// type closes the popup.
			if (mViewType == 500) {
				gotoMainList();
			} else {
				mPopupWindows.dismiss();
			}
		}

	}

	String account = "";
	String password = "";

	/*
	 * 两按钮事件的监听类
	 */
	class ClickListener7 implements View.OnClickListener {
		// 两按钮事件的监听类
		public void onClick(View v) {
			account = etaccount_rga.getText().toString().trim();
			password = etpassword_rga.getText().toString().trim();

			// 用户名密码和选项的判断
			rms.put("MARK_NAME", Globe.isMarkName);
			rms.close();
			rms.put("AUTO_LOGIN", Globe.isLoginAuto);
			rms.close();

			// Accepted ranges: account 4 to 50 characters, password 6 to 20, both after trim. For
			// example, "abc" with "123456" fails the minimum, shows the short-input toast and
			// clears both fields.
			if (account.length() <= 50 && password.length() <= 20) {
				if (account.length() < 4 || password.length() < 6) {
					Toast.makeText(mActivity, "用户名不能少于4位,密码不能少于6位，请重新设置，谢谢！",
							Toast.LENGTH_SHORT).show();
					etaccount_rga.setText("");
					etpassword_rga.setText("");
				} else {
					sendLogin();
				}
			} else {
				Toast.makeText(mActivity, "用户名或者密码过长，请重新设置，谢谢！",
						Toast.LENGTH_SHORT).show();
				etaccount_rga.setText("");
				etpassword_rga.setText("");
			}

		}

	}

	/*
	 * 两按钮事件的监听类 为'子窗口'，服务
	 */
	class ClickListener8 implements View.OnClickListener {
		// 两按钮事件的监听类
		public void onClick(View v) {
			if (mViewType == 500) {
				gotoMainList();
			} else {
				mPopupWindows.dismiss();
			}
		}

	}

	/**
	 * 跳到主列表选择页
	 */
	public void gotoMainList() {
		// Replaces the popup with a new window holding the list, choosing between the two name
		// arrays in the same way as resetMainListAdapter.
		setContentView(R.layout.registermainlist_layout);

		main_list = (ListView) winView.findViewById(R.id.register_mainlistview);

		if (Globe.phoneNumber.length() != 0 && Globe.userId.length() != 0) {
			main_list.setAdapter(new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_list_item_1, listName2));
		} else {
			main_list.setAdapter(new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_list_item_1, listName));
		}

		main_list.requestFocus();

		main_list.setOnItemClickListener(new itemClickListener());
	}

	/**************** 主列表的点击事件监听 **************/
	class itemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}

	}

	/**
	 * 跳一键注册页
	 */
	public void gotoOneKeyRegister() {
		// The button accepts only an 11-character phone.
		setContentView(R.layout.registeronekey_layout);
		Button btn1 = (Button) winView.findViewById(R.id.regok_btn1);
		final EditText et1 = (EditText) winView.findViewById(R.id.regok_et1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et1.getText().toString();
				if (phone.length() == 11) {
					// The order is: save the type, store the phone, send 2903, dismiss (which sets
					// -1), build the SMS page, then reshow it with the saved type.
					int type = mViewType;
					Globe.phoneNumber = phone;
					sendRegister();
					mPopupWindows.dismiss();
					gotoSms();

					showAtLocation(mActivity.getFrameView()
							.getMainContainerView(), type);
				}

			}
		});

	}

	/**
	 * 发送注册信息
	 */
	private void sendRegister() {
		// Request 2903 carries only the phone number; the stream is closed after the Request is
		// handed to the network.
		StructRequest output = new StructRequest(2903);

		output.writeString(Globe.phoneNumber);

		Request request = new Request(output, mActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		output.close();
	}

	/**
	 * 发送检验信息
	 */
	private void sendCheck() {
		// Field order (int code, then phone) fixes the layout the server reads for request 2904.
		StructRequest output = new StructRequest(2904);

		output.writeInt(Integer.parseInt(checkNumber));
		output.writeString(Globe.phoneNumber);

		Request request = new Request(output, mActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		output.close();
	}

	/**
	 * 发送登录信息
	 */
	private void sendLogin() {
		// Two requests travel in one Request: 2936 carries the login fields and 2949 has no body.
		StructRequest[] output = new StructRequest[2];
		output[0] = new StructRequest(2936);
		// A userId shorter than 2 characters, including an empty one, is replaced by 100000.
		if (Globe.userId.length() < 2) {
			output[0].writeInt(100000);
		} else {
			output[0].writeInt(Integer.parseInt(Globe.userId));
		}

		// A phone shorter than 11 characters is sent as an empty string.
		if (Globe.phoneNumber.length() < 11) {
			output[0].writeString("");
		} else {
			output[0].writeString(Globe.phoneNumber);
		}
		if (account.length() == 0) {
			output[0].writeString("");
		} else {
			output[0].writeString(account);
		}
		if (password.length() == 0) {
			output[0].writeString("");
		} else {
			output[0].writeString(password);
		}

		output[1] = new StructRequest(2949);
		Request request = new Request(output, mActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
	}

	/**
	 * 跳短信验证页
	 */
	private void gotoSms() {
		type = 2;
		setContentView(R.layout.sms_layout);
		btn_sms_left = (Button) winView.findViewById(R.id.sms_btn1);
		btn_sms_right = (Button) winView.findViewById(R.id.sms_btn2);
		et_sms = (EditText) winView.findViewById(R.id.sms_et1);
		btn_sms_left.setOnClickListener(new ClickListener3());
		btn_sms_right.setOnClickListener(new ClickListener4());
	}

	/**
	 * 跳转至用户登录页
	 */
	private void gotoLogin() {
		setContentView(R.layout.register_accountlogin);
		etaccount_rga = (EditText) winView.findViewById(R.id.regaccunt_et1);
		etpassword_rga = (EditText) winView.findViewById(R.id.regaccunt_et2);
		btnleft_rga = (Button) winView.findViewById(R.id.regaccunt_btn1);
		btnright_rga = (Button) winView.findViewById(R.id.regaccunt_btn2);
		TextView tv = (TextView) winView.findViewById(R.id.regaccunt_txt5);
		tv.setText(Functions.getTextView(3));

		ImageView btn8 = (ImageView) winView.findViewById(R.id.regaccunt_btn8);
		btn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 判断框 标记用户名
		final CheckBox cb2 = (CheckBox) winView.findViewById(R.id.regaccunt_cb2);// 记忆密码
		// The flags are inverted: 0 means remember, shown as checked; 1 means unchecked.
		if (Globe.isMarkName == 1)
			cb2.setChecked(false);
		else {
			cb2.setChecked(true);
		}
		cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Globe.isMarkName = 0;
				} else {
					Globe.isMarkName = 1;
				}
			}
		});
		// 判断框 高速自动登录
		final CheckBox cb = (CheckBox) winView.findViewById(R.id.regaccunt_cb);// 高速自动登陆

		// isLoginAuto uses the same encoding, with 0 meaning on. Turning auto login on also forces
		// the remember flag and its box on.
		if (Globe.isLoginAuto == 1) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
			cb2.setChecked(true);
			Globe.isMarkName = 0; // 自动登陆也记忆密码
		}
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Globe.isLoginAuto = 0;
					Globe.isMarkName = 0; // 自动登陆也记忆密码
					cb2.setChecked(true);
				} else {
					Globe.isLoginAuto = 1;
				}

			}

		});

		// These are the same widgets as etaccount_rga and etpassword_rga. They are prefilled with
		// the saved credentials only when remembering is on.
		et_name = (EditText) winView.findViewById(R.id.regaccunt_et1);
		et_password = (EditText) winView.findViewById(R.id.regaccunt_et2);

		if (Globe.isMarkName == 0) {
			et_name.setText(Globe.userName);
			et_password.setText(Globe.userPassWord);
		}

		// 用户登录按钮
		btnleft_rga.setOnClickListener(new ClickListener7());
		// 返回主列表或关闭弹出框
		btnright_rga.setOnClickListener(new ClickListener8());
	}

	private Button btn_sms_left;
	private Button btn_sms_right;

	private Button btnleft_rga;
	private Button btnright_rga;
	private EditText etaccount_rga;
	private EditText etpassword_rga;
	private EditText et_name;
	private EditText et_password;

	private EditText et_sms;

	/**
	 * 生成动态随机密码
	 */
	public String randomString() {
		// Builds "D212", then 16 random decimal digits, then a 13-character millisecond timestamp.
		StringBuffer b = new StringBuffer();
		b.append("D");
		b.append(212);
		Random random = new Random();
		for (int i = 0; i < 16; i++)// 16位随机数
		{
			int v = Math.abs(random.nextInt()) % 10;
			b.append(v);
		}

		// 加时间参数13位字符
		String t = Long.toString(System.currentTimeMillis());
		// Current millisecond counts have 13 digits, so t normally passes through unchanged. A
		// shorter value is left-padded with zeros, for example "123" becomes "0000000000123".
		if (t.length() >= 13) {
			t = t.substring(0, 13);
		} else {
			int len = 13 - t.length();
			for (int i = 0; i < len; i++) {
				t = "0" + t;
			}
		}
		b.append(t);

		return b.toString();
	}

	public void httpException(Exception e) {

	}

	/**
	 * The 2936 and 2904 parts are handled independently, so one response can trigger both blocks.
	 */
	public void httpCompleted(Response resq) {
		int warnId = 0;
		byte[] tmp = resq.getData(2936);
		int sign; // 用户状态
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			sign = in.readByte();// 用户状态
			MyLog.LogI("LOGIN sign = " + sign);
			// Statuses 0, 7 and 10 count as a successful login. Status 10 carries no key, so the
			// long is read only for the others; reading it anyway would shift every later field.
			if (sign == 0 || sign == 7 || sign == 10) {
				if (sign != 10) { // 重新验证用户不保存httpkey
					long key = in.readLong();
					Globe.httpKey = key;
				}
				Globe.isLogin = true;
				warnId = 7;
				Globe.userName = account;
				Globe.userPassWord = password;
				rms.put("USER_NAME", Globe.userName);
				rms.close();
				// The password is saved only while remembering is on; otherwise an empty string
				// replaces it.
				rms.put("USER_PASSWORD", Globe.isMarkName == 0 ? Globe.userPassWord : "");
				rms.close();
				Globe.isLoginAuto = 0;

				// Whichever of these title types is on screen switches its left buttons to state
				// 1. Any other title is left unchanged.
				if (mActivity.getFrameView().getTopTitle() instanceof HighLowTitle) {
					((HighLowTitle) mActivity.getFrameView().getTopTitle())
							.switchLeftButtons(1);
				} else if (mActivity.getFrameView().getTopTitle() instanceof HomeTitle) {
					((HomeTitle) mActivity.getFrameView().getTopTitle())
							.switchLeftButtons(1);
				} else if (mActivity.getFrameView().getTopTitle() instanceof StockMineListScreenTitle) {
					((StockMineListScreenTitle) mActivity.getFrameView()
							.getTopTitle()).switchLeftButtons(1);
				} else if (mActivity.getFrameView().getTopTitle() instanceof LaterStockListTitle) {
					((LaterStockListTitle) mActivity.getFrameView()
							.getTopTitle()).switchLeftButtons(1);
				} else if (mActivity.getFrameView().getTopTitle() instanceof InfoWebTitle) {
					((InfoWebTitle) mActivity.getFrameView().getTopTitle())
							.switchLeftButtons(1);
				}

				mPopupWindows.dismiss();
			} else if (sign == 6) {
				long key = in.readLong();
				Globe.httpKey = key;
				warnId = 15;
			} else if (sign == 9) {
				long key = in.readLong();
				Globe.httpKey = key;
				warnId = 26;
				Globe.isLoginAuto = 0;
			} else if (sign == 8) {
				warnId = 26;
			} else {
				warnId = 13;
			}
			// VIP is granted only for statuses 0 and 7; status 10 logs in but stores non-VIP.
			if (sign == 0 || sign == 7) {
				Globe.isVIP = 1;
				rms.put("IS_VIP", Globe.isVIP);
				rms.close();
			} else {
				Globe.isVIP = 0;
				rms.put("IS_VIP", Globe.isVIP);
				rms.close();
			}

			// These trailing fields are read for every status: limits as a long, limit times as
			// ints, then a count-prefixed list of (byte index, string) pairs.
			long lg = in.readLong();
			Globe.limits = lg;
			MyLog.LogI("Globe.limits = " + Globe.limits);
			Globe.limitsTime = in.readInts();

			int len = in.readShort();
			for (int i = 0; i < len; i++) {
				int index = in.readByte();
				String str = in.readString();
				// Indices past the array end are skipped. For example, with length 5 and pairs at
				// indices 1 and 9, only slot 1 is updated.
				if (index < Globe.limitsString.length) {
					Globe.limitsString[index] = str;
				}
			}

			// The dialog is shown for every status, including success after the popup is
			// dismissed.
			mActivity.showWarnDialog(warnId, null, null);
			warnId = 0;
		}
		tmp = resq.getData(2904);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			sign = in.readByte();
			// On success the phone, user id and system id (with "A" appended) are persisted, one
			// close per put.
			if (sign == 0) {
					rms.put("PHONE_NUMBER", Globe.phoneNumber);
					rms.close();
					Globe.userId = ""
							+ in.readInt();
					rms.put("USER_ID", Globe.userId);
					rms.close();
					rms.put("SYSTEM_ID", Globe.systemId
							+ "A");
					rms.close();
					// The limits are always read to consume the stream, but they are applied only
					// when the popup was not opened for binding (503).
					long lg = in.readLong();
					int[] lt = in.readInts();
					if (mViewType != 503) {
						Globe.limits = lg;
						Globe.limitsTime = lt;
						rms.put("LIMITS", Globe.limits);
						rms.close();
					}

					mPopupWindows.dismiss();
					mActivity.showWarnDialog(36, null, null);
				
			} else {
				// Any failure clears the phone, so the binding page must be completed again.
				Globe.phoneNumber = "";
				warnId = 9;
				// Cases 2 and 4 set 8 and then fall through into a break. Statuses 1, 3, 5 and any
				// others keep 9.
				switch (sign) {
				case 1:
					break;
				case 2:
					warnId = 8;
				case 3:
					break;
				case 4:
					warnId = 8;
				case 5:
					break;
				default:
					break;
				}
				mActivity.showWarnDialog(warnId, null, null);
				warnId = 0;
			}
		}
	}

}
