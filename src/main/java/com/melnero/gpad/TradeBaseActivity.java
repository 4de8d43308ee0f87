/*
 * Base activity for trade screens. One Handler is registered with the trade manager in init and
 * onResume and unregistered in onPause. Its messages go to processMessage, which shows or hides
 * the loading dialog and shows error tips; subclasses extend that and call super. The activity
 * also lazily owns one single-thread executor, closed by closeSingleThread, and can finish itself
 * when a touch lands outside the window.
 */
package com.melnero.gpad;

import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.application.TradeManager;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TradeBaseActivity extends WindowActivity {

	private TradeManager mTradeManager;

	private ExecutorService mWorkThread;

	/**
	 * This Handler is built without a Looper argument, so it binds to the thread that creates the
	 * activity.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processMessage(msg);
		}
	};

	private RectF mClientRect = null; // refer to the window's dimension

	private boolean mTouchToFinish = true; // trade activities will finish when
	// user touches outside of the
	// client region if
	// mTouchToFinish is set true.

	/**
	 * 
	 * 描述：得到接收消息的Handler
	 */
	public Handler getTradeHandler() {
		return mHandler;
	}

	/**
	 * 
	 * 描述：设置加载的Dialog显示的状态
	 */
	public void setLoadingDialogVisiblity(boolean isShowing) {
		if (isShowing) {
			showNetLoadingDialog();
			// The cancel listener is attached after showNetLoadingDialog, so it applies to the
			// dialog held in mDialog at that moment.
			initDialogListener(); // 初始化对话框监听
		} else {
			dismissNetLoadingDialog();
			// Resetting the shared static id to 0 makes isInterruptBargain return false for any
			// later cancel.
			TradeManager.requestPackageId = 0;
		}
	}

	/**
	 * // 子类在重写processMessage的时候，如果想要用到关闭对话框，显示对话框，显示传递回来的内容，------如下
	 * 必须在重写的processMessage最后面加上super.processMessage(msg);
	 * Override protected void processMessage(Message msg) { super.processMessage(msg);
	 * if(msg.what == TradeMessageID.MSG_DATA_RETREAT){ //子类的内容} }
	 */
	protected void processMessage(Message msg) {
		if (msg.what == 111) { // 显示加载对话框
			setLoadingDialogVisiblity(true);
		} else if (msg.what == 119) { // 关闭加载对话框
			setLoadingDialogVisiblity(false);
		} else if (msg.what == 112 && msg.arg1 != 11110) { // 后台返回错误
			UiDisplayUtil.showTip((String) msg.obj, this, true);
		}
	}

	/**
	 * 描述：在dialogCustomTip对话框点击了确定按钮，调用此方法
	 */
	protected void onConfirmDialogOk() {
	}

	/**
	 * 
	 * 描述：在弹出的对话框中点击了取消按钮或点击了返回键，调用此方法
	 */
	protected void onDialogCancel() {
	}

	/** 得到交易管理器 **/
	public TradeManager getTradeManager() {
		// The manager is fetched from the application on the first call and cached after that.
		if (mTradeManager == null) {
			PadApplication app = (PadApplication) getApplication();
			mTradeManager = app.getTradeManager();
		}
		return mTradeManager;
	}

	/** 得到应用程序App **/
	public PadApplication getApp() {
		return (PadApplication) getApplication();
	}

	public ExecutorService startSingleWorkThread() {
		// Repeated calls return the same executor until closeSingleThread clears it.
		if (mWorkThread == null) {
			mWorkThread = Executors.newSingleThreadExecutor();
			MyLog.LogI("new SingleThreadExecutor --- ExecutorService");
		}
		return mWorkThread;
	}

	/**
	 * 
	 * 描述：关闭工作线程
	 */
	public void closeSingleThread() {
		if (mWorkThread != null) {
			// shutdownNow interrupts the running task and drops queued ones. Clearing the field
			// lets the next startSingleWorkThread create a new executor.
			mWorkThread.shutdownNow();
			mWorkThread = null;
			MyLog.LogI("ExecutorService shutdown");
		}
	}

	@Override
	public void init() {
		getTradeManager().subscribe(mHandler); // 交易管理器订阅ui消息处理事件
	}

	@Override
	public void onResume() {
		// Subscribing on each resume pairs with the unsubscribe in onPause, so messages reach this
		// handler only between onResume and onPause.
		getTradeManager().subscribe(this.mHandler);
		super.onResume();
	}

	@Override
	public void onPause() {
		getTradeManager().unsubscribe(this.mHandler); // 切换界面时会先执行这个
		super.onPause();
	}

	@Override
	public void update() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * 
	 * 描述：是否支持触摸屏幕外区域关闭当前activity
	 */
	protected void enableTouchToFinish(boolean value) {
		mTouchToFinish = value;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchToFinish == true) {
			if (mClientRect == null)
				mClientRect = new RectF();
			View root = getWindow().getDecorView();
			float leftX = root.getLeft();
			float leftY = root.getTop();
			// Example: with the decor view at (0,0) and size 400x300, a touch at (450,100) is
			// outside the rectangle and finishes the activity.
			mClientRect.set(leftX, leftY, leftX + root.getWidth(), leftY
					+ root.getHeight());

			if (mClientRect.contains(event.getX(), event.getY()) == false) { // 触摸到Client区域外
				finish(); // 关闭activity
			} else {
				MyLog.LogI("Inside client area of current activity touched...");
			}
		}
		// The event is reported as not consumed in every case.
		return false;
	}

	// 在对话框取消时，如果能够中断交易则给出提示
	private void initDialogListener() {
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (isInterruptBargain()) {
					// This alert only informs the user; its confirm button does nothing further.
					Util.createAlertDialog(
							TradeBaseActivity.this,
							getString(R.string.system_information),
							getString(R.string.msg_already_be_sent),
							getString(R.string.confirm), null,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface,
										int which) {

								}
							}, null).show();
				}
			}
		});
	}

	// 是否应该给出交易已经发送的提示信息
	private boolean isInterruptBargain() {
		boolean tip = false;
		switch (TradeManager.requestPackageId) { // 交易和基金的下单
		// Each listed id sets tip and then falls into default's break. Any other id yields false.
		case 11116:
		case 11122:
		case 11900:
		case 11904:
		case 12018:
		case 12020:
		case 12072:
			tip = true;
		default:
			break;
		}
		return tip;
	}
}
