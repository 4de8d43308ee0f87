/*
 * Draws a scrollable table with a header strip, one or two pinned left columns, horizontally
 * scrollable remaining columns and an optional right-hand image column, and turns touches into
 * drags, flings, header sort requests and row clicks. Rows arrive through setData, either
 * overwriting by index or, in add mode, sliding a window of at most 65 rows up or down according
 * to mSendType; setExtraImportantData and setExtraRowDataWithColumnIndex keep side vectors in step
 * with the same window. Scroll offsets are bounded by limits from updateInfoByData, widened by
 * addLoadItem, and every offset change goes through resetPosition, which recomputes the visible
 * rows and columns and may ask the listener for another page. A setRect variant must run before
 * measuring, drawing or touching, because it creates the rectangles, nine-patches and bitmaps. The
 * built-in scroller advances from onDraw through computeScroll, and callbacks go to `application`
 * only when it implements OnTableListControlListener.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import android.view.VelocityTracker;
import com.norvabex.gpad.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TableListControl extends Control {
	/**
	 * setData and the extra-data setters treat DATA_PUT_TYPE_ADD as a windowed append or prepend;
	 * any other value overwrites existing entries by position.
	 */
	public static final int DATA_PUT_TYPE_REFRESH = 0;
	public static final int DATA_PUT_TYPE_ADD = 1;

	/**
	 * Stored by setTurn; paintHead draws the up arrow only for UP_TO_DOWN_TURN and the down arrow
	 * for every other value, NONE_TURN included.
	 */
	public static final int UP_TO_DOWN_TURN = 0;
	public static final int DOWN_TO_UP_TURN = 1;
	public static final int NONE_TURN = -1;

	// 标题背景的类型
	public static final int HEADER_BG_TYPE_NORMAL = 0;
	/**
	 * The normal type paints a nine-patch over the whole header, while the big-index type fills
	 * the header and the whole control with solid grey.
	 */
	public static final int HEADER_BG_TYPE_BiG_INDEX = 1;

	public static final int NONE_SORT_COLUMN_ID = -1;

	// 第一个存放代码
	public static final int IMPORTANT_DATA_SYMBOL_CODE_INDEX = 0;

	// 第二个存放名称
	public static final int IMPORTANT_DATA_SYMBOL_NAME_INDEX = 1;

	// 第三个存放板块ID
	public static final int IMPORTANT_DATA_BAN_KUAI_ID_INDEX = 2;

	static final int ANIMATED_SCROLL_GAP = 250;
	static final float MAX_SCROLL_FACTOR = 0.5F;

	private static final int MASK = 255;
	private static final int MAXIMUM_FLING_VELOCITY = 4000;
	private static final int MINIMUM_FLING_VELOCITY = 50;
	private static final int MAX_CONTENT_LENGTH = 4;
	private static final int NONE_INDEX = -1;

	/**
	 * Maps an index to its Hashtable key in mExtraImportantData; entry i holds the value i, so a
	 * lookup through this array leaves the index unchanged.
	 */
	public static final int IMPORTANT_DATA_KEYS[] = { IMPORTANT_DATA_SYMBOL_CODE_INDEX,
			IMPORTANT_DATA_SYMBOL_NAME_INDEX, IMPORTANT_DATA_BAN_KUAI_ID_INDEX };
	public static final int IMPORTANT_NORMAL_DATA_KEYS[] = { IMPORTANT_DATA_SYMBOL_CODE_INDEX,
			IMPORTANT_DATA_SYMBOL_NAME_INDEX };
	public static final int[] IMPORTANT_BAN_KUAI_DATA_KEYS = { IMPORTANT_DATA_SYMBOL_CODE_INDEX,
			IMPORTANT_DATA_SYMBOL_NAME_INDEX, IMPORTANT_DATA_BAN_KUAI_ID_INDEX };

	private int mHeaderBgType = HEADER_BG_TYPE_NORMAL;
	// 内容对齐方式：1 居中，8 靠右，其他靠左
	private int mContentAlign = 1;

	// 对于列宽小于文本的列，做特殊存储，用于计算偏移量(row)
	private int[] mColumnCellWidths = null;

	/**
	 * Content offsets in pixels: zero at the origin and negative once the content is scrolled left
	 * or up; mScrollY can turn positive, up to mMaxY, while an upper loading row is pulled into
	 * view.
	 */
	protected int mScrollX;
	protected int mScrollY;

	/**
	 * Scroll bounds: mMaxX stays 0 and mMinX is negative by the overflow width; mMaxY is 0 plus
	 * one cell when an upper loading row exists, and mMinY is negative by the overflow height,
	 * minus one more cell for a lower loading row.
	 */
	private int mMinX;
	private int mMaxX;
	private int mMinY;
	private int mMaxY;

	/**
	 * Each draw routine sets colour and bold state on these shared paints before using them,
	 * because the paints keep whatever the previous routine left.
	 */
	private Paint mMainPaint;
	private Paint mPaintCodeNumber;
	private Paint mPaintSmallCodeNumber;
	private Paint mPaintLoadingImg;

	private Context mContext;

	/**
	 * The header rectangle and the content rectangle below it both exclude the right image column;
	 * both are rebuilt by setRect.
	 */
	private Rectangle mRectHead;

	private Rectangle mRectContent;

	/**
	 * Visible window recomputed by resetPosition: rows are indices into mData, columns are
	 * shown-column indices counted from the left edge including pinned columns.
	 */
	private int mFirstPosition = 0;// row
	private int mLastPosition = 0;// row
	private int mFirstColumn = 0;// column
	private int mLastColumn = 0;// column

	/**
	 * One-based row under the finger, 0 meaning none, as produced by calculateContentSelection;
	 * getSelection turns it back into a zero-based index.
	 */
	private int mSelection = 0;
	/**
	 * Shown-column index of the pressed or sorted header, set by a header tap or by
	 * setClickHeadColumn.
	 */
	private int mClickHeadColumn = 0;
	// 用于画三角形
	private int tAngle_W = 6;
	private int tAngle_H = 10;

	/**
	 * Horizontal padding: CELL_WIDTH_SPACE is added to header text widths and
	 * CELL_WIDTH_CONTENT_SPACE to cell text widths when columns are sized.
	 */
	private static final int CELL_WIDTH_SPACE = Util.getTransInt(15);
	private static final int CELL_WIDTH_CONTENT_SPACE = Util.getTransInt(5);
	private static final int MAIN_PAINT_TEXT_SIZE = Globe.stockPondFontNormal;
	private static final int PAINT_CODE_NUMBER_TEXT_SIZE = Globe.stockPondFontNormal;
	private static final int PAINT_SMALL_CODE_NUMBER_TEXT_SIZE = Globe.stockPondFontSmall;
	/**
	 * Tall enough for two lines of small text plus 10 px, so paintItem can stack two strings in
	 * one row; the constructor multiplies it by the font scale.
	 */
	public static final int CELL_HEIGHT = PAINT_SMALL_CODE_NUMBER_TEXT_SIZE * 2 + 10;
	public static final int HEAD_HEIGHT = CELL_HEIGHT;

	/**
	 * Column labels; their count sizes every per-column width array, so setHeaders has to run
	 * before the first setData.
	 */
	private String mHeaders[] = null;
	/**
	 * mData and mColors are parallel: row j's text and colour for a column share the same index,
	 * and every add or remove below touches both so they stay the same length.
	 */
	private Vector<String[]> mData = new Vector<String[]>();
	private Vector<int[]> mColors = new Vector<int[]>();

	/**
	 * Pixel extent of all rows and of all shown columns, used to derive the scroll bounds.
	 */
	private int mDataPaintHeight = 0;
	private int mDataPaintWidth = 0;

	/**
	 * Number of pinned left columns; the scrollable clip starts after their total width, and
	 * paintContent draws them specially for the values 1 and 2.
	 */
	private int mLeftAptoticColumnNumber = 2;
	/**
	 * Maps a shown-column index to a data column index; null means all columns are shown in order,
	 * in which case updateInfoByData sets ShownColumCount to the header count.
	 */
	private byte[] mCanShownColumnId = null;

	/**
	 * Per data column flag telling whether its header can be tapped to sort; selectHeadColum
	 * indexes it by data column id.
	 */
	private boolean[] canClick = null;
	private int ShownColumCount = 0;

	/**
	 * Subtracted from raw event coordinates so touches are tested in the same space as the
	 * control's rectangles.
	 */
	private int mBeginY = 0;
	private int mBeginX = 0;
	/**
	 * Threshold for moveUpOneItem, computed in setRect as 65 minus the rows that fit in the
	 * content area.
	 */
	private int mMaxShowRow = 0;
	/**
	 * Absolute index of the first row of the batch about to be added; addData derives mBeginId and
	 * mEndId from it.
	 */
	private int mSendId;
	// 页面开始的数据的Id(绝对位置)
	private int mBeginId;
	// 页面结束的数据的Id(绝对位置)
	private int mEndId;
	// 分段请求后，数据的长度
	private int mDataLength;
	// 本次添加的数据长度
	private int mAddDataLength;
	// 数据总长度所有的，也就是总共有多少条数据
	private int mAllDataLengthWillPut;

	// 翻页方向：3 向下加载，2 向上加载
	private int mSendType = 3;

	/**
	 * Built in setRect from each bitmap's own nine-patch chunk, so the bitmaps must be nine-patch
	 * resources.
	 */
	private NinePatch mHeadNormalBackgroundNinePatch, mHeadBigIndexBackgroundNinePatch, mHighLightNinePatch;

	private Bitmap mHeadNormalBackgroundDrawable, mHeadBigIndexBackgroundDrawable, mHighLightDrawable;
	private Bitmap mUparrowBitmap, mDownarrowBitmap;
	/**
	 * mLoadingBitmap is the scaled spinner image; mLoadingSetoffBitmap is an offscreen copy that
	 * paintLoadItem redraws rotated on every frame through mLoadingCanvas.
	 */
	private Bitmap mLoadingBitmap;
	private Bitmap mLoadingSetoffBitmap;

	private int mTurn = NONE_TURN;

	/**
	 * Covers the full control width including the right image column, unlike mRectHead, and is
	 * used only for the header background.
	 */
	private RectF mRectFHead = null;
	// 由表头名称查找得到
	private int mSymbolCodeIndex = -1;
	/**
	 * Both stay -1 until setHeaders finds the matching header labels; -1 disables name truncation
	 * and code conversion when rows are stored.
	 */
	private int mSymbolNameIndex = -1;

	/**
	 * Multiplies text sizes and cell dimensions; set once in the constructor.
	 */
	private float mFontScale = 1.0f;

	/**
	 * Column at the right edge below the header; taps here report action 1 to the listener instead
	 * of 0.
	 */
	private Rectangle mRectRightImage;
	private Bitmap mRightImageBitmapNormal, mRightImageBitmapDown;
	private String mRightImageInfo;

	/**
	 * Spinner angle in degrees, advanced by 30 on each paintLoadItem call and wrapped at 360.
	 */
	int trancelate = 0;

	/**
	 * Widest content width plus padding per data column; it only grows across batches until
	 * removeData clears it, and it becomes mColumnCellWidths.
	 */
	private int[] mMaxColumeFieldWidth = null;

	/**
	 * Unit direction of the current fling; the travelled distance is multiplied by these to get
	 * the X and Y movement.
	 */
	private float mCoeffX = 0.0f;
	private float mCoeffY = 1.0f;

	/**
	 * Default cell width, header height and row height, all scaled by the font scale in the
	 * constructor.
	 */
	private int cellWidth;
	private int cellHeight;
	private int headHeight;

	/**
	 * SCROLL_MODE progress is timePassed multiplied by this reciprocal, giving 0 at the start and
	 * 1 at mDuration.
	 */
	private float mDurationReciprocal;
	private float mDeltaX;
	private float mDeltaY;
	/**
	 * True when no animation runs; computeScrollOffset returns false at once in that state.
	 */
	private boolean mFinished;
	/**
	 * When true, addLoadItem adds no loading rows, addData skips window trimming, and the
	 * extra-data setters treat add as overwrite.
	 */
	private boolean mIsScroll;
	/**
	 * Set once movement passes the touch slop, or at once when a finger lands during an animation;
	 * it decides whether ACTION_UP flings or clicks.
	 */
	private boolean mIsBeingDragged = false;

	/**
	 * Set when a page request has been sent; it blocks further requests in resetPosition and lets
	 * paintContent draw loading rows, and only forceSend clears it.
	 */
	private boolean isSend;
	private float mViscousFluidNormalize;
	private float mViscousFluidScale;

	/**
	 * SCROLL_MODE eases between start and final, FLING_MODE decelerates from a velocity, and
	 * DOWN_MODE marks a finger down with no scroll yet, which ACTION_UP treats as a tap.
	 */
	private static final int SCROLL_MODE = 0;
	private static final int FLING_MODE = 1;
	private static final int DOWN_MODE = 2;
	/**
	 * Direction of the last move; 0 means none and is set by abortAnimation and by clamping at a
	 * bound. DIR_UP means the finger moved up, so later rows come into view.
	 */
	private int DIR_UP = 1;
	private int DIR_DOWN = 2;
	private int DIR_LEFT = 3;
	private int DIR_RIGHT = 4;

	/**
	 * Scroller output; computeScroll copies these into mScrollX and mScrollY when they change.
	 */
	private int mCurrX;
	private int mCurrY;
	private int mDuration;
	private long mStartTime;
	private int mStartX;
	private int mStartY;
	private int mFinalX;
	private int mFinalY;
	private int mDir;
	private int mMode;
	/**
	 * Fling deceleration in pixels per second squared, derived in the constructor from the screen
	 * density and the platform scroll friction.
	 */
	private final float mDeceleration;

	/**
	 * Obtained on the first touch event and recycled on ACTION_UP after a drag, so a new one is
	 * obtained for the next gesture.
	 */
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private int mTouchSlop;
	private float mLastMotionY;
	/**
	 * Initial fling speed in pixels per second, read by the fling distance formula.
	 */
	private float mVelocity;

	/**
	 * Density-scaled fling thresholds in pixels per second; at density 2 they are 100 and 8000.
	 */
	private int mMinimumVelocity;
	private int mMaximumVelocity;

	// 存放额外的数据
	private Hashtable<Integer, Vector<String>> mExtraRowData;
	/**
	 * Parallel to mExtraRowData, keyed by the same column index with one colour per row;
	 * paintContent reads column 0 of both when one column is pinned.
	 */
	private Hashtable<Integer, Vector<Integer>> mExtraRowColor;
	// 存放额外的重要的数据
	private Hashtable<Integer, Vector<String>> mExtraImportantData;
	/**
	 * Reused for every range message; showToast replaces its view each time.
	 */
	private Toast mToast;

	// 右边图片的宽度
	private int mRightImageWidth;

	/**
	 * Press flags drive the row highlight and the pressed right image; both are cleared when a
	 * touch leaves the control or a tap is resolved.
	 */
	private boolean mIsPressOnItem;

	private boolean mIsPressOnRightImage;

	// 分割线的颜色
	private final int DIVIDER_COLOR;

	/**
	 * Sets up the paints, velocity thresholds and scaled cell sizes, but no rectangles or bitmaps;
	 * those come from setRect, which must run before measuring, drawing or touching.
	 */
	public TableListControl(Context context, float fontScale) {
		super(context);
		mContext = context;
		mFontScale = fontScale;
		// Dots per inch from the density factor, feeding the deceleration formula below.
		float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
		mDeceleration = 386.0878f * ppi * ViewConfiguration.getScrollFriction();

		mMainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mMainPaint.setTextSize((int) (MAIN_PAINT_TEXT_SIZE * fontScale));
		mPaintCodeNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintCodeNumber.setTextSize((int) (PAINT_CODE_NUMBER_TEXT_SIZE * fontScale));
		mPaintCodeNumber.setFakeBoldText(true);

		mPaintLoadingImg = new Paint();

		mPaintSmallCodeNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSmallCodeNumber.setTextSize((int) (PAINT_SMALL_CODE_NUMBER_TEXT_SIZE * fontScale));
		mPaintSmallCodeNumber.setFakeBoldText(true);

		final ViewConfiguration configuration = ViewConfiguration.get(mContext);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;
		mMinimumVelocity = (int) (50 * density + 0.5f);
		mMaximumVelocity = (int) (4000 * density + 0.5f);
		mTouchSlop = configuration.getScaledTouchSlop();

		// Wide enough for four characters of main text plus padding; with text size 20, padding 15
		// and scale 1.5 this gives (80 + 15) * 1.5 = 142 px.
		cellWidth = (int) ((MAIN_PAINT_TEXT_SIZE * 4 + CELL_WIDTH_SPACE) * fontScale);
		cellHeight = (int) (CELL_HEIGHT * fontScale);
		headHeight = (int) (HEAD_HEIGHT * fontScale);
		mCurrX = 0;
		mCurrY = 0;

		mExtraRowData = new Hashtable<Integer, Vector<String>>();
		mExtraRowColor = new Hashtable<Integer, Vector<Integer>>();
		mExtraImportantData = new Hashtable<Integer, Vector<String>>();

		// The code-key vector is created up front because findMotionRow reads its size without a
		// null check.
		mExtraImportantData.put(IMPORTANT_DATA_KEYS[IMPORTANT_DATA_SYMBOL_CODE_INDEX], new Vector<String>());

		mToast = Toast.makeText(application, "", Toast.LENGTH_SHORT);

		mRightImageWidth = 0;

		mIsPressOnItem = false;
		mIsPressOnRightImage = false;

		DIVIDER_COLOR = mContext.getResources().getColor(R.color.table_list_control_divider_color);
	}

	/**
	 * 
	 * @param align
	 *            1 为居中，8 为靠右，其他值为靠左
	 */
	public void setContentAlign(int align) {
		mContentAlign = align;
	}

	public void setHeaderBgType(int headerBgType) {
		mHeaderBgType = headerBgType;
	}

	public TableListControl(Context context) {
		this(context, 1.0f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always reports the control's own rectangle, so the size
		// comes only from setRect.
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}

	public void scrollToBottom() {
		// revertYPosition calls abortAnimation, so mDir is already 0 when resetPosition runs here
		// and reaching the lower loading row does not send a page request.
		revertYPosition();
		mScrollY = mMinY;
		resetPosition();
		mDir = 0;
	}

	/**
	 * 根据当前数据重新计算绘制区域和滚动范围
	 */
	public void updateInfoByData() {
		// Empty data leaves the bounds untouched, so they keep their previous values until rows
		// arrive.
		if (mData == null || mData.size() == 0)
			return;
		mDataLength = mData.size();
		if (mCanShownColumnId == null) {
			ShownColumCount = mHeaders.length;
		}
		// Total width of all shown columns; for example, three columns of 100 px give 300.
		mDataPaintWidth = getCellWidthS(ShownColumCount - 1);
		mDataPaintHeight = cellHeight * mDataLength;
		mMaxX = 0;
		// With 300 px of columns in a 250 px content area, mMinX becomes the control's x minus 50;
		// when everything fits, horizontal scrolling is locked at 0.
		if (mDataPaintWidth > mRectContent.getWidth()) {
			mMinX = getMyRectX() - (mDataPaintWidth - mRectContent.getWidth());
		} else {
			mMinX = mMaxX;
		}
		mMaxY = 0;
		// For example, 30 rows of 40 px in a 400 px area give mMinY = -(1200 - 400) = -800.
		if (mDataPaintHeight > mRectContent.getHeight()) {
			mMinY = 0 - (mDataPaintHeight - mRectContent.getHeight());
		} else {
			mMinY = mMaxY;
		}
	}

	public void setRectWithBounds(Rectangle _rect, Class<?> layoutClass) {
		// Same layout with no right image column.
		setRect(_rect.getBounds(), 0, layoutClass);
	}

	public void setRectWithBounds(Rectangle _rect, int rightImageWidth, Class<?> layoutClass) {
		setRect(_rect.getBounds(), rightImageWidth, layoutClass);
	}

	public void setRectWithBoundsHaveDefaultRightImage(Rectangle _rect, Class<?> layoutClass) {
		// Loads the default arrow bitmaps and label only once; the normal bitmap's width then
		// becomes the right image column width.
		if (mRightImageBitmapNormal == null) {
			mRightImageBitmapNormal = Util.createAptoticBitmapBaseR(application.getResources(),
					R.drawable.enter_in_minute_arrow_normal);
		}
		if (mRightImageBitmapDown == null) {
			mRightImageBitmapDown = Util.createAptoticBitmapBaseR(application.getResources(),
					R.drawable.enter_in_minute_arrow_down);
		}
		if (mRightImageInfo == null) {
			mRightImageInfo = application.getString(R.string.detailInfo);
		}
		setRect(_rect.getBounds(), mRightImageBitmapNormal.getWidth(), layoutClass);
	}

	/**
	 * Builds all geometry from the given rectangle: the right image column takes rightImageWidth
	 * from the right edge and the header and content share what remains.
	 */
	private void setRect(Rectangle rect, int rightImageWidth, Class<?> layoutClass) {
		// 按父容器的类型设置布局参数，坐标也一并设置
		Util.setLayoutParamsWithContainerClassAndRect(layoutClass, this, rect);

		setMyRect(rect);
		mRightImageWidth = rightImageWidth;
		mRectRightImage = new Rectangle(getMyRectWidth() - mRightImageWidth + 1, getMyRectY() + headHeight,
				mRightImageWidth, getMyRectHeight() - headHeight);

		final int REMAINING_WIDHT = getMyRectWidth() - mRightImageWidth;

		mRectHead = new Rectangle(getMyRectX(), getMyRectY(), REMAINING_WIDHT, headHeight);
		mRectContent = new Rectangle(getMyRectX(), getMyRectY() + headHeight, REMAINING_WIDHT, getMyRectHeight()
				- headHeight);
		mRectFHead = new RectF(getMyRectX(), getMyRectY(), getMyRectX() + getMyRectWidth(), getMyRectY() + headHeight);
		// Example: content 300 px high with 40 px rows gives 300 % 40 = 20, so 300 / 40 + 2 = 9
		// rows and mMaxShowRow = 65 - 9 = 56; an exact fit of 320 px gives 320 / 40 + 1 = 9 as
		// well.
		mMaxShowRow = 65
				- (mRectContent.getHeight() % cellHeight == 0 ? mRectContent.getHeight() / cellHeight + 1 : mRectContent
						.getHeight()
						/ cellHeight + 2);
		// 以上计算，是为了计算 一页显示多少条数据，默认为数据展示到第65个位置。

		mHighLightDrawable = Util.createBitmap_normal(application.getResources(), R.drawable.highlight_pressed);
		mHeadNormalBackgroundDrawable = Util.createBitmap_normal(application.getResources(), R.drawable.btn4_down);
		mHeadBigIndexBackgroundDrawable = Util.createBitmap_normal(application.getResources(), R.drawable.btn_default);

		mHighLightNinePatch = new NinePatch(mHighLightDrawable, mHighLightDrawable.getNinePatchChunk(), null);
		mHeadNormalBackgroundNinePatch = new NinePatch(mHeadNormalBackgroundDrawable,
				mHeadNormalBackgroundDrawable.getNinePatchChunk(), null);
		mHeadBigIndexBackgroundNinePatch = new NinePatch(mHeadBigIndexBackgroundDrawable,
				mHeadBigIndexBackgroundDrawable.getNinePatchChunk(), null);

		mUparrowBitmap = Util.createAptoticBitmapBaseR(application.getResources(), R.drawable.zfpx_arrow);
		mDownarrowBitmap = Util.createAptoticBitmapBaseR(application.getResources(), R.drawable.dfpx_arrow);

		// Scales the spinner to the row height; a 45 px row gives 45 / 30 = 1.5.
		float loadingScale = (float) cellHeight / (float) 30;
		mLoadingBitmap = Util.createBitmap(application.getResources(), R.drawable.loading, loadingScale, loadingScale);

		// An offscreen bitmap the size of the spinner, so the spinner can be rotated without
		// rotating the main canvas.
		mLoadingSetoffBitmap = Bitmap.createBitmap(mLoadingBitmap.getWidth(), mLoadingBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		mLoadingCanvas = new Canvas(mLoadingSetoffBitmap);
		mLoadingCanvas.drawBitmap(mLoadingBitmap, 0, 0, mPaintLoadingImg);
		mLoadingCanvas.save(Canvas.ALL_SAVE_FLAG);
		mLoadingCanvas.restore();
	}

	public void setItemNum(int num) {
		return;
	}

	/**
	 * 根据是否还有未加载的数据，在列表上下方添加“载入中”项并调整滚动范围
	 */
	public void addLoadItem() {
		// Both flags are recomputed on every call; loading rows appear only while scrolling is
		// enabled and rows exist beyond mEndId or before mBeginId. For example, mEndId 64 with 200
		// total rows adds a lower row.
		hasLoadItem_down = false;
		hasLoadItem_up = false;
		if (!mIsScroll) {
			if (mEndId < mAllDataLengthWillPut - 1) {
				hasLoadItem_down = true;
			}
			if (mBeginId > 0) {
				hasLoadItem_up = true;
			}
		}
		// Each loading row widens the bounds by one cell so it can be scrolled into view;
		// updateInfoByData has to run first, because a second call without it widens the bounds
		// again.
		if (hasLoadItem_down == true) {
			mMinY -= cellHeight;
		}
		if (hasLoadItem_up == true) {
			mMaxY += cellHeight;
		}
		resetPosition();
	}

	@Override
	public void onDraw(Canvas g) {
		// computeScroll runs after painting, so each frame advances the scroller and posts the
		// next invalidate.
		paintHead(g);
		paintContent(g);
		computeScroll();
	}

	/**
	 * 画table的头部
	 * 
	 * @param g
	 */
	public void paintHead(Canvas g) {
		g.save();
		int offsetX = mScrollX;
		int offsetY = mScrollY;

		// The normal type paints mHeadBigIndexBackgroundNinePatch across the whole header,
		// including the right image column.
		if (mHeaderBgType == HEADER_BG_TYPE_NORMAL) {
			mHeadBigIndexBackgroundNinePatch.draw(g, mRectFHead);
		} else if (mHeaderBgType == HEADER_BG_TYPE_BiG_INDEX) {
			BaseGraphicsFunction.drawRect(mRectFHead.left, mRectFHead.top, mRectFHead.right - mRectFHead.left,
					mRectFHead.bottom - mRectFHead.top, 0xff636363, g);
			BaseGraphicsFunction.drawRect(getMyRect().getX(), getMyRect().getY(), getMyRect().getWidth(),
					getMyRect().getHeight(), 0xff636363, g);
		}

		{
			// Clips the scrollable header labels to the span between the pinned columns and the
			// right image column, so scrolled labels never cover the fixed parts.
			int rectLeft = getCellWidthS(mLeftAptoticColumnNumber - 1);
			int rectRight = getMyRectWidth() - mRightImageWidth;
			int rectTop = getMyRectY(); // 表头可滚动部分的绘制区域
			int rectBottom = rectTop + headHeight;
			Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
			g.clipRect(rect);
			mMainPaint.setFakeBoldText(false);

			String stringHeader;
			int tempPosition = mLeftAptoticColumnNumber;

			// Starts at the first visible scrollable column; with a shown-column map, i is a shown
			// index mapped to a data column and the loop stops at ShownColumCount.
			for (int i = mFirstColumn + tempPosition; i < mHeaders.length && i < mHeaders.length; i++) {
				if (mCanShownColumnId != null) {
					if (i < ShownColumCount) {
						stringHeader = mHeaders[(int) mCanShownColumnId[i]];
					} else {
						break;
					}

				} else {
					stringHeader = mHeaders[i];
				}
				int paintCorlor = 0xffffffff;
				int headerPostionX;
				mMainPaint.setColor(paintCorlor);
				int stringWidth = BaseGraphicsFunction.stringWidthWithPaint(stringHeader, mMainPaint);
				int signStringWidth = BaseGraphicsFunction.stringWidthWithPaint(stringHeader + "*", mMainPaint);
				boolean isDrawExtraActionSign = false;
				// Maps the tapped shown column to its data column, because canClick is indexed by
				// data column.
				int id = mClickHeadColumn;
				if (mCanShownColumnId != null && mClickHeadColumn >= 0) {
					id = mCanShownColumnId[mClickHeadColumn];
				}

				// The active sortable column gets a pressed background, and its label plus arrow
				// are centred together; a 100 px column with 40 px text and a 10 px arrow starts
				// the label at (100 - 40 - 10) >> 1 = 25.
				if (mClickHeadColumn == i && canClick != null && canClick[id]) {
					isDrawExtraActionSign = false;
					// 为选中的表头画一个按钮的底背景

					// ninepath点九节图
					RectF headRect = new RectF(getMyRectX() + offsetX + getCellWidthS(mClickHeadColumn - 1),
							getMyRectY(), getMyRectX() + offsetX + getCellWidthS(mClickHeadColumn - 1)
									+ getColumnCellWidth(mClickHeadColumn), getMyRectY() + headHeight);

					mHeadNormalBackgroundNinePatch.draw(g, headRect);

					headerPostionX = getMyRectX() + offsetX + getCellWidthS(i - 1)
							+ (getColumnCellWidth(i) - stringWidth - mUparrowBitmap.getWidth() >> 1);

					if (mTurn == UP_TO_DOWN_TURN) {
						BaseGraphicsFunction.drawBitmap(mUparrowBitmap, headerPostionX + stringWidth + 2, getMyRectY()
								+ (headHeight - mUparrowBitmap.getHeight() >> 1), g);
					} else {
						BaseGraphicsFunction.drawBitmap(mDownarrowBitmap, headerPostionX + stringWidth + 2, getMyRectY()
								+ (headHeight - mDownarrowBitmap.getHeight() >> 1), g);
					}

				} else if (canClick != null && canClick[i]) {
					// Other sortable columns show the label with a trailing asterisk, centred
					// using the wider measured width.
					isDrawExtraActionSign = true;
					stringWidth = signStringWidth;
					headerPostionX = getMyRectX() + offsetX + getCellWidthS(i - 1)
							+ (getColumnCellWidth(i) - stringWidth >> 1);
				} else {
					headerPostionX = getMyRectX() + offsetX + getCellWidthS(i - 1)
							+ (getColumnCellWidth(i) - stringWidth >> 1);

				}

				if (isDrawExtraActionSign) {
					// Vertical position (headHeight - text size) >> 1 centres the label using the
					// unscaled text size.
					BaseGraphicsFunction.drawStringWithP(stringHeader + "*", headerPostionX, getMyRectY()
							+ (headHeight - MAIN_PAINT_TEXT_SIZE >> 1), Paint.Align.LEFT, g, mMainPaint);

				} else {
					BaseGraphicsFunction.drawStringWithP(stringHeader, headerPostionX, getMyRectY()
							+ (headHeight - MAIN_PAINT_TEXT_SIZE >> 1), Paint.Align.LEFT, g, mMainPaint);
				}
			}
		}
		g.restore();
		// 重新设置paint的属性
		mMainPaint.setFakeBoldText(false);
		mMainPaint.setColor(0xffffffff);

		// Pinned header labels are drawn after the clip is restored, so they stay fixed and are
		// centred in their own columns.
		int xx = getMyRectX() + getColumnCellWidth(0) / 2;
		BaseGraphicsFunction.drawStringWithP(mHeaders[0], xx, getMyRectY()
				+ (cellHeight - MAIN_PAINT_TEXT_SIZE) / 2, Paint.Align.CENTER, g, mMainPaint);

		if (mLeftAptoticColumnNumber == 2) {
			xx = getMyRectX() + getColumnCellWidth(0) + getColumnCellWidth(1) / 2;
			BaseGraphicsFunction.drawStringWithP(mHeaders[1], xx, getMyRectY()
					+ (cellHeight - MAIN_PAINT_TEXT_SIZE) / 2, Paint.Align.CENTER, g, mMainPaint);
		}
		// Caps the last row for the divider loop at the last real row, so no divider is drawn for
		// empty slots.
		int len = mLastPosition;
		if (len > mDataLength - 1)
			len = mDataLength - 1;

		// The right column's header shows the info label only when a width, a bitmap and the label
		// are all set.
		if (mRightImageWidth > 0 && mRightImageBitmapNormal != null && mRightImageInfo != null) {
			g.save();
			int rectLeft = getMyRectWidth() - mRightImageWidth;
			int rectRight = getMyRectWidth();
			int rectTop = getMyRectY();
			int rectBottom = getMyRectY() + headHeight;
			Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);

			g.clipRect(rect);
			mMainPaint.setFakeBoldText(false);
			mMainPaint.setColor(application.getResources().getColor(R.color.white_color));
			BaseGraphicsFunction.drawStringWithP(mRightImageInfo, rectLeft + (mRightImageWidth >> 1), rectTop
					+ (headHeight - MAIN_PAINT_TEXT_SIZE >> 1), Paint.Align.CENTER, g, mMainPaint);
			g.restore();
		}

		g.save();
		int rectLeft = getMyRectX();
		int rectRight = getMyRectX() + getMyRectWidth();
		int rectTop = mRectContent.getY();
		int rectBottom = getMyRectY() + getMyRectHeight();
		Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
		g.clipRect(rect);
		// One divider under each visible row, moving with mScrollY; the clip starts at the content
		// top so dividers never cross the header.
		for (int j = mFirstPosition; j <= len && len >= 0; j++) {
			BaseGraphicsFunction.drawLine(getMyRectX(), rectTop + offsetY + cellHeight * (j + 1), getMyRectWidth(),
					rectTop + offsetY + cellHeight * (j + 1), DIVIDER_COLOR, g);
		}
		g.restore();

	}

	/**
	 * 画列表数据的内容
	 * 
	 * @param g
	 */
	public void paintContent(Canvas g) {
		// Nothing is painted, including pinned columns and right images, until at least one row
		// exists.
		if (mData == null || mData.size() == 0)
			return;
		g.save();

		// mSelection is one-based, so the highlight covers the row that starts at cellHeight *
		// (mSelection - 1) + mScrollY below the content top.
		if (mIsPressOnItem) {
			if (mDataLength > 0 && mSelection > 0 && mSelection <= mData.size()) {
				int yy = mRectContent.getY() + (cellHeight * (mSelection - 1) + mScrollY);
				RectF highlightRect = new RectF(getMyRectX(), yy, getMyRectWidth(), cellHeight + yy);
				mHighLightNinePatch.draw(g, highlightRect);
			}
		}

		{
			int offsetX = mScrollX;
			int offsetY = mScrollY;

			int rl, rr, rt, rb;

			// Clips scrollable cells to the area between the pinned columns and the right image
			// column.
			int tempPosition = mLeftAptoticColumnNumber;
			rl = getCellWidthS(tempPosition - 1);
			rr = getMyRectWidth() - mRightImageWidth;
			rt = mRectContent.getY();
			rb = getMyRectY() + getMyRectHeight();
			Rect rect = new Rect(rl, rt, rr, rb);
			g.clipRect(rect);

			// Column 0 is always pinned and is skipped; columns at or past ShownColumCount do not
			// exist and end the loop.
			for (int i = mFirstColumn + tempPosition; i <= mLastColumn; i++) {
				if (i == 0) {
					continue;
				}
				if (i >= ShownColumCount) {
					break;
				}
				for (int j = mFirstPosition; j <= mLastPosition && j < mDataLength; j++) {
					// 这一行有数据时才画
					if (mData.elementAt(j).length > 0) {
						String text;
						int align, color;
						if (mCanShownColumnId != null) {
							text = mData.elementAt(j)[mCanShownColumnId[i]];
							align = mContentAlign;
							color = mColors.elementAt(j)[mCanShownColumnId[i]];
						} else {
							text = mData.elementAt(j)[i];
							align = mContentAlign;
							color = mColors.elementAt(j)[i];
						}
						// A column's left edge is the summed width of the columns before it plus
						// the horizontal offset; with 100 px columns, i = 3 and mScrollX = -150 it
						// is x + 300 - 150.
						paintCell(g, text, getMyRectX() + offsetX + getCellWidthS(i - 1), rt + offsetY + cellHeight * j,
								align, color, getColumnCellWidth(i));
					}
				}
			}
		}

		g.restore();
		g.save();

		// Pinned columns get their own clip and move only vertically, because no horizontal offset
		// is applied to them.
		int offsetY = mScrollY;

		int rl, rr, rt, rb;

		rl = getMyRectX();
		rr = rl + getCellWidthS(mLeftAptoticColumnNumber - 1);
		rt = mRectContent.getY();
		rb = getMyRectY() + getMyRectHeight();

		Rect rect2 = new Rect(rl, rt, rr, rb);
		g.clipRect(rect2);

		int len = mLastPosition;
		if (len > mDataLength - 1)
			len = mDataLength - 1;
		for (int j = mFirstPosition; j <= len && j < mDataLength; j++) {
			if (mData.elementAt(j).length > 0) {
				// 画重点数据
				if (mLeftAptoticColumnNumber == 1) {
					// With one pinned column and extra data for column 0, the cell shows two
					// lines: the row text above and mExtraRowData's entry below, so mExtraRowColor
					// for column 0 needs at least j + 1 entries.
					if (mExtraRowData.get(0) != null) {
						paintItem(g, mData.elementAt(j)[0], mExtraRowData.get(0).get(j), getMyRectX(),
								rt + offsetY + cellHeight * j, 1, mColors.elementAt(j)[0],
								mExtraRowColor.get(0).get(j), getColumnCellWidth(0));
					} else {
						paintCell(g, mData.elementAt(j)[0], getMyRectX(), rt + offsetY + cellHeight * j,
								1, mColors.elementAt(j)[0], getColumnCellWidth(0));
					}
				} else if (mLeftAptoticColumnNumber == 2) {
					// With two pinned columns, the first shows the code in the fixed code colour
					// and the second the name in that row's colour.
					paintTwoColumnItem(g, mData.elementAt(j)[0], mData.elementAt(j)[1], getMyRectX(), rt + offsetY
							+ cellHeight * j, 1, mContext.getResources().getColor(
							R.color.symbol_code_color), mColors.elementAt(j)[1], 0);
				}

			}
		}

		g.restore();

		// One arrow per visible row; the pressed row shows the down bitmap while the finger is on
		// the right image column.
		if (mRightImageWidth > 0 && mRightImageBitmapNormal != null && mRightImageInfo != null) {
			g.save();
			rl = getMyRectWidth() - mRightImageWidth;
			rr = getMyRectWidth();
			rt = mRectContent.getY();
			rb = getMyRectY() + getMyRectHeight();

			rect2 = new Rect(rl, rt, rr, rb);
			g.clipRect(rect2);
			len = mLastPosition;
			if (len > mDataLength - 1) {
				len = mDataLength - 1;
			}

			for (int j = mFirstPosition; j <= len && j < mDataLength; j++) {
				if (mIsPressOnRightImage && mSelection - 1 == j) {
					BaseGraphicsFunction.drawBitmap(mRightImageBitmapDown, rl
							+ (mRightImageWidth - mRightImageBitmapDown.getWidth() >> 1), rt + offsetY
							+ cellHeight * j + (cellHeight - mRightImageBitmapDown.getHeight() >> 1), g);
				} else {
					BaseGraphicsFunction.drawBitmap(mRightImageBitmapNormal, rl
							+ (mRightImageWidth - mRightImageBitmapNormal.getWidth() >> 1), rt + offsetY + cellHeight * j
							+ (cellHeight - mRightImageBitmapNormal.getHeight() >> 1), g);
				}
			}
			g.restore();
		}

		// Loading rows are drawn only after a page request is sent: the lower one right after the
		// last data row once the visible range passes the data, the upper one above row 0 when
		// scrolled past the top.
		if (isSend) {
			if (hasLoadItem_down) {
				if (mLastPosition >= mDataLength) {
					paintLoadItem(g, getMyRectX(), rt + offsetY + cellHeight * (mDataLength));
					BaseGraphicsFunction.drawLine(getMyRectX(), rt + offsetY + cellHeight * (mDataLength + 1),
							getMyRectWidth(), rt + offsetY + cellHeight * (mDataLength + 1), 0xffffff00, g);
				}
			}
			if (hasLoadItem_up) {
				if (mScrollY > 0 && mFirstPosition == 0) {
					paintLoadItem(g, getMyRectX(), rt + offsetY - cellHeight);
					BaseGraphicsFunction.drawLine(getMyRectX(), rt + offsetY, getMyRectWidth(), rt + offsetY, 0xffffff00,
							g);

				}
			}
		}
		// A right-pointing marker shows that more columns lie to the right; a left-pointing marker
		// appears once the first scrollable column is scrolled away.
		if (mLastColumn < ShownColumCount - 1) {
			paintTriangle(1, getMyRectX() + getMyRectWidth() - tAngle_W - mRightImageWidth, getMyRectY() + 1, tAngle_W,
					tAngle_H, g);
		}
		if (mFirstColumn > 0) {
			paintTriangle(0, getMyRectX() + getCellWidthS(mLeftAptoticColumnNumber - 1) + 1, getMyRectY() + 1, tAngle_W,
					tAngle_H, g);
		}
	}

	/**
	 * 画列表头的三角符号，type 为0画左，1画右
	 * 
	 * @param type
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param g
	 */
	private void paintTriangle(int type, int x, int y, int w, int h, Canvas g) {
		// Builds a triangle in a w by h box with its tip at mid-height; for type 0 with x = 10, y
		// = 1, w = 6, h = 10, the tip is at (10, 6) and the base runs from (16, 1) to (16, 11),
		// each pulled in by one pixel.
		int x1, x2, x3;
		int y1, y2, y3;
		// 左
		if (type == 0) {
			x1 = x;
			y1 = y + h / 2;

			x2 = x + w;
			y2 = y;

			x3 = x2;
			y3 = y2 + h;

			BaseGraphicsFunction.mPaint.setColor(0xff00ffff);
			BaseGraphicsFunction.fillTriangle(x1 + 1, y1, x2, y2 + 1, x3, y3 - 1, g);

		} else { // 右
			x2 = x;
			y2 = y;

			x3 = x2;
			y3 = y + h;

			x1 = x + w;
			y1 = y + h / 2;

			BaseGraphicsFunction.mPaint.setColor(0xff00ffff);
			BaseGraphicsFunction.fillTriangle(x1 - 1, y1, x2 + 1, y2 + 1, x3 + 1, y3 - 1, g);
		}
	}

	/**
	 * 画的一个单元格子
	 * 
	 * @param g
	 * @param s
	 * @param _x
	 * @param _y
	 * @param align
	 *            1 为居中，8 为靠右，其他值为靠左
	 * @param color
	 */
	private void paintCell(Canvas g, String s, int _x, int _y, int align, int color, int currentCellWidth) {
		// A null string draws nothing; text is centred vertically with the unscaled main text
		// size, and align 1 anchors the centre, 8 the right edge, anything else the left edge.
		if (s == null)
			return;

		mMainPaint.setFakeBoldText(true); mMainPaint.setColor(color);
		int xx = _x;
		if (align == 1) { xx = _x + currentCellWidth / 2;
			BaseGraphicsFunction.drawStringWithP(s, xx, _y
					+ (cellHeight - MAIN_PAINT_TEXT_SIZE) / 2, Paint.Align.CENTER, g, mMainPaint);
		} else if (align == 8) { xx = _x + currentCellWidth;
			BaseGraphicsFunction.drawStringWithP(s, xx, _y
					+ (cellHeight - MAIN_PAINT_TEXT_SIZE) / 2, Paint.Align.RIGHT, g, mMainPaint);
		} else { 
			BaseGraphicsFunction.drawStringWithP(s, xx, _y
					+ (cellHeight - MAIN_PAINT_TEXT_SIZE) / 2, Paint.Align.LEFT, g, mMainPaint);
		}
	}

	/**
	 * 
	 * @param g
	 *            两列显示同一个股票的代码和名称
	 * @param code
	 * @param name
	 * @param _x
	 * @param _y
	 * @param align
	 * @param codeColor
	 * @param nameColor
	 */
	private void paintTwoColumnItem(Canvas g, String code, String name, int _x, int _y, int align, int codeColor,
			int nameColor, int column) {
		// Draws the code centred in column 0 and the name centred in column 1, centring each
		// vertically with its own scaled text size.
		if (code == null || name == null)
			return;
		mMainPaint.setFakeBoldText(false);
		mMainPaint.setColor(nameColor);
		mPaintCodeNumber.setColor(codeColor);
		int xx = _x + getColumnCellWidth(0) / 2;
		BaseGraphicsFunction.drawStringWithP(code, xx, _y
				+ (cellHeight - (int) (PAINT_CODE_NUMBER_TEXT_SIZE * mFontScale)) / 2, Paint.Align.CENTER, g,
				mPaintCodeNumber);
		xx = getColumnCellWidth(0) + _x + getColumnCellWidth(1) / 2;
		BaseGraphicsFunction.drawStringWithP(name, xx, _y
				+ (cellHeight - (int) (MAIN_PAINT_TEXT_SIZE * mFontScale)) / 2, Paint.Align.CENTER, g, mMainPaint);
	}

	/**
	 * 
	 * @param g
	 *            一个单元格内画两个字符串
	 * @param upString
	 * @param downString
	 * @param _x
	 * @param _y
	 * @param align
	 * @param upColor
	 * @param downColor
	 */
	private void paintItem(Canvas g, String upString, String downString, int _x, int _y, int align, int upColor,
			int downColor, int currentCellWidth) {
		// Stacks two strings in one cell: the upper one 3 scaled pixels below the top, the lower
		// one raised from the bottom by the small text size plus 3, both scaled.
		if (upString == null || downString == null)
			return;
		mMainPaint.setFakeBoldText(false);
		mMainPaint.setColor(upColor);
		mPaintSmallCodeNumber.setColor(downColor);
		int xx = _x + currentCellWidth / 2;
		BaseGraphicsFunction.drawStringWithP(upString, xx, _y + (int) (3 * mFontScale), Paint.Align.CENTER, g,
				mMainPaint);
		BaseGraphicsFunction.drawStringWithP(downString, xx,
				cellHeight + _y - (int) ((PAINT_SMALL_CODE_NUMBER_TEXT_SIZE + 3) * mFontScale), Paint.Align.CENTER, g,
				mPaintSmallCodeNumber);
	}

	/**
	 * Draws into mLoadingSetoffBitmap; it is created in setRect.
	 */
	private Canvas mLoadingCanvas = null;
	/**
	 * Set by addLoadItem and read by resetPosition for page requests and by paintContent for
	 * drawing.
	 */
	private boolean hasLoadItem_down = false;
	private boolean hasLoadItem_up = false;

	/**
	 * 
	 * @param g
	 *            画“载入中”项及旋转的加载动画
	 * @param x
	 * @param y
	 */
	private void paintLoadItem(Canvas g, int x, int y) {
		// The label starts right after the spinner image; the spinner is rotated about its centre
		// into the offscreen bitmap and then copied to the row position.
		g.save();
		String title = "载入中...";
		mMainPaint.setColor(0xffffffff);
		BaseGraphicsFunction.drawStringWithP(title, x + mLoadingBitmap.getWidth(), y
				+ (cellHeight - MAIN_PAINT_TEXT_SIZE >> 1), Paint.Align.LEFT, g, mMainPaint);
		mLoadingCanvas.save();
		mLoadingCanvas.rotate(trancelate, mLoadingSetoffBitmap.getWidth() / 2, mLoadingSetoffBitmap.getHeight() / 2);
		// Thirty degrees per frame makes one full turn every 12 frames.
		trancelate = (trancelate + 30) % 360;
		mLoadingCanvas.drawBitmap(mLoadingBitmap, 0, 0, mPaintLoadingImg);
		mLoadingCanvas.restore();
		g.drawBitmap(mLoadingSetoffBitmap, x, y, mPaintLoadingImg);
		g.restore();
	}

	/**
	 * 把scroll坐标还原为原点
	 */
	public void revertAllPosition() {
		// Zeroing the final position too makes abortAnimation leave the scroller at the origin,
		// matching the reset offsets.
		mFinalX = 0;
		mFinalY = 0;

		mScrollX = 0;
		mScrollY = 0;
		abortAnimation();

		resetPosition();
	}

	/**
	 * 设置scroll为横坐标原点
	 */
	public void revertXPosition() {
		mFinalX = 0;

		mScrollX = 0;
		abortAnimation();

		resetPosition();
	}

	/**
	 * 设置scroll 为纵坐标原点
	 */
	public void revertYPosition() {
		mFinalY = 0;

		mScrollY = 0;
		abortAnimation();

		resetPosition();
	}

	/**
	 * 清空所有数据
	 */
	public void removeData() {
		// Empties rows, colours and every extra vector but keeps their keys, and drops the
		// measured widths so the next batch sizes the columns afresh; scroll offsets and bounds
		// are left unchanged.
		if (mData != null) {
			mData.removeAllElements();
			mColors.removeAllElements();

			removeImportantData();

			removeExtraRowData();

			mDataLength = 0;
			mMaxColumeFieldWidth = null;
		}
	}

	/**
	 * Empties each vector but keeps the keys, so the code-key vector that findMotionRow reads
	 * stays present.
	 */
	private void removeImportantData() {
		Enumeration<Integer> dataKeys = mExtraImportantData.keys();
		while (dataKeys.hasMoreElements()) {
			Integer key = dataKeys.nextElement();
			mExtraImportantData.get(key).removeAllElements();
		}
	}

	private void removeExtraRowData() {
		Enumeration<Integer> colorKeys = mExtraRowColor.keys();
		while (colorKeys.hasMoreElements()) {
			Integer key = colorKeys.nextElement();
			mExtraRowColor.get(key).removeAllElements();
		}

		Enumeration<Integer> dataKeys = mExtraRowData.keys();
		while (dataKeys.hasMoreElements()) {
			Integer key = dataKeys.nextElement();
			mExtraRowData.get(key).removeAllElements();
		}
	}

	/**
	 * Resolves a tap in priority order: header, then content, then right image column. A header
	 * tap starts a sort request, while row taps reach the listener only when the row has an entry
	 * in the code vector, with action 0 for content and 1 for the right image.
	 */
	private void findMotionRow(int x, int y) {
		if (mRectHead.contains(x, y)) {
			mClickHeadColumn = getSelectColumn(x);
			selectHeadColum();
			mIsPressOnItem = false;
			mIsPressOnRightImage = false;
		} else if (mRectContent.contains(x, y)) {
			mSelection = calculateContentSelection(y);
			mIsPressOnItem = false;
			mIsPressOnRightImage = false;
			if (mExtraImportantData.get(IMPORTANT_DATA_KEYS[IMPORTANT_DATA_SYMBOL_CODE_INDEX]).size() > 0) {
				if (mSelection - 1 < mExtraImportantData.get(IMPORTANT_DATA_KEYS[IMPORTANT_DATA_SYMBOL_CODE_INDEX])
						.size()) {
					if (application instanceof OnTableListControlListener) {
						((OnTableListControlListener) application).onTableListItemClick(this, mSelection - 1, 0);
					}
				}
			}
		} else if (mRectRightImage.contains(x, y)) {
			mSelection = calculateContentSelection(y);
			mIsPressOnItem = false;
			mIsPressOnRightImage = false;
			if (mExtraImportantData.get(IMPORTANT_DATA_KEYS[IMPORTANT_DATA_SYMBOL_CODE_INDEX]).size() > 0) {
				if (mSelection - 1 < mExtraImportantData.get(IMPORTANT_DATA_KEYS[IMPORTANT_DATA_SYMBOL_CODE_INDEX])
						.size()) {
					if (application instanceof OnTableListControlListener) {
						((OnTableListControlListener) application).onTableListItemClick(this, mSelection - 1, 1);
					}
				}
			}
		}
	}

	/**
	 * Converts y into a one-based row; with the content top at 50, mScrollY = -40 and 40 px rows,
	 * y = 135 gives 125 / 40 = 3 remainder 5, so 4, while y = 130 lands exactly on a boundary and
	 * gives 3.
	 */
	private int calculateContentSelection(int y) {
		int i = y - mRectContent.getY();
		int i1 = (i - mScrollY) / cellHeight;
		int j = (i - mScrollY) % cellHeight;
		int selection;
		if (j == 0) {
			selection = i1;
		} else {
			selection = i1 + 1;
		}
		return selection;
	}

	/**
	 * 当按住表格中的某一行，先高亮显示一下
	 * 
	 * @param x
	 * @param y
	 */
	private void showHighLightOnPressItem(int x, int y) {
		// Only records the press for highlighting; the click itself is decided on ACTION_UP.
		if (mRectContent.contains(x, y)) {
			mSelection = calculateContentSelection(y);
			mIsPressOnItem = true;
		} else if (mRectRightImage.contains(x, y)) {
			mSelection = calculateContentSelection(y);
			mIsPressOnRightImage = true;
		}
	}

	/**
	 * 对表格头，点击进行排序
	 */
	public void selectHeadColum() {
		// Column 0 never sorts; the shown index is mapped to a data column and the listener gets
		// that data column id.
		if (canClick != null && mClickHeadColumn > 0) {
			if (mClickHeadColumn < ShownColumCount) {
				int id;
				if (mCanShownColumnId != null) {
					id = mCanShownColumnId[mClickHeadColumn];
				} else {
					id = mClickHeadColumn;
				}

				if (canClick[id]) {
					if (application instanceof OnTableListControlListener) {
						((OnTableListControlListener) application).onTableListSort(id);
					}
				}
			}
		}
	}

	/**
	 * 每次对界面造成影响都要调用
	 */
	public void resetPosition() {
		// Scrolled past the top, row 0 stays first; otherwise, for example, mScrollY = -130 with
		// 40 px rows gives first row 3.
		if (mScrollY > 0) {
			mFirstPosition = 0;
		} else {
			mFirstPosition = Math.abs(mScrollY) / cellHeight;
		}
		// The last row is the one containing the content's bottom edge; a 300 px area at mScrollY
		// = -130 gives 430 / 40 = 10, and an exact 440 gives 11 - 1 = 10.
		mLastPosition = (mRectContent.getHeight() - mScrollY) % cellHeight == 0 ? (mRectContent.getHeight() - mScrollY)
				/ cellHeight - 1 : (mRectContent.getHeight() - mScrollY) / cellHeight + 1 - 1;
		mFirstColumn = getFirstColumn();
		mLastColumn = getLastColumn();
		// At most one page request is outstanding; it fires only while moving toward the loading
		// row, snaps the offset to the bound, stops any fling and shows the current range.
		if (!isSend) { // 异步
			// A lower request needs the loading row in view and the finger moving up, and sends
			// type 3; an upper request needs the content pulled below the top while moving down,
			// and sends type 2.
			if (hasLoadItem_down && mLastPosition >= mDataLength) {
				if (mDir == DIR_UP) {
					isSend = true;
					mSendType = 3;
					if (application instanceof OnTableListControlListener) {
						((OnTableListControlListener) application).onTableListTurnPage(mSendType);
					}

					mScrollY = mMinY;
					abortAnimation();
					showToast();
				}
			} else if (hasLoadItem_up) {
				if ((mScrollY > 0) && (mFirstPosition == 0) && (mDir == DIR_DOWN)) {
					isSend = true;
					mSendType = 2;
					if (application instanceof OnTableListControlListener) {
						((OnTableListControlListener) application).onTableListTurnPage(mSendType);
					}

					mScrollY = mMaxY;
					abortAnimation();
					showToast();
				}
			}
		}

	}

	/**
	 * Shows a one-based range of absolute row numbers; with mBeginId 60, visible rows 0 to 9 and
	 * 65 total, it reads 61 ~ 65 after clamping.
	 */
	public void showToast() {
		if (mAllDataLengthWillPut > 0) {
			int bid = mBeginId + mFirstPosition + 1;
			int eid = mBeginId + mLastPosition + 1;
			if (eid > mAllDataLengthWillPut)
				eid = mAllDataLengthWillPut;
			View tView = LayoutInflater.from(mContext).inflate(R.layout.toast_text_view, null);
			TextView tTextView = (TextView) tView.findViewById(R.id.toast_text);
			tTextView.setText("当前显示:" + bid + " ~ " + eid + " 总共: " + mAllDataLengthWillPut);
			mToast.setView(tView);
			mToast.setGravity(Gravity.CENTER, 0, -60);
			mToast.show();
		}
	}

	/**
	 * 把自选股数据修改
	 * 
	 * @param aimData
	 * @param aimColors
	 */
	private void updateData(String[][] aimData, int[][] aimColors) {
		// Refresh mode overwrites rows in place and appends any extra rows; rows beyond the new
		// batch stay. The caller's arrays are modified by the truncation and code conversion
		// below.
		for (int i = 0; i < aimData.length; i++) {
			if (mSymbolNameIndex != -1) {
				// Trims the name one character at a time while it is wider than its column at the
				// unscaled text size, but never below four characters.
				while (BaseGraphicsFunction.stringWidthWithSize(aimData[i][mSymbolNameIndex], MAIN_PAINT_TEXT_SIZE) > getColumnCellWidth(mSymbolNameIndex)) {
					if (aimData[i][mSymbolNameIndex].length() > 4) {
						aimData[i][mSymbolNameIndex] = aimData[i][mSymbolNameIndex].substring(0,
								aimData[i][mSymbolNameIndex].length() - 1);
					} else {
						break;
					}
				}
			}
			// Codes longer than two characters are replaced by Functions.getRealCode's result
			// before being stored.
			if (mSymbolCodeIndex != -1) {
				if (aimData[i][mSymbolCodeIndex].length() > 2) {
					aimData[i][mSymbolCodeIndex] = Functions.getRealCode(aimData[i][mSymbolCodeIndex]);
				}
			}
			if (i < mData.size()) {
				mData.set(i, aimData[i]);
				mColors.set(i, aimColors[i]);
			} else {
				mData.add(aimData[i]);
				mColors.add(aimColors[i]);
			}

		}

		// Bounds are recomputed before addLoadItem widens them, the order addLoadItem relies on.
		updateInfoByData();

		addLoadItem();
	}

	/**
	 * 
	 * @param keys
	 * @param aimData
	 */
	private void addExtraImportantData(int[] keys, String[][] aimData) {
		// aimData is indexed [key][row] here, unlike setData's [row][column], so aimData[0].length
		// is the row count. The window trim mirrors addData: with 60 stored and 20 added, 15 are
		// removed from the front when loading down, or from the end when loading up.
		if (!mIsScroll) {
			int tempAddDataLength = aimData[0].length;
			int tempCurrentImportantDataLength = getVectorStringDataNoNull(
					IMPORTANT_DATA_KEYS[keys[IMPORTANT_DATA_SYMBOL_CODE_INDEX]], mExtraImportantData).size();
			if (tempCurrentImportantDataLength + tempAddDataLength > 65) {
				int removeCount = tempCurrentImportantDataLength + tempAddDataLength - 65;
				if (mSendType == 3) {
					for (int i = 0; i < keys.length; i++) {
						Vector<String> vector = getVectorStringDataNoNull(IMPORTANT_DATA_KEYS[keys[i]],
								mExtraImportantData);
						for (int k = 0; k < removeCount; k++) {
							vector.removeElementAt(0);
						}
					}
				} else if (mSendType == 2) {
					// When loading up, k runs from the last index down to eid + 1; with 60 stored
					// and 15 to drop, eid = 44 and indices 59 to 45 are removed.
					int eid = 0;
					if (tempCurrentImportantDataLength - 1 - removeCount > 0) {
						eid = tempCurrentImportantDataLength - 1 - removeCount;
					}
					for (int i = 0; i < keys.length; i++) {
						Vector<String> vector = getVectorStringDataNoNull(IMPORTANT_DATA_KEYS[keys[i]],
								mExtraImportantData);
						for (int k = tempCurrentImportantDataLength - 1; k > eid; k--) {
							vector.removeElementAt(vector.size() - 1);
						}
					}
				}
			}
		}

		// Loading down appends the batch; loading up inserts each entry at position k, so the
		// batch keeps its order at the front.
		for (int i = 0; i < keys.length; i++) {
			Vector<String> vector = getVectorStringDataNoNull(IMPORTANT_DATA_KEYS[keys[i]], mExtraImportantData);
			for (int k = 0; k < aimData[i].length; k++) {
				if (mSendType == 3) {
					vector.add(aimData[i][k]);
				} else if (mSendType == 2) {
					vector.add(k, aimData[i][k]);
				}
			}
		}
	}

	/**
	 * Overwrites by position and appends any extra entries, leaving older entries past the batch
	 * in place.
	 */
	private void updateExtraImportantData(int[] keys, String[][] aimData) {
		for (int i = 0; i < keys.length; i++) {
			Vector<String> vector = getVectorStringDataNoNull(IMPORTANT_DATA_KEYS[keys[i]], mExtraImportantData);
			for (int k = 0; k < aimData[i].length; k++) {
				if (vector.size() > k) {
					vector.set(k, aimData[i][k]);
				} else {
					vector.add(aimData[i][k]);
				}
			}
		}
	}

	/**
	 * 
	 * @param index
	 * @return
	 */
	public Vector<String> getExtraImportantDataByIndex(int index) {
		// Only the code-key vector is created up front, so other keys return null until data is
		// stored for them.
		return mExtraImportantData.get(IMPORTANT_DATA_KEYS[index]);
	}

	/**
	 * 
	 * @param type
	 * @param aimData
	 * @param aimColors
	 */
	public void setData(int type, String[][] aimData, int[][] aimColors) {
		// Column widths are updated before storing, so name truncation measures against widths
		// that include this batch.
		if (aimData == null || aimData.length == 0) {
			return;
		}
		updateColumeFieldMaxWidth(aimData);
		if (type == DATA_PUT_TYPE_ADD) {
			addData(aimData, aimColors);
		} else {
			updateData(aimData, aimColors);
		}
	}

	/**
	 * 存放除了 固定table里存放的str,color信息外,例如自选股信息中的市场Id,与板块Id
	 * 
	 * @param type
	 * @param keys
	 * @param aimData
	 */
	public void setExtraImportantData(int type, int[] keys, String[][] aimData) {
		if (aimData == null || aimData.length == 0)
			return;
		// With scrolling disabled, an add request overwrites from position 0 instead of windowing.
		if (type == DATA_PUT_TYPE_ADD && !mIsScroll) {
			addExtraImportantData(keys, aimData);
		} else {
			updateExtraImportantData(keys, aimData);
		}
	}

	/**
	 * 
	 * @param type
	 * @param column
	 * @param content
	 * @param color
	 */
	public void setExtraRowDataWithColumnIndex(int type, int[] column, String[][] content, int[][] color) {
		if (content == null || content.length == 0)
			return;
		if (type == DATA_PUT_TYPE_ADD && !mIsScroll) {
			addExtraRowData(column, content, color);
		} else {
			updateExtraRowData(column, content, color);
		}
	}

	/**
	 * Creates and stores an empty vector on first use, so callers never get null for a key.
	 */
	private Vector<String> getVectorStringDataNoNull(int index, Hashtable<Integer, Vector<String>> hashtable) {
		Vector<String> vectorData = hashtable.get(index);
		if (vectorData == null) {
			vectorData = new Vector<String>();
			hashtable.put(index, vectorData);
		}
		return vectorData;
	}

	private Vector<Integer> getVectorIntegerDataNoNull(int index, Hashtable<Integer, Vector<Integer>> hashtable) {
		Vector<Integer> vectorData = hashtable.get(index);
		if (vectorData == null) {
			vectorData = new Vector<Integer>();
			hashtable.put(index, vectorData);
		}
		return vectorData;
	}

	/**
	 * Same window trimming and insertion as addExtraImportantData, applied to text and colour
	 * vectors together; color must have the same shape as content.
	 */
	private void addExtraRowData(int[] column, String[][] content, int[][] color) {
		if (!mIsScroll) {
			int tempAddDataLength = content[0].length;
			int tempCurrentExtraRowDataLength = getVectorStringDataNoNull(column[0], mExtraRowData).size();
			if (tempCurrentExtraRowDataLength + tempAddDataLength > 65) {
				int removeCount = tempCurrentExtraRowDataLength + tempAddDataLength - 65;
				if (mSendType == 3) {
					for (int i = 0; i < column.length; i++) {
						Vector<String> vectorData = getVectorStringDataNoNull(column[i], mExtraRowData);
						Vector<Integer> vectorColor = getVectorIntegerDataNoNull(column[i], mExtraRowColor);
						for (int k = 0; k < removeCount; k++) {
							vectorData.removeElementAt(0);
						}

						for (int k = 0; k < removeCount; k++) {
							vectorColor.removeElementAt(0);
						}

					}
				} else if (mSendType == 2) {
					int eid = 0;
					if (tempCurrentExtraRowDataLength - 1 - removeCount > 0) {
						eid = tempCurrentExtraRowDataLength - 1 - removeCount;
					}
					for (int i = 0; i < column.length; i++) {
						Vector<String> vectorData = getVectorStringDataNoNull(column[i], mExtraRowData);
						Vector<Integer> vectorColor = getVectorIntegerDataNoNull(column[i], mExtraRowColor);
						for (int k = tempCurrentExtraRowDataLength - 1; k > eid; k--) {
							vectorData.removeElementAt(vectorData.size() - 1);
						}

						for (int k = tempCurrentExtraRowDataLength - 1; k > eid; k--) {
							vectorColor.removeElementAt(vectorColor.size() - 1);
						}

					}
				}

			}
		}

		for (int i = 0; i < column.length; i++) {
			Vector<String> vectorData = getVectorStringDataNoNull(column[i], mExtraRowData);
			Vector<Integer> vectorColor = getVectorIntegerDataNoNull(column[i], mExtraRowColor);
			for (int k = 0; k < content[i].length; k++) {
				if (mSendType == 3) {
					vectorData.add(content[i][k]);
					vectorColor.add(color[i][k]);
				} else if (mSendType == 2) {
					vectorData.add(k, content[i][k]);
					vectorColor.add(k, color[i][k]);
				}

			}
		}
	}

	/**
	 * Overwrites text and colours by position and appends beyond the current length.
	 */
	private void updateExtraRowData(int[] column, String[][] content, int[][] color) {
		for (int i = 0; i < column.length; i++) {
			Vector<String> vectorData = getVectorStringDataNoNull(column[i], mExtraRowData);
			Vector<Integer> vectorColor = getVectorIntegerDataNoNull(column[i], mExtraRowColor);
			for (int k = 0; k < content[i].length; k++) {
				if (vectorData.size() > k) {
					vectorData.set(k, content[i][k]);
				} else {
					vectorData.add(content[i][k]);
				}
				if (vectorColor.size() > k) {
					vectorColor.set(k, color[i][k]);
				} else {
					vectorColor.add(color[i][k]);
				}
			}
		}
	}

	/**
	 * 设置所有的table Content Field的Width,
	 * 
	 * @param data
	 */
	private void updateColumeFieldMaxWidth(String[][] data) {
		// Each row needs at least mHeaders.length entries, and null cells become "--" in the
		// caller's array.
		if (data != null && data.length > 0) {
			if (mMaxColumeFieldWidth == null) {
				mMaxColumeFieldWidth = new int[mHeaders.length];
			}
			for (int j = 0; j < mHeaders.length; j++) {
				int maxWidth = mMaxColumeFieldWidth[j];
				for (int i = 0; i < data.length; i++) {
					if (data[i][j] == null) {
						data[i][j] = "--";
					}
					int tempWidth = (int) mMainPaint.measureText(data[i][j]);

					// Keeps the widest content width plus padding per column, starting from the
					// widths already stored.
					if (maxWidth <= CELL_WIDTH_CONTENT_SPACE + tempWidth) {
						maxWidth = tempWidth + CELL_WIDTH_CONTENT_SPACE;
					}
				}
				mMaxColumeFieldWidth[j] = maxWidth;
			}

			// Each column is then at least as wide as its header: cellWidth normally, or the
			// header text plus scaled padding when wider. With cellWidth 95 and padding 15, a 60
			// px header keeps 95, and a 120 px cell widens the column to 125.
			for (int i = 0; i < mHeaders.length; i++) {
				int headerWidth;
				if (cellWidth - (int) (CELL_WIDTH_SPACE * mFontScale) < mMainPaint.measureText(mHeaders[i])) {
					headerWidth = (int) mMainPaint.measureText(mHeaders[i]) + (int) (CELL_WIDTH_SPACE * mFontScale);
				} else {
					headerWidth = cellWidth;
				}
				mMaxColumeFieldWidth[i] = mMaxColumeFieldWidth[i] > headerWidth ? mMaxColumeFieldWidth[i]
						: headerWidth;
			}

			// Both fields now share one array, so mColumnCellWidths is non-null after the first
			// batch and later width growth applies to both.
			mColumnCellWidths = mMaxColumeFieldWidth;

		}
	}

	/**
	 * 
	 * @param _data
	 * @param _colors
	 */
	private void addData(String[][] _data, int[][] _colors) {
		// Window trim before insertion, using mDataLength from the previous updateInfoByData; 60
		// stored plus 20 new removes 15 rows from the front when loading down or from the end when
		// loading up.
		if (!mIsScroll) {
			mAddDataLength = _data.length;
			if (mDataLength + mAddDataLength > 65) {
				int removeCount = mDataLength + mAddDataLength - 65;
				if (mSendType == 3) {
					for (int i = 0; i < removeCount; i++) {
						mData.removeElementAt(0);
						mColors.removeElementAt(0);
					}
				} else if (mSendType == 2) {
					int eid = 0;
					if (mDataLength - 1 - removeCount > 0) {
						eid = mDataLength - 1 - removeCount;
					}
					for (int i = mDataLength - 1; i > eid; i--) {
						mData.removeElementAt(mData.size() - 1);
						mColors.removeElementAt(mColors.size() - 1);
					}
				}
			}
		}

		for (int i = 0; i < _data.length; i++) {
			if (mSymbolNameIndex != -1) {
				while (BaseGraphicsFunction.stringWidthWithSize(_data[i][mSymbolNameIndex], MAIN_PAINT_TEXT_SIZE) > getColumnCellWidth(mSymbolNameIndex)) {
					if (_data[i][mSymbolNameIndex].length() > 4) {
						_data[i][mSymbolNameIndex] = _data[i][mSymbolNameIndex].substring(0,
								_data[i][mSymbolNameIndex].length() - 1);
					} else {
						break;
					}
				}
			}
			if (mSymbolCodeIndex != -1) {
				if (_data[i][mSymbolCodeIndex].length() > 2) {
					_data[i][mSymbolCodeIndex] = Functions.getRealCode(_data[i][mSymbolCodeIndex]);
				}
			}
			// Loading down appends; loading up inserts at index i so the batch stays in order
			// ahead of the existing rows. Other mSendType values store nothing.
			if (mSendType == 3) {
				mData.add(_data[i]);
				mColors.add(_colors[i]);
			} else if (mSendType == 2) {
				mData.add(i, _data[i]);
				mColors.add(i, _colors[i]);
			}
		}

		// 保证mLastPosition和mFirstPosition所算的数据是刷新后的，保持在一页内
		updateInfoByData();

		// Down: with mSendId 60 and 20 rows, mEndId = 79 and, with 65 rows held, mBeginId = 15.
		// Up: the batch starts at mSendId and the window spans mDataLength rows.
		if (mSendType == 3) {
			mEndId = mSendId + _data.length - 1;
			mBeginId = mDataLength > 0 ? mEndId - mDataLength + 1 : 0;
		} else {
			mBeginId = mSendId;
			mEndId = mBeginId + mDataLength - 1;
		}

		addLoadItem();
	}

	public void setBeginY(int by) {
		mBeginY = by;
	}

	public void setBeginX(int bx) {
		mBeginX = bx;
	}

	/**
	 * 设置table应该显示的表列头，以及table的列的宽度;
	 * 如果mHeader[i]的像素长度大于单元格宽度 那么则把mColumnCellWidths这数组加表table列头长度进去，
	 * 如果都不需要则为null;
	 * 
	 * @param h
	 */
	public void setHeaders(String[] h) {
		// Widens only the columns whose header text does not fit the default width; if none needs
		// it, the array is dropped so every column uses cellWidth.
		mHeaders = h;
		mColumnCellWidths = new int[mHeaders.length];
		boolean isNeed = false;

		for (int i = 0; i < mHeaders.length; i++) {
			if (cellWidth - (int) (CELL_WIDTH_SPACE * mFontScale) < mMainPaint.measureText(mHeaders[i])) {
				mColumnCellWidths[i] = (int) mMainPaint.measureText(mHeaders[i])
						+ (int) (CELL_WIDTH_SPACE * mFontScale);
				isNeed = true;
			} else {
				mColumnCellWidths[i] = cellWidth;
			}
		}

		if (!isNeed) {
			mColumnCellWidths = null;
		}

		setCodeAndNameIndex();
	}

	public void setColumeWidthByContent() {
	}

	/**
	 * Columns past the width array count as 0 px wide.
	 */
	private int getColumnCellWidth(int column) {
		if (mColumnCellWidths != null) {
			if (column >= mColumnCellWidths.length)
				return 0;
			return mColumnCellWidths[column];
		}
		return cellWidth;
	}

	/**
	 * Finds the column containing the content's right edge in table coordinates (width -
	 * mScrollX); with three 100 px columns in a 250 px area, offset 0 gives column 2, and any
	 * offset that shows the whole table also gives the last column.
	 */
	private int getLastColumn() {
		int LastColumn = 0;
		if (mColumnCellWidths != null) {
			for (int i = 0; i < mColumnCellWidths.length; i++) {

				if (mRectContent.getWidth() - mScrollX >= getCellWidthS(mColumnCellWidths.length - 1)) {
					LastColumn = mColumnCellWidths.length - 1;
					break;
				}

				if (mRectContent.getWidth() - mScrollX >= getCellWidthS(i - 1)
						&& mRectContent.getWidth() - mScrollX < getCellWidthS(i)) {
					LastColumn = i;

					break;
				}
			}
		} else {
			// Uniform widths: an edge exactly on a boundary belongs to the left column, so 400 /
			// 100 gives column 3.
			if ((mRectContent.getWidth() - mScrollX) % cellWidth == 0) {
				LastColumn = (mRectContent.getWidth() - mScrollX) / cellWidth - 1;
			} else {
				LastColumn = (mRectContent.getWidth() - mScrollX) / cellWidth + 1 - 1;
			}
		}

		return LastColumn;
	}

	/**
	 * Finds the column containing |mScrollX|; with 100 px columns, an offset of -150 gives column
	 * 1, and an offset past all columns leaves 0.
	 */
	private int getFirstColumn() {
		int Firstcolumn = 0;
		if (mColumnCellWidths != null) {
			for (int i = 0; i < mColumnCellWidths.length; i++) {
				if (Math.abs(mScrollX) >= getCellWidthS(i - 1) && Math.abs(mScrollX) < getCellWidthS(i)) {
					Firstcolumn = i;
					break;
				}
			}
		} else {
			Firstcolumn = Math.abs(mScrollX) / cellWidth;
		}
		return Firstcolumn;
	}

	/**
	 * Maps an x position to a column after removing the horizontal offset; with uniform widths any
	 * x inside the first cellWidth gives column 0 whatever the offset.
	 */
	private int getSelectColumn(int x) {
		int selectcolum = 0;
		if (mColumnCellWidths != null) {
			for (int i = 0; i < mColumnCellWidths.length; i++) {
				if (x - mScrollX >= getCellWidthS(i - 1) && x - mScrollX < getCellWidthS(i)) {
					selectcolum = i;
					break;
				}
			}
		} else {
			if (x > cellWidth) {
				if ((x - mScrollX) % cellWidth == 0) {
					selectcolum = (x - mScrollX) / cellWidth - 1;
				} else {
					selectcolum = (x - mScrollX) / cellWidth;
				}
			} else {
				selectcolum = 0;
			}

		}
		return selectcolum;
	}

	/**
	 * 返回从第0列到endColumn列的总宽度，endColumn小于0时为0
	 * 
	 * @param endColumn
	 * @return
	 */
	private int getCellWidthS(int endColumn) {
		// Inclusive prefix sum of widths; with widths {80, 120, 100}, endColumn 1 gives 200, -1
		// gives 0, and any index past the end gives 300.
		if (endColumn < 0) {
			return 0;
		}
		int celWidthS = 0;
		if (mColumnCellWidths != null) {
			if (endColumn >= mColumnCellWidths.length) {
				for (int i : mColumnCellWidths) {
					celWidthS += i;
				}
			} else {
				for (int col = 0; col <= endColumn; col++) {
					celWidthS += mColumnCellWidths[col];
				}
			}
		} else {
			celWidthS = cellWidth * (endColumn + 1);
		}
		return celWidthS;
	}

	/**
	 * 在设置data是否可以滑动(即是否添加下一步翻页)
	 * 
	 * @param s
	 */
	public void setScroll(boolean s) {
		mIsScroll = s;
	}

	/**
	 * 设置可以显示的列及其数量
	 * 
	 * @param canShowId
	 * @param num
	 */
	public void setCanShowItem(byte[] canShowId, int num) {
		// The entries are used directly as data column indices, and num limits how many map
		// entries are read.
		mCanShownColumnId = canShowId;
		ShownColumCount = num;
	}

	/**
	 * 设置各列表头是否可点击排序
	 * 
	 * @param can
	 */
	public void setCanClick(boolean[] can) {
		canClick = can;
	}

	/**
	 * 设置数据的总条数
	 * 
	 * @param l
	 */
	public void setAllLength(int l) {
		mAllDataLengthWillPut = l;
	}

	/**
	 * The only shown way to clear the pending-request flag; until it is set false, resetPosition
	 * sends no further page requests.
	 */
	public void forceSend(boolean fs) {
		isSend = fs;
	}

	/**
	 * Zero-based row, or -1 when no row is selected.
	 */
	public int getSelection() {
		return mSelection - 1;
	}

	public Vector<String[]> getData() {
		return mData;
	}

	public Vector<int[]> getColor() {
		return mColors;
	}

	public int getCount() {
		return mData.size();
	}

	/**
	 * 根据表头查找名称列与代码列的位置
	 */
	private void setCodeAndNameIndex() {
		// Compares each header with the localized name and code labels and stops once two matches
		// have been counted.
		if (mHeaders != null) {
			int findNum = 0;
			for (int i = 0; i < mHeaders.length; i++) {
				if (mHeaders[i].equals(application.getString(R.string.symbol_name))) {
					mSymbolNameIndex = i;
					findNum++;
					if (findNum >= 2) {
						return;
					}
				}

				if (mHeaders[i].equals(application.getString(R.string.code_name))) {
					mSymbolCodeIndex = i;
					findNum++;
					if (findNum >= 2) {
						return;
					}
				}
			}
		}
	}

	public String[] getHeaders() {
		return mHeaders;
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
	 * Moves the content down by the height of the last added batch only after the first visible
	 * row reaches mMaxShowRow; 20 rows of 40 px move it 800 px.
	 */
	public void moveUpOneItem() {
		if (mFirstPosition >= mMaxShowRow) {
			mScrollY += mAddDataLength * cellHeight;
			resetPosition();
		}
	}

	public void moveDownOneItem() {
		// Moves the content up by the height of the last added batch with no threshold and no
		// clamping.
		mScrollY -= mAddDataLength * cellHeight;
		resetPosition();
	}

	/**
	 * 判断是否有更多信息：mEndId从0开始，比总长度少1以上就表示还有更多的信息
	 * 
	 * @return boolean
	 */
	public boolean hasMoreInfo() {
		// mEndId is zero-based, so with 200 rows in total, mEndId 199 means nothing is left to
		// load.
		return mEndId < mAllDataLengthWillPut - 1;
	}

	/**
	 * 向table中写入数据时设置当前的id位置
	 * 
	 * @param sid
	 */
	public void setSendId(int sid) {
		mSendId = sid;
	}

	public void setTurn(int t) {
		mTurn = t;
	}

	public void setClickHeadColumn(int h) {
		mClickHeadColumn = h;
	}

	/**
	 * Indexes canClick with the shown-column index directly, without the shown-column map that
	 * selectHeadColum applies.
	 */
	public boolean isTempSort() {
		return mClickHeadColumn >= 0 && canClick != null && canClick[mClickHeadColumn] ? true : false;
	}

	@Override
	public void setVisible(boolean z) {
	}

	public void setmLeftAptoticColumnNumber(int mLeftAptoticColumnNumber) {
		this.mLeftAptoticColumnNumber = mLeftAptoticColumnNumber;
	}

	@Override
	public void cleanUp() {
	}

	/**
	 * Makes the current animation end extend milliseconds from now and marks it unfinished again.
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
	 * Sets the final position (X) for this scroller.
	 * 
	 * @param newX
	 *            The new X offset as an absolute distance from the origin.
	 * @see #extendDuration(int)
	 * @see #setFinalY(int)
	 */
	public void setFinalX(int newX) {
		// Moves the target and recomputes the delta from the start, so an easing scroll in
		// progress bends toward the new end.
		mFinalX = newX;
		mDeltaX = mFinalX - mStartX;
		mFinished = false;
	}

	/**
	 * Sets the final position (Y) for this scroller.
	 * 
	 * @param newY
	 *            The new Y offset as an absolute distance from the origin.
	 * @see #extendDuration(int)
	 * @see #setFinalX(int)
	 */
	public void setFinalY(int newY) {
		mFinalY = newY;
		mDeltaY = mFinalY - mStartY;
		mFinished = false;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Sets offsets without clamping and switches to SCROLL_MODE; unchanged offsets skip the
		// recompute.
		if (mScrollX != x || mScrollY != y) {
			mMode = SCROLL_MODE;
			mScrollX = x;
			mScrollY = y;
			resetPosition();
		}
	}

	@Override
	public void scrollBy(int x, int y) {
		// Vertical movement wins over horizontal when choosing the direction, and a zero move
		// records DIR_LEFT; resetPosition reads this direction for page requests.
		if (y > 0) {
			mDir = DIR_DOWN;
		} else if (y < 0) {
			mDir = DIR_UP;
		} else if (x > 0) {
			mDir = DIR_RIGHT;
		} else {
			mDir = DIR_LEFT;
		}
		scrollTo(mScrollX + x, mScrollY + y);
	}

	public boolean onInterceptTouch(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag has started, every later move is claimed without further checks.
		if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
			return true;
		}
		float x = ev.getX() - mBeginX;
		float y = ev.getY() - mBeginY;

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// When all rows fit and the finger is below the last row, no drag starts.
			if ((mMinY == mMaxY) && (y > mRectContent.getY() + mDataPaintHeight)) {
				mIsBeingDragged = false;
				break;
			}

			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);
			// The dominant axis must pass the touch slop before a drag starts.
			if (xDiff > yDiff) {
				if (xDiff > mTouchSlop)
					mIsBeingDragged = true;
			} else if ((xDiff <= yDiff) && (yDiff > mTouchSlop)) {
				mIsBeingDragged = true;
			}

			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A finger landing while an animation runs starts a drag at once, so it catches the
			// moving content.
			mIsBeingDragged = !isFinished();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		return mIsBeingDragged;
	}

	public boolean onTouch(MotionEvent ev) {
		// Edge-flagged presses are ignored; a touch outside the control clears the press flags but
		// is still consumed.
		if ((ev.getAction() == MotionEvent.ACTION_DOWN) && (ev.getEdgeFlags() != 0))
			return false;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		float x = ev.getX() - mBeginX;
		float y = ev.getY() - mBeginY;

		if (!getMyRect().contains((int) x, (int) y)) {
			mIsPressOnItem = false;
			mIsPressOnRightImage = false;
			return true;
		}
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The intercept pass records the starting point and drag state before the animation is
			// stopped.
			onInterceptTouch(ev);
			if (!isFinished())
				abortAnimation();
			mMode = DOWN_MODE;
			mLastMotionX = x;
			mLastMotionY = y;

			showHighLightOnPressItem((int) x, (int) y);
			break;

		case MotionEvent.ACTION_MOVE:
			onInterceptTouch(ev);
			if (mIsBeingDragged) {
				// Positive deltas mean the finger moved right or down, which raises the offset and
				// reveals earlier columns or rows.
				int deltaX = (int) (-mLastMotionX + x);
				int deltaY = (int) (-mLastMotionY + y);

				mLastMotionX = x;
				mLastMotionY = y;

				Log.w("tableCtrl", "deltaX = " + deltaX + ";deltaY = " + deltaY);

				if (Math.abs(deltaX) >= Math.abs(deltaY)) {
					// Moves that would pass a bound snap to it and clear the direction, so
					// clamping never triggers a page request; other moves go through scrollBy.
					if ((mScrollX + deltaX >= mMaxX) && (deltaX >= 0)) {
						mScrollX = mMaxX;
						resetPosition();
						mDir = 0;
					} else if ((mScrollX + deltaX <= mMinX) && (deltaX < 0)) {
						mScrollX = mMinX;
						resetPosition();
						mDir = 0;
					} else {
						scrollBy(deltaX, 0);
					}
				} else {
					if ((mScrollY + deltaY >= mMaxY) && (deltaY >= 0)) {
						mScrollY = mMaxY;
						resetPosition();
						mDir = 0;
					} else if ((mScrollY + deltaY <= mMinY) && (deltaY < 0)) {
						mScrollY = mMinY;
						resetPosition();
						mDir = 0;
					} else {
						scrollBy(0, deltaY);
					}

				}
				// Any drag cancels the row selection, so a later tap must pick a row again.
				mSelection = 0;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocities come out in pixels per second, capped at mMaximumVelocity.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int initialVelocity_x = (int) velocityTracker.getXVelocity();
				int initialVelocity_y = (int) velocityTracker.getYVelocity();
				// Flings only along the dominant axis and only above the minimum speed; slower
				// releases simply stop.
				if (Math.abs(initialVelocity_x) > Math.abs(initialVelocity_y)) {
					if (Math.abs(initialVelocity_x) > mMinimumVelocity) {
						fling(mScrollX, mScrollY, initialVelocity_x, 0);
					}
				} else {
					if (Math.abs(initialVelocity_y) > mMinimumVelocity) {
						fling(mScrollX, mScrollY, 0, initialVelocity_y);
					}
				}
				mIsBeingDragged = false;
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mSelection = 0;
				// Without a fling, a vertical drag shows the range at once; a fling shows it when
				// it ends.
				if (mMode != FLING_MODE) {
					if (mDir == DIR_DOWN || mDir == DIR_UP) {
						showToast();
					}
				}
			} else if (mMode == DOWN_MODE) {
				// An ACTION_UP with no drag and the mode still DOWN_MODE is a tap.
				findMotionRow((int) x, (int) y);
			}
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		default:
			break;
		}
		return true;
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

	public boolean computeScrollOffset() {
		// Returns true while an animation runs or on the frame it finishes, and false afterwards.
		if (mFinished) {
			return false;
		}

		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

		if (timePassed < mDuration) {
			switch (mMode) {
			case SCROLL_MODE:
				float x = timePassed * mDurationReciprocal;

				x = viscousFluid(x);

				mCurrX = mStartX + Math.round(mDeltaX * x);
				mCurrY = mStartY + Math.round(mDeltaY * x);
				break;
			case FLING_MODE:
				// A fling that reaches a bound in its direction of travel snaps to it and stops;
				// vertical stops also show the range.
				if ((mScrollX >= mMaxX) && (mDir == DIR_RIGHT)) {
					mScrollX = mMaxX;
					resetPosition();
					abortAnimation();
					return false;
				}
				if ((mScrollX <= mMinX) && (mDir == DIR_LEFT)) {
					mScrollX = mMinX;
					resetPosition();
					abortAnimation();
					return false;
				}
				if ((mScrollY <= mMinY) && (mDir == DIR_UP)) {
					mScrollY = mMinY;
					resetPosition();
					abortAnimation();
					showToast();
					return false;
				}
				if ((mScrollY >= mMaxY) && (mDir == DIR_DOWN)) {
					mScrollY = mMaxY;
					resetPosition();
					abortAnimation();
					showToast();
					return false;
				}
				// Distance is v*t - a*t*t/2; at 1000 px/s, 4000 px/s² and t = 0.1 s that gives 100
				// - 20 = 80 px.
				float timePassedSeconds = timePassed / 1000.0f;
				float distance = mVelocity * timePassedSeconds - mDeceleration * timePassedSeconds * timePassedSeconds
						/ 2.0f;
				mCurrX = mStartX + Math.round(mCoeffX * distance);
				// Clamping keeps the animated position within the scroll bounds.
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
			// Once the time is up, the position jumps to the final point and a vertical move shows
			// the range.
			if ((mDir == DIR_UP) || (mDir == DIR_DOWN)) {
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
		if (computeScrollOffset()) {
			// The animated position becomes the scroll offset, and the visible window and page
			// checks are updated only when it changed.
			int oldX = mScrollX;
			int oldY = mScrollY;
			int x = getCurrX();
			int y = getCurrY();
			if ((x != oldX) || (y != oldY)) {
				mScrollX = x;
				mScrollY = y;
				resetPosition();
			}
			// Requests another frame while the scroller reports activity, so onDraw keeps calling
			// back until it finishes.
			postInvalidate();
		}
	}

	/**
	 * 起动一个fling动画，根据初速度和减速度计算出持续时间和最终位置。
	 * 
	 * @param startX
	 *            Starting point of the scroll (X)
	 * @param startY
	 *            Starting point of the scroll (Y)
	 * @param velocityX
	 *            Initial velocity of the fling (X) measured in pixels per
	 *            second.
	 * @param velocityY
	 *            Initial velocity of the fling (Y) measured in pixels per
	 *            second
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY) {
		// Direction follows the dominant velocity component, and a zero velocity counts as
		// DIR_DOWN.
		mMode = FLING_MODE;
		mFinished = false;

		float velocity = (float) Math.hypot(velocityX, velocityY);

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
		// Time until the speed reaches zero; at 1000 px/s and 4000 px/s² that is 250 ms.
		mDuration = (int) (1000 * velocity / mDeceleration);
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mStartX = startX;
		mStartY = startY;

		// With zero velocity, both coefficients fall back to 1 so the arithmetic below stays
		// defined.
		mCoeffX = velocity == 0 ? 1.0f : velocityX / velocity;
		mCoeffY = velocity == 0 ? 1.0f : velocityY / velocity;

		// Stopping distance v²/(2a); at 1000 px/s and 4000 px/s² it is 125 px, added along the
		// direction and clamped to the bounds.
		int totalDistance = (int) (velocity * velocity / (2 * mDeceleration));

		mFinalX = startX + Math.round(totalDistance * mCoeffX);
		mFinalX = Math.min(mFinalX, mMaxX);
		mFinalX = Math.max(mFinalX, mMinX);

		mFinalY = startY + Math.round(totalDistance * mCoeffY);
		mFinalY = Math.min(mFinalY, mMaxY);
		mFinalY = Math.max(mFinalY, mMinY);
	}

	/**
	 * Eases normalized time: below 1 after scaling it uses x - (1 - e^-x), otherwise 1 - e^(1-x)
	 * rescaled by start; the result is multiplied by mViscousFluidNormalize.
	 */
	private float viscousFluid(float x) {
		x *= mViscousFluidScale;
		if (x < 1.0f) {
			x -= (1.0f - (float) Math.exp(-x));
		} else {
			float start = 0.36787945f;
			x = 1.0f - (float) Math.exp(1.0f - x);

			x = start + x * (1.0f - start);
		}
		x *= mViscousFluidNormalize;
		return x;
	}

	/**
	 * 中断图中的动画
	 */
	public void abortAnimation() {
		// Moves the scroller to its final point and clears the direction without touching mScrollX
		// or mScrollY, so callers that need a new offset set it themselves.
		mCurrX = mFinalX;
		mCurrY = mFinalY;
		mFinished = true;
		mDir = 0;
	}
}
