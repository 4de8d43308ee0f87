/*
 * Shows one fund's net-value line chart with a header of price figures and a lower tab area of
 * tables, and keeps them in step with the current fund held in Globe. init reads the header values
 * from the Intent and builds the views. initModeAndForm then creates the chart and the tab area,
 * which the layout code needs, and init finishes by sending the chart and summary requests.
 * Replies come back through handleResponse, which routes each data block by its id to the chart,
 * to the tab table or to the summary text. goToNextStock, onTableListItemClick and resetLastCode
 * change the shared Globe code and name; the first two then reset the chart and request again.
 */
package com.melnero.gpad.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.WindowActivityManager;
import com.melnero.gpad.ctrl.FundLineCtrl;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.InfoFundTabview;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

/**
 * Acts as the screen itself, as the listener for the tab area's tables and as the network reply
 * handler for requests built with this screen's screenId.
 */
public class FundLineScreen extends WindowActivity implements OnTableListControlListener, ResponseHandler {
    /**
     * Static, so it stays set across instances until destroy clears it; goToTrade finishes it
     * before opening the trade screen.
     */
    private static WindowActivity win = null; //其他用于其他页面的实例，用于界面返回的销毁

    /**
     * Created in initModeAndForm; the touch, key, layout and reply code all use it without a null
     * check, so init must run first.
     */
    private FundLineCtrl fundLineCtrl;
    /**
     * Receives every table reply; each table branch of handleResponse writes to whatever
     * getTableCtrl() returns at that moment.
     */
    private InfoFundTabview mInfoFundView;

    /**
     * 主分时部分。
     */
    private View mMinuteLinePart;
    private RelativeLayout mMainFenshiPart = null;// 分时主图
    private RelativeLayout mMainFenshiWordPart = null;// 分时文字部分
    /**
     * 上侧基金信息部分，显示当前净值等基本信息。
     */
    private RelativeLayout mFenshiTitleView = null;
    private FrameLayout mFenshiTitleFrameLayout;// 基金的上侧基本信息层
    /**
     * 分时线主画面。
     */
    private FrameLayout mFenshiLineFrameLayout;// 分时线画面层
    private FrameLayout mFrameLayoutFenshiBrower;// 基金信息浏览层

    private TextView mFundLineTitleCurrentPriceText = null;// 基金信息-当前净值
    private TextView mFundLineTitleZhangfuText = null;
    private TextView mFundLineTitleLeiJiText = null;
    private TextView mFundLineTitleJieZhiText = null;
    private TextView mFundLineTitleShangQiText = null;
    private TextView mfundLineFactText = null;

    private ImageButton mMinuteInOutArrowButton = null; // 展开/收起按钮
    /**
     * Flipped by the arrow button and read by updateMinuteChangeExpandLayout to choose between the
     * normal and the full-width chart rectangle.
     */
    private boolean isExpanded = false;// 当前的状态为收起

    /**
     * 上一页传递过来的信息。
     */
    private int[] mPriceColors;
    private String[] mPriceValues;

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Comes from the frame's third main part; mMinuteLinePart is added to it only after it has
     * been sized.
     */
    private FrameLayout minuteFrameLayout; //总体上侧显示部分

