/*
 * Sends market (quote) requests and trade requests over a socket or HTTP handler, then polls those
 * handlers for errors, timeouts and finished responses. A caller first sets the current window
 * with setCurrentWindow, then sends requests and calls checkNetEvent and dispatchResponse
 * repeatedly. Those calls route results to built-in handlers, to the window and to the trade
 * manager. Requests sent with block=true go into two static lists shared by every instance, each
 * guarded by synchronizing on the list itself. A loading dialog stays up until the matching list
 * empties, by response or by timeout.
 */
package com.melnero.gpad.net;

import android.view.Gravity;
import android.widget.Toast;

import com.melnero.gpad.Globe;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.ctrl.FlashIndexTextContent;
import com.melnero.gpad.net.http.HttpHandler;
import com.melnero.gpad.net.socket.SocketHandler;
import com.melnero.gpad.net.socket.SocketHandlerTrade;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.ui.component.SettingView;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.view.BrowserScreen;
import com.melnero.gpad.view.KlineScreen;
import com.melnero.gpad.wml.Browser;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reports trade-side failures through netException, which handleException treats as non-quote
 * errors.
 */
public class Network implements NetListener {
	private WindowActivity mWindowActivity;

	// 定时自动请求
	private Hashtable<String, Request> autoHash = new Hashtable<String, Request>();

	/**
	 * Handlers are created lazily on first send. The market socket is replaced whenever it is
	 * neither reading nor connecting, and cleanUp and cleanUpMarketSocket set the market handlers
	 * back to null.
	 */
	private HttpHandler httpHandlerMarket = null;
	private SocketHandler socketHandlerMarket = null;
	private HttpHandler httpHandlerTrade = null;
	private SocketHandler socketHandlerTrade = null;

	/**
	 * Counter behind getPipeIndex; it is a byte, so it wraps and is folded back to zero there.
	 */
	private byte mPipeIndex = 0;

	/**
	 * Each entry is a request sent with block=true. Market entries are removed by pipe index from
	 * any position, and trade entries only from the head.
	 */
	private static ArrayList<Request> mBlockingRequestMarket = new ArrayList<Request>();
	private static ArrayList<Request> mBlockingRequestTrade = new ArrayList<Request>();
	
	public Network() {
	}

	/**
	 * Must run before any send, poll or dispatch, because most methods use mWindowActivity without
	 * a null check.
	 */
	public void setCurrentWindow(WindowActivity windowActivity) {
		mWindowActivity = windowActivity;
		MyLog.LogI("Network", "now screen = " + windowActivity.toString());
	}

	/**
	 * With GprsChoice 1 or 4, server kind 0 goes to the socket handler and any other kind goes to
	 * HTTP; every other GprsChoice forces HTTP.
	 */
	public void sendMarketRequest(final Request request, boolean block) {
		
		if (GprsChoice == 1 || GprsChoice == 4) {
			if (request.getServerKind() == 0) {
				// A socket still reading or still connecting is reused, and a new one is built and
				// connected only when there is none or the old one is idle.
				if (socketHandlerMarket == null || (!socketHandlerMarket.isActiveReading() && !socketHandlerMarket.isConnecting())) {
					MyLog.LogI("Base@@@", "socketHandler new and connect");
					socketHandlerMarket = new SocketHandler();
					socketHandlerMarket.connect();
				}
				MyLog.LogI("Base@@@", "socketHandler sendData");
				socketHandlerMarket.sendRequest(request);
			} else {
				if(httpHandlerMarket == null) {
					httpHandlerMarket = new HttpHandler();
				}
				MyLog.LogI("Base@@@", "httpHandlerMarket send");
				httpHandlerMarket.sendRequest(request);
			}
		} else {
			if(httpHandlerMarket == null) {
				httpHandlerMarket = new HttpHandler();
			}
			MyLog.LogI("Base@@@", "httpHandlerMarket send");
			httpHandlerMarket.sendRequest(request);
		}
		// -1 marks an unassigned pipe index. A request sent again, for example by autoSend, keeps
		// the index it already has.
		if (request.getPipeIndex() == -1) {
			request.setPipeIndex(getPipeIndex());
		}
		MyLog.LogI("Send PipeIndex:", request.getPipeIndex());
		// A blocking request shows the dialog, starts its timeout clock and is listed so
		// checkMarketEvents can time it out and dispatchMarketResponse can release it.
		if (block) {
			mWindowActivity.showNetLoadingDialog();
			request.initTimeOut();
			synchronized (Network.mBlockingRequestMarket) {
				MyLog.LogI("Blocking PipeIndex:", request.getPipeIndex());
				Network.mBlockingRequestMarket.add(request);
			}
		}
	}
	
