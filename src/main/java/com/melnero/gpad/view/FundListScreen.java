/*
 * Drives a paged fund table held in a TableListControl. selectItem takes a list id (2601 or 2602),
 * sets the headers, clears the table and sends the first request. The reply arrives through
 * httpCompleted, which parses the rows and colors into the table and then copies new_beginID into
 * old_beginID. onTableListTurnPage works out a new start index and asks for the same list again.
 * onTableListItemClick stores the chosen code and name in Globe, then either opens FundLineScreen
 * or shows a dialog that the 2315 reply fills. Paging and clicks do nothing until selectItem has
 * set mType.
 */
package com.melnero.gpad.view;

import android.os.Bundle;
import android.view.Gravity;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.DialogContentView;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.norvabex.gpad.R;

import java.util.Vector;

/**
 * 基金列表
 *
 */
public class FundListScreen {
	private WindowActivity mWindowActivity;
	private TableListControl mTableControl;
	/**
	 * Start index of the page most recently requested; it is written into each list request and
	 * passed to setSendId.
	 */
	private int new_beginID;
	/**
	 * Start index of the last reply applied; httpCompleted compares it with new_beginID to choose
	 * the setData type and the scroll direction.
	 */
	private int old_beginID;
	/**
	 * Row count written into list requests; updateFanyeNumber sets it to 10 or 25 while paging,
	 * but updateNumbers resets it to 35 inside each send.
	 */
	private int number;
	/**
	 * List id from selectItem, 0 until it is called; any value other than 2601 or 2602 makes
	 * paging and clicks do nothing.
	 */
	private int mType;
	
	/**
	 * Byte sent after the list flag; selectItem resets it to 0 and nothing here changes it
	 * otherwise.
	 */
	private byte turn = 0;
	
	/**
	 * Created on the first summary click and reused; the 2315 reply writes content only once it
	 * exists.
	 */
	private DialogContentView mDialogContentView;
	
	
	public FundListScreen(WindowActivity activity, TableListControl tableListControl){
		mWindowActivity = activity;
		mTableControl = tableListControl;
		init();
	}
	
	private void init(){
		new_beginID = 0;
		old_beginID = 0;
		mType = 0;
	}
	
	/**
	 * 发送全部基金列表请求
	 */
	private void sendQBJJ(boolean flag){
		// Because number becomes 35 here, every list request asks for 35 rows; the page size set
		// in onTableListTurnPage only shapes new_beginID.
		updateNumbers();
		// Payload: flag byte 0, turn, start index as a short, row count as a short.
		StructRequest output = new StructRequest(2300);
		output.writeByte(0);
		output.writeByte(turn);
		output.writeShort(new_beginID);
		output.writeShort(number);
		Request request=new Request(output,mWindowActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request,true);
		output.close();	
	}
	
	/**
	 * 发送货币基金列表请求
	 */
	private void sendHBJJ(boolean flag){
		updateNumbers();
		StructRequest output = new StructRequest(2301);
		// Flag byte 1 here, against 0 in the 2300 request.
		output.writeByte(1);
		output.writeByte(turn);
		output.writeShort(new_beginID);
		output.writeShort(number);
		Request request=new Request(output,mWindowActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request,true);
		output.close();
	}
	
	/**
	 * 发送基金概况
	 */
	private void sendJJGK(){
		StructRequest output = new StructRequest(2315);
		// Uses Globe.stockCode, which onTableListItemClick sets just before calling this.
		output.writeString(Globe.stockCode);
		Request request=new Request(output,mWindowActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request,true);
		output.close();
	}
	
