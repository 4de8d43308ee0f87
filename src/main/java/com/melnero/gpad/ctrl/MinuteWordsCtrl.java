/*
 * Renders the text and number panel that sits beside a minute chart, picking one of several
 * layouts from the `type` and `mode` fields: index pages (type 0), futures pages (types 7, 8, 17)
 * and stock pages (every other type). Callers push arrays through the public setters, and `onDraw`
 * dispatches to private painters that read only those fields. `setMyRect` or `setRectWithBounds`
 * derive the row pitches and column widths that the painters use, and the `refresh*Layout` methods
 * grow the control's height when a list does not fit. For futures, `setFutureStaticData` must come
 * before `setFutureMoveData`, otherwise the push is ignored. A press on a five-level row records a
 * highlight index, and the release forwards that row's price to the application's listener.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.ui.component.listener.OnClickMinuteFiveLevelListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

/**
 * All painters read state that the setters leave in fields. No setter shown here requests a
 * redraw, so new data appears only on the next `onDraw` pass.
 */
public class MinuteWordsCtrl extends Control {

	/**
	 * Loads the label arrays from resources once. The painters index these arrays by fixed
	 * positions, so each resource array must hold at least as many entries as its painter reads:
	 * 15 for the index labels, 16 for the stock labels, 13 for futures mode one and 9 for futures
	 * mode two.
	 */
	public MinuteWordsCtrl(Context context) {
		super(context);
		// Replaces the inline default digit labels. `paintTheStockDetail` indexes this array up to
		// half the five-level colour count minus one, so the resource array needs at least that
		// many entries.
		number = application.getResources().getStringArray(R.array.minute_words_ctrl_five_nums);
		mIndexLabels = application.getResources().getStringArray(R.array.minute_words_ctrl_index_pankou);
		mStockLabels = application.getResources().getStringArray(R.array.minute_words_ctrl_stock_pankou);
		mFutrueModeOneLabels = application.getResources().getStringArray(R.array.minute_words_ctrl_future_mode_one);
		mFutrueModeTwoLabels = application.getResources().getStringArray(R.array.minute_words_ctrl_future_mode_two);
		mode = MODE_ONE_WORDS;
		// Sets the starting layout. `type` defaults to 1, which is not 0, 7, 8 or 17, so `onDraw`
		// takes the stock branch. `refreshModeTwoLayout` also treats type 1 as the stock big-order
		// case.
		type = 1;
		// `p` is the shared text paint for every `drawStringWithP` call. Its size is fixed here,
		// and each painter sets its colour before drawing, so a new painter must set the colour
		// first or it inherits whatever the previous painter left.
		p.setTextSize(Globe.minuteWordsFontSize);
	}

	/**
	 * Top inset of the content. It stays 0 until a rect is set; both rect setters then make it 1.
	 */
	private int y0 = 0;

	/**
	 * Row pitches that hold only until a rect is set. `space` is used by the two-column stock
	 * pages, `space2` by the DDE page, and `space3` by both futures pages.
	 */
	private int space = Drawer.NUMBER_HEIGHT + 2;
	private int space3 = Drawer.NUMBER_HEIGHT + 2;
	private int space2 = Drawer.NUMBER_HEIGHT + 2;
	//行情页面上部用的字号较大，行距加大
	private int mSpaceBigIndexInfo = Globe.minuteWordsFontSize+Util.getTransInt(2) ;
	/**
	 * Row pitch for the big-order lists. `refreshModeTwoLayout` multiplies this same value by the
	 * row count, so the painter and the height stretch stay in step only while both use it.
	 */
	private int mSpaceDadan = Globe.minuteWordsFontSize+Util.getTransInt(3);

	/**
	 * Derives row pitches from the rect height. The branch depends on whether the application
	 * orientation value is 1, and only this path looks at orientation; `setRect` always uses the
	 * second branch's formulas.
	 */
	@Override
	@Deprecated
	public void setMyRect(Rectangle _rect) {
		super.setMyRect(_rect);

		// Content starts one pixel below the rect top. This leaves the outline drawn by
		// `paintFrame` clear.
		y0 = 1;

		if (application.getScreen_orientation() == 1) {
			// Spreads the spare height over 16 gaps around 13 rows. With height 300 and
			// NUMBER_HEIGHT 20: (300 − 1 − 260) / 16 = 2, so `space` = 22. The other branch, with
			// 7 rows and 10 gaps, gives (300 − 1 − 140) / 10 + 20 = 35.
			space = (getMyRect().getHeight() - y0 - Drawer.NUMBER_HEIGHT * 13) / 16 + Drawer.NUMBER_HEIGHT;
			// Width of the ten-level side column, as a percentage of `Globe.arg0` here and of
			// `Globe.arg2` in the other branch. Integer maths truncates, so 101 × 130 / 100 gives
			// 131.
			cellWidth = Globe.arg0 * 130 / 100;
		} else {
			space = (getMyRect().getHeight() - y0 - Drawer.NUMBER_HEIGHT * 7) / 10 + Drawer.NUMBER_HEIGHT;
			cellWidth = Globe.arg2 * 105 / 100;
		}
		// Same gap formula without `y0`: 12 rows for the DDE page and 13 for the futures pages.
		// With height 300 and NUMBER_HEIGHT 20 these give 23 and 22. When the rows do not fit, the
		// quotient is negative and truncates toward zero: height 200 gives −2, so the pitch drops
		// below NUMBER_HEIGHT.
		space2 = (getMyRect().getHeight() - Drawer.NUMBER_HEIGHT * 12) / 16 + Drawer.NUMBER_HEIGHT;
		space3 = (getMyRect().getHeight() - Drawer.NUMBER_HEIGHT * 13) / 16 + Drawer.NUMBER_HEIGHT;
		// `y1` offsets the frame, the level-2 grid and the trade list. It is reset to 0 each time
		// a rect is applied.
		y1 = 0;
	}
	
	
	/**
	 * Private layout path used by `setRectWithBounds` and both refresh methods. It records the
	 * parent layout class so that a later height stretch can reapply layout params to the same
	 * container type.
	 */
	private void setRect(Rectangle _rect, Class<?> layoutClass) {
		super.setMyRect(_rect);			//父类控件大小设置
		mParentType = layoutClass;
		// Pushes the rect size into LayoutParams for the given container class, so the Android
		// layout sees the same size that `onMeasure` reports.
		Util.setLayoutParamsWithContainerClassAndRect(layoutClass, this, _rect);		//layout大小设置
		// The remaining lines repeat the landscape-style formulas from `setMyRect` with no
		// orientation check. Pitches set through this path are therefore the same in both
		// orientations.
		y0 = 1;

		space = (getMyRect().getHeight() - y0 - Drawer.NUMBER_HEIGHT * 7) / 10 + Drawer.NUMBER_HEIGHT;
		cellWidth = Globe.arg2 * 105 / 100;
		
		space2 = (getMyRect().getHeight() - Drawer.NUMBER_HEIGHT * 12) / 16 + Drawer.NUMBER_HEIGHT;
		space3 = (getMyRect().getHeight() - Drawer.NUMBER_HEIGHT * 13) / 16 + Drawer.NUMBER_HEIGHT;
		y1 = 0;
	}


	/**
	 * Public entry for layout. The control is sized from the bounds of the given rectangle, and
	 * the parent class is stored for later re-layouts.
	 */
	public void setRectWithBounds(Rectangle _rect, Class<?> layoutClass) {
		setRect(_rect.getBounds(), layoutClass);
	}

	/**
	 * The measure specs from the parent are not consulted. The measured size is always the current
	 * rect, so the rect must be set before layout for the view to get a real size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}


	//分钟界面类型
	private int type = 0;

	
	/**
	 * Mode codes are not contiguous (0, 1, 2, 3, 5, 11, 22). `onDraw` only acts on the ones its
	 * switches list; any other value leaves just the frame on screen.
	 */
	public final static int MODE_ONE_WORDS = 0;				//详细报价
	public final static int MODE_TWO_WORDS_ONE = 1;			//指数大单
	public final static int MODE_THREE_WORDS= 2;			//技术分析包括扩展线
	public final static int MODE_TWO_WORDS_TWO = 3;			//个股大单
	public final static int MODE_SIX_WORDS = 5;
	public final static int MODE_OLD_TWO_WORDS = 11;
	public final static int MODE_OLD_THREE_WORDS = 22;
	
	
	/**
	 * Read by `onDraw`, by `refreshModeThreeLayout` and `refreshModeTwoLayout`, and by the touch
	 * handlers. It starts at 0 and the constructor sets it to MODE_ONE_WORDS.
	 */
	private int mode = 0;

	/**
	 * On index pages, entries 0–14 are drawn top to bottom, right-aligned. On stock mode-two pages
	 * they are read as pairs per row, with entries 12 and 13 forming the last row. Stock layouts
	 * draw nothing but the frame while this is null.
	 */
	private String[] sOneDetail = null;				//详细报价数据
	
	/**
	 * One colour per entry of `sOneDetail`, read at the same index, so it must be at least as
	 * long.
	 */
	private int[] iOneColor = null;					//详细报价颜色
	/**
	 * Holds pairs: price at 2i and volume at 2i+1 for level row i. It must therefore have twice as
	 * many entries as `iTwoColor`, which holds one colour per row.
	 */
	private String[] sTwoDetail = null;				//五档数据
	private int[] iTwoColor = null;					//五档颜色
	/**
	 * Gap between five-level rows. It is recomputed from the rect height on every draw and touch,
	 * so the value set in `setModeTwoData` does not survive.
	 */
	private int iOffh = 0;							//五档
	/**
	 * Summary values for the stock big-order page. `paintDadan` reads indices 0–5, 8 and 9, so a
	 * replacement array must hold at least 10 entries. The default is ten zeros, which shows the
	 * two count rows as "--".
	 */
	private int[] stockBigTrade = new int[10];	//成交统计，个股大单
	/**
	 * Each row is {left text, kind code 0–3, right text}. The code is parsed with
	 * `Integer.parseInt` and picks the centre label and colour.
	 */
	private String[][] stockDetailData = null;		//大单数据
	/**
	 * Each row is {left text, centre prefix, kind code 0–3, right text}, drawn by
	 * `paintIndexDadan`.
	 */
	private String[][] indexDetailData = null;		//大单数据
	/**
	 * Each row is {label, middle value, right value}. A label shorter than 4 characters is drawn
	 * indented in a separate colour.
	 */
	private String[][] sThreeDetail = null;
	/**
	 * `iThreeColor` colours column 1 and `iThreeColor2` colours column 2. Both are indexed by row,
	 * so each must be at least as long as `sThreeDetail`.
	 */
	private int[] iThreeColor = null;
	private int[] iThreeColor2 = null;
	/**
	 * Twelve values for the DDE page, drawn right-aligned on the rows laid out by
	 * `paintTheStockDDE`.
	 */
	private String[] sSixDetail = null;
	/**
	 * Indices 1, 3, 4, 5, 6 and 7 are read here. Index 1 is passed as the second argument of every
	 * `Drawer.format` call, and index 7 (or 3 when 7 is 0) serves as the reference close.
	 */
	private int[] iFutureStaticData = null;			//期货静态数据
	/**
	 * Both futures arrays, with their colours, are rebuilt as fresh 15-entry arrays on each
	 * `setFutureMoveData` call.
	 */
	public String[] sFutureOneDetail = null;		//期货Mode_One模式显示信息，随推送改变
	public int[] iFutureOneColor = null;			//期货Mode_One模式颜色
	public String[] sFutureTwoDetail = null;		//期货Mode_Two模式显示信息，随推送改变
	public int[] iFutureTwoColor = null;
	/**
	 * `colorBuy` and `colorSell` hold one colour per level. `buy` and `sell` hold price at 2i and
	 * volume at 2i+1, the same pairing as `sTwoDetail`.
	 */
	private int[] colorBuy;
	private int[] colorSell;
	/**
	 * Extra gap per ten-level row. `paintSellTen` computes it and `paintBuyTen` reuses it without
	 * recomputing, so the sell column must be painted first in each pass.
	 */
	private int iBuySellh = 0;
	/**
	 * With ten levels, `sell[19]` is the volume on the sell row labelled 1 and `buy[1]` is the
	 * volume on buy row 1; the trade list reads both.
	 */
	private String buy[];
	private String sell[];
	/**
	 * `selldata` and `buydata` are {price text, trade count}. The count is parsed as an integer
	 * when the trade list overflows.
	 */
	private String selldata[];
	private String sellList[];
	private String buydata[];
	private String buyList[];
	/**
	 * Width of the ten-level column, set only by the rect setters.
	 */
	private int cellWidth = 0;
	/**
	 * Gap between trade-list rows. `paintTradeList` resets it to 1 and searches upward for each
	 * side.
	 */
	private int offTradeh = 1;
	/**
	 * Vertical offset for the frame, grid and trade list. The shown code only ever sets it to 0.
	 */
	private int y1 = 0;
	/**
	 * Overwritten in the constructor, so these inline values matter only until the resource array
	 * loads.
	 */
	private String[] number = {"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94" };
// 一 二 三 四 五
	private String[] mIndexLabels = null;
	/**
	 * `mStockLabels` needs 16 entries (two per row over eight rows). `mFutrueModeOneLabels` needs
	 * 13 and `mFutrueModeTwoLabels` needs 9, matching the rows their painters draw.
	 */
	private String[] mStockLabels = null;
	private String[] mFutrueModeOneLabels = null;
	private String[] mFutrueModeTwoLabels = null;

	//-----------------------------------------------配置资源
	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final static int STOCK_BIG_INFO_NUM = 8;
	
	/**
	 * Outlines the whole rect in the resource frame colour. The height is reduced by 1 plus `y1`,
	 * so the bottom edge stays inside the view.
	 */
	private void paintFrame(Canvas g) {
		//绘制边框
		BaseGraphicsFunction.drawRect(getMyRectX(), getMyRectY() + y1, getMyRectWidth(), getMyRectHeight() - 1 - y1, application.getResources().getColor(R.color.minute_words_frame_color), g);
	}

