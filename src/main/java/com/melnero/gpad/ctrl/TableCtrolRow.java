/*
 * Draws a scrollable table with a header row, an optional region row, one or two left columns that
 * stay fixed horizontally, and a grid of data cells offset by mScrollX and mScrollY. Touches reach
 * onTouch, which either drags the table through scrollBy/scrollTo or starts a fling whose motion
 * is stepped by computeScroll on every onDraw. Each change of offset goes through resetPosition,
 * which recomputes the visible row and column range and may ask the application listener for
 * another page. Rows arrive through setData, which keeps at most 65 rows, then init recomputes the
 * scroll bounds and addLoadItem widens them by one row per loading placeholder. setRect (or
 * setMyRect) must run before init or any drawing, because it creates rectHead, rectContent and
 * every bitmap the painters use.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import android.view.VelocityTracker;
import com.norvabex.gpad.R;

import java.util.Vector;

public class TableCtrolRow extends Control{
	
	final static int ANIMATED_SCROLL_GAP = 250;
	/**
	 * Fling speed limits in density-independent pixels per second; the constructor scales them by
	 * screen density.
	 */
	private final static int MAXIMUM_FLING_VELOCITY = 4000;
	private final static int MINIMUM_FLING_VELOCITY = 50;
	static final float MAX_SCROLL_FACTOR = 0.5f;
	
	public static final int TWO_TYPE_COLUMN = 0;
	public static final int TWO_TYPE_ROW = 1;
	
	/**
	 * Scale applied to normalized time before the viscous-fluid curve, and the factor applied
	 * after it; only viscousFluid reads them, in SCROLL_MODE.
	 */
	private float mViscousFluidScale;
	private float mViscousFluidNormalize;
	
	
	/**
	 * 
	 * 
	 * 表格头部的样式
	 * 
	 */
	/**
	 * 表示普通风格
	 */
	public static final int HEADER_BG_TYPE_NORMAL = 0; 
	/**
	 * 表示大盘指数的风格
	 */
	public static final int HEADER_BG_TYPE_BiG_INDEX = 1; 
	
	/**
	 * 
	 * 设置表格头部的显示样式
	 * 
	 * @param headerType
	 * 
	 */
	public void setHeaderBgType(int headerType){
		mHeaderBgType = headerType;
	}
	
	/**
	 * paintHead draws the nine-patch background for HEADER_BG_TYPE_NORMAL and flat grey rectangles
	 * for HEADER_BG_TYPE_BiG_INDEX; any other value draws no header background.
	 */
	private int mHeaderBgType = HEADER_BG_TYPE_NORMAL;
	
	/***
	 * 
	 * 表格头部的样式 end
	 * 
	 */
	
	/**
	 * 设置表格中内容的对齐方式
	 * @param alignType
	 *  4--左对齐  8--右对齐  1--居中
	 */
	public void setContentAlign(int alignType){
		mContentAlign = alignType;
	}
	
	/**
	 * Passed to paintCell as the alignment code: 1 centres the text, 8 right-aligns it, and any
	 * other value, 4 included, left-aligns it.
	 */
	private int mContentAlign = 8;//默认右对齐
	
	/*************===========滚动相关变量 start=============****************/
	
	private float mDurationReciprocal;

	/**
	 * Unit direction of the current fling: each velocity component divided by the overall speed,
	 * or 1.0 when the speed is zero. computeScrollOffset multiplies the travelled distance by
	 * these.
	 */
	private float mCoeffX = 0;

	private float mCoeffY = 1.0f;
	
	/**
	 * Content offset in pixels, where 0 shows the first row and column. Negative values move
	 * content left or up; positive Y pulls the first row down, which exposes the upper loading
	 * placeholder.
	 */
	protected int mScrollX = 0;

	protected int mScrollY = 0;

	/**
	 * If true, the user is currently dragging this table around. This is
	 * not the same as 'is being flinged', which can be checked by
	 * isFinished() (flinging begins when the user lifts his finger).
	 */
	private boolean mIsBeingDragged = false;
	
	/**
	 * When true, computeScrollOffset returns false at once and computeScroll stops posting
	 * redraws.
	 */
	private boolean mFinished;
	
	/**
	 * Length of the current animation in milliseconds; fling sets it to the time needed to
	 * decelerate to rest.
	 */
	private int mDuration;

	/*************===========滚动相关变量 end=============****************/
	
	
	/*
	 *                    表的展示的显示范围
	 */
	private int mFirstPosition = 0;
	/**
	 * Inclusive range of visible row indexes; resetPosition updates it from mScrollY, and
	 * mLastPosition may pass the last data row.
	 */
	private int mLastPosition = 0;
	private int mFirstColum = 0;
	/**
	 * Inclusive range of visible column indexes, derived from mScrollX in the same way.
	 */
	private int mLastColum = 0;
	/**
	 * Selected row counted from 1, with 0 meaning none; getSelection turns it into a 0-based
	 * index.
	 */
	private int mSelection = 0;
	private Rectangle rectRegion;
	private boolean isSelectOnRegion = false;
	private Rectangle rectHead;
	private Rectangle rectContent;
	/**
	 * Header column chosen by a tap; when canClick allows it, paintHead marks it with a pressed
	 * background and an arrow chosen by mTurn.
	 */
	private int mHeadColum = 0;
	
	/**
	 * 滚动提示三角形的宽度与高度
	 */
	private int tAngle_W = 6;
	private int tAngle_H = 10;
	
	/**
	 * Direction codes for the last movement, with 0 meaning none. resetPosition checks DIR_UP and
	 * DIR_DOWN to decide which page to request.
	 */
	private int DIR_UP = 1;
	private int DIR_DOWN = 2;
	private int DIR_LEFT = 3;
	private int DIR_RIGHT = 4;
	
	/**
	 * Positions of the code and the name inside each row array; setCodeAndNameIndex replaces them
	 * with the header positions whose text matches the localized labels.
	 */
	private int SYMBOL_CODE_INDEX = 0;
	private int SYMBOL_NAME_INDEX = 1;
	
	private String[] headers = null;
	/**
	 * data, colors and codes hold one entry per row at the same index. ids stays in step only
	 * through the setData overload that takes ids and through addOneItem.
	 */
	private Vector<String[]> data = null;
	private Vector<String> codes = null;
	private Vector<int[]> colors = null;
	private Vector<Integer> ids = null;
	private String[] region_data = null;
	private int[] region_colors = null;
	private String region_code = null;
	/**
	 * Full pixel size of the data grid, set by init and used for the scroll bounds.
	 */
	private int dataHeight = 0;
	private int dataWidth = 0;
	
	/**
	 * When true, the fixed left area shows both name and code, as two cells (twoColumnType 0) or
	 * one stacked cell (1).
	 */
	private boolean mHasTwoColumn = true;
	/**
	 * 0--代码与名称分两列显示 1--代码与名称在同一格上下显示
	 */
	private int twoColumnType = 0;
	
	/**
	 * canShownId maps a displayed column position to a data column; canClick is indexed by data
	 * column; ShownColumCount limits how many display positions are drawn.
	 */
	private byte[] canShownId = null;
	private boolean[] canClick = null;
	private int ShownColumCount = 0;
	
	/**
	 *  表的名字
	 */
	private String mTableName = "股票名称"; 
	
	/**
	 * 触摸坐标的起始偏移
	 */
	private int mBeginY = 0;
	/**
	 * Offset subtracted from every touch coordinate so that events line up with the rectangles
	 * built from getMyRect.
	 */
	private int mBeginX = 0;
	
	private int mMinY;
	private int mMinX;
	private int mMaxX;
	/**
	 * Scroll bounds: mMaxX and mMaxY are 0 unless addLoadItem raised mMaxY, and the minimums are
	 * negative when the grid is larger than the view.
	 */
	private int mMaxY;
	
	/********. 画图 *********/
	private NinePatch np1;
	/**
	 * np1 highlights the selected row, np2 backs the chosen header column, np3 is the normal
	 * header background.
	 */
	private NinePatch np2;
	private NinePatch np3;
	
	private Context mContext;
	private Bitmap drawable_bg = null;
	private Bitmap drawable_highlight = null;
	private Bitmap drawable_headback = null;
	
	private Bitmap bm_loading = null;
	private Bitmap bm_uparrow = null;
	private Bitmap bm_downarrow = null;
	private Paint p1;
	private Paint p2;
	private Paint p3;
	private Paint p4;
	
	private boolean hasLoadItem_down = false;
	private boolean hasLoadItem_up = false;
	
	/**
	 * Offscreen bitmap the size of the loading icon; paintLoadItem redraws the icon rotated into
	 * it and then copies it to the screen.
	 */
	private Bitmap setoff = null;
	private Canvas canvas = null;
	/********. 画图end *********/
	
	private int mDataLength = 0;
	/**
	 * mDataLength is the number of rows held, mDataEle_Length the columns in the first row,
	 * mAddDataLength the size of the last page added, and mAllLength the total row count set by
	 * the caller.
	 */
	private int mDataEle_Length = 0;
	private int mAddDataLength=0;
	private int mAllLength = 0;
	
	/**
	 * Record ids covered by the rows held: setData derives mBeginId and mEndId from mSendId, and
	 * addLoadItem compares them with mAllLength.
	 */
	private int mBeginId;//这一次发送数据的 开始记录id
	private int mEndId;//这一次发送数据的  结束 记录id
	private int mSendId;//要发送数据的  记录id
	/**
	 * Paging direction: 3 appends the next page at the end, 2 inserts the previous page at the
	 * front. resetPosition sets it before notifying the listener.
	 */
	private int mSendType = 3;
	
	private RectF r_head = null;
	private VelocityTracker mVelocityTracker;
	
	/**
	 * When true, addLoadItem adds no placeholders, and the first setData overload skips trimming
	 * to 65 rows.
	 */
	private boolean isScroll;
	/**
	 * True while a page request is pending; resetPosition issues no further request until
	 * forceSend(false) or resetAllData clears it, and placeholders are drawn only while it is
	 * true.
	 */
	private boolean isSend;
	
	private int mStartY;
	private int mStartX;
	private float mLastMotionX;
	private float mLastMotionY;
	private float mDeltaY;
	private float mDeltaX;
	private int mCurrX;
	private int mCurrY;
	private int mFinalX;
	private int mFinalY;
	private long mStartTime;
	private float mVelocity;
	/**
	 * Fling deceleration in pixels per second squared, set once in the constructor.
	 */
	private final float mDeceleration;
	/**
	 * Selects the arrow beside the chosen header: 0 draws the up arrow, anything else the down
	 * arrow.
	 */
	private int mTurn;
	
	private final static int SCROLL_MODE = 0;
	private final static int FLING_MODE = 1;
	private final static int DOWN_MODE = 2;
	
	private int mMode;
	private final static int MASK = 0xFF;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	private int mTouchSlop;

	private int CellHeight;//表格中每个小格的高度
	private int CellWidth;//表格中每个小格的宽度
	private int HeadCellHeight;//表头每个小格的高度
	private int RegionCellHeight;//区域行每个小格的高度
	
	/**
	 * Threshold for moveUpOneItem: 65 minus the rows that fit in the content area, counting partly
	 * visible rows.
	 */
	private int max_show_row = 0;

	private Toast to;
	
	public TableCtrolRow(Context context) {
		super(context);
		
		mContext = context;
		// Converts earth gravity to pixels: metres to inches (39.37), then inches to pixels (ppi).
		// With density 2, ppi 320 and a friction of 0.015, deceleration is about 9.81 * 39.37 *
		// 320 * 0.015 ≈ 1853 px/s².
		final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
		mDeceleration = SensorManager.GRAVITY_EARTH * 39.37f * ppi * ViewConfiguration.getScrollFriction();
		
		p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p1.setTextSize(Globe.stockPondFontNormal);
		p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p2.setTextSize(Globe.stockPondFontNormal);
		p2.setFakeBoldText(true);
		p3 = new Paint();
		p4 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p4.setTextSize(Globe.stockPondFontSmall);
		p4.setFakeBoldText(true);
		
		final ViewConfiguration configuration = ViewConfiguration.get(mContext);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final float density = dm.density;
		// Rounds to the nearest pixel: at density 2 the minimum is 50 * 2 + 0.5 = 100.5, giving
		// 100, and the maximum 8000.
		mMinimumVelocity = (int) (MINIMUM_FLING_VELOCITY * density + 0.5f);
		mMaximumVelocity = (int) (MAXIMUM_FLING_VELOCITY * density + 0.5f);
		mTouchSlop = configuration.getScaledTouchSlop();
		
		// A cell is four normal-font sizes plus 10 px wide and two small-font lines plus 10 px
		// high: with fonts 20 and 16 that gives 90 by 42. setItemNum can later replace the width.
		CellWidth = (Globe.stockPondFontNormal*4)+10;
		CellHeight = (Globe.stockPondFontSmall*2)+10;
		HeadCellHeight = CellHeight;
		RegionCellHeight = CellHeight;
		
		mCurrX = 0;
		mCurrY = 0;
		
		data = new Vector<String[]>();
		colors = new Vector<int[]>();
		codes = new Vector<String>();
		ids = new Vector<Integer>();
		
		// A single Toast is kept so that showToast only updates its text and shows it again.
		to = Toast.makeText(application, "", Toast.LENGTH_SHORT);
	}
	
	public void setTwoColumnType(int twoColumnType) {
		this.twoColumnType = twoColumnType;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes its size from the rectangle stored by setRect, not from the parent's measure
		// specs.
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}
	
	/**
	 * Requires at least one row and rectContent already built by setRect. It counts columns from
	 * the first row and rows from data, then recomputes the scroll bounds. Example: 6 columns at
	 * 90 px in two-column mode give 450 px, so a 360 px view gets mMinX = x - 90; 20 rows at 42 px
	 * in a 300 px content area give mMinY = -540.
	 */
	public void init() {//调用init方法，就是必须有数据，可以有头，可以表格为0
		if(data==null||data.size()==0) {
			return ;
		}
		mDataEle_Length = data.elementAt(0).length;
		mDataLength = data.size();
		if(canShownId==null) {
			ShownColumCount = mDataEle_Length;
		}
		
		// With the two-column layout and no canShownId, one column is left out of the scrollable
		// width.
		if(mHasTwoColumn&&canShownId==null){
			dataWidth = CellWidth*(ShownColumCount-1);
		} else {
			dataWidth = CellWidth*ShownColumCount;
		}
		
		dataHeight = CellHeight*mDataLength;
		
		mMaxX = 0;
		if(dataWidth>getMyRectWidth()) {
			mMinX = getMyRectX() - ((dataWidth)-getMyRectWidth());
		} else {
			mMinX = mMaxX;
		}
		
		mMaxY = 0;
		if(dataHeight>rectContent.getHeight()) {
			mMinY = 0-(dataHeight-rectContent.getHeight());
		} else {
			mMinY = mMaxY;
		}
		
	}
	
	/**
	 * 此函数不要轻易调用
	 */
	@Deprecated
	public void setMyRect(Rectangle r) {
		// Builds the same rectangles and bitmaps as setRect, but does not set layout params.
		super.setMyRect(r);
		rectHead = new Rectangle(getMyRectX(),getMyRectY(),getMyRectWidth(),HeadCellHeight);
		rectContent = new Rectangle(getMyRectX(),getMyRectY()+HeadCellHeight,getMyRectWidth(),getMyRectHeight()-HeadCellHeight);
		r_head = new RectF(getMyRectX(),getMyRectY(),getMyRectX()+getMyRectWidth(),getMyRectY()+HeadCellHeight);

		// Counts the rows that fit plus partial rows: a 300 px area with 42 px cells leaves a
		// remainder, so max_show_row = 65 - (7 + 2) = 56; an exact 294 px area gives 65 - 8 = 57.
		if(rectContent.getHeight()%CellHeight==0) {
			max_show_row = (65-(rectContent.getHeight()/CellHeight+1));
		} else {
			max_show_row = (65-(rectContent.getHeight()/CellHeight+2));
		}

		drawable_highlight = Util.createBitmap_normal(application.getResources(),R.drawable.highlight_pressed);
		drawable_headback = Util.createBitmap_normal(application.getResources(),R.drawable.btn4_down);
		drawable_bg = Util.createBitmap_normal(application.getResources(),R.drawable.btn_default);
		np1 = new NinePatch(drawable_highlight,drawable_highlight.getNinePatchChunk(),null);
		np2 = new NinePatch(drawable_headback,drawable_headback.getNinePatchChunk(),null);
		np3 = new NinePatch(drawable_bg,drawable_bg.getNinePatchChunk(),null);

		bm_uparrow = Util.createBitmap(application.getResources(),R.drawable.zfpx_arrow,Globe.scale_h2,Globe.scale_h2);
		bm_downarrow = Util.createBitmap(application.getResources(),R.drawable.dfpx_arrow,Globe.scale_h2,Globe.scale_h2);
		float scal = CellHeight/30.0f;
		bm_loading = Util.createBitmap(application.getResources(),R.drawable.loading,scal,scal);
		// Prepares the offscreen copy of the loading icon once here, so paintLoadItem only rotates
		// and redraws it.
		setoff = Bitmap.createBitmap(bm_loading.getWidth(),bm_loading.getHeight(),Bitmap.Config.ARGB_8888);
		canvas = new Canvas(setoff);
		canvas.drawBitmap(bm_loading,0,0,p3);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
	}
	
	public void setRectWithBounds(Rectangle r, Class<?> cla) {
		// Passes the rectangle's bounds rather than the rectangle itself.
		setRect(r.getBounds(), cla);
	}
	
	private void setRect(Rectangle r, Class<?> cla) {
		// Sets the view's layout params for the container class before storing the rectangle and
		// deriving the header, content and header-background areas from it.
		Util.setLayoutParamsWithContainerClassAndRect(cla, this, r);
		super.setMyRect(r);
		rectHead = new Rectangle(getMyRectX(),getMyRectY(),getMyRectWidth(),HeadCellHeight);
		rectContent = new Rectangle(getMyRectX(),getMyRectY()+HeadCellHeight,getMyRectWidth(),getMyRectHeight()-HeadCellHeight);
		r_head = new RectF(getMyRectX(),getMyRectY(),getMyRectX()+getMyRectWidth(),getMyRectY()+HeadCellHeight);

		if(rectContent.getHeight()%CellHeight==0) {
			max_show_row = (65-(rectContent.getHeight()/CellHeight+1));
		} else {
			max_show_row = (65-(rectContent.getHeight()/CellHeight+2));
		}

		drawable_highlight = Util.createBitmap_normal(application.getResources(),R.drawable.highlight_pressed);
		drawable_headback = Util.createBitmap_normal(application.getResources(),R.drawable.btn4_down);
		drawable_bg = Util.createBitmap_normal(application.getResources(),R.drawable.btn_default);
		np1 = new NinePatch(drawable_highlight,drawable_highlight.getNinePatchChunk(),null);
		np2 = new NinePatch(drawable_headback,drawable_headback.getNinePatchChunk(),null);
		np3 = new NinePatch(drawable_bg,drawable_bg.getNinePatchChunk(),null);

		bm_uparrow = Util.createBitmap(application.getResources(),R.drawable.zfpx_arrow,Globe.scale_h2,Globe.scale_h2);
		bm_downarrow = Util.createBitmap(application.getResources(),R.drawable.dfpx_arrow,Globe.scale_h2,Globe.scale_h2);
		float scal = CellHeight/30.0f;
		bm_loading = Util.createBitmap(application.getResources(),R.drawable.loading,scal,scal);
		setoff = Bitmap.createBitmap(bm_loading.getWidth(),bm_loading.getHeight(),Bitmap.Config.ARGB_8888);
		canvas = new Canvas(setoff);
		canvas.drawBitmap(bm_loading,0,0,p3);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
	}
	
	/**
	 * Takes one RegionCellHeight strip off the top of rectContent for the region row. setRect
	 * rebuilds rectContent without this strip, so addRegion has to follow each setRect, and init
	 * reads the reduced height.
	 */
	public void addRegion() {
		rectRegion = new Rectangle(getMyRectX(),getMyRectY()+HeadCellHeight,getMyRectWidth(),RegionCellHeight);
		rectContent = new Rectangle(getMyRectX(),getMyRectY()+HeadCellHeight+RegionCellHeight,getMyRectWidth(),getMyRectHeight()-HeadCellHeight-RegionCellHeight);
	}
	
	/**
	 * Splits the full width among n - 1 columns, e.g. 360 px and n = 5 give 90 px. n of 1 or less
	 * leaves CellWidth unchanged, and bounds are not recomputed until init runs.
	 */
	public void setItemNum(int n) {
		if((n-1)>0) {
			CellWidth = getMyRectWidth()/(n-1);
		}
	}
	
	/**
	 * Decides which loading placeholders exist and makes room for each by extending the scroll
	 * range one row. It relies on init having just reset mMinY and mMaxY, since a second call
	 * would extend them again.
	 */
	public void addLoadItem() {
		hasLoadItem_down = false;
		hasLoadItem_up = false;
		
		if(!isScroll) {
			// A lower placeholder exists when the window ends before the last record; an upper one
			// when it does not start at record 0.
			if(mEndId<mAllLength-1) {
				hasLoadItem_down = true;
			}
			if(mBeginId>0){
				hasLoadItem_up = true;
			}
		}
		
		if(hasLoadItem_down) {
			mMinY = mMinY - CellHeight;
		}
		if(hasLoadItem_up) {
			mMaxY = mMaxY + CellHeight;
		}
		resetPosition();
	}
	
	/**
	 * The header pass also draws the row highlight and the fixed columns, so it runs first.
	 * computeScroll runs last and posts another redraw while an animation is active, which makes
	 * onDraw the animation loop.
	 */
	public void onDraw(Canvas g) {
		paintHead(g);
		paintContent(g);
		paintRegion(g);
		computeScroll();
	}
	
	/**
	 * Draws the first region value centred in the fixed first cell, and the rest right-aligned,
	 * shifted by mScrollX and clipped to the area right of that cell. region_colors needs an entry
	 * for each value.
	 */
	public void paintRegion(Canvas g) {
		if(rectRegion==null||region_data==null){
			return;
		}

		g.save();
		if(isSelectOnRegion) {
			int yy = rectRegion.getY();
			RectF r1 = new RectF(getMyRectX(),yy,getMyRectWidth(),yy+rectRegion.getHeight());
			np1.draw(g, r1);
		}

		int rl = getMyRectX()+CellWidth;
		int rr = getMyRectX()+getMyRectWidth();
		int rt = rectRegion.getY();
		int rb = rt+rectRegion.getHeight();

		paintCell(g,region_data[0],getMyRectX(),rt,1,region_colors[0]);

		g.clipRect(new Rect(rl,rt,rr,rb));
		for(int i=1;i<region_data.length;i++) {
			String s = region_data[i];
			int a = 8;
			int c = region_colors[i];
			paintCell(g,s,getMyRectX()+mScrollX+CellWidth*i,rt,a,c);
		}
		g.restore();

		BaseGraphicsFunction.drawLine(getMyRectX(),rb,getMyRectWidth(),rb,Color.GRAY,g);
	}
	
	public void paintHead(Canvas g) {
		g.save();

		int x_ = mScrollX;
		int y_ = mScrollY;

		if(data!=null&&!isSelectOnRegion&&mDataLength>0) {
			
			// Row top is content top + (mSelection - 1) * CellHeight + scroll. For example,
			// mSelection 3 with 42 px rows and scroll -84 gives the content top, because two rows
			// are scrolled off.
			if(mSelection>0&&mSelection<=data.size()) {
				int yy = rectContent.getY()+(CellHeight*(mSelection-1)+y_);
				RectF r1 = new RectF(getMyRectX(),yy,getMyRectWidth(),yy+CellHeight);
				np1.draw(g, r1);
			}
		}
		
		if (mHeaderBgType == HEADER_BG_TYPE_NORMAL) {
			np3.draw(g, r_head);
		} else if (mHeaderBgType == HEADER_BG_TYPE_BiG_INDEX) {
			BaseGraphicsFunction.drawRect(r_head.left, r_head.top,
					r_head.right - r_head.left, r_head.bottom - r_head.top,
					0xFF636363, g);
			BaseGraphicsFunction.drawRect(getMyRect().getX(), getMyRect().getY(),
					getMyRect().getWidth(), getMyRect().getHeight(),
					0xFF636363, g);
		}
		
		// Clips the scrolled headers to the area right of the fixed columns: two cells in layout
		// 0, otherwise one.
		int rl = CellWidth;
		if (mHasTwoColumn) {
			if (twoColumnType == 0) {
				rl = CellWidth * 2;
			}
		}

		int rr = rl + getMyRectWidth();
		int rt = getMyRectY();
		int rb = rt + HeadCellHeight;
		g.clipRect(new Rect(rl,rt,rr,rb));

		String s = "";
		int xx;
		int c = Color.WHITE;

		p1.setFakeBoldText(false);
		// Scrolled headers start after the fixed columns, at the first visible column.
		int tempPosition = 1;
		if (mHasTwoColumn) {
			if (twoColumnType == 0) {
				tempPosition = 2;
			}
		}
		for(int i=mFirstColum+tempPosition;i<headers.length;i++) {
			if(i>=headers.length) {
				break;
			}

			// With canShownId the display position maps to a header index, and drawing stops at
			// ShownColumCount.
			if (canShownId != null) {
				if (i < ShownColumCount) {
					s = headers[canShownId[i]];
				} else {
					break;
				}
			} else {
				s = headers[i];
			}

			p1.setColor(c);
			int sw = BaseGraphicsFunction.stringWidthWithPaint(s,p1);
			// A clickable chosen column gets the pressed background, left-aligned text and an
			// arrow after the text; every other header is centred in its cell.
			if(mHeadColum==i) {
				
				int id = mHeadColum;
				if (canShownId != null) {
					id = canShownId[mHeadColum];
				}
				
				if(canClick!=null&&canClick[id]){
				
				RectF r2 = new RectF(getMyRectX()+x_+mHeadColum*CellWidth,getMyRectY(),getMyRectX()+x_+mHeadColum*CellWidth+CellWidth,getMyRectY()+HeadCellHeight);
									np2.draw(g,r2);
				xx = getMyRectX()+x_+(CellWidth*i)+2;
				if(mTurn==0) {
					// The subtraction is evaluated before the shift, so the arrow is centred
					// vertically: (HeadCellHeight - arrowHeight) / 2.
					BaseGraphicsFunction.drawBitmap(bm_uparrow,xx+sw+2,getMyRectY()+(HeadCellHeight-bm_uparrow.getHeight()>>1), g);
				} else {
					BaseGraphicsFunction.drawBitmap(bm_downarrow,xx+sw+2,getMyRectY()+(HeadCellHeight-bm_downarrow.getHeight()>>1), g);
				}
				} else {
					xx = getMyRectX()+x_+(CellWidth*i)+((CellWidth-sw)>>1);
				}
			} else {
				xx = getMyRectX()+x_+(CellWidth*i)+((CellWidth-sw)>>1);
			}
			BaseGraphicsFunction.drawStringWithP(s,xx,getMyRectY()+(HeadCellHeight-Globe.stockPondFontNormal>>1), Align.LEFT, g,p1);
		}

		g.restore();
		g.save();

		p1.setFakeBoldText(false);
		p1.setColor(Color.WHITE);
		// The first two header labels are drawn centred in the first two cells, with no horizontal
		// scroll, whatever the column layout.
		xx = getMyRectX()+(CellWidth/2);
		BaseGraphicsFunction.drawStringWithP(headers[0],xx,getMyRectY()+(CellHeight-Globe.stockPondFontNormal)/2, Align.CENTER, g,p1);

		xx = xx+CellWidth;
		BaseGraphicsFunction.drawStringWithP(headers[1],xx,getMyRectY()+(CellHeight-Globe.stockPondFontNormal)/2, Align.CENTER, g,p1);

		if(data==null||data.size()==0) {
			return;
		}
		// Clips to the fixed left columns below the header, so names scroll only vertically.
		rl = getMyRectX();
		rr = rl+CellWidth;
		if (mHasTwoColumn) {
			if (twoColumnType == 0) {
				rr = rl + CellWidth * 2;
			}
		}
		rt = rectContent.getY();
		rb = getMyRectY()+getMyRectHeight();

		g.clipRect(new Rect(rl,rt,rr,rb));

		{
			// Clamps the visible range to the last data row.
			int len = mLastPosition;
			if(len>mDataLength-1) {
				len = mDataLength-1;
			}
			for(int j=mFirstPosition;j<=len&&j<mDataLength;j++) {
				// Empty rows, such as those from addOneItem, are skipped.
				if(((data.elementAt(j))==null)||((data.elementAt(j)).length>0)) {
					s = data.elementAt(j)[SYMBOL_NAME_INDEX];
					int a = 1;
					c = (colors.elementAt(j))[SYMBOL_NAME_INDEX];//名字对应的颜色
					String code = data.elementAt(j)[SYMBOL_CODE_INDEX];
					int c2 = colors.elementAt(j)[SYMBOL_CODE_INDEX];//代码对应的颜色
					if (!mHasTwoColumn) {
						paintCell(g,s,getMyRectX(),rt+y_+(CellHeight*j),a,c);
					} else {
						if(twoColumnType==0) {
							// Layout 0 draws the code in the first cell with a fixed resource
							// color and the name in the second; layout 1 stacks name over code in
							// one cell, using the row's own colors.
							paintTwoColumnItem(g,s,code, getMyRectX(),rt+y_+(CellHeight*j),a,c,mContext.getResources().getColor(R.color.symbol_code_color));
						} else if (twoColumnType == 1) {
							paintItem(g,s,code, getMyRectX(),rt+y_+(CellHeight*j),a,c,c2);
						}
					}
				}
			}

			g.restore();
			g.save();

			// Separator lines span the full width and sit at the bottom of each visible row,
			// moving with mScrollY.
			rl = getMyRectX();
			rr = getMyRectX()+getMyRectWidth();
			g.clipRect(new Rect(rl,rt,rr,rb));

			for(int j=mFirstPosition;j<=len&&len>=0;j++) {
				c = Color.DKGRAY;
				BaseGraphicsFunction.drawLine(getMyRectX(), rt+y_+(CellHeight*(j+1)),getMyRectWidth(), rt+y_+(CellHeight*(j+1)), c, g);
			}
		}
		g.restore();
	}
	
	public void paintContent(Canvas g) {
		if(data==null||data.size()==0) {
			return;
		}

		g.save();
		
		int rl,rr,rt,rb;
		
		// Clips to the area right of the fixed columns, so scrolled cells never cover them.
		rl = CellWidth;
		if (mHasTwoColumn) {
			if(twoColumnType==0) {
				rl = CellWidth*2;
			}
		}
		
		rr = rl + getMyRectWidth();
		rt = rectContent.getY();
		rb = getMyRectY()+getMyRectHeight();
		
		g.clipRect(new Rect(rl,rt,rr,rb));

		String s = null;
		int a = 8;
		int c = Color.WHITE;
		
		int x_ = mScrollX;
		int y_ = mScrollY;

		int tempPosition = 1;
		if (mHasTwoColumn) {
			if (twoColumnType == 0) {
				tempPosition = 2;
			}
		}
		// Goes through the visible columns after the fixed ones and stops at ShownColumCount;
		// canShownId, when set, chooses the data column for each position.
		for(int i=mFirstColum+tempPosition;i<=mLastColum;i++) {
			if(i==0) {
				continue;
			}
			if(i>=ShownColumCount) {
				break;
			}
			for(int j=mFirstPosition;j<=mLastPosition&&j<mDataLength;j++) {
				if(((data.elementAt(j))==null)||((data.elementAt(j)).length>0)) {
					if(canShownId!=null){
						s = data.elementAt(j)[canShownId[i]];
						a = mContentAlign;
						c = (colors.elementAt(j))[canShownId[i]];
						
					} else {
						s = data.elementAt(j)[i];
						a = mContentAlign;
						c = (colors.elementAt(j))[i];
					}
					
					// Cell x = rect x + mScrollX + i * CellWidth; column 3 at 90 px with scroll
					// -90 starts at x + 180.
					paintCell(g,s,getMyRectX()+x_+(CellWidth*i),rt+y_+(CellHeight*j),a,c);
				}
			}
		}
		g.restore();
		
		if(isSend){
			// The lower placeholder sits just after the last row once the visible range reaches
			// past the data, and a yellow line marks its bottom.
			if (hasLoadItem_down && mLastPosition >= mDataLength) {
				paintLoadItem(g,getMyRectX(),rt+y_+(CellHeight*mDataLength));
				BaseGraphicsFunction.drawLine(getMyRectX(),rt+y_+(CellHeight*(mDataLength+1)),getMyRectWidth(),rt+y_+(CellHeight*(mDataLength+1)),Color.YELLOW, g);
			}
			// The upper placeholder shows when the content is pulled down (mScrollY > 0) while row
			// 0 is visible.
			if(hasLoadItem_up&&mScrollY>0&&mFirstPosition==0) {
				paintLoadItem(g,getMyRectX(),rt+y_-CellHeight);
				BaseGraphicsFunction.drawLine(getMyRectX(),rt+y_,getMyRectWidth(),rt+y_,Color.YELLOW, g);
			}
		}

        // A right-pointing triangle means more columns lie to the right; the two-column layout
        // without canShownId compares against one fewer column, matching init.
        if (mHasTwoColumn && canShownId == null) {
        	if (mLastColum < ShownColumCount - 2) {
        		paintTriangle(1, getMyRectX() + getMyRectWidth() - tAngle_W,
                        getMyRectY() + 1, tAngle_W, tAngle_H, g);
        	}
        } else {
            if (mLastColum < ShownColumCount - 1) {
        	    paintTriangle(1, getMyRectX() + getMyRectWidth() - tAngle_W,
                        getMyRectY() + 1, tAngle_W, tAngle_H, g);
            }
        }

        // A left-pointing triangle is drawn just after the fixed columns once any column has
        // scrolled off to the left.
        if (mHasTwoColumn) {
        	if (twoColumnType == 0) {
        		if (mFirstColum > 0) {
                    paintTriangle(0, getMyRectX() + CellWidth * 2 + 1,
                            getMyRectY() + 1, tAngle_W, tAngle_H, g);
                }
        	} else {
        		if (mFirstColum > 0) {
                    paintTriangle(0, getMyRectX() + CellWidth + 1,
                            getMyRectY() + 1, tAngle_W, tAngle_H, g);
                }
        	}
        } else {
        	if (mFirstColum > 0) {
                paintTriangle(0, getMyRectX() + CellWidth + 1, 
                        getMyRectY() + 1, tAngle_W, tAngle_H, g);
            }
        }
		
	}
	
	
	/**
	 * Type 0 points left, with the apex at the left middle; any other type points right. Points
	 * are pulled in by one pixel, and the shared BaseGraphicsFunction.mPaint is left cyan.
	 */
	private void paintTriangle(int type, int x, int y, int w, int h, Canvas g) {
		int x1, y1, x2, y2, x3, y3;

		if (type == 0) {
			x1 = x;
			y1 = y + h / 2;

			x2 = x + w;
			y2 = y;

			x3 = x2;
			y3 = y2 + h;
			
			BaseGraphicsFunction.mPaint.setColor(Color.CYAN);
			BaseGraphicsFunction.fillTriangle(x1 + 1, y1, x2, y2 + 1, x3, y3 - 1, g);
		} else {
			x2 = x;
			y2 = y;

			x3 = x2;
			y3 = y + h;

			x1 = x + w;
			y1 = y + h / 2;
			
			BaseGraphicsFunction.mPaint.setColor(Color.CYAN);
			BaseGraphicsFunction.fillTriangle(x1 - 1, y1, x2 + 1, y2 + 1, x3 + 1, y3 - 1, g);
		}
	}
	
	/**
	 * Text sits vertically centred in a cell whose left edge is _x: centred at the middle for 1,
	 * right-aligned to _x + CellWidth for 8, otherwise left-aligned at _x. Null text draws
	 * nothing, and p1 stays bold for later draws.
	 */
	private void paintCell(Canvas g,String s,int _x,int _y,int a,int c) {
		if(s==null) {
			return;
		}
		int xx = _x;

		p1.setFakeBoldText(true);
		p1.setColor(c);

		if(a==1) {
			xx = _x + (CellWidth/2);
			BaseGraphicsFunction.drawStringWithP(s,xx,_y+(CellHeight-Globe.stockPondFontNormal)/2, Align.CENTER, g,p1);
		} else if(a==8){
			xx = _x + (CellWidth);
			BaseGraphicsFunction.drawStringWithP(s,xx,_y+(CellHeight-Globe.stockPondFontNormal)/2, Align.RIGHT, g,p1);
		} else {
			BaseGraphicsFunction.drawStringWithP(s,xx,_y+(CellHeight-Globe.stockPondFontNormal)/2, Align.LEFT, g,p1);
		}
	}
	
	/**
	 * Draws the code centred in the first cell with the bold p2 and the name centred in the next
	 * cell with p1.
	 */
	private void paintTwoColumnItem(Canvas g,String s,String code,int _x,int _y,int a,int c1,int c2) {
		if(s==null||code==null) {
			return;
		}
		
		int xx;

		p1.setFakeBoldText(false);
		p1.setColor(c1);
		p2.setColor(c2);

		xx = _x + (CellWidth/2);
		BaseGraphicsFunction.drawStringWithP(code, xx, _y+(CellHeight-Globe.stockPondFontNormal)/2, Align.CENTER, g,p2);
		xx = CellWidth+_x + (CellWidth/2);
		BaseGraphicsFunction.drawStringWithP(s,xx,_y+(CellHeight-Globe.stockPondFontNormal)/2, Align.CENTER, g,p1);

	}
	
	/**
	 * Stacks the name 4 px below the cell top and the code in the small bold p4 4 px above the
	 * bottom, both centred in one cell.
	 */
	private void paintItem(Canvas g,String s,String code,int _x,int _y,int a,int c1,int c2) {
		if(s==null||code==null) {
			return;
		}
		int xx;

		p1.setFakeBoldText(false);
		p1.setColor(c1);
		p4.setColor(c2);

		xx = _x + (CellWidth/2);
		BaseGraphicsFunction.drawStringWithP(s,xx,_y+4, Align.CENTER, g,p1);
		BaseGraphicsFunction.drawStringWithP(code,xx,_y+CellHeight-4-Globe.stockPondFontSmall, Align.CENTER, g,p4);
	}
	
	/**
	 * Rotation angle of the loading icon in degrees; each paint advances it by 30, so one full
	 * turn takes 12 frames.
	 */
	int trancelate = 0;
	private void paintLoadItem(Canvas g,int x,int y) {

		String s = "载入中...";
		
		g.save();
		p1.setColor(Color.WHITE);
		
		// The text is placed to the right of the icon.
		BaseGraphicsFunction.drawStringWithP(s,x+bm_loading.getWidth(),y+((CellHeight-Globe.stockPondFontNormal)>>1), Align.LEFT, g,p1);

		canvas.save();
		canvas.rotate(trancelate, setoff.getWidth() / 2, setoff.getHeight() / 2);
		trancelate = (trancelate + 30) % 360;
		canvas.drawBitmap(bm_loading, 0, 0, p3);
		canvas.restore();

		g.drawBitmap(setoff,x, y, p3);

		g.restore();

	}
	
	public final boolean isFinished() {
		return mFinished;
	}

	public final void forceFinished(boolean finished) {
		mFinished = finished;
	}

	public final int getDuration() {
		return mDuration;
	}
	
	public final int getCurrX() {
		return mCurrX;
	}
	
	public final int getCurrY() {
		return mCurrY;
	}

	public float getCurrVelocity() {
		return mVelocity - mDeceleration * timePassed() / 2000.0f;
	}
	
	public final int getStartX() {
		return mStartX;
	}
	
	public final int getStartY() {
		return mStartY;
	}
	
	public final int getFinalX() {
		return mFinalX;
	}

	public final int getFinalY() {
		return mFinalY;
	}
	
	
	
	/**
	 * Returns false once finished; otherwise updates mCurrX/mCurrY and returns true, including on
	 * the call that finishes, so computeScroll applies the final position. Time elapsed since
	 * mStartTime selects the step.
	 */
	public boolean computeScrollOffset() {
		if (mFinished) {
			return false;
		}

		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

		if (timePassed < mDuration) {
			switch (mMode) {
				case SCROLL_MODE:
					// SCROLL_MODE maps normalized time through viscousFluid onto the distance set
					// by setFinalX/setFinalY.
					float x = timePassed * mDurationReciprocal;
					x = viscousFluid(x);
					mCurrX = mStartX + Math.round(x * mDeltaX);
					mCurrY = mStartY + Math.round(x * mDeltaY);
					break;
				case FLING_MODE:
					
					// A fling stops as soon as the offset already sits at the bound it is heading
					// toward; vertical stops also show the range toast.
					if (mScrollX >= mMaxX && mDir == DIR_RIGHT) {
						mScrollX = mMaxX;
						resetPosition();
						abortAnimation();
						return false;
					}
					if (mScrollX <= mMinX && mDir == DIR_LEFT) {
						mScrollX = mMinX;
						resetPosition();
						abortAnimation();
						return false;
					}
					if (mScrollY <= mMinY && mDir == DIR_UP) {
						mScrollY = mMinY;
						resetPosition();
						abortAnimation();
						showToast();
						return false;
					}
					if (mScrollY >= mMaxY && mDir == DIR_DOWN) {
						mScrollY = mMaxY;
						resetPosition();
						abortAnimation();
						showToast();
						return false;
					}
					
					// Distance s = v*t - a*t²/2. With v 2000, a 1853 and t 0.5 s: 1000 - 231.6 ≈
					// 768 px, moving Y by 768 * mCoeffY before clamping to the bounds.
					final float timePassedSeconds = timePassed / 1000.0f;
					final float distance = mVelocity * timePassedSeconds
                    		- (mDeceleration * timePassedSeconds * timePassedSeconds / 2.0f);
					
					mCurrX = mStartX + Math.round(mCoeffX * distance);
					mCurrX = Math.min(mCurrX, mMaxX);
                    mCurrX = Math.max(mCurrX, mMinX);

                    mCurrY = mStartY + Math.round(mCoeffY * distance);
                    mCurrY = Math.min(mCurrY, mMaxY);
                    mCurrY = Math.max(mCurrY, mMinY);
					break;
				default:
					break;
			}
		} else {

			// Once the duration ends, position snaps to the precomputed final point and a vertical
			// fling shows the range toast.
			if (mDir == DIR_UP || mDir == DIR_DOWN) {
				showToast();
			}
			mCurrX = mFinalX;
			mCurrY = mFinalY;
			mFinished = true;
		}

		return true;
	}
	
	@Override
	public void computeScroll() {
		// Copies the animated position into the scroll offset and recomputes the visible range
		// only when it changed. postInvalidate schedules the next onDraw, which calls back here
		// until the animation finishes.
		if (computeScrollOffset()) {
			
			int oldX = mScrollX;
			int oldY = mScrollY;
			
			final int x = getCurrX();
			final int y = getCurrY();

			if (x != oldX || y != oldY) {
				mScrollX = x;
				mScrollY = y;
				resetPosition();
			}

			postInvalidate();
		}
	}
	
	private int mDir;
	/**
	 * Direction comes from the larger velocity component; onTouch passes only one non-zero
	 * component. Duration is the time to reach rest, 1000 * v / a ms, and distance is v² / 2a: v
	 * 2000 and a 1853 give about 1079 ms and 1079 px, clamped to the scroll bounds.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY) {
		mMode = FLING_MODE;
		mFinished = false;

        final float velocity = (float) Math.hypot(velocityX, velocityY);
        
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
        	if (velocityX < 0) {
        		mDir = DIR_LEFT;
        	} else {
        		mDir = DIR_RIGHT;
        	}
        } else {
            if (velocityY < 0) {
            	mDir = DIR_UP;
            } else {
            	mDir = DIR_DOWN;
            }
        }
        
        mVelocity = velocity;
        mDuration = (int) (1000 * velocity / mDeceleration) ;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        
        mCoeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        mCoeffY = velocity == 0 ? 1.0f : velocityY / velocity;
        
        int totalDistance = (int) (velocity * velocity / (2 * mDeceleration));
        mFinalX = startX + Math.round(totalDistance * mCoeffX);
        // Pin to mMinX <= mFinalX <= mMaxX
        mFinalX = Math.min(mFinalX, mMaxX);
        mFinalX = Math.max(mFinalX, mMinX);

        mFinalY = startY + Math.round(totalDistance * mCoeffY);
        // Pin to mMinY <= mFinalY <= mMaxY
        mFinalY = Math.min(mFinalY, mMaxY);
        mFinalY = Math.max(mFinalY, mMinY);
	}
	
	/**
	 * Below 1 the curve is x - (1 - e^-x); from 1 it eases from 1/e toward 1. The result is then
	 * scaled by mViscousFluidNormalize.
	 */
	private float viscousFluid(float x) {
		x *= mViscousFluidScale;
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= mViscousFluidNormalize;
        return x;
	}
	
	/**
	 * Snaps the animated position to its target and clears the direction; it leaves
	 * mScrollX/mScrollY alone, so callers set the offset themselves.
	 */
	public void abortAnimation() {
		mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
        mDir = 0;
	}
	
	/**
	 * Zeroing the targets first makes the snap in abortAnimation land on the origin as well.
	 */
	public void revertAllPosition() {
		mFinalX = 0;
		mFinalY = 0;
		mScrollX = 0;
		mScrollY = 0;
		abortAnimation();
		resetPosition();
	}
	
	public void revertXPosition() {
		mFinalX = 0;
		mScrollX = 0;
		abortAnimation();
		resetPosition();
	}
	
	public void revertYPosition() {
		mFinalY = 0;
		mScrollY  = 0;
		abortAnimation();
		resetPosition();
	}
	
	
	/**
	 * Empties the row vectors and the row count but keeps the bounds, visible range and headers.
	 */
	public void removeData() {
		if(data!=null){
			data.removeAllElements();
			colors.removeAllElements();
			codes.removeAllElements();
			ids.removeAllElements();
			mDataLength = 0;
		}
	}
	
	/**
	 * Returns the table to empty, headers and column mapping included; paintHead reads headers, so
	 * setHeaders must be called again before the next draw.
	 */
	public void resetAllData() {
		
		if(data!=null){
			data.removeAllElements();
		}
		if(colors!=null){
			colors.removeAllElements();
		}
		if(codes!=null){
			codes.removeAllElements();
		}
		if(ids!=null){
			ids.removeAllElements();
		}
		
		mDataLength = 0;

		mFirstPosition = 0;
		mLastPosition = 0;
		mFirstColum = 0;
		mLastColum = 0;
		mSelection = 0;
		mHeadColum = 0;

		mDir = 0;
		headers = null;
		
		region_data = null;
		region_colors = null;
		region_code = null;
		
		dataHeight = 0;
		dataWidth = 0;
		
		isScroll = false;
		isSend = false; 

		canShownId = null;
		canClick = null;
		ShownColumCount = 0;
		
		hasLoadItem_down = false;
		hasLoadItem_up = false;
		
		mDataLength = 0;
		mDataEle_Length = 0;
		mAddDataLength=0;
	}
	
	/**
	 * The animation ends extend ms after now; the reciprocal is refreshed because SCROLL_MODE
	 * multiplies by it.
	 */
	public void extendDuration(int extend) {
		int passed = timePassed();
        mDuration = passed + extend;
        mDurationReciprocal = 1.0f / mDuration;
        mFinished = false;
	}
	
	public int timePassed() {
		return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
	}
	
	/**
	 * Recomputing the delta makes SCROLL_MODE interpolation end on the new target.
	 */
	public void setFinalX(int newX) {
		mFinalX = newX;
		mDeltaX = mFinalX -mStartX;
		mFinished = false;
	}
	
	public void setFinalY(int newY) {
		mFinalY = newY;
		mDeltaY = mFinalY - mStartY;
		mFinished = false;
	}
	
	/**
	 * Only switches to SCROLL_MODE and moves the offset; it starts no animation.
	 */
	public void scrollTo(int x, int y) {
		if (mScrollX != x || mScrollY != y) {
			mMode = SCROLL_MODE;
			mScrollX = x;
			mScrollY = y;
			resetPosition();
		}
	}

	/**
	 * Vertical movement takes priority when setting direction; dy of 0 with dx of 0 or less
	 * records DIR_LEFT. Moving content up (dy < 0) records DIR_UP, which lets resetPosition
	 * request the next page.
	 */
	public void scrollBy(int dx, int dy) {

		if (dy > 0) {
			mDir = DIR_DOWN;
		} else if (dy < 0) {
			mDir = DIR_UP;
		} else {
			if (dx > 0) {
				mDir = DIR_RIGHT;
			} else {
				mDir = DIR_LEFT;
			}
		}
		scrollTo(mScrollX + dx, mScrollY + dy);
	}
	
	/**
	 * Decides whether the touch is a drag. ACTION_DOWN starts a drag when an animation is still
	 * running, so the touch grabs the moving table; ACTION_MOVE starts one when the movement along
	 * the main axis goes past the touch slop.
	 */
	public boolean onInterceptTouch(MotionEvent ev) {
		/*
         * Shortcut the most recurring case: the user is in the dragging
         * state and he is moving his finger.  We want to intercept this
         * motion.
         */
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && mIsBeingDragged) {
			return true;
		}

		float x = ev.getX() - mBeginX;
		float y = ev.getY() - mBeginY;
		
		switch (action & MASK) {
			case (MotionEvent.ACTION_MOVE):
			{

				// With no vertical scroll range, touches below the last row never start a drag.
				if(mMinY == mMaxY && y > rectContent.getY()+dataHeight) {
					mIsBeingDragged = false;
					break;
				}

				final int xDiff = (int) Math.abs(x - mLastMotionX);
				final int yDiff = (int) Math.abs(y - mLastMotionY);

				if (xDiff > yDiff ) {
					if (xDiff > mTouchSlop) {
						mIsBeingDragged = true;
					}
				} else {
					if(xDiff <= yDiff) {
						if (yDiff > mTouchSlop) {
							mIsBeingDragged = true;
						}
					}
				}

				break;
			}

			case (MotionEvent.ACTION_DOWN):
			{
				mLastMotionX = x;
				mLastMotionY = y;
				mIsBeingDragged = isFinished() ? false : true;
				break;
			}
				
			case (MotionEvent.ACTION_UP):
			{
				break;
			}
		}
		
		return mIsBeingDragged;
	}
	
	public boolean onTouch(MotionEvent ev) {
		// A down event on a screen edge is refused, and events outside the control's rect are
		// consumed without effect.
		if ((ev.getAction() == MotionEvent.ACTION_DOWN) &&
                (ev.getEdgeFlags() != 0)) {
            return false;
        }
		
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		
		final int action = ev.getAction();
		float x = ev.getX() - mBeginX;
		float y = ev.getY() - mBeginY;
		
		if(!getMyRect().contains((int)x,(int)y)) {
			return true;
		}
		
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			{
				
				// Runs the intercept logic first, so mIsBeingDragged reflects a running animation
				// before it is stopped. DOWN_MODE then marks the touch as a possible tap.
				onInterceptTouch(ev);
				
				if (!isFinished()) {
					abortAnimation();
				}
				mMode = DOWN_MODE;
				
				mLastMotionX = x;
				mLastMotionY = y;
				
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{

				onInterceptTouch(ev);
				
				Log.w("tableCtrl", "touch MOVE " + mIsBeingDragged);
				
				if (mIsBeingDragged) {
					
					final int deltaX = (int) (-mLastMotionX + x);
					final int deltaY = (int) (-mLastMotionY + y);
					mLastMotionX = x;
					mLastMotionY = y;
					
					// Moves along the larger delta only. A move past a bound pins the offset and
					// clears mDir, so no page request follows: mScrollY -500 with mMinY -540 and
					// deltaY -60 pins to -540.
					if (Math.abs(deltaX) >= Math.abs(deltaY)) {
						if ((mScrollX + deltaX >= mMaxX) && deltaX >= 0) {
							mScrollX = mMaxX;
							resetPosition();
							mDir = 0;
						} else if ((mScrollX + deltaX <= mMinX) && deltaX < 0) {
							mScrollX = mMinX;
							resetPosition();
							mDir = 0;
						} else {
							scrollBy(deltaX, 0);
						}
					} else {
						if ((mScrollY + deltaY >= mMaxY) && deltaY >= 0) {
							mScrollY = mMaxY;
							resetPosition();
							mDir = 0;
						} else if ((mScrollY + deltaY <= mMinY) && deltaY < 0) {
							mScrollY = mMinY;
							resetPosition();
							mDir = 0;
						} else {
							scrollBy(0, deltaY);
						}
					}
					mSelection = 0;
				}

				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if (mIsBeingDragged) {
					final VelocityTracker velocityTracker = mVelocityTracker;
					// Velocity is measured in pixels per second and capped at mMaximumVelocity; a
					// fling starts only on the main axis and only above mMinimumVelocity.
					velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					
					final int initialVelocity_x = (int) velocityTracker.getXVelocity();
					final int initialVelocity_y = (int) velocityTracker.getYVelocity();

					if (Math.abs(initialVelocity_x) > Math.abs(initialVelocity_y)) {
						if ((Math.abs(initialVelocity_x) > mMinimumVelocity)) {
							fling(mScrollX, mScrollY, initialVelocity_x, 0);
						}
					} else {
						if ((Math.abs(initialVelocity_y) > mMinimumVelocity)) {
							fling(mScrollX, mScrollY, 0, initialVelocity_y);
						}
					}
					
					mIsBeingDragged = false;
					
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					mSelection = 0;
					
					// A plain vertical drag with no fling still reports the visible range.
					if (mMode != FLING_MODE && (mDir == DIR_DOWN || mDir == DIR_UP)) {
						showToast();
					}
				} else if (mMode == DOWN_MODE) {
					findMotionRow((int)x,(int)y);
				}
				mIsBeingDragged = false;
				
				break;
			}
		}
		
		return true;
	}
	
	/**
	 * In the header, column = (x - scroll) / CellWidth, and an exact multiple belongs to the
	 * column before it: 270 / 90 gives column 2. In the content, the row is counted from 1: y 100
	 * with scroll -84 gives 184 / 42 = 4 with remainder 16, so mSelection is 5 and getSelection
	 * returns 4.
	 */
	public void findMotionRow(int x, int y) {
		if(rectHead.contains(x,y)) {
			if(x>CellWidth) {
				mHeadColum = ((x-mScrollX)%CellWidth==0)?((x-mScrollX)/CellWidth-1):((x-mScrollX)/CellWidth);
			} else {
				mHeadColum = 0;
			}
			selectHeadColum();

			isSelectOnRegion = false;
		} else if(rectRegion!=null&&rectRegion.contains(x,y)) {
			isSelectOnRegion = true;
		} else if(rectContent.contains(x,y)) {
			y = y - rectContent.getY();//---y,代表--touch点距离Table第一行的距离

			int i1 = ((y-mScrollY)/CellHeight);//----当前touch点y,所在数据的索引，记住是索引，不是真正数据中的几行那一行
			int j = ((y-mScrollY)%CellHeight);

			if(j==0) {
				mSelection = i1;
			} else {
				mSelection = i1+1;
			}

			isSelectOnRegion = false;
		}
	}
	
	public void selectHeadColum() {
		if(canClick!=null&&mHeadColum>0&&mHeadColum<ShownColumCount) {
			if(canShownId!=null) {
				@SuppressWarnings("unused")
				int id = canShownId[mHeadColum];
			} else {
				@SuppressWarnings("unused")
				int id = mHeadColum;
			}
		}
	}
	
	/**
	 * When scrolled up, the first row is |mScrollY| / CellHeight, otherwise 0. The last row rounds
	 * up (height - mScrollY) / CellHeight and subtracts 1: 300 px and scroll -84 give 384 / 42 = 9
	 * with a remainder, so rows 2 to 9. Columns are found the same way from the width.
	 */
	public void resetPosition(){
		if(mScrollY>0) {
			mFirstPosition = 0;
		} else {
			mFirstPosition = Math.abs(mScrollY)/CellHeight;
		}
		mLastPosition = ((rectContent.getHeight()-mScrollY)%CellHeight==0)?((rectContent.getHeight()-mScrollY)/CellHeight-1):(((rectContent.getHeight()-mScrollY)/CellHeight+1)-1);
		mFirstColum = Math.abs(mScrollX)/CellWidth;
		mLastColum = ((rectContent.getWidth()-mScrollX)%CellWidth==0)?((rectContent.getWidth()-mScrollX)/CellWidth-1):(((rectContent.getWidth()-mScrollX)/CellWidth+1)-1);
		
		// Asks for a new page only when none is pending. Reaching the lower placeholder while
		// moving up requests type 3 and pins to mMinY; reaching the upper one while moving down
		// requests type 2 and pins to mMaxY. Both stop the animation and show the toast.
		if(!isSend){
			if(hasLoadItem_down&&mLastPosition>=mDataLength){
				if(mDir==DIR_UP) {
					isSend = true;
					mSendType = 3;

					if(application instanceof OnTableListControlListener)
						((OnTableListControlListener)application).onTableListTurnPage(mSendType);

					mScrollY = mMinY;
					abortAnimation();
					showToast();
				}
			} else if(hasLoadItem_up&&mScrollY>0&&mFirstPosition==0) {
				if(mDir==DIR_DOWN) {
					isSend = true;
					mSendType = 2;

					if(application instanceof OnTableListControlListener)
						((OnTableListControlListener)application).onTableListTurnPage(mSendType);

					mScrollY = mMaxY;
					abortAnimation();
					showToast();
				}
			}
		}
	}
	
	/**
	 * Shows the visible range counted from 1, capped at the total: mBeginId 20, rows 2 to 9 and
	 * total 100 give 23 ~ 30.
	 */
	public void showToast() {
		int bid = mBeginId+mFirstPosition+1;
		int eid = (mBeginId+mLastPosition+1)<=mAllLength?(mBeginId+mLastPosition+1):mAllLength;
		to.setText("当前显示:"+bid+" ~ "+eid+" 总共: "+mAllLength);
		to.setGravity(Gravity.CENTER, 0, -60);
		to.show();
	}
	
	/**
	 * Appends an empty row, which painters skip, and recomputes the bounds.
	 */
	public void addOneItem() {
		data.addElement(new String[0]);
		colors.addElement(new int[0]);
		codes.addElement("");
		ids.add(0);
		init();
	}
	
	/**
	 * Keeps the raw last value as region_code before converting it. The array is changed in place:
	 * its first value loses one character at a time while wider than a cell but not below 4
	 * characters, and the last value goes through getRealCode when longer than 2 characters.
	 */
	public void setRegionData(String[] _data,int[] _colors) {
		if(_data==null||_data.length==0){
			return;
		}
		region_code = _data[_data.length-1];
		while((BaseGraphicsFunction.stringWidthWithSize(_data[0],Globe.stockPondFontNormal)>CellWidth)&&_data[0].length()>4) {
			_data[0] = _data[0].substring(0,_data[0].length()-1);
		}
		if(_data[_data.length-1].length()>2){
			_data[_data.length-1] = Functions.getRealCode(_data[_data.length-1]);
		}
		region_data = _data;
		region_colors = _colors;
	}
	
	
	/**
	 * Type 1 adds a page; any other type overwrites rows 0 onward in place, so that many rows must
	 * exist. Empty or null input changes nothing.
	 */
	public void setData(int type, String[][] _data, int[][] _colors) {
		if(_data==null||_data.length==0){
			return;
		}

		if(type==1&&!isScroll) {
			mAddDataLength = _data.length;

			// Keeps at most 65 rows. With 60 held and 20 new, 15 must go: type 3 removes them from
			// the front, type 2 from the end (i runs from 59 down to 45). mDataLength still holds
			// the count from before the page.
			if( (mDataLength+mAddDataLength)>65){
				int d_num = mDataLength+mAddDataLength-65;
				if(mSendType==3){
					for(int i=0;i<d_num;i++){
						data.removeElementAt(0);
						colors.removeElementAt(0);
						codes.removeElementAt(0);
					}
				} else if(mSendType==2){
					int len  = (mDataLength-1-d_num>0)?(mDataLength-1-d_num):0;
					for(int i=mDataLength-1;i>len;i--){
						data.removeElementAt(data.size()-1);
						colors.removeElementAt(colors.size()-1);
						codes.removeElementAt(codes.size()-1);
					}
				}
			}
		}
		
		for(int i=0;i<_data.length;i++) {
			
			// codes keeps the code as received, before getRealCode converts it for display.
			String oldCode = _data[i][SYMBOL_CODE_INDEX];
			
			while((BaseGraphicsFunction.stringWidthWithSize(_data[i][SYMBOL_NAME_INDEX],Globe.stockPondFontNormal)>CellWidth)&&_data[i][SYMBOL_NAME_INDEX].length()>4) {
				_data[i][SYMBOL_NAME_INDEX] = _data[i][SYMBOL_NAME_INDEX].substring(0,_data[i][SYMBOL_NAME_INDEX].length()-1);
			}
			if(_data[i][SYMBOL_CODE_INDEX].length()>2){
				_data[i][SYMBOL_CODE_INDEX] = Functions.getRealCode(_data[i][SYMBOL_CODE_INDEX]);
			}
			
			if(type==1) {
				if(mSendType==3){
					data.add(_data[i]);
					colors.add(_colors[i]);
					codes.add(oldCode);
				} else if(mSendType==2){
					// Inserting at i keeps the new page in order at the front.
					data.add(i,_data[i]);
					colors.add(i,_colors[i]);
					codes.add(i,oldCode);
				}
			} else {
				data.set(i,_data[i]);
				colors.set(i,_colors[i]);
				codes.set(i,oldCode);
			}
			
		}
		
		init();
		if(type==1) {
			if(mSendType == 3){
				// Both branches read mDataLength after init. Type 3 ends the window at the last
				// record sent: mSendId 80 with 20 rows gives end 99, and 65 rows held give begin
				// 35. Type 2 starts at mSendId.
				mEndId = (mSendId+_data.length-1);
				mBeginId = (mDataLength>0)?(mEndId-mDataLength+1):0;
			} else {
				mBeginId = mSendId;
				mEndId = (mBeginId+mDataLength-1);
			}
		}

		addLoadItem();
	}
	
	/**
	 * Works like the other overload, but trims even while isScroll is set, keeps ids in step, and
	 * stores the converted code in codes.
	 */
	public void setData(int type, String[][] _data, int[][] _colors,
			int[] _ids) {
		if(_data==null||_data.length==0){
			return;
		}
		if(type==1) {
			mAddDataLength = _data.length;

			if( (mDataLength+mAddDataLength)>65){
				int d_num = mDataLength+mAddDataLength-65;
				if(mSendType==3){
					for(int i=0;i<d_num;i++){
						data.removeElementAt(0);
						colors.removeElementAt(0);
						codes.removeElementAt(0);
						ids.removeElementAt(0);
					}
				} else if(mSendType==2){
					int len  = (mDataLength-1-d_num>0)?(mDataLength-1-d_num):0;
					for(int i=mDataLength-1;i>len;i--){
						data.removeElementAt(data.size()-1);
						colors.removeElementAt(colors.size()-1);
						codes.removeElementAt(codes.size()-1);
						ids.removeElementAt(ids.size()-1);
					}
				}
			}
		}
		
		for(int i=0;i<_data.length;i++) {
			while((BaseGraphicsFunction.stringWidthWithSize(_data[i][SYMBOL_NAME_INDEX],Globe.stockPondFontNormal)>CellWidth)&&_data[i][SYMBOL_NAME_INDEX].length()>4) {
				_data[i][SYMBOL_NAME_INDEX] = _data[i][SYMBOL_NAME_INDEX].substring(0,_data[i][SYMBOL_NAME_INDEX].length()-1);
			}
			if(_data[i][SYMBOL_CODE_INDEX].length()>2){
				_data[i][SYMBOL_CODE_INDEX] = Functions.getRealCode(_data[i][SYMBOL_CODE_INDEX]);
			}
			
			if(type==1) {
				if(mSendType==3){
					data.add(_data[i]);
					colors.add(_colors[i]);
					codes.add(_data[i][SYMBOL_CODE_INDEX]);
					ids.add(_ids[i]);
				} else if(mSendType==2){
					data.add(i,_data[i]);
					colors.add(i,_colors[i]);
					codes.add(i,_data[i][SYMBOL_CODE_INDEX]);
					ids.add(i,_ids[i]);
				}
			} else {
				data.set(i,_data[i]);
				colors.set(i,_colors[i]);
				codes.set(i,_data[i][SYMBOL_CODE_INDEX]);
				ids.set(i, _ids[i]);
			}
			
		}
		
		init();
		
		if(type==1) {
			if(mSendType == 3){
				mEndId = (mSendId+_data.length-1);
				mBeginId = (mDataLength>0)?(mEndId-mDataLength+1):0;
			} else {
				mBeginId = mSendId;
				mEndId = (mBeginId+mDataLength-1);
			}
		}

		addLoadItem();
	}
	
	public void setBeginY(int by) {
		mBeginY = by;
	}
	
	public void setBeginX(int bx) {
		mBeginX = bx;
	}
	
	public void setHeaders(String[] h) {
		headers = h;
		// Name and code positions depend on the header text, so they are located again whenever
		// headers change.
		setCodeAndNameIndex();
	}
	
	public void setHasTwoColumn(boolean h) {
		mHasTwoColumn = h;
	}
	
	public void setMoreInfo(boolean usePlateInfo){
		
	}
	
	public void setScroll(boolean s) {
		isScroll = s;
	}
	
	/**
	 * num limits the display positions paintHead and paintContent read from canShowId.
	 */
	public void setCanShowItem(byte[] canShowId, int num) {
		canShownId = canShowId;
		ShownColumCount = num;
	}
	
	public void setCanClick(boolean[] can) {
		canClick = can;
	}
	
	public void setStockName(String name) {
		String s = name;
		// Shortens the name one character at a time while wider than a cell, keeping at least 4
		// characters.
		while((BaseGraphicsFunction.stringWidthWithSize(s,Globe.stockPondFontNormal)>CellWidth)&&s.length()>4) {
			s = s.substring(0,s.length()-1);
		}
		mTableName = s;
	}
	
	public void setAllLength(int l) {
		mAllLength = l;
	}
	
	/**
	 * Setting false lets resetPosition issue the next page request.
	 */
	public void forceSend(boolean fs) {
		isSend = fs;
	}
	
	public int getSelection() {
		return mSelection-1;
	}
	
	/**
	 * Returns the live vector, not a copy.
	 */
	public Vector<String[]> getData() {
		return data;
	}
	
	/**
	 * Compares each header with the localized name and code labels and stops after two matches;
	 * labels that are not found leave the positions unchanged.
	 */
	private void setCodeAndNameIndex() {
		if(headers==null) {
			return ;
		}

		int findNum = 0;
		for(int i=0;i<headers.length;i++) {
			if(headers[i].equals(application.getString(R.string.symbol_name))) {
				SYMBOL_NAME_INDEX = i;
				findNum++;
				if(findNum>=2) {
					break;
				}
			}
			if(headers[i].equals(application.getString(R.string.code_name))) {
				SYMBOL_CODE_INDEX = i;
				findNum++;
				if(findNum>=2) {
					break;
				}
			}
		}
	}
	
	public Vector<String> getCodes() {
		return codes;
	}
	
	public Vector<String> getSymbolNames() {
		Vector<String> names = new Vector<String>();
		if(data==null) {
			return names;
		}

		for(int i=0;i<data.size();i++) {
			names.add(data.elementAt(i)[SYMBOL_NAME_INDEX]);
		}
		return names;
	}
	
	public Vector<Integer> getIds() {
		return ids;
	}
	
	public String[] getHeaders() {
		return headers;
	}
	
	public String getRegionCode() {
		return region_code;
	}
	
	public String[] getRegionData() {
		return region_data;
	}
	
	public int getDataLength() {
		return mDataLength;
	}
	
	public int getBeginId() {
		return mBeginId;
	}
	
	public int getSendId() {
		return mSendId;
	}
	
	public int getEndId() {
		return mEndId;
	}
	
	/**
	 * Shifts content down by the last page's height (20 rows at 42 px is 840 px), but only once
	 * the first visible row has reached max_show_row.
	 */
	public void moveUpOneItem() {
		if(mFirstPosition>=max_show_row){
			mScrollY = mScrollY + mAddDataLength*CellHeight;
			resetPosition();
		}
	}
	
	/**
	 * Shifts content up by the last page's height with no check; resetPosition may then request a
	 * page if none is pending.
	 */
	public void moveDownOneItem() {
		mScrollY = mScrollY - mAddDataLength*CellHeight;
		resetPosition();
	}

	/**
	 * True while records remain after the current window.
	 */
	public boolean hasMoreInfo() {
		return mEndId<(mAllLength-1);
	}
	
	public void setSendId(int sid) {
		mSendId = sid;
	}
	
	public void setTurn(int t) {
		mTurn = t;
	}
	
	public void setHeadColum(int h) {
		mHeadColum = h;
	}

	public void cleanUp() {
	}
	
	@Override
	public void setVisible(boolean b){
		
	}
}
