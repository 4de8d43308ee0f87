/*
 * Pops up a centred dialog where the user types an 11-character number to recommend the app to a
 * friend. Confirming sends request 2908 with the sender's number and the typed number.
 * httpCompleted reads the result byte, then shows a success or failure tip.
 */
package com.melnero.gpad.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class ToldFriendScreen {
    
    private PopupWindow mPopupWindows;
    private int mViewType = 0;
    private WindowActivity mActivity;
    private LayoutInflater mInflater;
    private View mAnchorView;
    private View winView;
    private Button btn_confirm;
    private Button btn_quit;
    private EditText et_input;
    /**
     * Popup width, read from a dimension resource; it must be set before setup, because
     * setContentView uses it.
     */
    private final int WIN_W;

    /**
     * setup must run last, because it reads mInflater and WIN_W.
     */
    public ToldFriendScreen(WindowActivity activity, int type){
	mActivity = activity;
	mViewType = type;
	mInflater = mActivity.getLayoutInflater();
	WIN_W = Util.getDimenInt(mActivity, R.dimen.login_view_width);
	setup();
    }

    /**
     * 获取窗口类型
     * 
     * @return 窗口类型
     */
    public int getViewType() {
	return mViewType;
    }

    /**
     * setContentView must come first, since it creates winView, which the findViewById calls
     * search.
     */
    private void setup(){
	setContentView(R.layout.toldfriend_layout);
	btn_confirm = (Button)winView.findViewById(R.id.tf_btn1);
	btn_quit = (Button)winView.findViewById(R.id.tf_btn2);
	et_input=(EditText)winView.findViewById(R.id.tf_et1);
	TextView tv=(TextView)winView.findViewById(R.id.tf_tv1);
	tv.setText(Functions.getTextView(5));

	btn_confirm.setOnClickListener(new OnClickListener1());
	btn_quit.setOnClickListener(new OnClickListener2());
	
    }
    
    /**
     * Shows the popup centred on the anchor's window. Dismissing it by any means sets mViewType to
     * -1, which getViewType then reports.
     */
    public void showAtLocation(View anchor){
	mAnchorView = anchor;
	show();
	mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
	    @Override
	    public void onDismiss() {
		// 点击其他地方消失
		mViewType = -1;
	    }
	});
    }
    /*
     * 显示对话窗口
     */
    private void show(){
	mPopupWindows.showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Creates a new PopupWindow around the inflated layout. Making it focusable lets the EditText
     * receive keyboard input.
     */
    private void setContentView(int layoutResID){
	winView = mInflater.inflate(layoutResID, null);
	mPopupWindows = new PopupWindow(winView, WIN_W, LayoutParams.WRAP_CONTENT);
	mPopupWindows.setFocusable(true);
	mPopupWindows.setTouchable(true);
	mPopupWindows.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.touming_color)));
	mPopupWindows.update();
    }

    /**
     * 设置确定后的处理方法
     */
    class OnClickListener1 implements View.OnClickListener{
        @Override
        public void onClick(View v) {
	    String str=et_input.getText().toString();
	    // Only input of exactly 11 characters is sent; any other length is ignored without
	    // feedback.
	    if(str.length()==11) send();
        }
    }

    /**
     * 设置取消后的处理方法
     */
    class OnClickListener2 implements View.OnClickListener{
        @Override
        public void onClick(View v) {
	    mPopupWindows.dismiss();
        }
    }

    /**
     * 发送短信
     */
    private void send(){
	// Senders whose stored number is shorter than 11 characters are sent with a fixed fallback
	// number instead.
	StructRequest input = new StructRequest(2908);
	//手机号无效时使用默认号码
	if (Globe.phoneNumber.length() < 11) {
            input.writeString("400-12345678");
        } else {
            input.writeString(Globe.phoneNumber);
        }
	
	// The typed number is sent as a one-element string array.
	String[] st={et_input.getText().toString()};
	input.writeStrings(st);	
	Request request = new Request(input, mActivity.getScreenId());
	BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
	input.close();
    }

    public void httpException(Exception exception) {
        
    }

    /**
     * Result byte 0 means success: the input is cleared and a confirmation tip is shown. Any other
     * value shows the failure tip. Replies without 2908 data are ignored.
     */
    public void httpCompleted(Response response) {
        byte[] data = response.getData(2908);
        if (data != null) {
            StructResponse output = new StructResponse(data);
            int it = output.readByte();
            if (it == 0) {
        	et_input.setText("");
        	UiDisplayUtil.showTip("推荐成功，系统会用短信息形式通知您的好友。", mActivity);
            } else {
        	UiDisplayUtil.showTip("推荐失败，您的号码有误，或者您还不是注册用户。", mActivity);
            }
        }
    }

}
