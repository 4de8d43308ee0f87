/*
 * Shows a broker list fetched from the market server and, once a broker is chosen, asks the server
 * for that broker's trade and optional quote server addresses, picks one of each at random and
 * closes. Handlers do not send requests directly: init, clicks, the back key and getEntrustIP only
 * set flags (sendqsname, or sendqsip with sendipselect), and update sends the matching request and
 * clears the flag. httpCompleted handles both replies, told apart by their first byte. It merges
 * broker names into Storage.MOBILE_ACCOUNT and sets Network.serTradeIP and Globe.entrustIndex.
 * Static fields such as selectid and mineqs carry the selection from the click to the reply.
 */
package com.melnero.gpad.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.TradeHelper;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Random;

public class TradeOutsideScreen extends WindowActivity{
	
	public void clean(){
		
	}
	/**
	 * Raw list position of the last click, counting the "我的券商" row as 0; the address reply uses
	 * selectid-1 to index IPList, or selectid directly to index MINE_TRADE.
	 */
	private static int selectid;
	@Override
	public void destroy(){
		
	}
	public void onCreateOptionMenu(Menu menu) {
		
	}
	public void onOptionMenuSelect(int id) {}
	private int id=0;//tradeid
	private boolean accobool=false;
	private boolean sendqsname=false;
	private boolean sendqsip=false;
	/**
	 * Zero-based IPList index of the broker whose addresses update will request.
	 */
	private static int sendipselect=0;
	private ListView m_ListView;
	private String[][] item;
	/**
	 * 0 while the full broker list is shown, 1 while Storage.MINE_TRADE is shown; the click
	 * listener reads positions differently in each.
	 */
	private byte state;//我的券商发送号
	private static boolean mineqs=false;//判断当前点击的是否是我的券商
	private Storage store;

	/**
	 * Set only when the address reply has flag 1 and at least one quote server.
	 */
	public static String gtjaNetAddr;//无线委托使用的ip和端口号
	
	@Override
	public void init() {
		store = new Storage(this);
		store.close();
		random = new Random();
		
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		screenId = bd.getInt("screenId");
		id = bd.getInt("tradeid");
		accobool = bd.getBoolean("accountlist");//accountlist判断是否是添加券商的账号地址
		//设置视图
		setContentView( R.layout.tradeoutside_layout );
		
		m_ListView=(ListView)findViewById(R.id.tradeoutside_list);
		
		m_ListView.setOnItemClickListener(new m_onItemClickListener());
		
		//LayoutAnimationController
		AnimationSet set = new AnimationSet(true);  
		Animation animation = new AlphaAnimation(0.0f, 1.0f); 
		animation.setDuration(50);
		set.addAnimation(animation);	
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,   
				Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f   
		);
		animation.setDuration(200);
		set.addAnimation(animation);
		// The set lasts 200 ms, so a 0.5 delay starts each row 100 ms after the previous one; the
		// third row starts at 200 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		m_ListView.setLayoutAnimation(controller);
		