	/**
	 * Removes only the first entry whose pipe index matches, and dismisses the dialog only when
	 * the list becomes empty. For example, with listed pipes [3, 5], a response on pipe 5 leaves
	 * [3] and the dialog stays up. A pipe index that matches nothing changes nothing.
	 */
	private void unblockMarketProtocol(final int pipeIndex) {
		MyLog.LogI("Unblock PipeIndex:", pipeIndex);
		synchronized (Network.mBlockingRequestMarket) {
			if (!Network.mBlockingRequestMarket.isEmpty()) {
				boolean tBlockDone = false;
				int tIndex = -1;
				for (int i = 0; i < Network.mBlockingRequestMarket.size(); i++) {
					if (Network.mBlockingRequestMarket.get(i).getPipeIndex() == pipeIndex) {
						tBlockDone = true;
						tIndex = i;
						break;
					}
				}
				if (tBlockDone) {
					MyLog.LogI("done Unblock Market PipeIndex:", pipeIndex);
					Network.mBlockingRequestMarket.remove(tIndex);
					if (Network.mBlockingRequestMarket.isEmpty()) {
						mWindowActivity.dismissNetLoadingDialog();
					}
				}
			}
		}
	}

	/**
	 * Only the oldest entry is compared, so a response matching a later entry leaves the list
	 * unchanged. Blocking trade replies are therefore released only in send order.
	 */
	private void unblockTradeProtocol(final int commId) {
		MyLog.LogI("Unblock CommId:", commId);
		synchronized (Network.mBlockingRequestTrade) {
			if (!Network.mBlockingRequestTrade.isEmpty()) {
				Request request = Network.mBlockingRequestTrade.get(0);
				if (request.getCommId() == commId) {
					MyLog.LogI("done Unblock Trade CommId:", commId);
					Network.mBlockingRequestTrade.remove(0);
					if (Network.mBlockingRequestTrade.isEmpty()) {
						mWindowActivity.dismissNetLoadingDialog();
					}
				}
			}
		}
	}

	/**
	 * Polling entry point: market errors and timeouts are checked before trade ones.
	 */
	public void checkNetEvent() {
		checkMarketEvents();
		checkTradeEvents();
	}

	private void checkTradeEvents() {
		if (socketHandlerTrade != null) {
			final Exception exception = socketHandlerTrade.getException();
			if (exception != null) {
				socketHandlerTrade.cleanup();
				netException(exception);
			}
		}
		if (httpHandlerTrade != null) {
			final Exception exception = httpHandlerTrade.getException();
			if (exception != null) {
				httpHandlerTrade.cleanup();
				netException(exception);
			}
		}
		synchronized (Network.mBlockingRequestTrade) {
			if (!Network.mBlockingRequestTrade.isEmpty()) {
				// Only the oldest blocking trade request is checked for timeout, and timeoutTrade
				// then clears the whole list.
				if (Network.mBlockingRequestTrade.get(0).checkTimeOut()) {
					timeoutTrade(Network.mBlockingRequestTrade.get(0));
				}
			}
		}
	}

	private void checkMarketEvents() {
		if (socketHandlerMarket != null) {
			final Exception exception = socketHandlerMarket.getException();
			if (exception != null) {
				// The market socket is also set to null, so the next sendMarketRequest builds a
				// fresh connection; the HTTP handler below is cleaned but kept.
				cleanUpMarketSocket();
				onHqNetException(exception);
			}
		}
		if (httpHandlerMarket != null) {
			final Exception exception = httpHandlerMarket.getException();
			if (exception != null) {
				httpHandlerMarket.cleanup();
				onHqNetException(exception);
			}
		}
		synchronized (Network.mBlockingRequestMarket) {
			if (!Network.mBlockingRequestMarket.isEmpty()) {
				if (Network.mBlockingRequestMarket.get(0).checkTimeOut()) {
					timeoutMarket(Network.mBlockingRequestMarket.get(0));
				}
			}
		}
	}
	