	/**
	 * Only click types 0 and 1 are handled; codes and names come from the extra data columns 0 and
	 * 1 that httpCompleted fills from importantData.
	 */
	public void onTableListItemClick(int selectIndex, int type){
		if(type==1||type==0){
			Vector<String> codes=mTableControl.getExtraImportantDataByIndex(0);
			Vector<String> names=mTableControl.getExtraImportantDataByIndex(1);;	
			if(codes!=null){
				int len = codes.size();
				if(selectIndex>=0&&selectIndex<len){
					Globe.stockCode = codes.elementAt(selectIndex);
					Globe.stockName = names.elementAt(selectIndex);
					
					// For list 2601, type 0 opens the chart screen and other types show the
					// summary dialog; for list 2602 every handled type shows the dialog.
					if(mType==2601){
						if(type==0){
							Globe.stockCodeNameArrayIndex = selectIndex;
							// Copies the whole code and name list, with the selected index, into
							// Globe; if names is shorter than codes, those name slots stay null.
							Globe.stockCodeNameArray = new String[2][len];
							for(int i=0;i<codes.size();i++){
								Globe.stockCodeNameArray[0][i]=codes.elementAt(i);
								if(names.size()>i){
									Globe.stockCodeNameArray[1][i]=names.elementAt(i);
								}
							}
							Bundle bd = new Bundle();
							// Passes the clicked row's display strings and colors to
							// FundLineScreen through the bundle.
							bd.putStringArray("valueStrings", mTableControl.getData().get(selectIndex));
							bd.putIntArray("valueInts", mTableControl.getColor().get(selectIndex));
							mWindowActivity.changeTo(FundLineScreen.class, bd);	
							FundLineScreen.getOtherInstance(mWindowActivity);
						}else{
							if(mDialogContentView==null){
								mDialogContentView=new DialogContentView(mWindowActivity,0,0);
								mDialogContentView.setContentGravity(Gravity.LEFT);
							}
							mDialogContentView.setTitle(Globe.stockName+"-" +
									mWindowActivity.getString(R.string.basic_fact));
							// The dialog is shown with only a title; its content arrives later,
							// when httpCompleted handles the 2315 reply.
							mDialogContentView.showAtLocation(mWindowActivity.getFrameView().getMainContainerView());
							sendJJGK();
						}		
					}else if(mType==2602){
						if(mDialogContentView==null){
							mDialogContentView=new DialogContentView(mWindowActivity,0,0);
							mDialogContentView.setContentGravity(Gravity.LEFT);
						}
						mDialogContentView.setTitle(Globe.stockName+"-" +
								mWindowActivity.getString(R.string.basic_fact));
						mDialogContentView.showAtLocation(mWindowActivity.getFrameView().getMainContainerView());
						sendJJGK();
					}	
				}
			}
		}
	}