	// 文华界面
	private void paintTheIndex(Canvas g) {

		// Draws label column 0–14 at pitch `mSpaceBigIndexInfo`, starting one scaled pixel from
		// the top. `paintTheIndexDetail` draws the matching values right-aligned on the same y
		// positions.
		p.setColor(Color.WHITE);

		// Uses the same pitch as the values pass; if either pitch changes, labels and values drift
		// apart.
		int pSpace = mSpaceBigIndexInfo;
		float tmp = Util.getTransFloat(1.0F);

		BaseGraphicsFunction.drawStringWithP(mIndexLabels[0], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[1], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[2], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[3], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[4], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[5], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[6], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[7], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		// From label 8 onward, each row is drawn only while the running offset stays within the
		// rect height. With pitch 20 and height 200: after label 7 the offset is 161, labels 8 and
		// 9 land at 161 and 181, then 201 exceeds 200 and drawing stops.
		if (tmp > getMyRectHeight())
			return;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[8], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		if (tmp > getMyRectHeight())
			return;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[9], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		if (tmp > getMyRectHeight())
			return;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[10], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		if (tmp > getMyRectHeight())
			return;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[11], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		if (tmp > getMyRectHeight())
			return;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[12], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		if (tmp > getMyRectHeight())
			return;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[13], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		if (tmp > getMyRectHeight())
			return;
		BaseGraphicsFunction.drawStringWithP(mIndexLabels[14], getMyRectX()+1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		tmp += pSpace;
		if (tmp > getMyRectHeight())
			return;

	}

	/**
	 * 个股分时两界面
	 * 
	 * @param g
	 */
	private void paintTheStockTwo(Canvas g) {
		// Draws an eight-row, two-column label grid: the left label at the left edge and the right
		// label at the horizontal middle. It starts six scaled pixels below `y0` and steps by
		// `space`. `paintTheStockTwoDetail` fills the values using the same start and step.
		float tmp = Util.getTransFloat(6.0F);
		int y = getMyRectY() + y0;
		p.setColor(Color.WHITE);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[0], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		// `>> 1` halves the width, so the second label in each row starts at the centre line.
		BaseGraphicsFunction.drawStringWithP(mStockLabels[1], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);
		tmp += space;

		BaseGraphicsFunction.drawStringWithP(mStockLabels[2], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[3], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);
		tmp += space;

		BaseGraphicsFunction.drawStringWithP(mStockLabels[4], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[5], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);
		tmp += space;

		BaseGraphicsFunction.drawStringWithP(mStockLabels[6], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[7], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);
		tmp += space;

		BaseGraphicsFunction.drawStringWithP(mStockLabels[8], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[9], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);
		tmp += space;

		BaseGraphicsFunction.drawStringWithP(mStockLabels[10], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[11], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);
		tmp += space;

		BaseGraphicsFunction.drawStringWithP(mStockLabels[12], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[13], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);
		tmp += space;

		BaseGraphicsFunction.drawStringWithP(mStockLabels[14], getMyRectX()+1, y + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(mStockLabels[15], getMyRectX()+1 + (getMyRectWidth() >> 1), y + tmp, Paint.Align.LEFT, g, p);

	}

	/**
	 * 最简行情第二界面为指数信息的扩展
	 * 
	 * @param g
	 */

	private void paintTheIndexDetail(Canvas g) {

		// Draws the index values right-aligned, four pixels inside the right edge. It needs 15
		// entries in both `sOneDetail` and `iOneColor`.
		if (sOneDetail == null) {
			return;
		}

		// Same start and pitch as `paintTheIndex`, so value i lands on label i. Unlike the label
		// pass, there is no height cut-off here.
		int pSpace = mSpaceBigIndexInfo;
		float tmp = Util.getTransFloat(1.0F);

		// The three loops share x, pitch and colour handling; only row 3 gets unit handling.
		for (int i = 0; i < 8; i++) {
			p.setColor(iOneColor[i]);
			// Row 3 gets a unit suffix. A value of seven or more characters goes through
			// `StringToBill` and gets the R.string.yi suffix; a shorter one is shown as-is with
			// the R.string.wan suffix. For example "123456789" becomes "12345.6" plus the first
			// suffix.
			if (i == 3) {
				if (sOneDetail[i].length() >= 7) {
					BaseGraphicsFunction.drawStringWithP(StringToBill(sOneDetail[i]) + application.getResources().getString(R.string.yi), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
				} else {
					BaseGraphicsFunction.drawStringWithP(sOneDetail[i] + application.getResources().getString(R.string.wan), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
				}
			} else {
				BaseGraphicsFunction.drawStringWithP(sOneDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
			}
			tmp += pSpace;
		}
		for (int i = 8; i < 12; i++) {
			p.setColor(iOneColor[i]);
			BaseGraphicsFunction.drawStringWithP(sOneDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
			tmp += pSpace;
		}
		for (int i = 12; i < 15; i++) {
			p.setColor(iOneColor[i]);
			BaseGraphicsFunction.drawStringWithP(sOneDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
			tmp += pSpace;
		}
	}

	/**
	 * 股票5档信息
	 * @param g
	 */
	private void paintTheStock(Canvas g) {
		// Draws only a horizontal divider at the midpoint of the area below `y0`, separating the
		// sell and buy halves that `paintTheStockDetail` fills. It uses the shared `mPaint` with
		// whatever colour that paint currently holds.
		g.drawLine(getMyRectX() + 1, getMyRectY() + y0 + (getMyRectHeight() - y0) / 2, getMyRectX() + getMyRectWidth() - 2, getMyRectY() + y0 + (getMyRectHeight() - y0) / 2, BaseGraphicsFunction.mPaint);

	}

	/**
	 * Row index to highlight, or −1 for none. `onPointerPressed` sets it, `onPointerReleased`
	 * clears it, and `paintTheStockDetail` reads it.
	 */
	private int mFiveOnPressedIndex = -1;

	/**
	 * 个股五档
	 * 
	 * @param g
	 */

	private void paintTheStockDetail(Canvas g) {
		// The five-level table needs colours, and these arrive only through `setModeTwoData` with
		// a non-null colour array.
		if (iTwoColor == null) {
			return;
		}

		// Saves the canvas before clipping so the restore at the end drops the clip, leaving later
		// painters unclipped.
		g.save();
		//裁剪
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), g);
		int tmp = getMyRectX() + 4;

		// Each half of the content area holds five rows. With content height 200 (half 100) and
		// NUMBER_HEIGHT 14: (100 − 70) / 5 = 6, so rows step by 20.
		iOffh = (((getMyRectHeight() - y0) / 2) - Drawer.NUMBER_HEIGHT * 5) / 5;

		// Centres the five rows in their half: (100 − 70 − 24) / 2 = 3, so the first row sits 3 px
		// into the half.
		int it = (((getMyRectHeight() - y0) / 2) - Drawer.NUMBER_HEIGHT * 5 - iOffh * 4) / 2;
		// When the rows overfill the half, the offset would be zero or negative; it is held at 1
		// so the first row still starts inside the area.
		if (it <= 0) {
			it = 1;
		}

		// Highlight placement uses the same row formula as the text below. Rows in the first half
		// of `iTwoColor` go in the top half. Later rows are placed from the midpoint, counting
		// from index 5.
		if(mFiveOnPressedIndex != -1){
			int tPressY = 0;
			if (mFiveOnPressedIndex < iTwoColor.length / 2) {
				tPressY = getMyRectY() + y0 + (iOffh+ Drawer.NUMBER_HEIGHT) * (mFiveOnPressedIndex) + it;
			} else {
				tPressY = getMyRectY() + y0 + getMyRectHeight() / 2 + (iOffh + Drawer.NUMBER_HEIGHT) * (mFiveOnPressedIndex - 5) + it;
			}

			// Fills a band one text row high, inset 2 px on both sides, in a fixed colour
			// constant.
			BaseGraphicsFunction.fillRect(getMyRectX() + 2, tPressY, getMyRectWidth() - 4, Drawer.NUMBER_HEIGHT, -3381760, g);
		}

		
		// Sell half. Row i is labelled R.string.sell plus `number[n − 1 − i]`, where n is half the
		// colour count. With ten colours, row 0 shows `number[4]` and row 4 shows `number[0]`, so
		// the lowest level sits next to the divider. The volume is right-aligned in white and the
		// price is centred in the row's colour.
		for (int i = 0; i < iTwoColor.length / 2; i++) {
			p.setColor(Color.WHITE);
			BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.sell) + number[iTwoColor.length / 2 - i - 1], tmp, getMyRectY() + y0 + (iOffh + Drawer.NUMBER_HEIGHT) * i + it, Paint.Align.LEFT, g, p);
			BaseGraphicsFunction.drawStringWithP("" + sTwoDetail[i * 2 + 1], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + y0 + (iOffh + Drawer.NUMBER_HEIGHT) * i + it, Paint.Align.RIGHT, g, p);
			p.setColor(iTwoColor[i]);
			BaseGraphicsFunction.drawStringWithP(sTwoDetail[i * 2], getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + y0 + (iOffh + Drawer.NUMBER_HEIGHT) * i + it, Paint.Align.CENTER, g, p);
		}
		// Buy half, drawn from the midpoint down. Its labels count up from `number[0]` at the
		// first buy row. The y position uses `i − 5` to restart the row count below the divider.
		for (int i = iTwoColor.length / 2; i < iTwoColor.length; i++) {
			p.setColor(Color.WHITE);
			BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.buy) + number[i - iTwoColor.length / 2 + 1 - 1], tmp, getMyRectY() + y0 + (getMyRectHeight() / 2) + (iOffh + Drawer.NUMBER_HEIGHT) * (i - 5) + it, Paint.Align.LEFT,
					g, p);
			BaseGraphicsFunction.drawStringWithP("" + sTwoDetail[i * 2 + 1], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + y0 + (getMyRectHeight() / 2) + (iOffh + Drawer.NUMBER_HEIGHT) * (i - 5) + it, Paint.Align.RIGHT, g,
					p);
			p.setColor(iTwoColor[i]);
			BaseGraphicsFunction.drawStringWithP(sTwoDetail[i * 2], getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + y0 + (getMyRectHeight() / 2) + (iOffh + Drawer.NUMBER_HEIGHT) * (i - 5) + it, Paint.Align.CENTER, g, p);
		}
		// Drops the clip set above so the next painter draws unclipped.
		g.restore();
	}

	/**
	 * 方块
	 */
	private void paintLevel2Frame(Canvas g) {
		//裁剪
		g.save();
		// Draws the grid for the ten-level layout. The colour goes on the shared `mPaint4` before
		// the `drawLine` calls, and the save/clip/restore keeps the lines inside the rect.
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), g);
		BaseGraphicsFunction.mPaint4.setColor(-10000537);

		// Orientation value 1 puts the ten-level column at the right, `cellWidth` wide. It draws
		// two vertical rules, one at the column edge and one NUMBER_HEIGHT + 2 inside it, then a
		// full-width midline, then short rules just above and below the midline that stop at the
		// column.
		if (application.getScreen_orientation() == 1) {
			BaseGraphicsFunction.drawLine(getMyRectX() + getMyRectWidth() - cellWidth + 2 + Drawer.NUMBER_HEIGHT, getMyRectY() + y1, getMyRectX() + getMyRectWidth() - cellWidth + 2 + Drawer.NUMBER_HEIGHT, getMyRectY() + getMyRectHeight() - 1, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + getMyRectWidth() - cellWidth, getMyRectY() + y1, getMyRectX() + getMyRectWidth() - cellWidth, getMyRectY() + getMyRectHeight() - 1, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + 1, getMyRectY() + getMyRectHeight() / 2 + y1, getMyRectX() + getMyRectWidth() - 2, getMyRectY() + getMyRectHeight() / 2 + y1, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + 1, getMyRectY() + getMyRectHeight() / 2 - Drawer.NUMBER_HEIGHT - 2 + y1, getMyRectX() + getMyRectWidth() - cellWidth, getMyRectY() + getMyRectHeight() / 2 - Drawer.NUMBER_HEIGHT - 2 + y1, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + 1, getMyRectY() + getMyRectHeight() / 2 + Drawer.NUMBER_HEIGHT + 3 + y1, getMyRectX() + getMyRectWidth() - cellWidth, getMyRectY() + getMyRectHeight() / 2 + Drawer.NUMBER_HEIGHT + 3 + y1, g);
		} else {
			// Otherwise the layout is split at the centre: a centre rule, two rules `cellWidth` to
			// either side below the header row, a header underline, and second-row rules on the
			// outer parts only.
			BaseGraphicsFunction.drawLine(getMyRectX() + getMyRectWidth() / 2, getMyRectY() + y1, getMyRectX() + getMyRectWidth() / 2, getMyRectY() + getMyRectHeight() - 1, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + getMyRectWidth() / 2 - cellWidth, getMyRectY() + y1 + 2 + Drawer.NUMBER_HEIGHT, getMyRectX() + getMyRectWidth() / 2 - cellWidth, getMyRectY() + getMyRectHeight() - 1, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + getMyRectWidth() / 2 + cellWidth, getMyRectY() + y1 + 2 + Drawer.NUMBER_HEIGHT, getMyRectX() + getMyRectWidth() / 2 + cellWidth, getMyRectY() + getMyRectHeight() - 1, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + 1, getMyRectY() + y1 + 2 + Drawer.NUMBER_HEIGHT, getMyRectX() + getMyRectWidth() - 2, getMyRectY() + y1 + 2 + Drawer.NUMBER_HEIGHT, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + 1, getMyRectY() + y1 + (Drawer.NUMBER_HEIGHT + 2) * 2, getMyRectX() + getMyRectWidth() / 2 - cellWidth, getMyRectY() + y1 + (Drawer.NUMBER_HEIGHT + 2) * 2, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + getMyRectWidth() / 2 + cellWidth, getMyRectY() + y1 + (Drawer.NUMBER_HEIGHT + 2) * 2, getMyRectX() + getMyRectWidth() - 2, getMyRectY() + y1 + (Drawer.NUMBER_HEIGHT + 2) * 2, g);
		}
		g.restore();
	}