	/**
	 * Unlike the market path, the request is listed as blocking before it is sent. ID is passed on
	 * to the handler along with the request.
	 */
	public void sendRequest(Request request, int ID, boolean block) {
		if (block) {
			mWindowActivity.showNetLoadingDialog();
			request.initTimeOut();
			synchronized (Network.mBlockingRequestTrade) {
				MyLog.LogI("Blocking Protocol:", request.getCommId());
				Network.mBlockingRequestTrade.add(request);
				if (Network.mBlockingRequestTrade.size() == 1) {
					mWindowActivity.showNetLoadingDialog();
				}
			}
		}
		if (GprsChoice == 1 || GprsChoice == 4) {
			// Under socket mode only server kind 2 uses the trade socket; other kinds use the
			// trade HTTP handler.
			if (request.getServerKind() == 2) {
				if (socketHandlerTrade == null || (!socketHandlerTrade.isActiveReading() && !socketHandlerTrade.isConnecting())) {
					MyLog.LogI("Base@@@", "socketHandlerTrade new and connect");
					socketHandlerTrade = new SocketHandlerTrade();
					socketHandlerTrade.connect();
					MyLog.LogI("TradeConn", "Socket init");
				}
				MyLog.LogI("Base@@@", "socketHandlerTrade sendData");
				socketHandlerTrade.sendRequest(request, ID);
			} else {
				if(httpHandlerTrade == null) {
					httpHandlerTrade = new HttpHandler();
				}
				MyLog.LogI("Base@@@", "httpHandlerTrade send");
				httpHandlerTrade.sendRequest(request, ID);
			}
		} else {
			if(httpHandlerTrade == null) {
				httpHandlerTrade = new HttpHandler();
			}
			MyLog.LogI("Base@@@", "httpHandlerTrade send");
			httpHandlerTrade.sendRequest(request, ID);
		}
	}
	
	public void sendTradeHeart() {
		MyLog.LogI("send Trade Heartbeat");
		// The single pack carries an encoded empty string. 111111 serves here as a request
		// argument and as the ID; handleTradeResponse skips trade request id 111111, and HTTP
		// trade responses with screen id 111111 are dropped.
		TradePack[] packs = new TradePack[]{new TradePack(DataBuffer.encodeString(""))};
		Request request = new Request(packs, 21000, 111111);
		sendRequest(request, 111111, false);
	}
	
	public void sendMarketHeart() {
		MyLog.LogI("send Heart");
		// Request type 2207 under the current screen id. Its reply fills the flash index in
		// httpCompleted_Base, and handleMarketResponse skips resetFlashIndex for replies carrying
		// 2207.
		final StructRequest output = new StructRequest(2207);
		final Request request = new Request(output, mWindowActivity.getScreenId());
		sendMarketRequest(request, false);
		// The output is closed only after sendMarketRequest has returned.
		output.close();
	}
	
	public void sendInfo()
	{
		// Type 2600 payload, in order: empty string, short 0, then Globe.StockInfo_Index as an
		// int.
		StructRequest output = new StructRequest(2600);
		output.writeString("");
		output.writeShort(0);
		output.writeInt(Globe.StockInfo_Index);
		Request request = new Request(output, mWindowActivity.getScreenId());
		sendMarketRequest(request, false);
		output.close();
	}

	public void httpException_Base(Exception e) {
		// Warning dialog 1 appears only for exceptions with no message while a browser screen is
		// current.
		if (e.getMessage() == null
				&& mWindowActivity instanceof BrowserScreen) {
			mWindowActivity.showWarnDialog(1,
					null, null);
		}
	}

	private PadApplication getApplication() {
		// Returns null without a window. handleException calls it inside its try block, and
		// handleTradeResponse calls it only after a TradeBaseActivity check.
		return mWindowActivity != null ? (PadApplication) mWindowActivity.getApplication() : null;
    }
	
	public void onHqNetException(final Exception e) {
		handleException(e, true);
	}