	/**
	 * Type 2 pages back and type 3 pages forward; other types are ignored.
	 */
	public void onTableListTurnPage(int type){
		if(type==2){
			// A start index of 0 means the list is already at the top, so nothing is sent.
			if(new_beginID!=0){
				mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());// 取消定时
				updateFanyeNumber();
				// This clamps the step to the current begin id. For example, begin id 8 with step
				// 10 gives new_beginID 0; begin id 40 with step 25 gives 15.
				number = Math.min(number, mTableControl.getBeginId());
				new_beginID = mTableControl.getBeginId()-number>0?mTableControl.getBeginId()-number:0;;
				if(mType==2601){
					sendQBJJ(false);
				}else if(mType==2602){
					sendHBJJ(false);
				}
			}
		}else if(type==3){
			Vector<String[]> data=mTableControl.getData();
			// Pages forward only when the table holds data and reports more rows.
			if(data!=null&&mTableControl.hasMoreInfo()){
				mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());// 取消定时
				// The next page starts on the row after the last one shown.
				new_beginID = mTableControl.getEndId()+1;
				updateFanyeNumber();				
				if(mType==2601){
					sendQBJJ(false);
				}else if(mType==2602){
					sendHBJJ(false);
				}
			}
		}
	}
	
	private void updateNumbers(){
		number = 35;
	}
	
	private void updateFanyeNumber(){
		// Orientation 0 pages by 10 rows and any other orientation by 25.
		if(mWindowActivity.getScreen_orientation()==0){
			number = 10;
		}else{
			number = 25;
		}
	}
	
	/**
	 * One reply may carry 2300, 2301 and 2315 sections; each one is checked and handled on its
	 * own.
	 */
	public void httpCompleted(Response resp){
		try{
			//全部基金
			byte[] tmp = resp.getData(2300);
			if (tmp != null) {
				StructResponse in = new StructResponse(tmp);
			
				int count = 0;
				// Layout: a row count as a short, then that many records, then the total length as
				// a short.
				count = in.readShort();
				String[][] data = new String[count][mTableControl.getHeaders().length];
				int[][] colors = new int[count][mTableControl.getHeaders().length];
				String[][] importantData=new String[2][count];
				int start = 0;
				int end = 0;
				start = 0;
				end = count - 1;
				// The index Math.abs(i-end)+start runs from 0 upward, so rows keep their reply
				// order. For count 3, i=2,1,0 maps to rows 0,1,2.
				for (int i = end; i >= start; i--) {
					String code = in.readString();
					data[Math.abs(i-end)+start][0] = code;
					colors[Math.abs(i-end)+start][0] = -1;
					
					data[Math.abs(i-end)+start][1] = in.readString();
					colors[Math.abs(i-end)+start][1] = -25600;
					
					importantData[0][Math.abs(i-end)+start]=data[Math
					                                           .abs(i - end) + start][0];
					importantData[1][Math.abs(i-end)+start]=data[Math
					                                           .abs(i - end) + start][1];
					// Each record holds a decimal length and two ints; column 2 is colored by
					// Drawer.getColor(lp, cp), and column 3 formats the rate from the same pair.
					int decLen = in.readByte();
					int lp = in.readInt();
					int cp = in.readInt();
					
					
					data[Math.abs(i-end)+start][2] = Drawer.formatPrice(lp, decLen);
					colors[Math.abs(i-end)+start][2] = Drawer.getColor(lp, cp);
										
					data[Math.abs(i-end)+start][3] = Drawer.formatRate(lp, cp);
					colors[Math.abs(i-end)+start][3] = colors[Math
					                                          .abs(i - end)
					                                          + start][2];
					
					// The next two ints fill header columns 累计净值 (formatted price) and 截止日期 (raw
					// number); cp fills 上期净值.
					data[Math.abs(i-end)+start][4] = Drawer.formatPrice(in.readInt(), decLen);
					colors[Math.abs(i-end)+start][4] = -1;
					
					data[Math.abs(i-end)+start][5] = String.valueOf(in.readInt());
					colors[Math.abs(i-end)+start][5] = -1;
					
					data[Math.abs(i-end)+start][6] = Drawer.formatPrice(cp,decLen);
					colors[Math.abs(i-end)+start][6] =-1;
					
				}

				int length = in.readShort();
				
				
				// The total from the reply and the requested start are stored in the table for
				// later paging.
				mTableControl.setAllLength(length);
				mTableControl.setSendId(new_beginID);

				// Type 0 is used when the reply is for the same start index and the table already
				// has rows; type 1 covers a first load or a page move.
				int type = 0;
				if(new_beginID == old_beginID && mTableControl.getDataLength() > 0){
					type = 0;
				}else{
					type = 1;
				}
					
				mTableControl.setData(type, data, colors);
				mTableControl.setExtraImportantData(type,
						TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
						importantData);
				mTableControl.forceSend(false);
				
				// After a forward move, the table moves up one item only once it holds at least 50
				// rows; a backward move always moves down one.
				if(new_beginID != old_beginID){
					if(new_beginID > old_beginID){
						if(mTableControl.getDataLength()>=50)
						mTableControl.moveUpOneItem();
					}else{
						mTableControl.moveDownOneItem();
					}
				}
				// Recording the applied start makes a later reply with the same start count as a
				// refresh.
				old_beginID = new_beginID;
			}
			
			//货币基金
			tmp = resp.getData(2301);
			// Money-fund records add two more ints; columns 2–5 are four prices formatted with
			// decLen in white, and column 6 is a raw int.
			if (tmp != null) {
				StructResponse in = new StructResponse(tmp);
			
				int count = 0;
				int decLen = 0;
				count = in.readShort();
				String[][] importantData=new String[2][count];
				String[][] data = new String[count][mTableControl.getHeaders().length];
				int[][] colors = new int[count][mTableControl.getHeaders().length];
				int start = 0;
				int end = 0;
				start = 0;
				end = count - 1;
				for (int i = end; i >= start; i--) {
					String code = in.readString();
					data[Math.abs(i-end)+start][0] = code;
					colors[Math.abs(i-end)+start][0] = -1;
					
					data[Math.abs(i-end)+start][1] = in.readString();
					colors[Math.abs(i-end)+start][1] = -25600;
					
					importantData[0][Math.abs(i-end)+start]=data[Math
					                                           .abs(i - end) + start][0];
					importantData[1][Math.abs(i-end)+start]=data[Math
					                                           .abs(i - end) + start][1];
					
					decLen = in.readByte();
					int lp = in.readInt();
					int cp = in.readInt();
					int ap = in.readInt();
					int bp = in.readInt();
					
					
					data[Math.abs(i-end)+start][2] = Drawer.formatPrice(lp, decLen);
					colors[Math.abs(i-end)+start][2] = -1;
					
					data[Math.abs(i-end)+start][3] = Drawer.formatPrice(cp, decLen);
					colors[Math.abs(i-end)+start][3] = -1;
					
					data[Math.abs(i-end)+start][4] = Drawer.formatPrice(ap, decLen);
					colors[Math.abs(i-end)+start][4] = -1;
					
					data[Math.abs(i-end)+start][5] = Drawer.formatPrice(bp, decLen);
					colors[Math.abs(i-end)+start][5] = -1;
					
					data[Math.abs(i-end)+start][6] = String.valueOf(in.readInt());
					colors[Math.abs(i-end)+start][6] = -1;
				}

				int length = in.readShort();
								
				mTableControl.setAllLength(length);
				mTableControl.setSendId(new_beginID);

				int type = 0;
				if(new_beginID == old_beginID && mTableControl.getDataLength() > 0){
					type = 0;
				}else{
					type = 1;
				}
				
				mTableControl.setData(type, data,colors);
				mTableControl.setExtraImportantData(type,
						TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
						importantData);

				mTableControl.forceSend(false);
				if(new_beginID != old_beginID){
					if(new_beginID > old_beginID){
						if(mTableControl.getDataLength()>=50)
						mTableControl.moveUpOneItem();
					}else{
						mTableControl.moveDownOneItem();
					}
				}
				old_beginID = new_beginID;
			}
			//基金概况
			tmp = resp.getData(2315);
			// The summary reply is one string; it is formatted and shown only if the dialog has
			// been created.
			if (tmp != null) {
				StructResponse in = new StructResponse(tmp);
				if(mDialogContentView!=null){
					mDialogContentView.setContent(Functions.formatSpecString(in.readString()));
				}
			}
			
			
		}catch (Exception e) {
			e.printStackTrace();
			// When parsing fails, the start indexes are synced and forceSend(false) is called, as
			// on success, so the next reply is not taken for a page move.
			old_beginID = new_beginID;
			mTableControl.forceSend(false);
		}
	}
	
	/**
	 * Resets turn and records the id; an id other than 2601 or 2602 changes only mType.
	 */
	public void selectItem(int id){
		turn = 0;
		mType = id;
		switch(mType){
		case 2601:
			String[] headers1={"代码","名称","净值","涨幅","累计净值","截止日期","上期净值"};
			mTableControl.setHeaders(headers1);
			mTableControl.setCanClick(null);
			mTableControl.setClickHeadColumn(0);
			mTableControl.setScroll(false);
			mTableControl.revertYPosition();
			// Clearing the data makes the first reply take setData type 1. new_beginID is not
			// reset, so the request reuses the start index left by earlier paging.
			mTableControl.removeData();
			sendQBJJ(true);
			break;
		case 2602:
			String[] headers2={"代码","名称","万份收益","7日年化收益率","上期万份收益","上期7日年化收益率","截止日期"};
			mTableControl.setHeaders(headers2);
			mTableControl.setCanClick(null);
			mTableControl.setClickHeadColumn(0);
			mTableControl.setScroll(false);
			mTableControl.revertYPosition();
			mTableControl.removeData();
			sendHBJJ(true);
			break;
		}
	}
	
	
}