	/***
	 * 绘制卖10档信息
	 */
	private void paintSellTen(Canvas g) {
		// Draws the sell column. It also sizes rows from `colorBuy.length`, so `setBuySellTenItem`
		// must supply both colour arrays before this runs.
		if (colorSell == null)
			return;
		int x;
		int y;
		int width;
		int height;
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), g);
		// Orientation value 1 puts the sell column in the top half of the right column.
		if (application.getScreen_orientation() == 1) {
			x = getMyRectX() + getMyRectWidth() - cellWidth;
			y = getMyRectY() + 2 + y1;
			width = cellWidth;
			height = (getMyRectHeight() - 2) / 2;
			// Spreads the leftover height across the rows. With half-height 149, ten levels and
			// NUMBER_HEIGHT 10: (149 − 100 − 4) / 10 = 4, so rows step by 14.
			iBuySellh = (height - colorBuy.length * Drawer.NUMBER_HEIGHT - 4) / colorBuy.length;
			BaseGraphicsFunction.mPaint.setColor(-10000537);
			BaseGraphicsFunction.mPaint4.setColor(-10000537);
			BaseGraphicsFunction.drawLine(x + 2 + Drawer.NUMBER_WIDTH, y, x + 2 + Drawer.NUMBER_WIDTH, y + height - 1, g);
			// Splits the half-height into five gaps around four text heights to place the two
			// stacked characters (R.string.sell and R.string.pan) that label the column
			// vertically.
			int offy = (height - Drawer.NUMBER_HEIGHT * 4) / 5;
			int tmp = offy + Drawer.NUMBER_HEIGHT * 2;
			Drawer.paintWords(g, application.getResources().getString(R.string.sell), x + 1, y + tmp, 20);
			tmp += offy * 2 + Drawer.NUMBER_HEIGHT;
			Drawer.paintWords(g, application.getResources().getString(R.string.pan), x + 1, y + tmp, 20);
			tmp = x + 4 + Drawer.NUMBER_WIDTH * 2;
			// Labels count down (`colorSell.length − i`), so the row next to the midline is 1.
			// Volume is right-aligned and price is drawn after the label column in the level's
			// colour.
			for (int i = 0; i < colorSell.length; i++) {
				p.setColor(-4144960);
				BaseGraphicsFunction.drawStringWithP("" + (colorSell.length - i), tmp, iBuySellh * i + y + iBuySellh / 2 + Drawer.NUMBER_HEIGHT * i, Paint.Align.RIGHT, g, p);

				BaseGraphicsFunction.drawStringWithP("" + sell[i * 2 + 1], x + width - 4, Drawer.NUMBER_HEIGHT * i + iBuySellh * i + y + iBuySellh / 2, Paint.Align.RIGHT, g, p);

				p.setColor(colorSell[i]);
				BaseGraphicsFunction.drawStringWithP(sell[i * 2], Drawer.NUMBER_WIDTH + tmp - 6, Drawer.NUMBER_HEIGHT * i + iBuySellh * i + y + iBuySellh / 2, Paint.Align.LEFT, g, p);
			}
		} else {
			// In the other orientation the sell column sits just left of centre and spans the full
			// height.
			x = getMyRectX() + getMyRectWidth() / 2 - cellWidth;
			y = getMyRectY() + 3 + y1;
			width = cellWidth;
			height = getMyRectHeight() - 2;
			// Reserves one extra row height for the header, which is why the rows start a header
			// row lower.
			iBuySellh = (height - (colorBuy.length + 1) * Drawer.NUMBER_HEIGHT - 4) / colorBuy.length;
			int offy = (height - Drawer.NUMBER_HEIGHT * 4) / 5;
			int tmp = offy + Drawer.NUMBER_HEIGHT * 2;
			// Header text is placed at a quarter of the width, over the left half.
			Drawer.paintWords(g, application.getResources().getString(R.string.sellpan), getMyRectWidth() >> 2, y, 17);
			y += Drawer.NUMBER_HEIGHT + 2;
			tmp = x + 1 + Drawer.NUMBER_WIDTH;
			// This branch draws through `Drawer.drawNumber` and colours the shared `mPaint2`
			// instead of `p`.
			for (int i = 0; i < colorSell.length; i++) {
				BaseGraphicsFunction.mPaint2.setColor(-4144960);
				Drawer.drawNumber(g, "" + (colorSell.length - i), tmp, iBuySellh * i + y + Drawer.NUMBER_HEIGHT * i, 24);
				Drawer.drawNumber(g, "" + sell[i * 2 + 1], x + width - 4, iBuySellh * i + y + Drawer.NUMBER_HEIGHT * i, 24);
				BaseGraphicsFunction.mPaint2.setColor(colorSell[i]);
				Drawer.drawNumber(g, sell[i * 2], Drawer.NUMBER_WIDTH + tmp - 6, iBuySellh * i + y + Drawer.NUMBER_HEIGHT * i, 20);
			}
		}
		g.restore();
	}

	/***
	 * 绘制买10档
	 */
	private void paintBuyTen(Canvas g) {
		// Draws the buy column. It reuses `iBuySellh` as `paintSellTen` left it in the same
		// `onDraw` pass, so it depends on that call coming first.
		if (colorBuy == null)
			return;
		int x;
		int y;
		int width;
		int height;
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), g);
		// Orientation value 1 puts the buy column in the bottom half of the right column, starting
		// just below the midline.
		if (application.getScreen_orientation() == 1) {
			height = (getMyRectHeight() - 2) / 2;
			x = getMyRectX() + getMyRectWidth() - cellWidth;
			// Three pixels below the midline, matching the two-pixel top inset of the sell half
			// plus the line itself.
			y = getMyRectY() + height + 3 + y1;
			width = cellWidth;

			int offy = (height - Drawer.NUMBER_HEIGHT * 4) / 5;
			int tmp = offy + Drawer.NUMBER_HEIGHT * 2;
			Drawer.paintWords(g, application.getResources().getString(R.string.buy), x + 1, y + tmp, 20);
			tmp += offy * 2 + Drawer.NUMBER_HEIGHT;
			Drawer.paintWords(g, application.getResources().getString(R.string.pan), x + 1, y + tmp, 20);
			tmp = x + 4 + Drawer.NUMBER_HEIGHT * 2;
			// Labels count up from 1 at the top, so buy row 1 faces sell row 1 across the midline.
			for (int i = 0; i < colorBuy.length; i++) {
				p.setColor(-4144960);
				BaseGraphicsFunction.drawStringWithP("" + (i + 1), tmp, iBuySellh * i + y + iBuySellh / 2 + Drawer.NUMBER_HEIGHT * i, Paint.Align.RIGHT, g, p);
				BaseGraphicsFunction.drawStringWithP("" + buy[i * 2 + 1], x + width - 4, Drawer.NUMBER_HEIGHT * i + iBuySellh * i + y + iBuySellh / 2, Paint.Align.RIGHT, g, p);
				p.setColor(colorBuy[i]);
				BaseGraphicsFunction.drawStringWithP(buy[i * 2], Drawer.NUMBER_WIDTH + tmp - 6, Drawer.NUMBER_HEIGHT * i + iBuySellh * i + y + iBuySellh / 2, Paint.Align.LEFT, g, p);
			}
		} else {
			// In the other orientation the buy column starts at the centre line.
			height = getMyRectHeight() - 2;
			x = getMyRectX() + getMyRectWidth() / 2;
			y = getMyRectY() + 3 + y1;
			width = cellWidth;
			int offy = (height - Drawer.NUMBER_HEIGHT * 4) / 5;
			int tmp = offy + Drawer.NUMBER_HEIGHT * 2;
			// Header text sits at three quarters of the width, over the right half.
			Drawer.paintWords(g, application.getResources().getString(R.string.buypan), (getMyRectWidth() >> 2) * 3, y, 17);
			y += Drawer.NUMBER_HEIGHT + 2;
			tmp = x + 1 + Drawer.NUMBER_HEIGHT;
			for (int i = 0; i < colorBuy.length; i++) {
				BaseGraphicsFunction.mPaint2.setColor(-4144960);
				Drawer.drawNumber(g, "" + (i + 1), tmp, iBuySellh * i + y + Drawer.NUMBER_HEIGHT * i, 24);
				Drawer.drawNumber(g, "" + buy[i * 2 + 1], x + width - 4, iBuySellh * i + y + Drawer.NUMBER_HEIGHT * i, 24);
				BaseGraphicsFunction.mPaint2.setColor(colorBuy[i]);
				Drawer.drawNumber(g, buy[i * 2], Drawer.NUMBER_WIDTH + tmp - 6, iBuySellh * i + y + Drawer.NUMBER_HEIGHT * i, 20);
			}
		}
		g.restore();

	}

	/**
	 * Draws each side's trade summary and a grid of individual trade sizes, with large faint
	 * R.string.sellone and R.string.buyone text behind. Each side is skipped when its summary data
	 * is null, and its grid is skipped when its list is null. It reads `colorSell[9]`,
	 * `colorBuy[0]`, `sell[19]` and `buy[1]`, so the ten-level data must already be set.
	 */
	private void paintTradeList(Canvas g) {
		int height;
		int width;
		Paint p;
		int offy;
		int tmp;
		int line;//行数
		int count;//每行个数
		// All rows are positioned relative to the top offset by `y1`.
		int y = getMyRectY() + y1;
		int x;
		int yt;
		g.save();
		// The clip starts at that offset, so nothing reaches above it.
		BaseGraphicsFunction.setClip(getMyRectX(), y, getMyRectWidth(), getMyRectHeight(), g);
		BaseGraphicsFunction.mPaint.setColor(-14277082);
		// Orientation value 1 splits the area left of the ten-level column into a sell half on top
		// and a buy half below.
		if (application.getScreen_orientation() == 1) {
			width = getMyRectWidth() - cellWidth;
			height = getMyRectHeight() - 2;
			x = getMyRectX() + width / 2;
			// Shift binds more loosely than minus, so this is (half-height − font size) >> 1,
			// which centres the large text in the top half. With half-height 149 and font 40 the
			// offset is 54.
			yt = y + (height / 2 - Globe.gameFontHuge >> 1);
			// A local Paint shadows the field `p`, so the bold large-font settings stay out of the
			// shared text paint.
			p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setTextSize(Globe.gameFontHuge);
			p.setColor(-14079703);
			p.setFakeBoldText(true);
			BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.sellone), x, yt, Paint.Align.CENTER, g, p);
			x = getMyRectX() + width / 2;
			// Same centring, moved down one half.
			yt = height / 2 + y + (height / 2 - Globe.gameFontHuge >> 1);
			BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.buyone), x, yt, Paint.Align.CENTER, g, p);
			BaseGraphicsFunction.mPaint4.setColor(-10000537);
			// Separates the two halves with a rule across the list width.
			BaseGraphicsFunction.drawLine(getMyRectX(), height / 2 + y, getMyRectX() + width - 2, height / 2 + y, g);
			// Sell side, stacked upward from the midline.
			if (null != selldata) {
				//竖屏，卖档-买档分开计算行及高度
				offTradeh = 1;
				// Gap search: first count rows at gap 1, then grow the gap while `line` rows with
				// `line + 1` gaps still fit, then back off one step. With half-height 149 and
				// NUMBER_HEIGHT 14: `line` = 9, gap 2 leaves 3 px, gap 3 overflows, so `offTradeh`
				// = 2.
				line = ((height / 2) / (offTradeh + Drawer.NUMBER_HEIGHT));
				while (((height / 2) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) >= 0) {
					offTradeh++;
				}
				offTradeh--;
				// Half the leftover space, used to centre the block. In the example: (149 − 20 −
				// 126) / 2 = 1.
				offy = (((height / 2) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) / 2);
				tmp = offTradeh + Drawer.NUMBER_HEIGHT;
				// Uses the colour of the last sell level, which `paintSellTen` labels 1, and
				// circles a "1" to match it.
				BaseGraphicsFunction.mPaint2.setColor(colorSell[9]);
				Drawer.drawNumber(g, "1", getMyRectX() + 6, y + height / 2 - tmp + 2, 20);
				BaseGraphicsFunction.mPaint.setColor(colorSell[9]);
				BaseGraphicsFunction.drawArc(getMyRectX() + 3, y + height / 2 - 7 - tmp + Drawer.NUMBER_HEIGHT / 2, Drawer.NUMBER_HEIGHT + 1, Drawer.NUMBER_HEIGHT + 1, 0, 360, g);
				Drawer.drawNumber(g, selldata[0], getMyRectX() + Drawer.NUMBER_WIDTH + 4, y + height / 2 - tmp + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-174);
				// Centres the volume around a column five digits in from the left of the summary
				// row.
				int itx = getMyRectX() + (width - Drawer.NUMBER_WIDTH * 6 - Drawer.NUMBER_HEIGHT) / 2 + (Drawer.NUMBER_WIDTH * 5);
				Drawer.drawNumber(g, sell[19], itx - (sell[19].length() * Drawer.NUMBER_WIDTH / 2), y + height / 2 - tmp + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-7697782);
				Drawer.drawNumber(g, selldata[1], getMyRectX() + width - 6 - Drawer.NUMBER_HEIGHT, y + height / 2 - tmp + 2, 24);

				Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + width - 3 - Drawer.NUMBER_HEIGHT, y + height / 2 - tmp + 2, 20);
				// Per-trade average, from `getAverage`, goes on the top row of the half; the
				// summary row sits just above the midline.
				Drawer.drawNumber(g, getAverage(sell[19], selldata[1]), getMyRectX() + width - Drawer.NUMBER_HEIGHT * 2 - 4 - Drawer.NUMBER_WIDTH, y + height / 2 - line * tmp - offy + 2, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.shou), getMyRectX() + width - Drawer.NUMBER_HEIGHT * 2 - 2 - Drawer.NUMBER_WIDTH, y + height / 2 - line * tmp - offy, 20);
				Drawer.drawNumber(g, "/", getMyRectX() + width - Drawer.NUMBER_HEIGHT - 3, y + height / 2 - line * tmp - offy + 2, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + width - Drawer.NUMBER_HEIGHT - 2, y + height / 2 - line * tmp - offy, 20);
				//卖出成交明细
				if (null != sellList) {
					// Trades per grid row. Each cell is three digits wide, and its x is the right
					// edge of the cell minus 5.
					count = width / (Drawer.NUMBER_WIDTH * 3);
					// Fills rows above the summary row, `line − 1` rows in all. Row `i / count %
					// line + 2` is counted upward from the midline.
					for (int i = 0; i < (line - 1) * count; i++) {
						// When the list runs out before the grid does, a "..." goes in the next
						// cell if the stated count still exceeds the cells used, then the loop
						// stops.
						if ((i) >= sellList.length) {
							// The count text goes through `Integer.parseInt`, which throws
							// NumberFormatException on non-numeric text.
							if (Integer.parseInt(selldata[1]) > i) {
								Drawer.drawNumber(g, "...", getMyRectX() - 5 + ((i % count + 1) * (width / count)), y - offy + height / 2 + 2 - (i / count % line + 2) * tmp, 24);
							}
							break;
						}
						BaseGraphicsFunction.mPaint2.setColor(-16711936);
						// When the list nearly fills the grid, entries are drawn up to three cells
						// before the end, and "..." goes in that cell. With 9 lines and 4 per row
						// (32 cells) and 31 or more entries, cells 0–28 get trades and cell 29
						// gets "...".
						if (sellList.length >= (line - 1) * count - 1) {
							if (i < (line - 1) * count - 3) {
								Drawer.drawNumber(g, sellList[i], getMyRectX() - 5 + ((i % count + 1) * (width / count)), y - offy + height / 2 + 2 - (i / count % line + 2) * tmp, 24);
							} else if (i == (line - 1) * count - 3) {
								Drawer.drawNumber(g, "...", getMyRectX() - 5 + ((i % count + 1) * (width / count)), y - offy + height / 2 + 2 - (i / count % line + 2) * tmp, 24);
							}
						} else {
							Drawer.drawNumber(g, sellList[i], getMyRectX() - 5 + ((i % count + 1) * (width / count)), y - offy + height / 2 + 2 - (i / count % line + 2) * tmp, 24);
						}
					}
				}
			}
			// Buy side, the mirror of the sell side. It stacks downward from the midline using
			// `colorBuy[0]` and `buy[1]`, the first buy level.
			if (null != buydata) {
				offTradeh = 1;
				line = ((height / 2) / (offTradeh + Drawer.NUMBER_HEIGHT));
				while (((height / 2) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) >= 0) {
					offTradeh++;
				}
				offTradeh--;
				offy = (((height / 2) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) / 2);
				tmp = offTradeh + Drawer.NUMBER_HEIGHT;
				// The circled "1" sits just below the midline.
				BaseGraphicsFunction.mPaint2.setColor(colorBuy[0]);
				Drawer.drawNumber(g, "1", getMyRectX() + 6, y + height / 2 + offTradeh + 2, 20);
				BaseGraphicsFunction.mPaint.setColor(colorBuy[0]);
				BaseGraphicsFunction.drawArc(getMyRectX() + 3, y - 7 + height / 2 + offTradeh + Drawer.NUMBER_HEIGHT / 2, Drawer.NUMBER_HEIGHT + 1, Drawer.NUMBER_HEIGHT + 1, 0, 360, g);
				Drawer.drawNumber(g, buydata[0], (getMyRectX() + Drawer.NUMBER_WIDTH + 4), y + height / 2 + offTradeh + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-174);
				int itx = getMyRectX() + ((width - Drawer.NUMBER_WIDTH * 6 - Drawer.NUMBER_HEIGHT) / 2) + (Drawer.NUMBER_WIDTH * 5);
				Drawer.drawNumber(g, buy[1], itx - (buy[1].length() * Drawer.NUMBER_WIDTH / 2), y + height / 2 + offTradeh + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-7697782);
				Drawer.drawNumber(g, buydata[1], getMyRectX() + width - 6 - Drawer.NUMBER_HEIGHT, y + height / 2 + offTradeh + 2, 24);

				Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + width - 3 - Drawer.NUMBER_HEIGHT, y + height / 2 + offTradeh + 2, 20);
				// The average row sits on the last row of the bottom half.
				Drawer.drawNumber(g, getAverage(buy[1], buydata[1]), getMyRectX() + width - Drawer.NUMBER_HEIGHT * 2 - 4 - Drawer.NUMBER_WIDTH, y + height / 2 + (line - 1) * tmp + offy + 5, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.shou), getMyRectX() + width - Drawer.NUMBER_HEIGHT * 2 - 2 - Drawer.NUMBER_WIDTH, y + height / 2 + (line - 1) * tmp + offy + 3, 20);
				Drawer.drawNumber(g, "/", getMyRectX() + width - Drawer.NUMBER_HEIGHT - 3, y + height / 2 + (line - 1) * tmp + offy + 5, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + width - Drawer.NUMBER_HEIGHT - 2, y + height / 2 + (line - 1) * tmp + offy + 3, 20);
				//买方成交明细
				if (null != buyList) {
					// Grid rows are counted downward from below the summary row (`+ 1` instead of
					// `+ 2`), with the same overflow and "..." rules as the sell side.
					count = width / (Drawer.NUMBER_WIDTH * 3);
					for (int i = 0; i < (line - 1) * count; i++) {
						if ((i) >= buyList.length) {
							if (Integer.parseInt(buydata[1]) > i) {
								Drawer.drawNumber(g, "...", getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + height / 2 + 2 + (i / count % line + 1) * tmp + 3, 24);
							}
							break;
						}
						BaseGraphicsFunction.mPaint2.setColor(-44462);
						if (buyList.length >= (line - 1) * count - 1) {
							if (i < (line - 1) * count - 3) {
								Drawer.drawNumber(g, buyList[i], getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + height / 2 + 2 + (i / count % line + 1) * tmp + 3, 24);
							} else if (i == (line - 1) * count - 3) {
								Drawer.drawNumber(g, "...", getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + height / 2 + 2 + (i / count % line + 1) * tmp + 3, 24);
							}
						} else {
							Drawer.drawNumber(g, buyList[i], getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + height / 2 + 2 + (i / count % line + 1) * tmp + 3, 24);
						}
					}
				}
			}
		} else {
			//横屏
			width = getMyRectWidth() / 2 - cellWidth;
			// In the other orientation, each side uses the full height minus one header row. The
			// list width is half the view minus the ten-level column.
			height = getMyRectHeight() - 2 - Drawer.NUMBER_HEIGHT;
			x = getMyRectX() + width / 2;
			// Compound assignment with a shift: y grows by (height − font size) >> 1, centring the
			// large text vertically.
			y += height - Globe.gameFontHuge >> 1;
			p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setTextSize(Globe.gameFontHuge);
			p.setColor(-14079703);
			p.setFakeBoldText(true);
			BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.sellone), x, y, Paint.Align.CENTER, g, p);
			// Moves right past the list width and both ten-level columns, to the centre of the buy
			// list area.
			x = cellWidth * 2 + x + width;
			BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.buyone), x, y, Paint.Align.CENTER, g, p);
			if (null != selldata) {
				offTradeh = 1;
				line = ((height) / (offTradeh + Drawer.NUMBER_HEIGHT));
				// Restarts y below the header row for the list, discarding the centred y used for
				// the large text.
				y = getMyRectY() + y1 + Drawer.NUMBER_HEIGHT + 2;
				while (((height) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) >= 0) {
					offTradeh++;
				}
				offTradeh--;
				offy = (((height) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) / 2);
				tmp = offTradeh + Drawer.NUMBER_HEIGHT;
				BaseGraphicsFunction.mPaint2.setColor(colorSell[9]);
				// Here the summary row sits at the top and the average row at the bottom, with
				// grid rows between them counted downward.
				Drawer.drawNumber(g, "1", getMyRectX() + 6, offTradeh + y + 2, 20);
				BaseGraphicsFunction.mPaint.setColor(colorSell[9]);
				BaseGraphicsFunction.drawArc(getMyRectX() + 3, y - 7 + offTradeh + Drawer.NUMBER_HEIGHT / 2, Drawer.NUMBER_HEIGHT + 1, Drawer.NUMBER_HEIGHT + 1, 0, 360, g);
				Drawer.drawNumber(g, selldata[0], getMyRectX() + Drawer.NUMBER_WIDTH + 5, offTradeh + y + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-174);
				int itx = getMyRectX() + Drawer.NUMBER_WIDTH + 5 + (Drawer.NUMBER_WIDTH * 2) + (Drawer.NUMBER_WIDTH / 2);
				Drawer.drawNumber(g, sell[19], itx, offTradeh + y + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-7697782);
				Drawer.drawNumber(g, selldata[1], getMyRectX() + width - 6 - Drawer.NUMBER_HEIGHT, offTradeh + y + 2, 24);

				Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + width - 3 - Drawer.NUMBER_HEIGHT, offTradeh + y + 2, 20);
				// `(line − 1) * tmp` puts the average on the last row.
				Drawer.drawNumber(g, getAverage(sell[19], selldata[1]), getMyRectX() + width - Drawer.NUMBER_HEIGHT * 2 - 4 - Drawer.NUMBER_WIDTH, (line - 1) * tmp + y + offy + 2, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.shou), getMyRectX() + width - Drawer.NUMBER_HEIGHT * 2 - 2 - Drawer.NUMBER_WIDTH, (line - 1) * tmp + y + offy, 20);
				Drawer.drawNumber(g, "/", getMyRectX() + width - Drawer.NUMBER_HEIGHT - 3, (line - 1) * tmp + y + offy + 2, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + width - Drawer.NUMBER_HEIGHT - 2, (line - 1) * tmp + y + offy, 20);

				if (null != sellList) {
					count = width / (Drawer.NUMBER_WIDTH * 3);
					// Same cell maths and overflow rules as the other orientation, with rows
					// counted downward from below the summary row.
					for (int i = 0; i < (line - 1) * count; i++) {
						if ((i) >= sellList.length) {
							if (Integer.parseInt(selldata[1]) > i) {
								Drawer.drawNumber(g, "...", getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
							}
							break;
						}
						BaseGraphicsFunction.mPaint2.setColor(-16711936);
						if (sellList.length >= (line - 1) * count - 1) {
							if (i < (line - 1) * count - 3) {
								Drawer.drawNumber(g, sellList[i], getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
							} else if (i == (line - 1) * count - 3) {
								Drawer.drawNumber(g, "...", getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
							}
						} else {
							Drawer.drawNumber(g, sellList[i], getMyRectX() - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
						}
					}
				}
			}
			if (null != buydata) {
				// The buy list starts one ten-level column right of centre, and all its x
				// positions derive from this value.
				x = getMyRectX() + getMyRectWidth() / 2 + cellWidth;
				offTradeh = 1;
				line = ((height) / (offTradeh + Drawer.NUMBER_HEIGHT));
				y = getMyRectY() + y1 + Drawer.NUMBER_HEIGHT + 2;
				while (((height) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) >= 0) {
					offTradeh++;
				}
				offTradeh--;
				offy = (((height) - offTradeh * (line + 1) - ((Drawer.NUMBER_HEIGHT) * line)) / 2);
				tmp = offTradeh + Drawer.NUMBER_HEIGHT;
				BaseGraphicsFunction.mPaint2.setColor(colorBuy[0]);
				Drawer.drawNumber(g, "1", x + 6, offTradeh + y + 2, 20);
				BaseGraphicsFunction.mPaint.setColor(colorBuy[0]);
				BaseGraphicsFunction.drawArc(x + 3, y - 7 + offTradeh + Drawer.NUMBER_HEIGHT / 2, Drawer.NUMBER_HEIGHT + 1, Drawer.NUMBER_HEIGHT + 1, 0, 360, g);
				Drawer.drawNumber(g, buydata[0], (x + Drawer.NUMBER_WIDTH + 5), offTradeh + y + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-174);
				int itx = x + Drawer.NUMBER_WIDTH + 5 + (Drawer.NUMBER_WIDTH * 2) + (Drawer.NUMBER_WIDTH / 2);
				Drawer.drawNumber(g, buy[1], itx, offTradeh + y + 2, 20);
				BaseGraphicsFunction.mPaint2.setColor(-7697782);
				Drawer.drawNumber(g, buydata[1], x + width - 6 - Drawer.NUMBER_HEIGHT, offTradeh + y + 2, 24);

				Drawer.paintWords(g, application.getResources().getString(R.string.bi), x + width - 3 - Drawer.NUMBER_HEIGHT, offTradeh + y + 2, 20);
				Drawer.drawNumber(g, getAverage(buy[1], buydata[1]), x + width - Drawer.NUMBER_HEIGHT * 2 - 4 - Drawer.NUMBER_WIDTH, (line - 1) * tmp + y + offy + 2, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.shou), x + width - Drawer.NUMBER_HEIGHT * 2 - 2 - Drawer.NUMBER_WIDTH, (line - 1) * tmp + y + offy, 20);
				Drawer.drawNumber(g, "/", x + width - Drawer.NUMBER_HEIGHT - 3, (line - 1) * tmp + y + offy + 2, 24);
				Drawer.paintWords(g, application.getResources().getString(R.string.bi), x + width - Drawer.NUMBER_HEIGHT - 2, (line - 1) * tmp + y + offy, 20);
				if (null != buyList) {
					count = width / (Drawer.NUMBER_WIDTH * 3);
					for (int i = 0; i < (line - 1) * count; i++) {
						if ((i) >= buyList.length) {
							if (Integer.parseInt(buydata[1]) > i) {
								Drawer.drawNumber(g, "...", x - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
							}
							break;
						}
						BaseGraphicsFunction.mPaint2.setColor(-44462);
						if (buyList.length >= (line - 1) * count - 1) {
							if (i < (line - 1) * count - 3) {
								Drawer.drawNumber(g, buyList[i], x - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
							} else if (i == (line - 1) * count - 3) {
								Drawer.drawNumber(g, "...", x - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
							}
						} else {
							Drawer.drawNumber(g, buyList[i], x - 5 + ((i % count + 1) * (width / count)), y + offy + 2 + (i / count % line + 1) * tmp, 24);
						}
					}
				}
			}
		}
		g.restore();
	}

	/**
	 * Average trade size as text, from a total (a) and a trade count (b). It returns "-" when
	 * either input is "-" or the count is "0", which avoids division by zero.
	 */
	private String getAverage(String a, String b) {
		String s = "-";
		if (a.equals("-") || b.equals("-") || b.equals("0")) {
			return s;
		}
		int it;
		// Works in tenths using integer division. For example a = 57 and b = 4 gives 142.
		// `parseInt` throws on other non-numeric text, and a above about 214 million overflows
		// when multiplied by 10.
		it = Integer.parseInt(a) * 10 / Integer.parseInt(b);
		// Above 999 tenths the decimal is dropped: 12345 tenths gives "1234".
		if (it > 999) {//百位以上不保留小数
			s = String.valueOf(it / 10);
		} else if (it > 9) {
			StringBuffer sb=new StringBuffer();
			sb.append(it / 10).append(".").append(it % 10);
			s=sb.toString();
		} else {//小于1
			StringBuffer sb=new StringBuffer();
			sb.append("0.").append(it);
			s=sb.toString();

		}
		return s;
	}

	/**
	 * 个股分时详细数据
	 * 
	 * @param g
	 */

	private void paintTheStockTwoDetail(Canvas g) {
		// Fills the value pairs for `paintTheStockTwo` on the same eight rows. Each pair is
		// right-aligned at the middle minus 4 and at the right edge minus 4. It needs 14 entries
		// in `sOneDetail` and `iOneColor`.
		if (sOneDetail == null)
			return;
		int y = getMyRectY() + y0;
		float tmp = Util.getTransFloat(6.0F);
		// Rows 0–5 take pairs (2i, 2i+1), consuming entries 0–11. Row 6 comes from static futures
		// data, and row 7 takes entries 12 and 13.
		for (int i = 0; i < 8; i++) {
			// Row 6 shows `iFutureStaticData[4]` and `[5]`, formatted with `[1]`, in fixed
			// colours. Without static data it shows "-" in both cells.
			if (i == 6) {
				//指数文华区显示红绿两色低委托，高委托
				if (iFutureStaticData != null) {
					p.setColor(-65536);
					BaseGraphicsFunction.drawStringWithP(Drawer.formatPrice(iFutureStaticData[4], iFutureStaticData[1]), getMyRectX() + (getMyRectWidth() >> 1) - 4, y + tmp, Paint.Align.RIGHT, g, p);
					p.setColor(-16711936);
					BaseGraphicsFunction.drawStringWithP(Drawer.formatPrice(iFutureStaticData[5], iFutureStaticData[1]), getMyRectX() + getMyRectWidth() - 4, y + tmp, Paint.Align.RIGHT, g, p);
				}
				else {
					p.setColor(-65536);
					BaseGraphicsFunction.drawStringWithP("-", getMyRectX() + (getMyRectWidth() >> 1) - 4, y + tmp, Paint.Align.RIGHT, g, p);
					p.setColor(-16711936);
					BaseGraphicsFunction.drawStringWithP("-", getMyRectX() + getMyRectWidth() - 4, y + tmp, Paint.Align.RIGHT, g, p);
				}
			} else if (i == 7) {
				// Entries 12 and 13 fill the last row, because entries 0–11 were used by rows 0–5.
				p.setColor(iOneColor[12]);
				BaseGraphicsFunction.drawStringWithP(sOneDetail[12], getMyRectX() + (getMyRectWidth() >> 1) - 4, y + tmp, Paint.Align.RIGHT, g, p);
				p.setColor(iOneColor[13]);
				BaseGraphicsFunction.drawStringWithP(sOneDetail[13], getMyRectX() + getMyRectWidth() - 4, y + tmp, Paint.Align.RIGHT, g, p);
			} else {
				p.setColor(iOneColor[i * 2]);
				BaseGraphicsFunction.drawStringWithP(sOneDetail[i * 2], getMyRectX() + (getMyRectWidth() >> 1) - 4, y + tmp, Paint.Align.RIGHT, g, p);
				p.setColor(iOneColor[i * 2 + 1]);
				BaseGraphicsFunction.drawStringWithP(sOneDetail[i * 2 + 1], getMyRectX() + getMyRectWidth() - 4, y + tmp, Paint.Align.RIGHT, g, p);
			}
			tmp += space;
		}
	}

	/**
	 * 三个技术分析数据
	 * 
	 * @param g
	 */

	private void paintTheStockThree(Canvas g) {
		// Draws a three-column list that can be longer than the view. It shows either the rows
		// visible through a parent ScrollView or, without one, the last rows that fit. It returns
		// early on a null or empty list.
		int y = getMyRectY() + y0;
		int tmp = Util.getTransInt(5);
		if (sThreeDetail == null || sThreeDetail.length == 0)
			return;
		
		// Height available below the top padding.
		int heightThere = (getMyRectHeight() - tmp - y0);
		int cellHeight = 7;
		// Rows that fit at a gap of 7. With an available height of 200 and NUMBER_HEIGHT 14: 200 /
		// 21 = 9 rows.
		int cellListNum = heightThere / ( Drawer.NUMBER_HEIGHT + cellHeight);//框内文本行数
		int allIndex = sThreeDetail.length;						//数组长度	
		// Widens the gap while the rows still fit, then steps back one. In the example, gap 9
		// leaves 2 px and gap 10 overflows, so `cellHeight` ends at 9.
		while (cellListNum > 1 && heightThere-(cellListNum-1)*cellHeight-Drawer.NUMBER_HEIGHT*cellListNum >= 0) {
			cellHeight++;
		}
		if (cellListNum > 1) {
			cellHeight--;
		}
		
		// Without a ScrollView the list shows its tail. With 20 rows and 9 visible, drawing starts
		// at row 11; a list that fits starts at 0.
		if (allIndex - cellListNum > 0) {
			allIndex = allIndex - cellListNum;	//可见区域第一行
		} else {
			allIndex = 0;
		}
		
		// Walks back from the first visible row to the nearest row whose label has at least 4
		// characters. If that label is longer than 4, it is copied into the first visible row.
		// This writes into the array passed to `setModeThreeData`, so the caller's data changes
		// too.
		int tmpIndex = allIndex;
		while (sThreeDetail[tmpIndex][0].length() < 4) {
			tmpIndex--;
			if (tmpIndex < 0) {
				break;
			}
		}
		if (tmpIndex < 0) {
			tmpIndex = 0;
		}
		if (sThreeDetail[tmpIndex][0].length() > 4) {
			sThreeDetail[allIndex][0] = sThreeDetail[tmpIndex][0];
		}
		
		
		// Inside a ScrollView, only the rows within the parent's visible drawing rect are painted,
		// and the clip is narrowed to that band.
		View viewParent = (View) this.getParent();
		g.save();
		int topIndex = 0;
		int bottomIndex = 0;
		boolean drawRect = false;
		int top = 0;
		int bottom = 0;
		int offy = 2;	//控件边框在滚动框内坐标
		if (viewParent != null && viewParent instanceof ScrollView) {
			drawRect = true;
			Rect drawingRect = new Rect();
			viewParent.getDrawingRect(drawingRect);
			top = drawingRect.top;
			bottom = drawingRect.bottom;
			
			// Converts the visible band to row indices. With pitch 23, top 230, y 1 and padding 5:
			// (230 − 6) / 23 = 9, so drawing starts at row 9.
			topIndex = (top - y - tmp) / (Drawer.NUMBER_HEIGHT + cellHeight);
			bottomIndex = (bottom - y - tmp) / (Drawer.NUMBER_HEIGHT + cellHeight);
			// Moves the first drawn row down to row `topIndex`'s slot, so rows keep their
			// positions as the view scrolls.
			tmp += (Drawer.NUMBER_HEIGHT + cellHeight) * topIndex;
		}
		
		int start = 0;
		int end = 0;
		if (drawRect) {
			start = topIndex;
			end = bottomIndex;
			//裁剪-可见区域
			BaseGraphicsFunction.setClip(getMyRectX(), top + offy, getMyRectWidth(), bottom - 4 - top, g);
			// One extra row is included so a partly visible bottom row is still drawn.
			if (end < sThreeDetail.length) {
				end = end + 1;
			}

		} else {
			// Without a ScrollView, exactly the rows that fit are drawn, starting at the tail
			// computed above.
			start = allIndex;
			end = cellListNum + allIndex;
		}
		// Stops at the end of the data when the range runs past it.
		for (int i = start; i < end; i++) {
			if (i >= sThreeDetail.length) {
				break;
			}
			// Labels shorter than 4 characters are indented by one digit width and given their own
			// colour, to set them apart from longer labels.
			if (sThreeDetail[i][0].length() < 4) {
				p.setColor(-256);
				BaseGraphicsFunction.drawStringWithP(sThreeDetail[i][0], getMyRectX() + 2 + Drawer.NUMBER_WIDTH * 1, y + tmp, Paint.Align.LEFT, g, p);
			} else {
				p.setColor(-4144960);
				BaseGraphicsFunction.drawStringWithP(sThreeDetail[i][0], getMyRectX() + 2, y + tmp, Paint.Align.LEFT, g, p);
			}
			// The middle value is centred and the right value right-aligned, each in its row's
			// colour.
			p.setColor(iThreeColor[i]);
			BaseGraphicsFunction.drawStringWithP(sThreeDetail[i][1], getMyRectX() + (getMyRectWidth() >> 1), y + tmp, Paint.Align.CENTER, g, p);
			p.setColor(iThreeColor2[i]);
			BaseGraphicsFunction.drawStringWithP(sThreeDetail[i][2], getMyRectX() + getMyRectWidth() - 4, y + tmp, Paint.Align.RIGHT, g, p);
			tmp += Drawer.NUMBER_HEIGHT + cellHeight;
		}
		
		// Drops the clip before drawing the border lines.
		g.restore();	
		// Redraws the top and bottom border lines at the edges of the visible band, so the frame
		// follows the scroll position.
		if (drawRect) {
			g.save();
			BaseGraphicsFunction.setClip(getMyRectX(), top, getMyRectWidth(), bottom - top, g);
			BaseGraphicsFunction.mPaint.setColor(application.getResources().getColor(R.color.minute_words_frame_color));
			g.drawLine(getMyRectX() + 1, top + 1, getMyRectX() + getMyRectWidth() - 2, top + 1, BaseGraphicsFunction.mPaint);
			g.drawLine(getMyRectX() + 1, bottom - 1, getMyRectX() + getMyRectWidth() - 2, bottom - 1, BaseGraphicsFunction.mPaint);
			g.restore();
			
		}
		
	}

	/**
	 * DDE 六个详细数据，有各自的检查换屏处理
	 * 画直线、及文字有间隔
	 * 
	 * @param g
	 */

	private void paintTheStockDDE(Canvas g) {
		// Lays out the DDE page as three labelled pairs, each followed by a dotted rule, then six
		// coloured order-size rows, all at pitch `space2`. Values are drawn afterwards by
		// replaying the same steps, so each value lands on its label's row.
		int tmp = space2 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(g, application.getResources().getString(R.string.zong_sell), getMyRectX() + 1, getMyRectY() + tmp, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.junjia), getMyRectX() + 1, getMyRectY() + tmp, 20);

		tmp += space2;
		//虚线
		int xTmp;
		// Colours are set on the shared paints before the dotted rules; each rule is made of
		// one-point lines every 3 px.
		BaseGraphicsFunction.mPaint.setColor(-65536);
		BaseGraphicsFunction.mPaint4.setColor(-10000537);
		// The dotted rule stops one pixel short of each side of the rect.
		for (xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 1; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}

		tmp += space2 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(g, application.getResources().getString(R.string.zong_buy), getMyRectX() + 1, getMyRectY() + tmp, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.junjia), getMyRectX() + 1, getMyRectY() + tmp, 20);
		
		tmp += space2;
		//虚线
		for (xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 1; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}

		tmp += space2 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(g, "ddx", getMyRectX() + 1, getMyRectY() + tmp, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.dan_shu_cha), getMyRectX() + 1, getMyRectY() + tmp, 20);

		tmp += space2;
		//虚线
		for (xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 1; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}

		tmp += space2 - (Drawer.NUMBER_HEIGHT >> 1);
		Drawer.paintWords(g, application.getResources().getString(R.string.tedabuydan), getMyRectX() + 1, getMyRectY() + tmp, -65536, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.tedaselldan), getMyRectX() + 1, getMyRectY() + tmp, -16711936, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.dabuydan), getMyRectX() + 1, getMyRectY() + tmp, -113084, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.daselldan), getMyRectX() + 1, getMyRectY() + tmp, -12386490, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.zhongbuydan), getMyRectX() + 1, getMyRectY() + tmp, -96375, 20);

		tmp += space2;
		Drawer.paintWords(g, application.getResources().getString(R.string.zhongselldan), getMyRectX() + 1, getMyRectY() + tmp, -7733623, 20);

		// Labels are always drawn; the values appear only once `setModeSixData` has supplied at
		// least 12 entries.
		if (sSixDetail == null)
			return;

		// Restarts at the first label row so the values line up with the labels.
		tmp = space2 - Drawer.NUMBER_HEIGHT;
		BaseGraphicsFunction.mPaint2.setColor(-256);
		Drawer.drawNumber( g, sSixDetail[0], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
		tmp += space2;
		BaseGraphicsFunction.mPaint2.setColor(-11337902);
		Drawer.drawNumber( g,sSixDetail[1], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
		// This extra step stands in for the dotted-rule row, keeping later values on their labels.
		tmp += space2;

		// Each group starts at `space2 − NUMBER_HEIGHT` after a rule, mirroring the label pass.
		tmp += space2 - Drawer.NUMBER_HEIGHT;
		BaseGraphicsFunction.mPaint2.setColor(-256);
		Drawer.drawNumber( g,sSixDetail[2], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
		tmp += space2;
		BaseGraphicsFunction.mPaint2.setColor(-44460);
		Drawer.drawNumber( g,sSixDetail[3], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
		tmp += space2;

		tmp += space2 - Drawer.NUMBER_HEIGHT;
		BaseGraphicsFunction.mPaint2.setColor(-1);
		Drawer.drawNumber( g,sSixDetail[4], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
		tmp += space2;
		Drawer.drawNumber( g,sSixDetail[5], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
		tmp += space2;

		tmp += space2 - (Drawer.NUMBER_HEIGHT >> 1);
		BaseGraphicsFunction.mPaint2.setColor(-65536);
		Drawer.drawNumber( g,sSixDetail[6], getMyRectX() + getMyRectWidth() - 6 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp, 24);
		// `(NUMBER_HEIGHT − NUMBER_HEIGHT) / 2` is 0, so the R.string.bi suffix sits at the same y
		// as its number, just right of it.
		Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + getMyRectWidth() - 4 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp - (Drawer.NUMBER_HEIGHT - Drawer.NUMBER_HEIGHT) / 2, 20);
		tmp += space2;
		BaseGraphicsFunction.mPaint2.setColor(-16711936);
		Drawer.drawNumber( g,sSixDetail[7], getMyRectX() + getMyRectWidth() - 6 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp, 24);
		Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + getMyRectWidth() - 4 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp - (Drawer.NUMBER_HEIGHT - Drawer.NUMBER_HEIGHT) / 2, 20);
		tmp += space2;
		BaseGraphicsFunction.mPaint2.setColor(-113084);
		Drawer.drawNumber( g,sSixDetail[8], getMyRectX() + getMyRectWidth() - 6 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp, 24);
		Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + getMyRectWidth() - 4 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp - (Drawer.NUMBER_HEIGHT - Drawer.NUMBER_HEIGHT) / 2, 20);
		tmp += space2;
		BaseGraphicsFunction.mPaint2.setColor(-12386490);
		Drawer.drawNumber( g,sSixDetail[9], getMyRectX() + getMyRectWidth() - 6 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp, 24);
		Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + getMyRectWidth() - 4 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp - (Drawer.NUMBER_HEIGHT - Drawer.NUMBER_HEIGHT) / 2, 20);
		tmp += space2;
		BaseGraphicsFunction.mPaint2.setColor(-96375);
		Drawer.drawNumber( g,sSixDetail[10], getMyRectX() + getMyRectWidth() - 6 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp, 24);
		Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + getMyRectWidth() - 4 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp - (Drawer.NUMBER_HEIGHT - Drawer.NUMBER_HEIGHT) / 2, 20);
		tmp += space2;
		BaseGraphicsFunction.mPaint2.setColor(-7733623);
		Drawer.drawNumber( g,sSixDetail[11], getMyRectX() + getMyRectWidth() - 6 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp, 24);
		Drawer.paintWords(g, application.getResources().getString(R.string.bi), getMyRectX() + getMyRectWidth() - 4 - Drawer.NUMBER_HEIGHT, getMyRectY() + tmp
				- (Drawer.NUMBER_HEIGHT - Drawer.NUMBER_HEIGHT) / 2, 20);
	}

	/**
	 * 期货Mode_One信息 有各自的检查换屏处理 画直线、及文字有间隔
	 * 
	 * @param g
	 */
	private void paintFutureModeOne(Canvas g) {
	    // Draws 13 futures labels in groups of 4, 5 and 4, separated by dotted rules, at pitch
	    // `space3`, which was sized for 13 rows. `paintFutrueOneModeDetail` repeats the same steps
	    // for the values.
	    int tmp = space3 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(g, mFutrueModeOneLabels[0], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		Drawer.paintWords(g, mFutrueModeOneLabels[1], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		Drawer.paintWords(g, mFutrueModeOneLabels[2], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		Drawer.paintWords(g, mFutrueModeOneLabels[3], getMyRectX() + 1, getMyRectY() + tmp, 20);
		
		tmp += space3;
		// From here on, drawing stops as soon as the running offset passes the rect height, so
		// short views lose the bottom rows and rules.
		if (tmp > getMyRectHeight()) {
			return;
		}
		//虚线
		int xTmp;
		BaseGraphicsFunction.mPaint.setColor(-10000537);
		BaseGraphicsFunction.mPaint4.setColor(-10000537);
		// Dotted rule in one-point steps of 3 px.
		for (xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 1; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}
		// After a rule, the next label starts `space3 − NUMBER_HEIGHT` lower, as in the DDE
		// layout.
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		if (tmp > getMyRectHeight()) {
			return;
		}
		
		Drawer.paintWords(g, mFutrueModeOneLabels[4], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		Drawer.paintWords(g, mFutrueModeOneLabels[5], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		Drawer.paintWords(g, mFutrueModeOneLabels[6], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		Drawer.paintWords(g, mFutrueModeOneLabels[7], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
	
		}
		
		Drawer.paintWords(g, mFutrueModeOneLabels[8], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		
		BaseGraphicsFunction.mPaint.setColor(-10000537);
		for (xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 1; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		if (tmp > getMyRectHeight()) {return;}

		Drawer.paintWords(g, mFutrueModeOneLabels[9], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}

		Drawer.paintWords(g, mFutrueModeOneLabels[10], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}

		Drawer.paintWords(g, mFutrueModeOneLabels[11], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}
		
		Drawer.paintWords(g, mFutrueModeOneLabels[12], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}
	}
	
	
	/**
	 * 期货paintTheFutureModeOneDetail信息 有各自的检查换屏处理 画直线、及文字有间隔
	 * 
	 * @param g
	 */
	private void paintFutrueOneModeDetail(Canvas g) {
		// Draws futures mode-one values on the rows from `paintFutureModeOne`, right-aligned. It
		// needs 15 entries in `sFutureOneDetail` and `iFutureOneColor`, as built by
		// `setFutureMoveData`.
		if (sFutureOneDetail == null){
			return;
		}
		int tmp = space3 - Drawer.NUMBER_HEIGHT;
		// The first group produces four rows: two price/volume pairs (entries 0–1 and 2–3), then
		// entries 4 and 5.
		for (int i = 0; i < 6; i++) {
			// `i` values 2 and 3 are skipped because those entries were already drawn as the
			// second half of the pairs.
			if (i >= 2 && i < 4){
				continue;
			}
			// Each pair is drawn with the first value two digit widths left of the right edge and
			// the second value at the edge.
			if(i < 2){
				BaseGraphicsFunction.mPaint2.setColor(iFutureOneColor[i*2]);
				Drawer.drawNumber(g, sFutureOneDetail[i*2], getMyRectX() + getMyRectWidth() - 4 - Drawer.NUMBER_WIDTH * 2, getMyRectY() + tmp, 24);
				BaseGraphicsFunction.mPaint2.setColor(iFutureOneColor[i*2+1]);
				Drawer.drawNumber(g, sFutureOneDetail[i*2+1], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
				tmp += space3;
			}else{
				if(i >= 4){
					BaseGraphicsFunction.mPaint2.setColor(iFutureOneColor[i]);
					Drawer.drawNumber(g, sFutureOneDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
					tmp += space3;
				}
			}
		}
		
		// Skips the dotted-rule row, matching the label pass.
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		
		// Entries 6–10 fill the five-row middle group, and entries 11–14 fill the four-row last
		// group.
		for (int i = 6; i < 11; i++) {
			BaseGraphicsFunction.mPaint2.setColor(iFutureOneColor[i]);
			Drawer.drawNumber(g, sFutureOneDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
			tmp += space3;
		}
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		for (int i = 11; i < 15; i++) {
			{
				BaseGraphicsFunction.mPaint2.setColor(iFutureOneColor[i]);
				Drawer.drawNumber(g, sFutureOneDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
				tmp += space3;
			}
		}
	}
	
	
	/**
	 * 期货Mode_Two信息 有各自的检查换屏处理 画直线、及文字有间隔
	 * 
	 * @param g
	 */
	private void paintFutureModeTwo(Canvas g) {
	    // Futures mode-two labels: a dotted rule at the first row position, five labels, another
	    // rule, then four labels. Each step after the first rule stops once the offset passes the
	    // rect height.
	    int tmp = space3 - Drawer.NUMBER_HEIGHT;
	    
		//虚线
		int xTmp;
		BaseGraphicsFunction.mPaint.setColor(-10000537);
		BaseGraphicsFunction.mPaint4.setColor(-10000537);
		// This rule sits where the first mode-one label row would be, so the page starts with a
		// separator.
		for (xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 1; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}
		// The first label goes `space3 − NUMBER_HEIGHT` below the rule.
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		if (tmp > getMyRectHeight()) {
			return;
		}
		
		Drawer.paintWords(g, mFutrueModeTwoLabels[0], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		Drawer.paintWords(g, mFutrueModeTwoLabels[1], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		Drawer.paintWords(g, mFutrueModeTwoLabels[2], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		Drawer.paintWords(g, mFutrueModeTwoLabels[3], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
	
		}
		
		Drawer.paintWords(g, mFutrueModeTwoLabels[4], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {
			return;
		}
		
		// The second rule follows the fifth label.
		BaseGraphicsFunction.mPaint.setColor(-10000537);
		//虚线
		for (xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 1; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		if (tmp > getMyRectHeight()) {return;}

		Drawer.paintWords(g, mFutrueModeTwoLabels[5], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}

		Drawer.paintWords(g, mFutrueModeTwoLabels[6], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}
		
		Drawer.paintWords(g, mFutrueModeTwoLabels[7], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}
		
		Drawer.paintWords(g, mFutrueModeTwoLabels[8], getMyRectX() + 1, getMyRectY() + tmp, 20);
		tmp += space3;
		if (tmp > getMyRectHeight()) {return;}
	}
	
	
	
	/**
	 * 期货paintFutureModeTwoDetail信息 有各自的检查换屏处理 画直线、及文字有间隔
	 * 
	 * @param g
	 */
	private void paintFutrueTwoModeDetail(Canvas g) {
		// Draws futures mode-two values for entries 6–14 only, on the rows laid out by
		// `paintFutureModeTwo`.
		if (sFutureTwoDetail == null){
			return;
		}
		// Two steps of `space3 − NUMBER_HEIGHT` reproduce the label pass's first-rule offset, so
		// entry 6 lands on label 0.
		int tmp = space3 - Drawer.NUMBER_HEIGHT;
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		
		// Entries 6–10 go on labels 0–4, and after the rule gap, entries 11–14 go on labels 5–8.
		for (int i = 6; i < 11; i++) {
			BaseGraphicsFunction.mPaint2.setColor(iFutureTwoColor[i]);
			Drawer.drawNumber(g, sFutureTwoDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
			tmp += space3;
		}
		tmp += space3 - Drawer.NUMBER_HEIGHT;
		for (int i = 11; i < 15; i++) {
			BaseGraphicsFunction.mPaint2.setColor(iFutureTwoColor[i]);
			Drawer.drawNumber(g, sFutureTwoDetail[i], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, 24);
			tmp += space3;
		}
	}
	
	

	@Override
	public void onDraw(Canvas g) {
		// Sets the text size on the shared static `mPaint`, which later painters and any other
		// users of that paint inherit.
		super.onDraw(g);
		
		BaseGraphicsFunction.mPaint.setTextSize(Globe.gameFontHeight);
		// The frame is drawn first so content is painted on top of it.
		paintFrame(g);

		// Type 0 draws index pages: labels plus values in mode one, or the index big-order list in
		// `MODE_TWO_WORDS_ONE`. Other modes draw only the frame.
		if (type == 0) {
			if (mode == MODE_ONE_WORDS) {
				paintTheIndex(g);
				paintTheIndexDetail(g);
			}else if(mode == MODE_TWO_WORDS_ONE){
				paintIndexDadan(g);
			}

		} else if (type == 7 || type == 8 || type == 17) {

			switch (mode) {
				case MODE_ONE_WORDS:
					paintFutureModeOne(g);
					paintFutrueOneModeDetail(g);
					break;
				case MODE_OLD_TWO_WORDS:
					paintFutureModeTwo(g);
					paintFutrueTwoModeDetail(g);
					break;
			}

		} else {
			// Stock pages draw nothing but the frame until `setModeOneData` has supplied data,
			// even in modes that do not read `sOneDetail`.
			if (sOneDetail != null) {
				switch (mode) {
					case MODE_ONE_WORDS:
						paintTheStock(g);
						paintTheStockDetail(g);
						break;
					case MODE_TWO_WORDS_ONE:
						paintTheStockTwo(g);
						paintTheStockTwoDetail(g);
						break;
					case MODE_THREE_WORDS:
						paintTheStockThree(g);
						break;
					case MODE_TWO_WORDS_TWO:
						paintDadan(g);
						break;
					case MODE_SIX_WORDS:
						paintTheStockDDE(g);
						break;
					case MODE_OLD_TWO_WORDS:
						// The order matters: `paintSellTen` computes the row gap that
						// `paintBuyTen` reuses, and the grid is drawn under both.
						paintLevel2Frame(g);
						paintSellTen(g);
						paintBuyTen(g);
						paintTradeList(g);
						break;

				}
			}
		}
	}

	/**
	 * Only stores the value; layout is not refreshed. Set it before the data setters so
	 * `refreshModeTwoLayout` picks the right case.
	 */
	public void setType(int _type) {
		type = _type;
	}

	/**
	 * Only stores the value. `refreshModeThreeLayout` checks the mode, so it must be set before
	 * `setModeThreeData` for the height stretch to happen.
	 */
	public void setMode(int _mode) {
		mode = _mode;
	}

	/**
	 * Returns the mode most recently stored.
	 */
	public int getMode(){
		return mode;
	}
	
	/**
	 * Keeps both arrays by reference. They must be parallel and long enough for the painter the
	 * current mode selects.
	 */
	public void setModeOneData(String[] _data, int[] _color) {
		sOneDetail = _data;
		iOneColor = _color;
	}

	/**
	 * Parent layout class recorded by `setRect`, reused when a refresh stretches the height.
	 */
	private Class<?> mParentType = null;

	/**
	 * Stores the five-level table. A null colour array makes the call do nothing, so the previous
	 * prices and colours stay on screen.
	 */
	public void setModeTwoData(String[] _data, int[] _color) {

		if (_color != null) {
			sTwoDetail = _data;
			iTwoColor = _color;
			// Preliminary row gap; `paintTheStockDetail` and the touch handlers recompute `iOffh`
			// before using it.
			iOffh = ((getMyRectHeight() - iTwoColor.length / 2 * Drawer.NUMBER_HEIGHT) / ((iTwoColor.length / 2) + 1));
		}

	}

	/**
	 * Keeps all four arrays by reference. The paint methods read them during the next draw.
	 */
	public void setBuySellTenItem(String buy[], int colorBuy[], String sell[], int colorSell[]) {
		this.buy = buy;
		this.colorBuy = colorBuy;
		this.sell = sell;
		this.colorSell = colorSell;
	}

	/**
	 * Keeps the references. A null summary array hides that side of the trade list, and a null
	 * list hides only its grid.
	 */
	public void setTradeList(String selldata[], String sellList[], String buydata[], String buyList[]) {
		this.selldata = selldata;
		this.sellList = sellList;
		this.buydata = buydata;
		this.buyList = buyList;
	}

	/**
	 * 多空线
	 * 
	 * @param _data
	 */

	public void setModeThreeData(String[][] _data, int[] _color, int[] _color2) {
		// Stores the list and colours, then grows the control if the new list is taller than the
		// current rect.
		sThreeDetail = _data;
		iThreeColor = _color;
		iThreeColor2 = _color2;
		// Runs immediately so the view height fits the rows before the next layout pass.
		refreshModeThreeLayout();
	}
	
	/**
	 * 调整高度
	 */
	public void refreshModeThreeLayout() {
		// Grows the rect to fit all rows of the three-column list at the minimum gap of 7. It only
		// grows the height and never shrinks it.
		if (mode == MODE_THREE_WORDS && sThreeDetail != null ) {
			int cellHeight = 7;
			int tmp = 2;
			int i = tmp + 3;
			// With 20 rows and NUMBER_HEIGHT 14: 20 × 21 + 5 + 1 = 426 px.
			int calculateHeight = ((Drawer.NUMBER_HEIGHT + cellHeight) ) * sThreeDetail.length + 5 + y0;
			if (calculateHeight > getMyRect().getHeight()) {
				getMyRect().setHeight(calculateHeight);				//子控件拉伸
				// Reapplies layout params through the parent class recorded by the last
				// `setRectWithBounds`, and recomputes the pitches for the new height.
				setRect(getMyRect(), mParentType);
			}
		}
	}
	
	/**
	 * Stretches the big-order pages. Type 1 uses the stock list plus its eight summary rows, and
	 * type 0 uses the index list. Other types are left alone.
	 */
	public void refreshModeTwoLayout() {
		// Only type 1 is handled among the stock types.
		if (type == 1) {
			if (mode == MODE_TWO_WORDS_TWO && stockDetailData != null) {
			int tmp = Util.getTransInt(9);
			// The `+ 8` reserves the eight summary rows that `paintDadan` draws above the list.
			// With 12 rows and a pitch of 20: 20 × 20 + padding + `y0`.
			int calculateHeight = mSpaceDadan * (stockDetailData.length + 8) + tmp + y0;
			if (calculateHeight > getMyRect().getHeight()) {
				getMyRect().setHeight(calculateHeight);				//子控件拉伸	
				setRect(getMyRect(), mParentType);
			}
			}
		} else if (type == 0) {
			if (mode == MODE_TWO_WORDS_ONE && indexDetailData != null) {
				int tmp = Util.getTransInt(9);
				// Index big orders have no summary block, so only the list rows count.
				int calculateHeight =  mSpaceDadan * indexDetailData.length + tmp + y0;
				if (calculateHeight > getMyRect().getHeight()) {
					getMyRect().setHeight(calculateHeight);				//子控件拉伸	
					setRect(getMyRect(), mParentType);
				}
			}
		}
	}


	/**
	 * DDE
	 * 
	 * @param _data
	 */

	public void setModeSixData(String[] _data) {
		// Kept by reference; `paintTheStockDDE` reads entries 0–11.
		sSixDetail = _data;
	}


	/**
	 * 期货文华画面的静态数据初始化
	 * 
	 * @param _data
	 */

	public void setFutureStaticData(int[] _data) {
		// Must be set before `setFutureMoveData`, which returns early while this is null.
		iFutureStaticData = _data;
	}

	/**
	 * 期货文华画面的推送动态数据
	 * 
	 * @param _data
	 */
	public void setFutureMoveData(int[] _data,int[] _data2) {
		// Builds both futures display arrays from one push. `_data` must reach index 12, and
		// `_data2` holds price/volume pairs. Each call allocates new arrays, so earlier references
		// held by callers are not updated.
		if(iFutureStaticData == null){
			return;
		}
		// Fresh arrays every time; entries not assigned below stay null or 0.
		sFutureOneDetail = new String[15];
		sFutureTwoDetail = new String[15];
		iFutureOneColor = new int[15];
		iFutureTwoColor = new int[15];
		int lp = _data[0];		//最新
		// Reference close: `iFutureStaticData[7]` when non-zero, otherwise `[3]`. Rise colours,
		// rate and delta are all measured against it.
		int closePrice = (iFutureStaticData[7] == 0) ? iFutureStaticData[3] : iFutureStaticData[7];			//昨合收盘
		// Entries 4 and 5 are shared between both pages; chained assignment writes the same string
		// into each.
		sFutureOneDetail[4] = sFutureTwoDetail[4] = Drawer.format(lp, iFutureStaticData[1]);
		iFutureOneColor[4] = iFutureTwoColor[4] = Drawer.getColor(lp, closePrice);
		sFutureOneDetail[5] = sFutureTwoDetail[5] = Drawer.formatRate(lp, closePrice);
		iFutureOneColor[5] = iFutureTwoColor[5] = iFutureOneColor[4];
		// Mode one shows the change from the close in entry 6; mode two uses its entry 6 for
		// `_data[2]` instead.
		sFutureOneDetail[6] = Drawer.formatDelta(lp, closePrice, iFutureStaticData[1]);
		iFutureOneColor[6] = iFutureOneColor[5];
		sFutureTwoDetail[6] = Drawer.format(_data[2], iFutureStaticData[1]);
		iFutureTwoColor[6] = Drawer.getColor(_data[2], closePrice);
		sFutureTwoDetail[7] = Drawer.format(_data[3], iFutureStaticData[1]);
		iFutureTwoColor[7] = Drawer.getColor(_data[3], closePrice);
		sFutureTwoDetail[8] = Drawer.format(iFutureStaticData[3], iFutureStaticData[1]);
		iFutureTwoColor[8] = -1;
		// The gap between `_data[2]` and `_data[3]`, expressed against the reference close.
		sFutureTwoDetail[9] = Drawer.formatPercent(_data[2] - _data[3], closePrice);
		iFutureTwoColor[9] = -1;
		
		sFutureOneDetail[8] = String.valueOf(_data[4]);
		iFutureOneColor[8]= 0xFFFFFF52;

		sFutureTwoDetail[11] = String.valueOf(_data[6]);
		iFutureTwoColor[11] = 0xFF00FF00 ;
		// `wp` is `_data[4]` minus `_data[6]`, stored for mode two only.
		int wp = _data[4] - _data[6];
		sFutureTwoDetail[12] = String.valueOf(wp);
		iFutureTwoColor[12] = 0xFFFF0000 ;

		sFutureOneDetail[9] = String.valueOf(_data[7]);
		iFutureOneColor[9] = 0xFFFFFF52;
		
		sFutureOneDetail[7] = Drawer.format(_data[8], iFutureStaticData[1]);
		iFutureOneColor[7] = 0xFFFFFFFF;
		int js = _data[9];
		int cc = _data[10];
		int zc = _data[11];
		sFutureOneDetail[13] = Drawer.format(js, iFutureStaticData[1]);
		iFutureOneColor[13] = 0xFFFFFFFF;
		
		sFutureOneDetail[10] = Drawer.formatVolumn(cc);
		iFutureOneColor[10] = 0xFFFFFFFF;
		sFutureOneDetail[11] = Drawer.formatVolumn(zc);
		iFutureOneColor[11] = 0xFFFFFFFF;
		// Delta of `_data[10]` against `iFutureStaticData[6]`, passing 0 as the format argument
		// instead of index 1.
		sFutureOneDetail[12] = Drawer.formatDelta(cc, iFutureStaticData[6], 0);
		iFutureOneColor[12] = 0xFFFFFFFF;
		sFutureTwoDetail[10] = Drawer.format(_data[12], 2);
		iFutureTwoColor[10] = 0xFFFFFFFF;

		// `_data2` is read as two halves of pairs, sells then buys, with level one at the inner
		// edge of each half. With 20 entries, `i1` = 5 and `i2` = 4: sell-one is `_data2[8]`/`[9]`
		// and buy-one is `_data2[10]`/`[11]`.
		int i1 = _data2.length>>2;
		int i2 = (i1 - 1);
		//申卖一
		sFutureOneDetail[0] = sFutureTwoDetail[0]  = Drawer.format(_data2[i2*2],iFutureStaticData[1]);
		// Level-one prices are coloured against the reference close; volumes use a fixed colour
		// constant.
		iFutureOneColor[0] = iFutureTwoColor[0] = Drawer.getColor(_data2[i2*2],closePrice);

		//卖量一
		sFutureOneDetail[1] = sFutureTwoDetail[1]  = String.valueOf(_data2[i2*2+1]);
		iFutureOneColor[1] = iFutureTwoColor[1] = 0xFFFFFF00;

		//申买一
		sFutureOneDetail[2] = sFutureTwoDetail[2]  = Drawer.format(_data2[i1 *2], iFutureStaticData[1]);
		iFutureOneColor[2] = iFutureTwoColor[2] = Drawer.getColor(_data2[i1 *2],closePrice);

		//买量一
		sFutureOneDetail[3] = sFutureTwoDetail[3]  = String.valueOf(_data2[i1 *2+1]);
		iFutureOneColor[3] = iFutureTwoColor[3] = 0xFFFFFF00;
		
		// 昨合
		sFutureOneDetail[14] = Drawer.format(closePrice,iFutureStaticData[1]);
		// Entry 14 repeats the reference close for display.
		iFutureOneColor[14] = 0xFFFFFFFF;
		
		// 低委托
		sFutureTwoDetail[13] = Drawer.format(iFutureStaticData[4],iFutureStaticData[1]);
		iFutureTwoColor[13] = 0xFFFF0000;
		
		// 高委托
		sFutureTwoDetail[14] = Drawer.format(iFutureStaticData[5],iFutureStaticData[1]);
		iFutureTwoColor[14] = 0xFF00FF00;

	}
	
	@Override
	public void onPointerPressed(int x, int y) {
		// Handles a touch only inside the rect, on a stock page in mode one with five-level data
		// present. It records which row was hit so `paintTheStockDetail` can highlight it, but no
		// redraw is requested here.
		if (getMyRect().contains(x, y)) {
			//处理五档压下
			if((type != 0 && type != 7 && type != 8 && type != 17) && mode == MODE_ONE_WORDS && iTwoColor != null){
			
				// Recomputes the gap and offset exactly as `paintTheStockDetail` does, so hit
				// areas match the drawn rows.
				iOffh = (((getMyRectHeight() - y0) / 2) - Drawer.NUMBER_HEIGHT * 5) / 5;

				int it = (((getMyRectHeight() - y0) / 2) - Drawer.NUMBER_HEIGHT * 5 - iOffh * 4) / 2;
				if (it <= 0) {
					it = 1;
				}
				// Stays −1 when the touch hits no row; in that case the previous highlight index
				// is left untouched.
				int index = -1;
				for (int i = 0; i < iTwoColor.length / 2; i++) {
					// Each band runs from a row's top to the next row's top, so the gap below a
					// row also counts as that row.
					int tTop = getMyRectY() + y0 + (iOffh + Drawer.NUMBER_HEIGHT) * i + it;
					int tBottom = getMyRectY() + y0 + (iOffh + Drawer.NUMBER_HEIGHT) * (i + 1) + it;
					if (y >= tTop && y < tBottom) {
						index = i;
						break;
					}
				}
				if(index == -1){
					for (int i = iTwoColor.length / 2; i < iTwoColor.length; i++) {
						// Bottom-half bands are measured from the midpoint with the same `− 5` row
						// offset used when drawing.
						int tTop = getMyRectY() + y0 + (getMyRectHeight() / 2) + (iOffh + Drawer.NUMBER_HEIGHT) * ((i) - 5) + it;
						int tBottom = getMyRectY() + y0 + (getMyRectHeight() / 2) + (iOffh + Drawer.NUMBER_HEIGHT) * ((i + 1) - 5) + it;
					
						if (y >= tTop && y < tBottom) {
							index = i;
							break;
						}
					}
				}
				if(index != -1){
					mFiveOnPressedIndex = index;
				}
			}
		
		}
	}
	
	/**
	 * Empty, so dragging off a row keeps its highlight until release.
	 */
	@Override
	public void onPointerDragged(int x, int y) {
		
	}

	/**
	 * Clears the highlight on any release. Then, for a release that lands on a row, calls the
	 * application's listener.
	 */
	@Override
	public void onPointerReleased(int x, int y) {
		mFiveOnPressedIndex = -1;
		if (getMyRect().contains(x, y)) {
			// The hit test is repeated here and does not depend on the press, so a release on a
			// row fires even if the press began elsewhere.
			if((type != 0 && type != 7 && type != 8 && type != 17) && mode == MODE_ONE_WORDS && iTwoColor != null){
				
				iOffh = (((getMyRectHeight() - y0) / 2) - Drawer.NUMBER_HEIGHT * 5) / 5;

				int it = (((getMyRectHeight() - y0) / 2) - Drawer.NUMBER_HEIGHT * 5 - iOffh * 4) / 2;
				if (it <= 0) {
					it = 1;
				}
				int index = -1;
				for (int i = 0; i < iTwoColor.length / 2; i++) {
					int tTop = getMyRectY() + y0 + (iOffh + Drawer.NUMBER_HEIGHT) * i + it;
					int tBottom = getMyRectY() + y0 + (iOffh + Drawer.NUMBER_HEIGHT) * (i + 1) + it;
					if (y >= tTop && y < tBottom) {
						index = i;
						break;
					}
				}
				if(index == -1){
					for (int i = iTwoColor.length / 2; i < iTwoColor.length; i++) {
						int tTop = getMyRectY() + y0 + (getMyRectHeight() / 2) + (iOffh + Drawer.NUMBER_HEIGHT) * ((i) - 5) + it;
						int tBottom = getMyRectY() + y0 + (getMyRectHeight() / 2) + (iOffh + Drawer.NUMBER_HEIGHT) * ((i + 1) - 5) + it;
					
						if (y >= tTop && y < tBottom) {
							index = i;
							break;
						}
					}
				}
				// The application object is cast to the listener interface, which throws
				// ClassCastException if it does not implement it. The listener gets the stock
				// code, the row's price text, and 1 for rows 0–4 or 0 for later rows.
				if(index != -1){
					((OnClickMinuteFiveLevelListener)application).onClickItemFiveLevel(application, Globe.stockCode, sTwoDetail[index * 2], index > 4 ? 0 : 1);
				}
			}
		}
		
	}

	/**
	 * 个股大单
	 */
	private void paintDadan(Canvas g) {
		// Stock big-order page: eight summary rows from `stockBigTrade`, a dotted rule, then one
		// row per entry in `stockDetailData`. Inside a ScrollView, drawing is clipped to the
		// visible band and border lines are drawn at its edges.
		int pSpace = mSpaceDadan;
		View viewParent = (View) this.getParent();
		boolean drawRect = false;
		int top = 0;
		int bottom = 0;
		int offy = 2;	//控件边框在滚动框内坐标
		// The parent's drawing rect gives the visible band in scroll coordinates, used both for
		// the clip and for the border lines.
		if (viewParent != null && viewParent instanceof ScrollView) {
			drawRect = true;
			Rect drawingRect = new Rect();
			viewParent.getDrawingRect(drawingRect);
			top = drawingRect.top;
			bottom = drawingRect.bottom;
		}
		
		// Saved before clipping so the restore near the end drops the clip before the border lines
		// are drawn.
		g.save();
		// The clip is inset 2 px at the top and 4 px overall, keeping text off the border lines.
		if (drawRect) {
			BaseGraphicsFunction.setClip(getMyRectX(), top + offy, getMyRectWidth(), bottom - 4 - top, g);
		}
		
		// Every row is painted; rows outside the band are hidden by the clip, not skipped.
		float tmp = Util.getTransFloat(6.0F);
		p.setColor(-65536);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.tedabuydan), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		// Summary values come from indices 2, 1, 0, 5, 4 and 3 in display order, each formatted by
		// `Drawer.formatRateHuge1000`.
		BaseGraphicsFunction.drawStringWithP(Drawer.formatRateHuge1000(stockBigTrade[2]), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);

		tmp += pSpace;
		p.setColor(-113084);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.dabuydan), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(Drawer.formatRateHuge1000(stockBigTrade[1]), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);

		tmp += pSpace;
		p.setColor(-96375);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.zhongbuydan), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(Drawer.formatRateHuge1000(stockBigTrade[0]), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);

		tmp += pSpace;
		p.setColor(-44460);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.jigouchihuo), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		StringBuffer sb = new StringBuffer();
		// Count rows show "--" for 0, otherwise the count with the R.string.bi suffix. Index 8
		// feeds this row and index 9 the last.
		if (stockBigTrade[8] == 0) {
			sb.append("--");
		} else {
			sb.append(stockBigTrade[8]).append(application.getResources().getString(R.string.bi));
		}
		BaseGraphicsFunction.drawStringWithP(sb.toString(), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);

		tmp += pSpace;
		p.setColor(-16711936);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.tedaselldan), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(Drawer.formatRateHuge1000(stockBigTrade[5]), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);

		tmp += pSpace;
		p.setColor(-12386490);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.daselldan), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(Drawer.formatRateHuge1000(stockBigTrade[4]), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);

		tmp += pSpace;
		p.setColor(-7733623);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.zhongselldan), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		BaseGraphicsFunction.drawStringWithP(Drawer.formatRateHuge1000(stockBigTrade[3]), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);

		tmp += pSpace;
		p.setColor(-11337902);
		BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.jigoutuhuo), getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
		sb = new StringBuffer();
		if (stockBigTrade[9] == 0) {
			sb.append("--");
		} else {
			sb.append(stockBigTrade[9]).append(application.getResources().getString(R.string.bi));
		}
		BaseGraphicsFunction.drawStringWithP(sb.toString(), getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
		
		//虚线
		tmp += pSpace;
		// The rule stops 3 px before the right edge.
		BaseGraphicsFunction.mPaint4.setColor(-10000537);
		for (int xTmp = getMyRectX() + 1; xTmp < getMyRectX() + getMyRectWidth() - 3; xTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + tmp, xTmp, getMyRectY() + tmp, g);
		}
		// A small extra gap after the rule before the list starts.
		tmp += Util.getTransInt(3);
		
		//仅在存在大单数据时进行填充
		if (stockDetailData != null) {
			// The summary block is drawn even without list data; only these rows wait for
			// `setStockDetailData`.
			for (int i = 0; i < stockDetailData.length; i++) {
				// The kind code is parsed with `Integer.parseInt`, which throws on non-numeric
				// text.
				int it = Integer.parseInt(stockDetailData[i][1]);
				// Codes 0–3 choose the centre label and colour. Any other code draws no centre
				// text and leaves `p` with the previous row's colour.
				switch (it) {
					case 0:
						p.setColor(-44460);
						BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.dabimairu), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
						break;
					case 1:
						p.setColor(-11337902);
						BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.dabimaichu), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
						break;
					case 2:
						p.setColor(-44460);
						BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.jigouchihuo), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
						break;
					case 3:
						p.setColor(-11337902);
						BaseGraphicsFunction.drawStringWithP(application.getResources().getString(R.string.jigoutuhuo), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
						break;
				}
				
				// The left and right texts use whatever colour the switch set.
				BaseGraphicsFunction.drawStringWithP(stockDetailData[i][0], getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
				BaseGraphicsFunction.drawStringWithP(stockDetailData[i][2], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
				tmp += pSpace;
			}
		}
		// Drops the band clip before the border lines are drawn.
		g.restore();
		// The border lines follow the visible band so the frame stays at the scroll edges.
		if (drawRect) {
			g.save();
			BaseGraphicsFunction.setClip(getMyRectX(), top, getMyRectWidth(), bottom - top, g);
			BaseGraphicsFunction.mPaint.setColor(application.getResources().getColor(R.color.minute_words_frame_color));
			g.drawLine(getMyRectX() + 1, top + 1, getMyRectX() + getMyRectWidth() - 2, top + 1, BaseGraphicsFunction.mPaint);
			g.drawLine(getMyRectX() + 1, bottom - 1, getMyRectX() + getMyRectWidth() - 2, bottom - 1, BaseGraphicsFunction.mPaint);
			g.restore();
			
		}
	}
	
	/**
	 * 指数大单
	 */
	private void paintIndexDadan(Canvas g) {
		// Index big-order list, drawn like `paintDadan`'s list but without the summary block. Each
		// row's centre text is the row's prefix followed by the label for its kind code.
		if(indexDetailData == null){
			return;
		}
		// Uses the same pitch that `refreshModeTwoLayout` multiplies by the row count.
		int pSpace = mSpaceDadan;
		View viewParent = (View) this.getParent();
		boolean drawRect = false;
		int top = 0;
		int bottom = 0;
		int offy = 2;	//控件边框在滚动框内坐标
		if (viewParent != null && viewParent instanceof ScrollView) {
			drawRect = true;
			Rect drawingRect = new Rect();
			viewParent.getDrawingRect(drawingRect);
			top = drawingRect.top;
			bottom = drawingRect.bottom;
		}

		g.save();
		if (drawRect) {
			BaseGraphicsFunction.setClip(getMyRectX(), top + offy, getMyRectWidth(), bottom - 4 - top, g);
		}
		
		float tmp = Util.getTransFloat(6.0F);
		int it;
		if (indexDetailData != null) {
			for (int i = 0; i < indexDetailData.length; i++) {
				// The kind code comes from column 2 here (column 1 on the stock page), and it is
				// parsed the same way.
				it = Integer.parseInt(indexDetailData[i][2]);
				switch (it) {
				case 0:
					p.setColor(-44460);
					BaseGraphicsFunction.drawStringWithP(indexDetailData[i][1] + application.getResources().getString(R.string.dabimairu), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
					break;
				case 1:
					p.setColor(-11337902);
					BaseGraphicsFunction.drawStringWithP(indexDetailData[i][1] + application.getResources().getString(R.string.dabimaichu), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
					break;
				case 2:
					p.setColor(-44460);
					BaseGraphicsFunction.drawStringWithP(indexDetailData[i][1] + application.getResources().getString(R.string.jigouchihuo), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
					break;
				case 3:
					p.setColor(-11337902);
					BaseGraphicsFunction.drawStringWithP(indexDetailData[i][1] + application.getResources().getString(R.string.jigoutuhuo), getMyRectX() + (getMyRectWidth() >> 1), getMyRectY() + tmp, Paint.Align.CENTER, g, p);
					break;
				}
				// Column 0 goes on the left and column 3 on the right, in the colour the switch
				// chose.
				BaseGraphicsFunction.drawStringWithP(indexDetailData[i][0], getMyRectX() + 1, getMyRectY() + tmp, Paint.Align.LEFT, g, p);
				BaseGraphicsFunction.drawStringWithP(indexDetailData[i][3], getMyRectX() + getMyRectWidth() - 4, getMyRectY() + tmp, Paint.Align.RIGHT, g, p);
				tmp += pSpace;
			}
		}
		g.restore();
		if (drawRect) {
			g.save();
			BaseGraphicsFunction.setClip(getMyRectX(), top, getMyRectWidth(), bottom - top, g);
			BaseGraphicsFunction.mPaint.setColor(application.getResources().getColor(R.color.minute_words_frame_color));
			g.drawLine(getMyRectX() + 1, top + 1, getMyRectX() + getMyRectWidth() - 2, top + 1, BaseGraphicsFunction.mPaint);
			g.drawLine(getMyRectX() + 1, bottom - 1, getMyRectX() + getMyRectWidth() - 2, bottom - 1, BaseGraphicsFunction.mPaint);
			g.restore();
			
		}
	}

	/***
	 * 将长串的成交额转化为亿为单位
	 * 
	 * @param _num
	 * @return
	 */
	private String StringToBill(String _num) {
		// Drops the last four digits and, when fewer than six digits remain, adds a decimal point
		// followed by original digits up to position 6. "1234567" becomes "123.456", "123456789"
		// becomes "12345.6", and "1234567890" becomes "123456". The input must be at least 6
		// characters long, or `delete` and `substring` throw.
		int index = _num.length();
		StringBuffer sb = new StringBuffer(_num);
		// Removes the last four characters.
		sb.delete(index - 4, index);
		index = sb.length();
		// Six or more remaining digits get no decimal part.
		if (index < 6) {
			sb.append(".");
			sb.append(_num.substring(index, 6));
		}
		return sb.toString();
	}
	
	/**
	 * Replaces the summary array by reference. `paintDadan` reads indices up to 9.
	 */
	public void setStockBigTrade(int aStockBigTrade[]) {
		this.stockBigTrade = aStockBigTrade;
	}
	/**
	 * 个股大单
	 * 
	 * @param aStockDetailData
	 */
	public void setStockDetailData(String[][] aStockDetailData) {
		// Stores the rows, then stretches the height if they no longer fit; `type` and `mode` must
		// already be set for the stretch to apply.
		this.stockDetailData = aStockDetailData;
		// Only stretches when the type is 1 and the mode is `MODE_TWO_WORDS_TWO`.
		refreshModeTwoLayout();
	}
	
	/**
	 * 设置指数大单数据
	 * @param aIndexDetailData
	 */
	
	public void setIndexDetailData(String[][] aIndexDetailData) {
		// Stores the rows, then stretches the height for type 0 in `MODE_TWO_WORDS_ONE`.
		this.indexDetailData = aIndexDetailData;
		refreshModeTwoLayout();
	}
	
	/**
	 * Nothing is released here; all state stays in fields until the control is dropped.
	 */
	@Override
	public void cleanUp() {
	}
}