	/**
	 * Dismisses the dialog and runs the browser warning check. A trade error on a trade activity
	 * then goes to the trade manager; otherwise the error goes to the window if it is a
	 * NetListener. Failures inside are only printed, and the finally block clears a kline screen's
	 * reading flag.
	 */
	private void handleException(final Exception e, final boolean isHqException) {
		try {
			mWindowActivity.dismissNetLoadingDialog();
			MyLog.LogI(this.toString(), "exception dissmiss dialog");
			MyLog.LogI(this.toString(), "netError");
			httpException_Base(e);
			if (mWindowActivity instanceof TradeBaseActivity && !isHqException) {
				getApplication().getTradeManager().handleException(e);
			} else if (mWindowActivity instanceof NetListener) {
				((NetListener) mWindowActivity).netException(e);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			if (mWindowActivity instanceof KlineScreen) {
				((KlineScreen) mWindowActivity).setReadData(false);
			}
		}
		// Runs whether or not the routing above threw.
		mWindowActivity.resetFlashIndex();
	}

	@Override
	public void netException(final Exception e) {
		handleException(e, false);
	}
	
	/**
	 * Clears every blocking market entry, not only the expired one, and tears down both market
	 * handlers before reporting a quote-side error with this message.
	 */
	private void timeoutMarket(final Request request) {
		final String info = "Network Block TimeOut";
		mWindowActivity.dismissNetLoadingDialog();
		Network.mBlockingRequestMarket.clear();
		MyLog.LogI(this.toString(), "timeout dissmiss dialog");
		MyLog.LogI(info, request.getCommId() + "PipeIndex:" + request.getPipeIndex());
		cleanUpMarketSocket();
		if(httpHandlerMarket != null) {
			httpHandlerMarket.cleanup();
		}
		onHqNetException(new Exception(info));
	}
	
	/**
	 * The trade socket is cleaned but not set to null, so sendRequest reuses it unless it is
	 * neither reading nor connecting.
	 */
	private void timeoutTrade(final Request request) {
		final String info = "Network Trade Block TimeOut";
		mWindowActivity.dismissNetLoadingDialog();
		Network.mBlockingRequestTrade.clear();
		MyLog.LogI(this.toString(), "timeout dissmiss dialog");
		MyLog.LogI(info + " CommID:", request.getCommId());
		if (socketHandlerTrade != null) {
			socketHandlerTrade.cleanup();
		}
		if (httpHandlerTrade != null) {
			httpHandlerTrade.cleanup();
		}
		// Carries the expired request's comm id, so the receiver can tell which trade request
		// timed out.
		TradeRequestException trrException = new TradeRequestException();
		trrException.setmRequest(request.getCommId());
		MyLog.LogI("request.getCommId()" + request.getCommId());
		netException(trrException);
	}

	/**
	 *
	 * 方法功能：设置自动定时请求
	 *
	 * @param: request
	 *             定时请求参数
	 */
	public void setAutoRequest(final Request request) {
		// Keyed by the screen id as a string, so each screen holds at most one timed request and a
		// new one replaces the old.
		if (request != null) {
			MyLog.LogI("SET_AUTO_REQUESTID", request.getScreenId());
			autoHash.put("" + request.getScreenId(), request);
		}
	}

	/**
	 *
	 * 方法功能：根据request 取消指定页面的定时请求
	 *
	 * @param: request
	 *             定时请求参数
	 */
	public void delAutoRequest(final Request request) {
		if (request != null) {
			autoHash.remove("" + request.getScreenId());
		}
	}

	/**
	 *
	 * 方法功能：根据页面ID取消指定页面的定时请求
	 *
	 * @param: _screenId
	 *             页面ID
	 */
	public void delAutoRequest(final int _screenId) {
		autoHash.remove("" + _screenId);
	}

	/**
	 * Returns the live table itself, so changes made by callers affect what autoSend finds.
	 */
	public Hashtable<String, Request> getAutoHash() {
		return autoHash;
	}

	// 设定的时间到，定时请求
	public void autoSend() {
		// Only the current screen's entry is sent again, without blocking. If reading the screen
		// id throws, request stays null and nothing is sent.
		MyLog.LogI("Base@@@", "auto send");
		Request request = null;
		try {
			request = autoHash.get("" + mWindowActivity.getScreenId());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (request != null) {
			MyLog.LogI("AUTO_SEND_SCREEN_ID", request.getScreenId());
			sendMarketRequest(request, false);
		}
	}

	private void httpCompleted_Base(final Response resp) {
		try {
			byte[] tmp;
			//风险警示
			tmp = resp.getData(2954);
			if (tmp != null) {
				// Payload 2954: a leading short is skipped, then the string is rendered by
				// Browser. The rendered markup and title are stored in Globe, and the setting view
				// is refreshed.
				StructResponse in = new StructResponse(tmp);
				in.readShort();
				String str = in.readString();
				MyLog.LogI("str:" + str);
				Browser b = new Browser(mWindowActivity);
				b.executeData_3(str.getBytes());
				str = b.getWapRenderSB();//wap html源码
				String mBulletTitle = b.getWapRenderUITitle();

				Globe.riskTip = new StringBuilder(String.valueOf(str)).toString();
				Globe.riskTipTitle = mBulletTitle;

				MyLog.LogI("setting mBulletTitle:" + mBulletTitle);
				MyLog.LogI("setting str:" + Globe.riskTip);
				mWindowActivity.getSettingView().ResponseRiskHint();
			}
			// Runs for every market response, so a response without trade packs reaches the
			// empty-toast branch there unless its trade request id is -1369.
			handleSelfSelectedStock(resp);
			tmp = resp.getData(2907);
			// Payload 2907 sets warning dialog 10 for byte 1 or 11 for byte 2. When 2907 is
			// present, the redirect, 2207 and 2946 handling below is skipped.
			if(tmp != null) {
				StructResponse in = new StructResponse(tmp);
				int it = in.readByte();
				if(it == 1) {
					mWindowActivity.showWarnDialog(10, null, null);
				} else if(it == 2) {
					mWindowActivity.showWarnDialog(11, null, null);
				}
			} else {
				// A 301 or 302 redirect is followed as a new blocking market request to the next
				// URL, under the same comm id.
				if (resp.getResponseCode() == 302 || resp.getResponseCode() == 301) {
					Request nextReq = new Request(resp.getNextUrl(), resp.getCommId(), mWindowActivity.getScreenId());
					sendMarketRequest(nextReq, true);
				}
				tmp = resp.getData(2207);
				if(tmp != null) {
					// Layout: a short count, then for each item a string, a byte and three ints.
					// The static FlashIndexTextContent is replaced by a new one of that size.
					StructResponse in = new StructResponse(tmp);
					int count = in.readShort();
					FlashIndexTextContent.m_FlashIndexTextContent = new FlashIndexTextContent(count);
					for (int i = 0; i < count; i++) {
						final String name = in.readString();
						final int flag = in.readByte();
						final int first = in.readInt();
						final int second = in.readInt();
						final int third = in.readInt();
						MyLog.LogI(name + " " + flag + " " + first + " " + second + " " + third);
						FlashIndexTextContent.m_FlashIndexTextContent.initData(name, flag, first, second, third, i);
					}
				}
				tmp = resp.getData(2946);
				if (tmp != null && tmp.length > 0) {
					// Payload 2946: an int warning id is saved under WARNING_ID before its message
					// string is read; a null message is shown as empty.
					StructResponse in = new StructResponse(tmp);
					Globe.warningId = in.readInt();
					RmsAdapter rms = new RmsAdapter(mWindowActivity);
					rms.put("WARNING_ID", Globe.warningId);
					rms.close();
					String str = in.readString();
					if (str == null) {
						str = "";
					}
					mWindowActivity.showWarnDialog(100, str, null);
				}
			}
		} catch (final Exception e) {

		}
	}
	
	/**
	 * Branches on trade request id. -1369 is ignored and missing packs give an empty toast. Id 1
	 * confirms with dialog 28, id 2 replaces the local self-selected list with the server's, and
	 * id 0 merges the server's list into the local one and uploads it.
	 */
	private void handleSelfSelectedStock(final Response resp) {
		final TradePack[] packs = resp.getTradePack();
		if (resp.getTradeRequestId() == -1369) {
			return;
		}
		if (packs == null) {
			Toast to = Toast.makeText(mWindowActivity, "", Toast.LENGTH_SHORT);
			to.setGravity(Gravity.CENTER, 0, 0);
			to.show();
			return;
		} else if (resp.getTradeRequestId() == 1) {
			final DataHolder dh = DataHolder.getFrom(packs[0].getData());
			if (dh.isOK()) {
				dh.getString("1208");
				mWindowActivity.showWarnDialog(28, null, mWindowActivity.getString(R.string.tishi));
				return;
			} else {
				Toast to = Toast.makeText(mWindowActivity, dh.getMessage(), Toast.LENGTH_SHORT);
				to.setGravity(Gravity.CENTER, 0, 0);
				to.show();
				return;
			}
		} else if (resp.getTradeRequestId() == 2) {
			final DataHolder dh = DataHolder.getFrom(packs[0].getData());
			if (dh.isOK()) {
				SettingView.reLoadSelfStock();
				final ArrayList<String> value1003 = new ArrayList<String>();
				final ArrayList<String> value1036 = new ArrayList<String>();
				// The parsed market and code lists are copied and then cleared in DataHolder, so
				// the next parse starts empty. The two lists are read pairwise by index.
				value1003.addAll(DataHolder.getSelfStockMarkets());
				value1036.addAll(DataHolder.getSelfStockCodes());
				DataHolder.getSelfStockMarkets().clear();
				DataHolder.getSelfStockCodes().clear();
				final int len = value1003.size();
				final String[] mimeStock = new String[len];
				for (int i = 0; i < len; i++) {
					final StringBuffer sb = new StringBuffer();
					final String mark = value1003.get(i);
					// Market "0" gets prefix SZ and "1" gets SH; any other value gets no prefix.
					// So market "1" with code "600000" yields "SH600000".
					if ("0".equals(mark)) {
						sb.append("SZ");
					} else if ("1".equals(mark)) {
						sb.append("SH");
					}
					final String code = value1036.get(i);
					sb.append(code);
					mimeStock[i] = sb.toString();
				}
				Storage.MINE_CODES = mimeStock;
				// The stored free-stock set is emptied and rebuilt from the server list alone.
				Globe.delAllFreeStock();
				for (int i = 0; i < mimeStock.length; i++) {
					Globe.addFreeStock(mimeStock[i]);
				}
				Globe.saveFreeStock();
				mWindowActivity.showWarnDialog(28, null, mWindowActivity.getString(R.string.tishi));
				return;
			} else {
				Toast to = Toast.makeText(mWindowActivity, dh.getMessage(), Toast.LENGTH_SHORT);
				to.setGravity(Gravity.CENTER, 0, 0);
				to.show();
				return;
			}
		} else if (resp.getTradeRequestId() == 0) {
			final DataHolder dh = DataHolder.getFrom(packs[0].getData());
			if (dh.isOK()) {
				final ArrayList<String> value1003 = new ArrayList<String>();
				final ArrayList<String> value1036 = new ArrayList<String>();
				value1003.addAll(DataHolder.getSelfStockMarkets());
				value1036.addAll(DataHolder.getSelfStockCodes());
				DataHolder.getSelfStockMarkets().clear();
				DataHolder.getSelfStockCodes().clear();
				int len = value1003.size();
				String[] downStock = new String[len];
				for (int i = 0; i < len; i++) {
					final StringBuffer sb = new StringBuffer();
					final String mark = value1003.get(i);
					if ("0".equals(mark)) {
						sb.append("SZ");
					} else if ("1".equals(mark)) {
						sb.append("SH");
					}
					final String code = value1036.get(i);
					sb.append(code);
					downStock[i] = sb.toString();
				}
				String[] localCodes = Storage.MINE_CODES;
				String[] downCodes = downStock;
				// Local order is kept, and server codes are appended only if absent. Local
				// [SZ000001] with server [SZ000001, SH600000] gives [SZ000001, SH600000].
				Vector<String> merged = new Vector<String>();
				for (int i = 0; i < localCodes.length; i++) {
					merged.addElement(localCodes[i]);
				}
				for (int i = 0; i < downCodes.length; i++) {
					if (merged.indexOf(downCodes[i]) == -1) {
						merged.addElement(downCodes[i]);
					}
				}
				String[] codes = new String[merged.size()];
				for (int i = 0; i < codes.length; i++) {
					codes[i] = merged.elementAt(i);
				}
				Storage.MINE_CODES = codes;
				for (int i = 0; i < codes.length; i++) {
					Globe.addFreeStock(codes[i]);
				}
				Globe.saveFreeStock();
				// The merged list is pushed back through the setting view.
				mWindowActivity.getSettingView().sendUpload();
				return;
			} else {
				Toast to = Toast.makeText(mWindowActivity, dh.getMessage(), Toast.LENGTH_SHORT);
				to.setGravity(Gravity.CENTER, 0, 0);
				to.show();
				return;
			}
		}
	}

	/**
	 * Empty hook that handleMarketResponse calls after all other handling.
	 */
	public void httpCompleted_Later(final Response resp) {
		
	}

	/**
	 * Tears down only the market handlers; the trade socket has its own method.
	 */
	public void cleanUp() {
		MyLog.LogI("Base@@@", "base socket cleanup");
		cleanUpMarketSocket();
		if (httpHandlerMarket != null) {
			httpHandlerMarket.cleanup();
			httpHandlerMarket = null;
		} 
	}
	
	private void cleanUpMarketSocket() {
		if (socketHandlerMarket != null) {
			socketHandlerMarket.cleanup();
			socketHandlerMarket = null;
		}
	}

	public void cleanuUpTradeSocket() {
		if (socketHandlerTrade != null) {
			socketHandlerTrade.cleanup();
			socketHandlerTrade = null;
		}
	}
	
	public static int serHangPort;
	public static int serTradePort; 
	public static String serTradeIP2 = "";
	public static String serTradeIP = "";
	/**
	 * Transport switch read on every send: 1 or 4 allows sockets for matching server kinds, and
	 * any other value sends over HTTP.
	 */
	public static int GprsChoice = 0;
	public static long dataTime = 0l;
	public static int dataLength = 0;
	public static int port = 0;
	public static String proxy = null;
	public static String serHangIP2 = "";
	public static String serHangIP = "";

	/**
	 * Each call takes at most one response from each handler.
	 */
	public void dispatchResponse() {
		dispatchMarketResponse();
		dispatchTradeResponse();
	}
	
	/**
	 * Order: built-in payload handling, then the window, then the trade manager, then the later
	 * hook. The flash index resets unless the response carries 2207 data.
	 */
	private void handleMarketResponse(final Response resp) {
		httpCompleted_Base(resp); 
		if (mWindowActivity instanceof ResponseHandler) {
			((ResponseHandler) mWindowActivity).handleResponse(resp);
		}

		handleTradeResponse(resp);
		
		httpCompleted_Later(resp);
		if (resp != null && resp.getData(2207) == null) {
			mWindowActivity.resetFlashIndex();
		} else {
			MyLog.LogI("Base@@@", "completed hangqingHeart");
		}
	}

	private void handleTradeResponse(final Response resp) {
		// Heartbeat replies (id 111111) and responses arriving while a non-trade screen is current
		// are skipped.
		if (resp.getTradeRequestId() != 111111 && mWindowActivity instanceof TradeBaseActivity) {
			getApplication().getTradeManager().parseTradePacket(resp);
		}
	}

	private void dispatchMarketResponse() {
		if (socketHandlerMarket != null) {
			final Response resp = socketHandlerMarket.getResponse();
			if (resp != null) {
				handleMarketResponse(resp);
				// Unblocking happens only after all handlers have run, so the dialog stays up
				// during handling.
				unblockMarketProtocol(resp.getPipeIndex());
			}
		} 
		if(httpHandlerMarket != null) {
			final Response resp = httpHandlerMarket.getResponse();
			if (resp != null) {
				handleMarketResponse(resp);
				unblockMarketProtocol(resp.getPipeIndex());
			}
		}
	}
	
	private void dispatchTradeResponse() {
		if (socketHandlerTrade != null) {
			final Response resp = socketHandlerTrade.getResponse();
			if (resp != null) {
				// Function codes 13074, 13075, 13080 and 13081 from the first pack are
				// self-selected stock replies. Any other code goes to the trade manager.
				if (resp.getTradePack() != null && String.valueOf(DataHolder.getFrom(resp.getTradePack()[0].getData()).getFunc()).matches("1307[45]|1308[01]")) {
					handleSelfSelectedStock(resp);
				} else {
					handleTradeResponse(resp);
				}
				unblockTradeProtocol(resp.getCommId());
			}
		}
		if (httpHandlerTrade != null) {
			final Response resp = httpHandlerTrade.getResponse();
			// HTTP trade responses with screen id 111111 are dropped without unblocking.
			if (resp != null && resp.getScreenId() != 111111) {
				handleTradeResponse(resp);
				unblockTradeProtocol(resp.getCommId());
			}
		}
	}

	private byte getPipeIndex() {
		// Starts at 1. After 127 the byte overflows to -128, which is folded to 0, so the sequence
		// runs 1..127, 0, 1, and so on.
		mPipeIndex++;
		if (mPipeIndex < 0) {
			mPipeIndex = 0;
		}
		return mPipeIndex;
	}
}