    /**
     * 开始画面主要包括两个部分，<br>
     * 1：上侧的标题部分，包括了各个方面的选项卡与按钮的显示;<br>
     * 2：基金走势，主要包括了基金的分时走势图，以及内部的操作区域。<br>
     */
    @Override
    public void init() {
        // Both extras are optional; when the Bundle is missing, the header text views keep their
        // layout defaults.
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        if (bd != null) {
            mPriceValues = bd.getStringArray("valueStrings");
            mPriceColors = bd.getIntArray("valueInts");
        }
        // Also serves as the screen id of every Request built in this class.
        screenId = 2611; //基金大图

        frameView = new FrameNormalPad(this, screenId);
        // Left title buttons by position: 0 closes the screen, 1 steps to the previous fund (turn
        // 0), 2 steps to the next fund (turn 1).
        frameView.setTitleLeftButtonInTurnClickListener(0, new btnClickListenerBack());
        frameView.setTitleLeftButtonInTurnClickListener(1, new btnClickListenerMinuteDown());
        frameView.setTitleLeftButtonInTurnClickListener(2, new btnClickListenerMinuteUp());
        // 正常时显示的，代码搜索
        frameView.setTitleRightButtonInUnTurnClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                symbolSearchPopupWindow.showSearchWindow();
            }
        });
        // 刷新键
        frameView.setTitleRightButtonInTurnClickListener(0, new refreshClickListener());
        minuteFrameLayout = frameView.getMainPartThree();
        // Reads Globe.stockName and Globe.stockCode, so the calling screen must have set them.
        updateTitleStockInfo();//更新title的信息

        /**
         * 基金主画面.
         */
        mMinuteLinePart = UiDisplayUtil.getLayoutView(R.layout.fund_line_container_view_layout, this);
        // Height is the full screen minus the menu background, the title and the flash view; for
        // example 1280 - 100 - 80 - 40 = 1060 px.
        mMinuteLinePart.setLayoutParams(new ViewGroup.LayoutParams(			// 设置显示部分
                ViewGroup.LayoutParams.FILL_PARENT, Globe.fullScreenHeight - // 高度为全屏减去各栏高度
                        Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                        - frameView.getFlashViewHeight()));
        mMainFenshiPart = (RelativeLayout) mMinuteLinePart.findViewById(R.id.main_fenshi_part);// 分时部分
        mMainFenshiWordPart = (RelativeLayout) mMinuteLinePart.findViewById(R.id.mainFenshiWordPart);// 分时文字部分
        mFenshiTitleFrameLayout = (FrameLayout) mMinuteLinePart.findViewById(R.id.fenshiTitleLayout);// 基金上侧标志
        mFenshiLineFrameLayout = (FrameLayout) mMinuteLinePart.findViewById(R.id.fenshiXianLayout);// 显示凸线部分
        mFrameLayoutFenshiBrower = (FrameLayout) mMinuteLinePart.findViewById(R.id.fenshiBrower);// 分时浏览部分
        mfundLineFactText = (TextView) mMinuteLinePart.findViewById(R.id.fund_line_fact_text);

        /**
         * 分时线的标题部分，增加了一部分基金的基本信息。
         */
        mFenshiTitleView = (RelativeLayout) UiDisplayUtil.getLayoutView(R.layout.fund_line_title_view_layout, this);
        mFenshiTitleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) getResources().getDimension(
                R.dimen.minuteScreenfenShiXianTitleTopHeight)));
        mFundLineTitleCurrentPriceText = (TextView) mFenshiTitleView.findViewById(R.id.fundLineTitleCurrentPriceText);
        mFundLineTitleZhangfuText = (TextView) mFenshiTitleView.findViewById(R.id.fundLineTitleZhangfuValueText);
        mFundLineTitleLeiJiText = (TextView) mFenshiTitleView.findViewById(R.id.fundLineTitleLeiJiValueText);
        mFundLineTitleJieZhiText = (TextView) mFenshiTitleView.findViewById(R.id.fundLineTitleJieZhiValueText);
        mFundLineTitleShangQiText = (TextView) mFenshiTitleView.findViewById(R.id.fundLineTitleShangQiValueText);

        // Only index 2 is checked: the five texts are filled only when the current value has more
        // than one character. Colours are applied on their own.
        if (mPriceValues != null && mPriceValues[2].length() > 1) {
            mFundLineTitleCurrentPriceText.setText(mPriceValues[2]);// 当前净值
            mFundLineTitleZhangfuText.setText(mPriceValues[3]);
            mFundLineTitleLeiJiText.setText(mPriceValues[4]);
            mFundLineTitleJieZhiText.setText(mPriceValues[5]);
            mFundLineTitleShangQiText.setText(mPriceValues[6]);
        }
        if (mPriceColors != null) {
            mFundLineTitleCurrentPriceText.setTextColor(mPriceColors[2]);
            mFundLineTitleZhangfuText.setTextColor(mPriceColors[3]);
            mFundLineTitleLeiJiText.setTextColor(mPriceColors[4]);
            mFundLineTitleJieZhiText.setTextColor(mPriceColors[5]);
            mFundLineTitleShangQiText.setTextColor(mPriceColors[6]);
        }
        mMinuteInOutArrowButton = (ImageButton) mFenshiTitleView.findViewById(R.id.minuteInOutArrowButton); // 基金伸缩按钮

        // Only the current-value text is drawn bold; the other header fields keep their normal
        // typeface.
        final TextPaint textPaint = mFundLineTitleCurrentPriceText.getPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mFenshiTitleFrameLayout.addView(mFenshiTitleView);

        //展开缩回
        mMinuteInOutArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the relayout because updateMinuteChangeExpandLayout
                // picks its sizes from it.
                isExpanded = !isExpanded;
                updateMinuteChangeExpandLayout();
            }
        });
        // Must come before updateMinuteTypeAndState, which calls into fundLineCtrl and
        // mInfoFundView.
        initModeAndForm(); // 加载上侧凸线以及下侧数据
        updateMinuteTypeAndState();//按横竖屏更新布局
        minuteFrameLayout.addView(mMinuteLinePart);// 将所有数据部分加入

        // sendJZZS asks for the chart header and data in one request; sendJJGK asks for the
        // summary text shown in mfundLineFactText.
        sendJZZS();// 净值走势请求
        sendJJGK();// 基金概况请求
    }

    /**
     * 展开所有全屏,缩小为折叠状态
     */
    private void updateMinuteChangeExpandLayout() {
        // Handles four cases, orientation by expanded state. Expanded hides the lower text part
        // and gives the chart full screen width. Collapsed shows the text part and uses the
        // dimension width. In every case the outer part gets full width, and the browse layer is
        // hidden in landscape and shown in portrait.
        final int minuteLinePartHeight = Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
                - frameView.getTitleHeight() - frameView.getFlashViewHeight();
        int minuteLinePartWidth = Globe.fullScreenWidth;
        if (Util.isScreenLand(this)) {
            if (isExpanded) {
                mMainFenshiWordPart.setVisibility(View.GONE);// 下侧文字部分隐藏
                // The Globe rectangles are built by RectangleInit; the control is given the big
                // one here so the line is drawn across the whole width.
                fundLineCtrl.setRectWithBounds(Globe.recMinuteBigLand, FrameLayout.class);// 设置大的位图
                mMainFenshiPart.setLayoutParams(new RelativeLayout.LayoutParams(Globe.fullScreenWidth,
                        Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                                - frameView.getFlashViewHeight()));
                mMinuteInOutArrowButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_in_arrow_bg));// 设置基金按钮为展开部分
            } else {
                mMainFenshiWordPart.setVisibility(View.VISIBLE);// 下侧文字部分显示
                fundLineCtrl.setRectWithBounds(Globe.recMinuteLand, FrameLayout.class);// 设置凸线位图尺寸
                mMainFenshiPart.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(
                        R.dimen.minuteScreenLandFenShiXianWidth), Globe.fullScreenHeight
                        - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                        - frameView.getFlashViewHeight()));
                mMinuteInOutArrowButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_out_arrow_bg));// 设置收缩按钮
            }
            // 根据效果自动设定显示的高度和宽度尺寸
            ViewGroup.LayoutParams lp = mMinuteLinePart.getLayoutParams();
            // Changes the existing params object in place and only creates new params when none
            // are set.
            if (lp != null) {
                lp.width = minuteLinePartWidth;
                lp.height = minuteLinePartHeight;
            } else {
                mMinuteLinePart.setLayoutParams(new ViewGroup.LayoutParams(minuteLinePartWidth, minuteLinePartHeight));
            }
            // 横屏时隐藏浏览层
            if (mFrameLayoutFenshiBrower.getVisibility() != View.GONE) {
                mFrameLayoutFenshiBrower.setVisibility(View.GONE);
            }

        } else {
            if (isExpanded) {
                mMainFenshiWordPart.setVisibility(View.GONE);
                fundLineCtrl.setRectWithBounds(Globe.recMinuteBigPort, FrameLayout.class); //设定更大的尺寸
                mMainFenshiPart.setLayoutParams(new RelativeLayout.LayoutParams(Globe.fullScreenWidth,
                        Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                                - frameView.getFlashViewHeight()));
                mMinuteInOutArrowButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_in_arrow_bg)); //展开
            } else {
                mMainFenshiWordPart.setVisibility(View.VISIBLE);
                fundLineCtrl.setRectWithBounds(Globe.recMinutePort, FrameLayout.class); // 普通尺寸
                mMainFenshiPart.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(
                        R.dimen.minuteScreenPortFenShiXianWidth), Globe.fullScreenHeight
                        - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
                        - frameView.getFlashViewHeight()));
                mMinuteInOutArrowButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_out_arrow_bg)); //收缩
            }
            // 自动设定位图大小
            ViewGroup.LayoutParams lp = mMinuteLinePart.getLayoutParams();
            if (lp != null) {
                lp.width = minuteLinePartWidth;
                lp.height = minuteLinePartHeight;
            } else {
                mMinuteLinePart.setLayoutParams(new ViewGroup.LayoutParams(minuteLinePartWidth, minuteLinePartHeight));
            }
            // 竖屏时显示浏览层
            if (mFrameLayoutFenshiBrower.getVisibility() != View.VISIBLE) {
                mFrameLayoutFenshiBrower.setVisibility(View.VISIBLE);
            }
        }
        // Runs last, so the tab area lays itself out after the browse layer's visibility has been
        // decided.
        mInfoFundView.updateLayout();
    }

    /**
     * 更新标题中的基金名字和代码
     */
    private void updateTitleStockInfo() {
        // Does nothing when the frame has no title view; otherwise it shows the name, a space and
        // the code from Functions.getRealCode.
        if (frameView.isHaveTitleView()) {
            frameView.setTitleMiddleText(Globe.stockName + " " + Functions.getRealCode(Globe.stockCode));
        }
    }

    /**
     * Shifts y into chart coordinates by subtracting the title height and the header height; x is
     * not shifted. Every event returns true, so all touches are consumed here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX(), y = (int) event.getY();

        // 屏蔽掉上侧按钮部分的触摸
        y -= frameView.getTitleHeight()
                + getResources().getDimension(R.dimen.minuteScreenfenShiXianTitleTopHeight);

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // A press inside the chart gives it focus, and later arrow keys then reach it
                // through onKeyDown.
                if (fundLineCtrl.getMyRect().contains(x, y)) {
                    fundLineCtrl.setFocus(true);
                    fundLineCtrl.onPointerPressed(x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (fundLineCtrl.getMyRect().contains(x, y)) {
                    fundLineCtrl.onPointerReleased(x, y);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (fundLineCtrl.getMyRect().contains(x, y)) {
                    fundLineCtrl.onPointerDragged(x, y);
                } else {
                    fundLineCtrl.setFocus(false);
                }
                break;
        }
        return true;
    }

    public void LongPressControl(MotionEvent e) {
        int y = (int) e.getY();

        y -= frameView.getTitleHeight()
                + getResources().getDimension(R.dimen.minuteScreenfenShiXianTitleTopHeight);

    }

    /**
     * Always returns false, back included; other keys are not passed on to the superclass.
     */
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Asks the previous window to refresh once before this screen closes, so it shows
                // current data on return.
                if (WindowActivityManager.getLastWindowActivity() != null) {
                    WindowActivityManager.getLastWindowActivity().sendFlashOnce();
                }
                back();
                break;
            // Arrow keys reach the chart only while it has focus from a touch inside it.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (fundLineCtrl.isFocus()) {
                    fundLineCtrl.onPressed(keyCode);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (fundLineCtrl.isFocus()) {
                    fundLineCtrl.onPressed(keyCode);
                }
                break;

        }
        return false;
    }

    @Override
    public boolean clickSpecItem() {
        return false;
    }

    public void back() {
        finish();
    }

    public void goToNextStock(String code, String name) {
        // A null name becomes an empty string. The chart is reset before the two new requests are
        // sent, and the tab area is refreshed last.
        Globe.stockCode = code;
        if (name != null) {
            Globe.stockName = name;
        } else {
            Globe.stockName = "";
        }
        updateTitleStockInfo();//更新顶部信息
        fundLineCtrl.resetData();

        sendJZZS();
        sendJJGK();

        mInfoFundView.refresh(); //更新下侧信息
    }

    public void goToNextStock(int turn) {
        // turn 1 moves forward and turn 0 moves back, both wrapping around. With 5 codes, index 4
        // and turn 1 give (4+1)%5 = 0; index 0 and turn 0 give (0+5-1)%5 = 4. Any other turn keeps
        // the index and reloads the same fund.
        if (Globe.stockCodeNameArray == null || Globe.stockCodeNameArray[0].length == 0) {
            return;
        } else {
            if (turn == 1) {
                Globe.stockCodeNameArrayIndex = (Globe.stockCodeNameArrayIndex + 1)
                        % Globe.stockCodeNameArray[0].length;
            } else if (turn == 0) {
                Globe.stockCodeNameArrayIndex = (Globe.stockCodeNameArrayIndex + Globe.stockCodeNameArray[0].length - 1)
                        % Globe.stockCodeNameArray[0].length;
            }

            Globe.stockCode = Globe.stockCodeNameArray[0][Globe.stockCodeNameArrayIndex];
            // The name row may be missing, shorter than the code row or hold null; each case gives
            // an empty name.
            if (Globe.stockCodeNameArray[1] != null
                    && (Globe.stockCodeNameArray[1].length > Globe.stockCodeNameArrayIndex)
                    && Globe.stockCodeNameArray[1][Globe.stockCodeNameArrayIndex] != null) {
                Globe.stockName = Globe.stockCodeNameArray[1][Globe.stockCodeNameArrayIndex];
            } else {
                Globe.stockName = "";
            }

            updateTitleStockInfo();//更新名称

            fundLineCtrl.resetData();//更新数据

            sendJZZS();//净值走势
            sendJJGK();//基金概况

            mInfoFundView.refresh(); //更新下侧信息
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to the chart, whether it has focus or not.
        fundLineCtrl.onReleased(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 初始化分时线与下侧信息部分
     */
    public void initModeAndForm() {
        // The chart goes into the line layer and the tab area's main view into the browse layer;
        // both exist only after this call.
        fundLineCtrl = new FundLineCtrl(this);
        mInfoFundView = new InfoFundTabview(this);  //加载下侧的界面数据
        mFenshiLineFrameLayout.addView(fundLineCtrl);
        mFrameLayoutFenshiBrower.addView(mInfoFundView.getMainView());

        fundLineCtrl.setIndex(-1);
    }

    public void setScreen(int kind) {
    }

    /**
     * 销毁对象
     */
    @Override
    public void destroy() {
        // Clears the static reference held for another screen and lets the chart release its
        // resources.
        win = null;
        fundLineCtrl.cleanUp();
    }

    public void checkStockName() {
    }

    /**
     * 处理从网络获取的数据，包括了净值走势、基金概况、<br>
     * 基金持仓以及买入卖出等表格数据.<br>
     */
    public void handleResponse(Response response) {
        // The blocks are checked one after another, so one reply can update several parts. On any
        // exception the table is closed off the same way as after a successful table update.
        try {
            byte[] bs;
            // Rows of four ints each. Column 4 is val2+val3-val4 and column 5 is val3-val4; for
            // example 10, 5, 3 gives 12 and 2.
            bs = response.getData(2313);
            if (bs != null) {
                StructResponse rs = new StructResponse(bs);
                int length = rs.readShort();
                // One extra row is allocated when the count equals the page size (35) and one more
                // when new_beginID is above 0. For example 35 rows with a begin id of 0 allocate
                // 36, and the last row stays null.
                int lengthExtra = length;
                if (length == number) {
                    lengthExtra++;
                }
                if (new_beginID > 0) {
                    lengthExtra++;
                }
                mInfoFundView.getTableCtrl().setAllLength(length);
                String[][] dataString = new String[lengthExtra][mInfoFundView.getTableCtrl().getHeaders().length];
                int[][] colorInt = new int[lengthExtra][mInfoFundView.getTableCtrl().getHeaders().length];
                // Reads from len down to 0 and writes row |i-len| = len-i, so rows fill in read
                // order; with 3 rows, i = 2, 1, 0 writes rows 0, 1, 2.
                for (int len = length - 1, i = len; i >= 0; i--) {
                    int val1 = rs.readInt();
                    int val2 = rs.readInt();
                    int val3 = rs.readInt();
                    int val4 = rs.readInt();

                    int k = i;
                    int rowNumber = 0;
                    dataString[Math.abs(k - len) + rowNumber][0] = String.valueOf(val1);
                    colorInt[Math.abs(k - len) + rowNumber][0] = -1;
                    dataString[Math.abs(k - len) + rowNumber][1] = String.valueOf(val2);
                    colorInt[Math.abs(k - len) + rowNumber][1] = -1;
                    dataString[Math.abs(k - len) + rowNumber][2] = String.valueOf(val3);
                    colorInt[Math.abs(k - len) + rowNumber][2] = -1;
                    dataString[Math.abs(k - len) + rowNumber][3] = String.valueOf(val4);
                    colorInt[Math.abs(k - len) + rowNumber][3] = -1;
                    dataString[Math.abs(k - len) + rowNumber][4] = String.valueOf(val2 + val3 - val4);
                    colorInt[Math.abs(k - len) + rowNumber][4] = -1;
                    dataString[Math.abs(k - len) + rowNumber][5] = String.valueOf(val3 - val4);
                    colorInt[Math.abs(k - len) + rowNumber][5] = -1;
                }
                mInfoFundView.getTableCtrl().setSendId(new_beginID);
                // Mode 0 when the begin id matches the last table update and the table already
                // holds rows, otherwise mode 1; old_beginID is then set to the current id.
                boolean state = new_beginID == old_beginID && mInfoFundView.getTableCtrl().getDataLength() > 0;
                int mode = state ? 0 : 1;
                mInfoFundView.getTableCtrl().setData(mode, dataString, colorInt);
                mInfoFundView.getTableCtrl().forceSend(false);
                old_beginID = new_beginID;
            }
            // Rows of five ints. Columns 4 and 6 are the shares of val4 and val5 in their sum; for
            // example 30 and 70 pass (30, 100) and (70, 100) to Drawer.formatPercent.
            bs = response.getData(2314); // 基金的买入卖出数据
            if (bs != null) {
                StructResponse rs = new StructResponse(bs);
                int length = rs.readShort();
                int lengthExtra = length;
                if (length == number) {
                    lengthExtra++;
                }
                if (new_beginID > 0) {
                    lengthExtra++;
                }
                mInfoFundView.getTableCtrl().setAllLength(length);
                String[][] dataString = new String[lengthExtra][mInfoFundView.getTableCtrl().getHeaders().length];
                int[][] colorInt = new int[lengthExtra][mInfoFundView.getTableCtrl().getHeaders().length];
                for (int len = length - 1, i = len; i >= 0; i--) {
                    int val1 = rs.readInt();
                    int val2 = rs.readInt();
                    int val3 = rs.readInt();
                    int val4 = rs.readInt();
                    int val5 = rs.readInt();

                    int k = i;
                    int rowNumber = 0;
                    dataString[Math.abs(k - len) + rowNumber][0] = String.valueOf(val1);
                    colorInt[Math.abs(k - len) + rowNumber][0] = -1;
                    dataString[Math.abs(k - len) + rowNumber][1] = String.valueOf(val2);
                    colorInt[Math.abs(k - len) + rowNumber][1] = -1;
                    dataString[Math.abs(k - len) + rowNumber][2] = String.valueOf(val3);
                    colorInt[Math.abs(k - len) + rowNumber][2] = -1;
                    dataString[Math.abs(k - len) + rowNumber][3] = String.valueOf(val4);
                    colorInt[Math.abs(k - len) + rowNumber][3] = -1;
                    dataString[Math.abs(k - len) + rowNumber][4] = Drawer.formatPercent(val4, (val4 + val5));
                    colorInt[Math.abs(k - len) + rowNumber][4] = -1;
                    dataString[Math.abs(k - len) + rowNumber][5] = String.valueOf(val5);
                    colorInt[Math.abs(k - len) + rowNumber][5] = -1;
                    dataString[Math.abs(k - len) + rowNumber][6] = Drawer.formatPercent(val5, (val4 + val5));
                    colorInt[Math.abs(k - len) + rowNumber][6] = -1;
                }
                mInfoFundView.getTableCtrl().setSendId(new_beginID);
                boolean state = new_beginID == old_beginID && mInfoFundView.getTableCtrl().getDataLength() > 0;
                int mode = state ? 0 : 1;
                mInfoFundView.getTableCtrl().setData(mode, dataString, colorInt);
                mInfoFundView.getTableCtrl().forceSend(false);
                old_beginID = new_beginID;
            }

            // Holding rows carry a code string, a name string and four ints, and no extra rows are
            // allocated. The codes and names also go into importantStrings (row 0 codes, row 1
            // names), which onTableListItemClick reads back by index.
            bs = response.getData(2312); // 基金持仓
            if (bs != null) {
                StructResponse rs = new StructResponse(bs);
                int length = rs.readShort();
                String[][] importantStrings = new String[2][length];
                String[] rowDataStrings = new String[length];
                int[] rowColorInt = new int[length];
                mInfoFundView.getTableCtrl().setAllLength(length);
                String[][] dataString = new String[length][mInfoFundView.getTableCtrl().getHeaders().length];
                int[][] colorInt = new int[length][mInfoFundView.getTableCtrl().getHeaders().length];
                for (int len = length - 1, i = len; i >= 0; i--) {
                    String stock_code = rs.readString();
                    dataString[Math.abs(i - len) + 0][0] = rs.readString(); //名称
                    colorInt[Math.abs(i - len) + 0][0] = getResources().getColor(R.color.symbol_stock_name_color);
                    rowDataStrings[Math.abs(i - len) + 0] = stock_code;
                    rowColorInt[Math.abs(i - len) + 0] = getResources().getColor(R.color.symbol_code_color);

                    importantStrings[0][Math.abs(i - len) + 0] = stock_code;
                    importantStrings[1][Math.abs(i - len) + 0] = dataString[Math.abs(i - len) + 0][0];

                    int val2 = rs.readInt(); //上期值
                    int val3 = rs.readInt(); //当期值
                    int val4 = rs.readInt();
                    int val5 = rs.readInt();

                    dataString[Math.abs(i - len) + 0][1] = String.valueOf(val3); //当期值

                    colorInt[Math.abs(i - len) + 0][1] = -1;

                    // Columns 2 and 3 show val4 and val5 through Drawer.format with 2 as its
                    // second argument, followed by a percent sign; column 5 compares the current
                    // value val3 with the previous value val2.
                    dataString[Math.abs(i - len) + 0][2] =
                            String.valueOf(Drawer.format(val4, 2)) + "%";
                    colorInt[Math.abs(i - len) + 0][2] = -1;
                    dataString[Math.abs(i - len) + 0][3] =
                            String.valueOf(Drawer.format(val5, 2)) + "%";
                    colorInt[Math.abs(i - len) + 0][3] = -1;
                    dataString[Math.abs(i - len) + 0][4] = String.valueOf(val2);
                    colorInt[Math.abs(i - len) + 0][4] = -1;
                    dataString[Math.abs(i - len) + 0][5] = Drawer.formatRate(val3, val2);

                    colorInt[Math.abs(i - len) + 0][5] = -1;
                }

                mInfoFundView.getTableCtrl().setSendId(new_beginID);
                boolean state = new_beginID == old_beginID && mInfoFundView.getTableCtrl().getDataLength() > 0;
                int mode = state ? 0 : 1;
                mInfoFundView.getTableCtrl().setData(mode, dataString, colorInt);
                // The important data and the code column use the same mode as the main rows, so
                // all three stay aligned row for row.
                mInfoFundView.getTableCtrl()
                        .setExtraImportantData(mode,
                                TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
                                importantStrings);
                // In int[] content, the first item is the index where the new column located.
                mInfoFundView.getTableCtrl()
                        .setExtraRowDataWithColumnIndex(mode,
                                new int[]{0},
                                new String[][]{rowDataStrings},
                                new int[][]{rowColorInt});
                mInfoFundView.getTableCtrl().forceSend(false);
                old_beginID = new_beginID;
            }
            bs = response.getData(2310); // 走势头信息
            // The header is read only for its decimal count after two strings and a byte. The
            // chart data (2311) is used only when the header came in the same reply, which
            // sendJZZS arranges by requesting both together.
            if (bs != null) {
                StructResponse rs = new StructResponse(bs);
                rs.readString();
                rs.readString();
                rs.readByte();
                int dec_len = rs.readByte();

                bs = response.getData(2311);// 净值走势数据
                if (bs != null) {
                    fundLineCtrl.setData(bs, (byte) dec_len);
                }
            }
            bs = response.getData(2315); // 基金信息
            if (bs != null) {
                StructResponse rs = new StructResponse(bs);
                // The summary string goes through Functions.formatSpecString before it is shown.
                mfundLineFactText.setText(Functions.formatSpecString(rs.readString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            old_beginID = new_beginID;
            mInfoFundView.getTableCtrl().forceSend(false);
        }

    }

    private void updateMinuteTypeAndState() {
        updateMinuteChangeExpandLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The rectangles are rebuilt before the relayout because updateMinuteChangeExpandLayout
        // hands Globe's rectangles to the chart.
        super.onConfigurationChanged(newConfig);
        RectangleInit();
        updateMinuteChangeExpandLayout();
    }

    public void BitmapInit() {
        // The left arrow is scaled by Globe.scale_h2 on both axes, and the right arrow is the same
        // bitmap passed to Bitmap_Trancelate with 180.
        Globe.img_leftArrow = Util.createBitmap(
                getResources(), R.drawable.larrow,
                Globe.scale_h2,
                Globe.scale_h2);
        Globe.img_rightArrow = BaseGraphicsFunction.Bitmap_Trancelate(Globe.img_leftArrow, 180);
    }

    public void RectangleInit() {
        // Every rectangle starts at the origin. The big variants keep the normal height but use
        // full screen width; for example a portrait width of 600 on an 800 px screen gives 600xH
        // and 800xH. The text-area rectangles share the five-level width.
        int landWidth = Util.getDimenInt(this, R.dimen.minuteScreenLandFenShiXianWidth);
        int landHeight = (int) getResources().getDimension(R.dimen.minuteScreenLandFenShiXianHeight);
        int protWidth = Util.getDimenInt(this, R.dimen.minuteScreenPortFenShiXianWidth);
        int protHeight = Util.getDimenInt(this, R.dimen.minuteScreenPortFenShiXianHeight);
        int levelFiveHeight = Util.getDimenInt(this, R.dimen.minuteScreenFiveLevelHeight);
        int levelFiveWidth = Util.getDimenInt(this, R.dimen.minuteScreenFiveLevelWidth);
        int buySellLandHeight = Util.getDimenInt(this, R.dimen.minuteScreenBuySellDetailLandHeight);
        int buySellPortHeight = Util.getDimenInt(this, R.dimen.minuteScreenBuySellDetailPortHeight);

        Globe.recMinuteLand = new Rectangle(0, 0, landWidth, landHeight);
        Globe.recMinuteBigLand = new Rectangle(0, 0, Globe.fullScreenWidth, landHeight);
        Globe.recMinutePort = new Rectangle(0, 0, protWidth, protHeight);
        Globe.recMinuteBigPort = new Rectangle(0, 0, Globe.fullScreenWidth, protHeight);
        Globe.recMinuteWordsFiveLevel = new Rectangle(0, 0, levelFiveWidth, levelFiveHeight);
        Globe.recMinuteWordsPankou = new Rectangle(0, 0, levelFiveWidth,
                Util.getDimenInt(this, R.dimen.minuteScreenPankouHeight));
        Globe.recMinuteWordsBuySellDetailLand = new Rectangle(0, 0, levelFiveWidth, buySellLandHeight);
        Globe.recMinuteWordsBuySellDetailPort = new Rectangle(0, 0, levelFiveWidth, buySellPortHeight);
    }

    public int getKind() {
        return 0;
    }

    //协议
    private void sendJJGK() {
        // Its reply is read in the 2315 branch of handleResponse; the request is sent with the
        // flag false, while sendJZZS passes true.
        StructRequest o = new StructRequest(2315); // 基金概况
        o.writeString(Globe.stockCode);
        Request request = new Request(o, screenId);


        BaseThread.getInstance().getNetWork()
                .sendMarketRequest(request, false);
        o.close();
    }

    private void sendJZZS() {
        // Both parts go in one Request so the decimal count in the header reaches handleResponse
        // with the line data.
        StructRequest[] o = new StructRequest[2];
        o[0] = new StructRequest(2310); // 基金走势
        o[0].writeString(Globe.stockCode);
        o[1] = new StructRequest(2311); // 净值走势
        o[1].writeString(Globe.stockCode);
        Request request = new Request(o, screenId);

        BaseThread.getInstance().getNetWork()
                .sendMarketRequest(request, true);
        for (StructRequest rs : o) {
            rs.close();
        }
    }

    public void sendFreeStockList() {
        // Sends 107 and requestType, followed by the whole Globe.vecFreeStock list.
        StructRequest o = new StructRequest(2955);
        o.writeShort(107);
        o.writeShort(requestType);
        o.writeVector(Globe.vecFreeStock);
        Request request = new Request(o, screenId);

        BaseThread.getInstance().getNetWork()
                .sendMarketRequest(request, false);
    }

    // 单股持仓
    public void sendCGLB() {
        // Requests holdings for the current code; the reply fills the table in the 2312 branch of
        // handleResponse.
        StructRequest o = new StructRequest(2312);
        o.writeString(Globe.stockCode);
        Request request = new Request(o, screenId);

        BaseThread.getInstance().getNetWork()
                .sendMarketRequest(request, true);
        o.close();
    }

    // 单品买卖表
    public void sendBDTable() {
        // Writes 26 and then the paging fields requestType, requestId, turn, new_beginID and
        // number; the last two also decide the extra rows in handleResponse.
        StructRequest o = new StructRequest(2955);
        o.writeShort(26);
        o.writeShort(requestType);
        o.writeByte(requestId);
        o.writeByte(turn);
        o.writeShort(new_beginID);
        o.writeShort(number);
        Request request = new Request(o, screenId);

        BaseThread.getInstance().getNetWork()
                .sendMarketRequest(request, false);
        o.close();
    }

    public void goToTrade() {
        // The other screen is finished first, then the trade screen is opened with screenId 5500
        // in its Bundle, and this screen closes last.
        if (win != null) {
            win.finish();
        }
        Bundle bd = new Bundle();
        bd.putInt("screenId", 5500);
        changeTo(TradeOutsideScreen.class, bd);
        finish();
    }

    public boolean addToMineList() {
        boolean added = false;
        // The list is saved only when Globe.addFreeStock succeeds. The warning appears only when
        // adding fails and the list already holds 100 or more entries; any other failure just
        // returns false.
        if (Globe.addFreeStock(Globe.stockCode)) {
            Globe.saveFreeStock();
            added = true;
        } else {
            if (Globe.vecFreeStock.size() >= 100) {
                showWarnDialog(32, null, null);
            }
        }
        return added;
    }

    public void delFromMineList() {
        Globe.delFreeStock(Globe.stockCode);
    }

    public void resetLastCode() {
        // Restores the code and name saved by onTableListItemClick before it switched funds.
        Globe.stockCode = mLastStockCode;
        Globe.stockName = mLastStockName;
    }

    private String mLastStockCode = "";
    private String mLastStockName = "";

    /**
     * requestType, requestId, turn, new_beginID and number are written in this order by
     * sendBDTable; number is also the page size that handleResponse compares row counts with.
     */
    private int requestType = 1; // 请求方式

    private byte requestId = 1;

    private byte turn = 0;

    private int number = 35;

    private int new_beginID = 0;

    /**
     * Holds the begin id of the last table update, so handleResponse can choose mode 0 only when
     * the id has not changed.
     */
    private int old_beginID = 0;

    public void onTableListItemClick(TableListControl table, int realRow, int key) {
        // Only keys 0 and 1 change the fund. Any other key still opens MinuteScreen with the
        // current fund, while an empty or out-of-range row returns before navigating.
        if (key == 1 || key == 0) {
            @SuppressWarnings("unchecked")
            Vector<String> stock_codes = table
                    .getExtraImportantDataByIndex(0);//重要信息里面的code部分
            @SuppressWarnings("unchecked")
            Vector<String> stock_names = table
                    .getExtraImportantDataByIndex(1);//重要信息里面的名字
            if (stock_codes == null) return;
            int l = stock_codes.size();
            if (realRow < 0 || realRow >= l) return;
            // Saves the current fund so resetLastCode can bring it back.
            mLastStockCode = Globe.stockCode;
            mLastStockName = Globe.stockName;
            Globe.stockCode = stock_codes.elementAt(realRow);
            Globe.stockName = stock_names.elementAt(realRow);
            Globe.stockCodeNameArrayIndex = realRow;

            // 分割stock_codes
            Globe.stockCodeNameArray = new String[2][l];
            for (int i = 0; i < stock_codes.size(); i++) {
                Globe.stockCodeNameArray[0][i] = stock_codes.elementAt(i);
                if (stock_names.size() > i) {
                    Globe.stockCodeNameArray[1][i] = stock_names.elementAt(i);
                }
            }
        }
        changeTo(MinuteScreen.class);
    }

    public static void getOtherInstance(WindowActivity windows) {
        // Stores the given window so goToTrade or destroy can finish or clear it later.
        win = windows;
    }

    public void update() {
        // Uses postInvalidate so it can be called off the UI thread; the null checks cover calls
        // that arrive before initModeAndForm.
        if (fundLineCtrl != null) {
            fundLineCtrl.postInvalidate();
        }

        if (mInfoFundView != null) {
            mInfoFundView.getTableCtrl().postInvalidate();
        }
    }

    @Override
    public void onTableListSort(int column) {
    }

    @Override
    public void onTableListTurnPage(int curPage) {
    }

    //内部类
    private class btnClickListenerBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes without the refresh request that the hardware back key sends to the previous
            // window.
            FundLineScreen.this.finish();
        }
    }

    private class btnClickListenerMinuteDown implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            goToNextStock(0);
        }
    }

    private class btnClickListenerMinuteUp implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            goToNextStock(1);
        }
    }

    private class refreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // sendFlashOnce is inherited from WindowActivity and is also what the back key asks of
            // the previous window.
            sendFlashOnce();
        }
    }
}