		super.setMiddleTitle("券商列表");
		// The name list is requested on the next update call, not here.
		sendqsname=true;//用于发送券商的name
	}
	
	private void sendList(){//发送券商列表  得到的是name
		// httpCompleted treats a reply whose first byte is 0 as the broker name list.
		StructRequest output = new StructRequest(0x03E9);
		output.writeByte(0x03);//业务类型
		output.writeByte(0x00);//请求
		output.writeShort(0);// 参数
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		output.close();
	}
	private void send(int id){//获得券商的ip和port  得到的是ip
		StructRequest output = new StructRequest(0x03E9);
		output.writeByte(0x03);//业务类型
		output.writeByte(0x01);//请求
		// id is the broker's position in IPList, which keeps the server's own list order.
		output.writeShort(id);// 参数id
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		output.close();
	}
	
	public static String[] qsname;
	private String[] IPList;
	private Random random;
	/**
	 * Does nothing unless the response carries block 0x03E9.
	 */
	public void httpCompleted(Response resp) {
		byte[] tmp = resp.getData(0x03E9);
		if(tmp != null){
			StructResponse in = new StructResponse(tmp);
			int type=in.readByte();
			if(type==0){//获取券商列表
				int count=in.readShort();//券商个数
				qsname = null;
				// One extra slot at 0 holds "我的券商", so with count 3, qsname has 4 entries and
				// IPList holds the same 3 names at indices 0 to 2.
				qsname = new String[count+1];
				IPList=null;
				IPList=new String[count];
				for (int i=0; i<count+1; i++) {//i=0显示自选券商
					if(i==0){
						String str="我的券商";
						qsname[0]=str;
					}else{
						String str=in.readString();
						qsname[i]=str;
						IPList[i-1]=str;
					}
				}
				Globe.entrustNum=count;
				// On first load every broker gets a row with empty account and password, saved
				// with store.save(19); later loads only append names not yet present and do not
				// save.
				if(Storage.MOBILE_ACCOUNT==null){
					store = new Storage(this);
					Storage.MOBILE_ACCOUNT= new String[Globe.entrustNum][];
					for (int i = 0; i < Storage.MOBILE_ACCOUNT.length; i++) {//整合券商的列表
						Storage.MOBILE_ACCOUNT[i]=new String[]{"","",IPList[i]};//0 存的是账号  1存的是密码  2存的是 券商名
					}
					store.save(19);
					store.close();
				}else{//如果Storage.MOBILE_ACCOUNT不为空就鉴定公共的券商名称
					
					for (int i = 0; i < IPList.length; i++) {
						boolean addBL = true;//添加的默认
						for (int j = 0; j < Storage.MOBILE_ACCOUNT.length; j++) {
							if(IPList[i].equals(Storage.MOBILE_ACCOUNT[j][2])){
								addBL = false;//有重复的设置添加为否
								break;
							}
						}
						// Grows the array by one per new name, so existing rows keep their
						// indices.
						if(addBL){
							String[][] data = Storage.MOBILE_ACCOUNT; 
							Storage.MOBILE_ACCOUNT = null;
							Storage.MOBILE_ACCOUNT = new String[data.length+1][];
							System.arraycopy(data, 0, Storage.MOBILE_ACCOUNT, 0, data.length);
							Storage.MOBILE_ACCOUNT[Storage.MOBILE_ACCOUNT.length-1] = new String[]{"","",IPList[i]};
						}
					}
					
				}
				// With no stored broker name, or when adding an account, the list is shown for
				// picking; otherwise the stored name's addresses are requested without showing the
				// list.
				if(accobool||Storage.ENTRUST_NAME.equals("")){//为true就直接显示，说明是添加券商的账号地址
					
					m_ListView.setAdapter(new ArrayAdapter<String>(this,
							android.R.layout.simple_list_item_1, qsname));
					
					
				}else{
					getEntrustIP(Storage.ENTRUST_NAME);
				}
			}else{
				// Address reply: flag, a skipped error byte, a trade server count with each entry
				// as a string plus a 16-bit port, then the same layout for quote servers only when
				// flag is 1.
				int flag=in.readByte();//发送参数flag
				in.readByte();//响应返回的CLT_ERRNO[1]
				int count=in.readShort();//响应返回的wt服务器地址数
				String[] wtip=new String[count];//委托服务器地址
				for (int i = 0; i < count; i++) {
					wtip[i]= in.readString();
					int port= in.readShort();
					wtip[i]+=":"+port;
				}
				// With no trade servers the reply is dropped and the screen stays open.
				if(count==0){
					return;
				}
				// One address is picked at random; with count 3, the random value is reduced
				// modulo 3.
				int wtv=Math.abs(random.nextInt())%count;
				strwtip=wtip[wtv];
				int hqcount;
				String[] hqip;
				if(flag==1){//发送参数flag=1
					hqcount=in.readShort();//响应返回的行情IP地址数
					hqip=new String[hqcount];
					for (int i = 0; i < hqcount; i++) {
						hqip[i]= in.readString();
						int port= in.readShort();
						hqip[i]+=":"+port;
					}
					if(hqcount>0){
						int hqv=Math.abs(random.nextInt())%hqcount;
						strhqip=hqip[hqv];
						gtjaNetAddr=strhqip;
					}
				}
				Network.serTradeIP = strwtip;
				
				if(Storage.MOBILE_ACCOUNT!=null){
					String qsnamestr;
					// The name matched against column 2 comes from MINE_TRADE, from the clicked
					// row (selectid-1 skips the "我的券商" row), or from the stored ENTRUST_NAME.
					if(mineqs){//mineqs为true是我的券商的选择
						qsnamestr=Storage.MINE_TRADE[selectid];
					}else if(accobool){
						qsnamestr=IPList[selectid-1];//点击某个券商  将qsnamestr设置为该券商的名称，用来和MOBILE_ACCOUNT[i][2]比较
					}else{
						if(!Storage.ENTRUST_NAME.equals("")){
							qsnamestr=Storage.ENTRUST_NAME;
						}else{
							qsnamestr=IPList[selectid-1];//点击某个券商  将qsnamestr设置为该券商的名称
						}
					}
					mineqs=false;
					// If no row matches, Globe.entrustIndex keeps its previous value.
					for (int i = 0; i < Storage.MOBILE_ACCOUNT.length; i++) {
						if(Storage.MOBILE_ACCOUNT[i][2].equals(qsnamestr)){//循环找到连到的券商的index值
							Globe.entrustIndex=i;
							break;
						}
					}
				}
				//清除本地的数据缓存
				TradeHelper.clear();
				TradeHelper.setDataHolder(null);
				// The screen closes only when the selected account row has a broker name.
				if(Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]!=null){
					if(Storage.MOBILE_ACCOUNT[Globe.entrustIndex][0].length()==0||Storage.MOBILE_ACCOUNT[Globe.entrustIndex][1].length()==0){
					}
					finish();
				}
			}
		}
		
		
	}
	
	private String strwtip,strhqip;
	/**
	 * In the full list, position 0 swaps in Storage.MINE_TRADE and sets state 1, while any other
	 * row queues an address request for IPList[position-1]. In state 1 the position indexes
	 * MINE_TRADE directly, and entries equal to "无" are ignored.
	 */
	class m_onItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) { 
			selectid=arg2;
			arg2-=1;//这里arg2要-1,因为有我的券商
			if(state==0){//说明是全部券商
				if(arg2>=0){
					sendqsip=true;
					sendipselect=arg2;
				}else{
					m_ListView.setAdapter(new ArrayAdapter<String>(TradeOutsideScreen.this,
							android.R.layout.simple_list_item_1, Storage.MINE_TRADE));
					state=1;
					mineqs=true;
				}
				
			}else if(state==1){//说明是自选券商
				String name=Storage.MINE_TRADE[arg2+1];
				if(!name.equals("无")){
					getEntrustIP(name);
					mineqs=true;
				}
			}
		}
		
	}
	/**
	 * Searches IPList for an exact name match. A match queues the address request for that index;
	 * otherwise a toast is shown and nothing is sent. IPList must already be filled by a name list
	 * reply.
	 */
	public void getEntrustIP(String entrustName){//从本地中找到相关的券商名称
		for (int i = 0; i < IPList.length; i++) {
			if(IPList[i].equals(entrustName)){
				sendqsip=true;
				sendipselect=i;
				return;
			}
		}
		Toast.makeText(this, "券商业务终止", Toast.LENGTH_LONG).show();
	}

	public void httpException(Exception e) {
		
	}
	/**
	 * Two-column adapter that pairs mlist[i] with tarray[i], so tarray must be at least as long as
	 * mlist. getView builds a new row each time, placing the right text against the parent's right
	 * edge.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<String> array_left = new ArrayList<String>();
		private ArrayList<String> array_right = new ArrayList<String>();
		
		public EfficientAdapter(Context context, String[] mlist,String[] tarray) {
			mContext = context;
			
			for(int i=0; i<mlist.length; i++){
				array_left.add(mlist[i]);
				array_right.add(tarray[i]);
			}
		}
		
		/**
		 * Returns the index of the first left entry equal to item, or -1.
		 */
		public int getItemIndex(String item){
			int index = -1;
			for(int i=0; i<array_left.size(); i++){
				String tmp = array_left.get(i);
				if(tmp.equals(item)){
					index = i;
					break;
				}
			}
			return index;
		}
		
		public String getRightItem(int position){
			return array_right.get(position);
		}

		public int getCount() {
			return array_left.size();
		}

		/**
		 * Returns the position itself, not the text.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout m_RelativeLayout = new RelativeLayout(mContext);
			m_RelativeLayout.setPadding(10, 10, 10, 10);
			
			TextView text1 = new TextView(mContext);
			text1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text1.setTextSize(20);
			
			TextView text2 = new TextView(mContext);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			text2.setTextSize(20);
			
			text1.setText(array_left.get(position));
			text2.setText(array_right.get(position));
			
			m_RelativeLayout.addView(text1);
			m_RelativeLayout.addView(text2, lp1);
			return m_RelativeLayout;
		}
	}
	/**
	 * Column 0 of each item row is a kind code. "2" uses ACTION_CALL, which dials at once instead
	 * of opening the dialer, and any code other than "1" or "2" does nothing.
	 */
	class m_onItemClickListener2 implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) { 
			if(item[arg2][0].equals("1")){//如果是定义为超级链接
				String url=item[arg2][1];//则链接出去 item[arg2][1]填入的url
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}else if(item[arg2][0].equals("2")){//如果是定义为电话号码
				String phonenumber=item[arg2][1];//则拨打 item[arg2][1]填入的phonenumber
				Intent intent = new Intent(Intent.ACTION_CALL,  
				 Uri.parse("tel:" +phonenumber));  
				startActivity(intent);
			}
		}
		
	}
	/**
	 * Back from the MINE_TRADE list resets state and re-requests names; the full list reappears
	 * when that reply arrives, unless a stored ENTRUST_NAME leads to the address path. Otherwise
	 * the screen closes. Returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(mineqs){
					sendqsname=true;
					state=0;
					mineqs=false;
				}else{
					TradeOutsideScreen.this.finish();
				}
				break;
				
		}
		return false;
	}
	/**
	 * Sends at most one name request and one address request per call, and clears each flag so
	 * later calls do not resend.
	 */
	@Override
	public void update() {
		if(sendqsname){
			sendList();
			sendqsname=false;
		}
		if(sendqsip){
			send(sendipselect);
			sendqsip=false;
		}
	}

}
