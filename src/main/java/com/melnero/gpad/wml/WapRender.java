/*
 * Lays out a parsed stream of Tag objects and text strings as a flat list of Element objects, each
 * with a line id, then draws them on an Android Canvas from a scroll position and lets the user
 * move between lines and links. explainTag reads the stream through one shared Enumeration: each
 * deal handler consumes items up to its own closing tag and adds text, image or table elements.
 * Each link is recorded as a HotSpot whose elementId is the index of the first element the link
 * produces. render works out screen positions again from element widths and stores each element's
 * rectangle for touchDown. It also records the last element that fit in lastDrawElement, which the
 * scroll and touch methods use as the bottom of the screen. reset clears the lists and counters
 * before a new layout; explainTag_2 instead collects plain text into a buffer that reset_2
 * creates.
 */
package com.melnero.gpad.wml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.wml.element.Element;
import com.melnero.gpad.wml.element.ImageElement;
import com.melnero.gpad.wml.element.MarElement;
import com.melnero.gpad.wml.element.TableElement;
import com.melnero.gpad.wml.element.TextElement;

import java.util.Enumeration;
import java.util.Vector;

public class WapRender {
	private int renderHeight; // 当前绘制位置的Y坐标
	private int curRenderX; // 当前绘制位置的X坐标

	private int curElementId; // 实际label的编号
	/**
	 * Count of elements added through addElement; getElement, render and the scroll methods use it
	 * as the element count, and reset zeroes it along with the list.
	 */
	private int elementNum;
	/**
	 * Count of hotspots added through addHotSpot; scrollDown compares curHyperlinks with
	 * hotSpotNum - 1 to know whether a later link exists.
	 */
	private int hotSpotNum;
	private int curLineId; // 当前绘制(折行)行号
	private int curTagId; // 当前解析的tag号
	/**
	 * Index into hotSpots of the selected link; render highlights elements whose hyperlinksId
	 * equals it, and the scroll and touch methods move it.
	 */
	private int curHyperlinks;
	private int curLineMaxHeight; // 当前绘制(折行)行的最大高度
	/**
	 * Title parameter of the opening card tag, captured only by dealBaseTag_2.
	 */
	private String UI_Title;
	private boolean inHyperlinks; // 当前正在处理的Label是否是超级链接的一部分
	private Vector hotSpots; // 超级连接的含标信息
	private Vector elements; // 所有的Label信息，每个对应一个绘制区域，将来提供绘制接口
	private Vector imgElementPos; // img类型的Label，用于实际图片装入
	/**
	 * Text that follows the opening title inside head, set by dealTag_Head; getTitle gives an
	 * empty string while it is null.
	 */
	private String title;
	/**
	 * Viewport size copied from browser at construction; render clips to height, and marquee text
	 * is cut to fit width.
	 */
	private int width, height;
	private Browser browser;
	/**
	 * explainTag clears this flag when layout ends; while it is true, touchDown ignores touches.
	 */
	boolean isReSet;
	/**
	 * Plain-text buffer filled by dealBaseTag_2; it stays null until reset_2 runs, so reset_2 must
	 * come before explainTag_2 and getSB.
	 */
	private StringBuffer sb;
	/**
	 * Element index of the selected hotspot, taken from HotSpot.elementId; scrolling compares it
	 * with pos and lastDrawElement to tell whether the selection is still on screen.
	 */
	private int hyperlinksInElementPos;
	/**
	 * Element index where the first link marked stay="1" begins; 0 means no link was marked, and
	 * setFirstShow selects that link.
	 */
	private int firstShow = 0;
	/**
	 * Color parameter of the latest opening style, copied onto each new text or table element; a
	 * closing style sets it back to empty.
	 */
	private String color = "";
	/**
	 * Column of the next cell in the current row; tr resets it, and each closed td or mar advances
	 * it.
	 */
	private int curCol = 0;
	/**
	 * Column count from the latest table tag, passed together with curCol to TableElement.setRow.
	 */
	private int col = 0;
	private String border = null;
	/**
	 * Table property parameter; the value "1" makes cell text wrap and makes render fill the
	 * background with bgcolor.
	 */
	private String property = null;
	/**
	 * bgcolor and scolor come from the opening card tag: render parses bgcolor as hex, and scolor
	 * becomes the select color of each table element.
	 */
	private String bgcolor = "";
	private String scolor = "";
	/**
	 * Background color of the current tr, copied onto each table element in that row.
	 */
	private String bgtablecolor = "";
	/**
	 * Vertical gap in pixels between lines, used both when layout advances renderHeight and when
	 * render advances dy.
	 */
	private final int rowSpace = 8;
	/**
	 * Horizontal gap added after each unwrapped text element in the layout's x position.
	 */
	private final int colSpace = 2;

	private WindowActivity wm;
	/**
	 * Marquee entries for the latest mar tag; each mar with a c parameter starts a new list, and
	 * dealTag_Mar_Text appends split pieces to it.
	 */
	private Vector<MarElement> marE;

	/**
	 * Only the three lists are created here; curRenderX starts at 0 rather than browser.x until
	 * reset runs.
	 */
	public WapRender(Browser browser) {
		super();
		this.browser = browser;
		width = browser.width;
		height = browser.height;
		hotSpots = new Vector();
		elements = new Vector();
		imgElementPos = new Vector();
	}

	public void setWindowsManager(WindowActivity wm) {
		this.wm = wm;
	}

	public void reset() {
		hotSpots.removeAllElements();
		elements.removeAllElements();
		imgElementPos.removeAllElements();

		curRenderX = browser.x;
		renderHeight = 0;
		curElementId = 0;
		curLineId = 0;
		curTagId = 0;
		elementNum = 0;
		hotSpotNum = 0;
		curHyperlinks = 0;
		pos = 0;
		lastDrawElement = 0;
		hyperlinksInElementPos = 0;
	}

	public void reset_2() {
		sb = new StringBuffer();
	}

	/**
	 * After this, touchDown returns false, getCurLine returns 0, and nextLine and lastLine do
	 * nothing; methods that index the lists directly would throw NullPointerException.
	 */
	public void destory() {
		hotSpots.removeAllElements();
		elements.removeAllElements();
		imgElementPos.removeAllElements();
		hotSpots = null;
		elements = null;
		imgElementPos = null;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public int getCurLoadedTag() {
		return curTagId;
	}

	public void addElement(Element element) {
		elements.addElement(element);
		elementNum++;
	}

	/**
	 * Bounds are checked against elementNum, and an index out of range gives null.
	 */
	public Element getElement(int index) {
		if (index >= 0 && index < elementNum)
			return (Element) elements.elementAt(index);
		return null;
	}

	public void addHotSpot(HotSpot hotspot) {
		hotSpots.addElement(hotspot);
		hotSpotNum++;
	}

	/**
	 * Returns the selected hotspot, or null when there are none.
	 */
	public HotSpot getHotSpot() {
		if (hotSpots.size() <= 0)
			return null;
		else
			return (HotSpot) hotSpots.elementAt(curHyperlinks);
	}

	public String getSB() {
		return sb.toString();
	}

	public String getUITitle() {
		return UI_Title;
	}

	// 可能出错的地方x
	// 可能会修改的地方，由于存在表格,同时出现的行不一定存在换行!
	public boolean scrollUp() {
		// Moves up one step. If an earlier link exists, it first selects that link and scrolls
		// only when the selection lands above pos; otherwise it scrolls pos back one line. Returns
		// true only when there is no earlier link and pos is already 0; every other path,
		// including a caught exception, returns false.
		try {
			if (curHyperlinks > 0) {
				// The selected link is at or below the top of the screen, so the previous hotspot
				// is selected instead of scrolling.
				if (hyperlinksInElementPos >= pos) {
					HotSpot ht = (HotSpot) hotSpots.elementAt(--curHyperlinks);
					hyperlinksInElementPos = ht.elementId;
				}

				// The selection is now above pos, so pos moves back to the first element of the
				// line before it.
				if (hyperlinksInElementPos < pos) {
					// 目前过程简单,因此逐个查找（可以优化）
					// 找到当前Element所在行的所有Label
					// 此算法要求内存连续占用
					Element oe = (Element) elements.elementAt(--pos);
					Element ne = oe;
					while (oe.lineId == ne.lineId) {
						// 要小心边界条件
						if (pos - 1 < 0)
							return false;
						ne = (Element) elements.elementAt(--pos);
					}
					pos = pos + 1;
					// 在一个会话中，如果数组中的元素不涉及改变
					// (无插入、删除或数组扩容等操作)那么表示的范围将一直向下一行扩展
				}
			} else {
				// No earlier link: pos steps back, skipping type 0 text elements with empty
				// strings, which newLine adds as line markers.
				if (pos > 0) {
					Element oe = (Element) elements.elementAt(--pos);
					// 如果是长页面不影响正常使用
					while (oe.type == 0
							&& ((TextElement) oe).getString().length() == 0
							&& pos > 0)
						oe = (Element) elements.elementAt(--pos);
					// 动作定位到这一行的最后一个元素上
					if (pos > 0) {
						// The do-while walks back until the element before npos is on another
						// line, which leaves pos on the first element of that line; if the walk
						// passes index 0, elementAt throws and the catch below turns that into a
						// false return.
						Element ne = (Element) elements.elementAt(pos);
						int lastno = ne.lineId;
						int npos = pos;
						do {
							pos = npos;
							oe = (Element) elements.elementAt(--npos);
						} while (oe.lineId == lastno);
					}
				} else {
					return true;
				}
			}
		} catch (Exception ex) {
			// 暂时先捕获异常
		}
		return false;
	}

	/**
	 * While a later link exists and the selection is before lastDrawElement, the next hotspot is
	 * selected. Once the selection is at or past the last drawn element, or there are no more
	 * links, pos moves to the next line, but only while elements remain below the screen.
	 */
	public void scrollDown() {
		if (curHyperlinks < hotSpotNum - 1) {
			if (hyperlinksInElementPos < lastDrawElement) {
				HotSpot ht = (HotSpot) hotSpots.elementAt(++curHyperlinks);
				hyperlinksInElementPos = ht.elementId;
			}
			// 在当前屏幕找不到相应的，只好按普通方式处理
			if (hyperlinksInElementPos >= lastDrawElement && lastDrawElement < elementNum - 1) {
				Element oe = (Element) elements.elementAt(pos);
				Element ne = (Element) elements.elementAt(++pos);
				// Advances pos to the first element whose lineId differs from the one before it,
				// which is the start of the next line.
				while (oe.lineId == ne.lineId) {
					oe = ne;
					ne = (Element) elements.elementAt(++pos);
				}
			}
		} else {
			if (lastDrawElement < elementNum - 1) {
				Element oe = (Element) elements.elementAt(pos);
				Element ne = (Element) elements.elementAt(++pos);
				while (oe.lineId == ne.lineId) {
					oe = ne;
					ne = (Element) elements.elementAt(++pos);
				}
			}
		}
	}

	// 世界屏幕上的
	public boolean touchDown(int x, int y) {
		// Tests only the elements drawn by the last render (pos through lastDrawElement), using
		// the rectangles render stored. The first element that contains the point and belongs to a
		// link becomes the selection and true is returned; a touch on plain content returns false.
		if (isReSet || elements == null)
			return false;
		int i = pos;
		for (; i < lastDrawElement + 1; i++) {
			Element ele = (Element) elements.elementAt(i);
			if (ele != null && ele.rect != null) {
				if (ele.rect.contains(x, y)) {
					if (ele.hyperlinksId != -1) {
						hyperlinksInElementPos = i;
						curHyperlinks = ele.hyperlinksId;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Selects the link that begins at element firstShow, through that element's hyperlinksId;
	 * nothing changes when firstShow is 0.
	 */
	public void setFirstShow() {
		// 先不管存在多个情况
		if (firstShow != 0) {

			hyperlinksInElementPos = firstShow;
			Element ele = (Element) elements.elementAt(firstShow);
			curHyperlinks = ele.hyperlinksId;
		}
	}

	/**
	 * Moves pos to the first element whose lineId is greater than the current line; when no later
	 * line exists, pos ends on the last element.
	 */
	public void nextLine() {

		if (elements != null) {
			int curl = getCurLine();
			Element ee;
			for (int tol = elements.size(), i = pos; i < tol; i++) {
				ee = (Element) elements.elementAt(i);
				pos = i;
				if (ee.lineId - curl > 0)
					return;
			}
		}
	}

	public void lastLine() {

		if (elements != null && elements.size() != 0) {
			int curl = getCurLine();
			Element ee;
			for (int i = pos; i >= 0; i--) {
				ee = (Element) elements.elementAt(i);
				pos = i;
				if (ee.lineId - curl < 0) {
					if (i <= 0) {
						return;
					}
					Element ee2 = (Element) elements.elementAt(i - 1);
					if (ee2.lineId != ee.lineId) {
						return;
					}
				}
			}
		}
	}

	/**
	 * lineId of the element at pos, or 0 when elements is null or pos is past the end.
	 */
	public int getCurLine() {
		int curl = 0;
		if (elements != null && pos < elements.size()) {
			Element ee = (Element) elements.elementAt(pos);
			curl = ee.lineId;
		}
		return curl;
	}

	/**
	 * Main layout pass. Every item read from the stream, at any depth, raises curTagId, which
	 * getCurLoadedTag reports. State 1 is treated as an opening tag and state 2 as its close. Only
	 * head, an opening card or an opening body leads to nested handling; text at this level goes
	 * through dealNormalText, and other tags are skipped.
	 */
	public void explainTag(Vector pendingTag, String destcardid) {
		firstShow = 0;
		Enumeration e = pendingTag.elements();
		Object obj;
		Tag tag;
		while (e.hasMoreElements()) {
			obj = e.nextElement();
			curTagId++;
			// 只考虑文本内容，动画等部分暂时不进行处理。
			if (obj instanceof Tag) {
				tag = (Tag) obj;
				if (tag.getName().equals("head"))
					dealTag_Head(e, tag);
				else if (tag.getName().equals("card")
						&& tag.getState() == 1) {
					scolor = tag.getParm("scolor");
					bgcolor = tag.getParm("bgcolor");
					dealBaseTag(e, tag);
				} else if (tag.getName().equals("body")
						&& tag.getState() == 1)
					dealBaseTag(e, tag);
			} else
				dealNormalText((String) obj);
		}
		isReSet = false;
	}

	/**
	 * Text-only pass: only an opening card is processed, through dealBaseTag_2. Head and body tags
	 * and text outside a card produce nothing, so the items inside head are just stepped over.
	 */
	public void explainTag_2(Vector pendingTag, String destcardid) {
		Enumeration e = pendingTag.elements();
		Object obj;
		Tag tag;
		while (e.hasMoreElements()) {
			obj = e.nextElement();
			curTagId++;
			// 只考虑文本内容，动画等部分暂时不进行处理。
			if (obj instanceof Tag) {
				tag = (Tag) obj;
				if (tag.getName().equals("head"))
					;
				else if (tag.getName().equals("card")
						&& tag.getState() == 1)
					dealBaseTag_2(e, tag);
				else if (tag.getName().equals("body"))
					if (tag.getState() == 1)
						;
			}
		}
	}

	/**
	 * Appends the card's text to sb until the closing tag with the card's name, turning br into
	 * newlines and ignoring other tags. The stream must hold that closing tag, because nextElement
	 * is called without checking hasMoreElements.
	 */
	private void dealBaseTag_2(Enumeration e, Tag tag) {
		Object obj;
		String string;
		Tag t;
		String tmpName;
		tmpName = tag.getName();
		UI_Title = tag.getParm("title");
		while (true) {
			obj = e.nextElement();
			curTagId++;
			if (obj instanceof Tag) {
				t = (Tag) obj;
				string = t.getName();
				if (string.equals(tmpName) && t.getState() == 2)
					break;
				else if (string.equals("p")) {
				} else if (string.equals("br")) {
					sb.append("\n");
				}
			} else
				sb.append((String) obj);
		}
	}

	/**
	 * Lays out a container's contents, recursively, until the closing tag with the same name.
	 * Handlers called from here read the same Enumeration and return after their own closing tag,
	 * so a nested tag of the same name, such as p inside p, is closed by the inner call and does
	 * not end this one.
	 */
	private void dealBaseTag(Enumeration e, Tag tag) {
		Object obj;
		String string;
		Tag t;
		String tmpName;
		tmpName = tag.getName();
		while (true) {
			obj = e.nextElement();
			curTagId++;
			if (obj instanceof Tag) {
				t = (Tag) obj;
				string = t.getName();
				if (string.equals(tmpName) && t.getState() == 2)
					break;
				else if (string.equals("p")) {
					// A paragraph's contents are laid out first and the line break comes after;
					// div below breaks both before and after, and span adds no break.
					dealBaseTag(e, t);
					newLine();
				} else if (string.equals("div")) {
					newLine();
					dealBaseTag(e, t);
					newLine();
				} else if (string.equals("span")) {
					dealBaseTag(e, t);
				} else if (string.equals("a"))
					dealTag_A(e, t);
				else if (string.equals("img"))
					dealTag_Img(e, t);
				else if (string.equals("anchor"))
					dealTag_Anchor(e, t);
				else if (string.equals("br")) {
					newLine();
				} else if (string.equals("style"))
					dealTag_Style(e, t);
				else if (string.equals("table")) {
					// row and col must be present and numeric, or parseInt throws; only col is
					// kept, for TableElement.setRow.
					@SuppressWarnings("unused")
					int row = Integer.parseInt(t.getParm("row").trim());
					col = Integer.parseInt(t.getParm("col").trim());
					border = t.getParm("border");
					property = t.getParm("property");
					dealBaseTag(e, t);
				} else if (string.equals("tr")) {
					// Each row starts a new line with column 0 and its own background color.
					curCol = 0;
					newLine();
					bgtablecolor = t.getParm("bgcolor");
					dealBaseTag(e, t);
				} else if (string.equals("td"))
					dealTag_Tabel_TD(e, t);
				else if (string.equals("mar")) {
					dealTag_Mar(e, t);
				}
			} else
				dealNormalText((String) obj);
		}
	}

	/**
	 * Holds the last value returned by getLineNum.
	 */
	private int allLine;

	// 将每一行的内容分为一块进行记录
	private void newLine() {
		// Line break: the pen goes back to the left margin and moves down by the tallest item of
		// the finished line plus rowSpace. An empty TextElement is added so the new line exists in
		// elements even if nothing else lands on it; render moves down whenever lineId changes,
		// and scrollUp skips these markers.
		curRenderX=browser.x;
		renderHeight += (curLineMaxHeight + rowSpace);
		curLineMaxHeight = 0;
		curLineId++; // 一行新的存储起来就行了
		curElementId++;
		// 这里需要重新构建一个	
		TextElement element = new TextElement("", false, -1, curLineId,
				(byte) 0, browser.fontHeight);
		addElement(element);
	}

	/**
	 * Adds link text as one element on the current line, without wrapping; hyperlinksId is
	 * hotSpots.size() - 1, the hotspot just added by the enclosing link handler.
	 */
	private void dealAncholText(String string) {
		int strWidth = browser.strWidth(string);
		TextElement element = new TextElement(string, inHyperlinks, inHyperlinks ? hotSpots
				.size() - 1
				: -1, curLineId, (byte) 0, browser.fontHeight);
		element.setColor(color);
		addElement(element);
		curElementId++;
		curRenderX += (strWidth + colSpace);
		if (curLineMaxHeight < browser.fontHeight)
			curLineMaxHeight = browser.fontHeight;
	}

	/**
	 * Adds text and wraps it when it doesn't fit the space left on the line, keeping a 15-pixel
	 * right margin.
	 */
	private void dealNormalText(String string) {
		int stringLeftWidth = browser.width - curRenderX-15;
		int strWidth = browser.strWidth(string);
		// 如果一行没有容纳下全部字符
		if (strWidth >= stringLeftWidth) {
			int stringPos = 0;
			String tmpString = null;
			int length = string.length();
			// 先将上次放不下的放入该行
			for (; stringPos < length; stringPos++) {
				tmpString = string.substring(0, stringPos);
				if (browser.strWidth(tmpString) + browser.strWidth("国") >= stringLeftWidth)
					break;
			}
			// An empty prefix means there was no room, so nothing is added here; the loop below
			// breaks the line before the first piece when the pen is not at the margin.
			if (tmpString != null && tmpString.length() > 0) {
				TextElement element = new TextElement(tmpString, inHyperlinks,
						inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
						(byte) 0, browser.fontHeight);
				element.setColor(color);
				addElement(element);
				// 换行，将字符串剩余部分放入下一行
				curRenderX = browser.x;
				renderHeight += (curLineMaxHeight + rowSpace);
				curLineMaxHeight = 0;
				curLineId++; // 一行新的存储起来就行了
				curElementId++;
			}
			// browser.doLine splits the rest for a full line (browser.width - browser.x - 15), and
			// each piece goes on its own line. After the last piece the pen stays past it, so the
			// content that follows goes on that line.
			if (stringPos < length) {
				tmpString = string.substring(stringPos, length);
				Vector vector = browser.doLine(tmpString,browser.width - browser.x - 15);
				for (stringPos = 0; stringPos < vector.size(); stringPos++) {
					if (curRenderX != browser.x) {
						curRenderX = browser.x;
						renderHeight += (curLineMaxHeight + rowSpace);
						curLineId++; // 一行新的存储起来就行了
						curElementId++;
					}
					tmpString = (String) vector.elementAt(stringPos);
					TextElement element = new TextElement(tmpString,
							inHyperlinks, inHyperlinks ? hotSpots.size() - 1
									: -1, curLineId, (byte) 0,
							browser.fontHeight);
					element.setColor(color);
					addElement(element);
					curRenderX += browser.strWidth(tmpString);
					curLineMaxHeight = browser.fontHeight;
				}
			}
			curElementId++;
		}

		else {
			TextElement element = new TextElement(string, inHyperlinks,
					inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
					(byte) 0, browser.fontHeight);
			element.setColor(color);
			addElement(element);
			curElementId++;
			curRenderX += (strWidth + colSpace);
			if (curLineMaxHeight < browser.fontHeight)
				curLineMaxHeight = browser.fontHeight;
		}
	}

	/**
	 * Consumes items up to the closing head. The item after an opening title is taken as the title
	 * and must be a String; link and other tags are read and dropped.
	 */
	private void dealTag_Head(Enumeration e, Tag tag) {
		Object obj;
		Tag t;
		while (true) {
			obj = e.nextElement();
			curTagId++;
			// 只考虑文本内容，动画等部分暂时不进行处理。
			if (obj instanceof Tag) {
				t = (Tag) obj;
				if (t.getName().equals("head") && t.getState() == 2)
					break;
				else if (t.getName().equals("title")
						&& t.getState() == 1) {
					title = (String) e.nextElement();
				} else if (t.getName().equals("link")) {
					if (t.getState() == 1) {
					} else {
					}
				}
			}
		}

	}

	/**
	 * Adds an image element at the current position. src must be present and non-empty, because
	 * its first and last characters are read to strip single quotes.
	 */
	private void dealTag_Img(Enumeration e, Tag tag) {
		String alt = tag.getParm("alt");
		String src = tag.getParm("src");
		// 去掉src两端的单引号
		if (src.charAt(0) == '\'')
			src = src.substring(1);
		if (src.charAt(src.length() - 1) == '\'')
			src = src.substring(0, src.length() - 1);
		ImageElement ie = new ImageElement(inHyperlinks,
				inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
				(byte) 1);
		if (alt == null)
			ie.setAlt("");
		else
			ie.setAlt(alt);
		ie.setSrc(src);

		addElement(ie);
		curElementId++;
		// 后续使用
		imgElementPos.addElement(Integer.toString(elements.size()));
		// Only the alt text's width advances the pen; the image's own width is not added to
		// curRenderX.
		if (alt != null)
			curRenderX += browser.strWidth(alt);
		// Decodes the file at the path browser.getUrl(src) returns. On null the element has no
		// bitmap and the line height is unchanged, and getNextImgUrl with setImgElement can supply
		// one.
		Bitmap img = BitmapFactory
				.decodeFile(browser.getUrl(src));
		if (img != null) {
			ie.setImage(img);
			if (img.getHeight() > curLineMaxHeight)
				curLineMaxHeight = img.getHeight();
		}
	}

	/**
	 * Lays out one table cell until its closing td, then moves to the next column. Links are
	 * handled by dealTag_Tabel_TD_A, which consumes through its own closing a; a closing a seen
	 * here also ends the cell.
	 */
	private void dealTag_Tabel_TD(Enumeration e, Tag tag) {
		Object obj;
		Tag t;
		String string;
		while (true) {
			obj = e.nextElement();
			curTagId++;
			if (obj instanceof Tag) {
				t = (Tag) obj;
				if (t.getName().equals("a") && t.getState() == 1)
					dealTag_Tabel_TD_A(e, t);
				else if (t.getName().equals("a")
						&& t.getState() == 2) {
					curCol++;
					return;
				}
				else if (t.getName().equals("td")
						&& t.getState() == 2) {
					curCol++;
					return;
				} else if (t.getName().equals("style"))
					dealTag_Style(e, t);
			} else {
				string = (String) obj;
				dealTag_Tabel_TD_TEXT(string);
			}
		}

	}

	/**
	 * c, when present, must parse as a decimal integer. Without c nothing is consumed, so the
	 * caller's loop reads the mar contents as ordinary tags and text. The closing mar advances
	 * curCol like a table cell.
	 */
	private void dealTag_Mar(Enumeration e, Tag tag) {
		Object obj;
		String c = tag.getParm("c");
		if (c != null) {
			@SuppressWarnings("unused")
			int color = Integer.parseInt(c);
			marE = new Vector<MarElement>();
			while (true) {
				obj = e.nextElement();
				curTagId++;
				if (obj instanceof Tag) {
					tag = (Tag) obj;
					if (tag.getName().equals("tlt")
							&& tag.getState() == 1)
						dealTag_Mar_Val(e, tag);
					else if (tag.getName().equals("mar")
							&& tag.getState() == 2) {
						curCol++;
						return;
					}
				}
			}

		}
	}

	/**
	 * Starts with the opening tlt passed in, which is handled before any item is read. Each
	 * opening tlt adds a MarElement with its color from c in hex (-1 when c is empty or absent),
	 * speed from s and type from t; s and t must be numeric. Text goes to the newest entry until
	 * the closing tlt.
	 */
	private void dealTag_Mar_Val(Enumeration e, Tag tag) {
		Object obj;
		Tag t;
		String val;
		obj = tag;
		while (true) {
			if (obj instanceof Tag) {
				t = (Tag) obj;
				if (t.getName().equals("tlt")
						&& t.getState() == 1) {
					String c = t.getParm("c");
					int color = -1;
					if (c != null && c.length() != 0)
						color = Integer.parseInt(c, 16);

					int s = Integer.parseInt(t.getParm("s"));
					int ty = Integer.parseInt(t.getParm("t"));
					MarElement mf = new MarElement(color, s, ty);
					marE.addElement(mf);
				} else if (t.getName().equals("tlt")
						&& t.getState() == 2) {
					return;
				}

			} else {
				val = (String) obj;
				dealTag_Mar_Text(val);
			}
			obj = e.nextElement();
			curTagId++;
		}

	}

	/**
	 * An entry of type 0 takes the whole text. Otherwise the text is cut into pieces that fit
	 * width at Globe.minuteWordsFontSize, leaving room for one "国". The first piece names the
	 * existing entry, and each later piece gets a new entry with the same color, speed and type.
	 */
	private void dealTag_Mar_Text(String s) {
		BaseGraphicsFunction.stringWidth(s);
		if (marE.elementAt(marE.size() - 1).type == 0) {
			marE.elementAt(marE.size() - 1).setName(s);
		} else {
			int remainword = s.length();
			String s2 = s;
			
			while (remainword > 0) {
				String tmp = null;
				int l = s2.length();
				int i = 0;
				// Finds the first prefix length i whose width plus one "国" reaches width; if none
				// does, i ends at l + 1 with tmp holding the whole rest, which drives remainword
				// to zero or below. Example: width 100, every character 10 px, 25 characters:
				// pieces of 9, 9 and 7, with remainword going 25, 16, 7, -1.
				for (; i <= l; ++i) {
					tmp = s2.substring(0, i);
					if (BaseGraphicsFunction.stringWidthWithSize(tmp,
							Globe.minuteWordsFontSize)
							+ BaseGraphicsFunction.stringWidthWithSize("国",
									Globe.minuteWordsFontSize) >= width) {
						s2 = s2.substring(i);
						break;
					}
				}
				if (remainword == s.length()) {
					marE.elementAt(marE.size() - 1).setName(tmp);
				} else {
					MarElement mm = marE
							.elementAt(marE.size() - 1);
					int speed = mm.speed;
					int color = mm.color;
					int type = mm.type;
					MarElement mr = new MarElement(color, speed, type);
					mr.setName(tmp);
					marE.addElement(mr);
				}
				remainword -= i;
			}
		}
	}

	/**
	 * Link inside a table cell. elementId is elements.size(), the index the link's first element
	 * will get, and a stay="1" link goes into firstShow unless one is already there. href is
	 * resolved against browser.urlBase. The cell is not closed here, so dealTag_Tabel_TD advances
	 * curCol.
	 */
	private void dealTag_Tabel_TD_A(Enumeration e, Tag tag) {
		String href = tag.getParm("href");
		// 记录超级链接
		HotSpot hs = new HotSpot();
		hs.elementId = elements.size();
		if (tag.getParm("stay") != null && tag.getParm("stay").equals("1")) {
			firstShow = firstShow == 0 ? elements.size() : firstShow;
		}
		href = Tools.GetWapUrl(href, browser.urlBase);

		hs.url = href;
		addHotSpot(hs);
		inHyperlinks = true;

		// 取得标签内容
		Object obj;
		Tag t;
		String string;
		while (true) {
			obj = e.nextElement();
			curTagId++;
			// 只考虑文本内容，动画等部分暂时不进行处理。
			if (obj instanceof Tag) {
				t = (Tag) obj;
				if (t.getName().equals("a") && t.getState() == 2) {
					inHyperlinks = false;
					return;
				} else if (t.getName().equals("style"))
					dealTag_Style(e, t);
			} else {
				// With property "1", link text wraps like other cell text; otherwise it becomes a
				// single type 2 TableElement carrying the cell's column and styling.
				if(property!=null&&property.equals("1"))
					dealTag_Tabel_TD_TEXT((String)obj);
				else{
					hs.type = 0;
					string = (String) obj;
					int strWidth = browser.strWidth(string);
					TableElement element = new TableElement(string, inHyperlinks,
							inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
							(byte) 2, browser.fontHeight);
					element.setRow(curCol, col);
					element.setBorder(border);
					element.setProperty(property);
					element.setSelectcolor(scolor);
					element.setColor(color);
					element.setBgtablecolor(bgtablecolor);
					addElement(element);
					curElementId++;
					curRenderX += (strWidth + colSpace);
					if (curLineMaxHeight < browser.fontHeight)
						curLineMaxHeight = browser.fontHeight;
				}
			}
		}
	}

	/**
	 * Adds cell text as type 2 TableElements. Only when property is "1" does the text wrap, using
	 * the same prefix search as dealNormalText; otherwise it stays in one element however wide it
	 * is.
	 */
	private void dealTag_Tabel_TD_TEXT(String string) {
		int stringLeftWidth = browser.width - curRenderX -15 ;
		int strWidth = browser.strWidth(string);
		if(property!=null&&property.equals("1")){
			if (strWidth >= stringLeftWidth) {
				int stringPos = 0;
				String tmpString = null;
				int length = string.length();
				// 先将上次放不下的放入该行
				for (; stringPos < length; stringPos++) {
					tmpString = string.substring(0, stringPos);
					if (browser.strWidth(tmpString) + browser.strWidth("国") >= stringLeftWidth)
						break;
				}
				if (tmpString != null && tmpString.length() > 0) {
					TableElement element = new TableElement(tmpString, inHyperlinks,
							inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
							(byte) 2, browser.fontHeight);
					element.setRow(curCol, col);
					element.setBorder(border);
					element.setProperty(property);
					element.setSelectcolor(scolor);
					element.setColor(color);
					element.setBgtablecolor(bgtablecolor);
					addElement(element);
					// 换行，将字符串剩余部分放入下一行
					curRenderX = browser.x;
					renderHeight += (curLineMaxHeight + rowSpace);
					curLineMaxHeight = 0;
					curLineId++; // 一行新的存储起来就行了
					curElementId++;
				}
				// The rest is split for the full renderer width, not for the width minus the
				// margins that dealNormalText uses.
				if (stringPos < length) {
					tmpString = string.substring(stringPos, length);
					// 这里的width是否还有问题
					Vector vector = browser.doLine(tmpString, width);
					for (stringPos = 0; stringPos < vector.size(); stringPos++) {
						if (curRenderX != browser.x) {
							curRenderX = browser.x;
							renderHeight += (curLineMaxHeight + rowSpace);
							curLineId++; // 一行新的存储起来就行了
							curElementId++;
						}
						tmpString = (String) vector.elementAt(stringPos);
						TableElement element = new TableElement(tmpString,
								inHyperlinks, inHyperlinks ? hotSpots.size() - 1
										: -1, curLineId, (byte) 2,
								browser.fontHeight);
						element.setRow(curCol, col);
						element.setBorder(border);
						element.setProperty(property);
						element.setSelectcolor(scolor);
						element.setColor(color);
						element.setBgtablecolor(bgtablecolor);
						addElement(element);
						curRenderX += browser.strWidth(tmpString);
						curLineMaxHeight = browser.fontHeight;
					}
				}
				curElementId++;
			}

			else {
				TableElement element = new TableElement(string, inHyperlinks,
						inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
						(byte) 2, browser.fontHeight);
				element.setRow(curCol, col);
				element.setBorder(border);
				element.setProperty(property);
				element.setSelectcolor(scolor);
				element.setColor(color);
				element.setBgtablecolor(bgtablecolor);
				addElement(element);
				curElementId++;
				curRenderX += (strWidth + colSpace);
				if (curLineMaxHeight < browser.fontHeight)
					curLineMaxHeight = browser.fontHeight;
			}
		}else{
			TableElement element = new TableElement(string, inHyperlinks,
					inHyperlinks ? hotSpots.size() - 1 : -1, curLineId,
					(byte) 2, browser.fontHeight);
			element.setRow(curCol, col);
			element.setBorder(border);
			element.setProperty(property);
			element.setSelectcolor(scolor);
			element.setColor(color);
			element.setBgtablecolor(bgtablecolor);
			addElement(element);
			curElementId++;
			curRenderX += (strWidth + colSpace);
			if (curLineMaxHeight < browser.fontHeight)
				curLineMaxHeight = browser.fontHeight;
		}
	}

	/**
	 * Records a HotSpot the same way as dealTag_Tabel_TD_A and sets inHyperlinks, so every element
	 * made before the closing a gets this hotspot's index. hs.type becomes 1 for an image and 0
	 * for text, and the last kind seen wins.
	 */
	private void dealTag_A(Enumeration e, Tag tag) {
		String href = tag.getParm("href");
		// 记录超级链接
		HotSpot hs = new HotSpot();
		hs.elementId = elements.size();
		if (tag.getParm("stay") != null && tag.getParm("stay").equals("1")) {
			firstShow = firstShow == 0 ? elements.size() : firstShow;
		}
		href = Tools.GetWapUrl(href, browser.urlBase);
		hs.url = href;
		addHotSpot(hs);
		inHyperlinks = true;
		// 取得标签内容
		Object obj;
		Tag t;
		while (true) {
			obj = e.nextElement();
			curTagId++;
			if (obj instanceof Tag) {
				t = (Tag) obj;
				if (t.getName().equals("a") && t.getState() == 2) {
					inHyperlinks = false;
					return;
				} else if (t.getName().equals("style"))
					dealTag_Style(e, t);
				else if (t.getName().equals("img")) {
					hs.type = 1;
					dealTag_Img(e, t);
				}

			} else {
				hs.type = 0;
				dealAncholText((String) obj);
			}
		}
	}

	/**
	 * An anchor becomes a link only when an opening go appears inside it. Text before go is added
	 * unlinked unless inHyperlinks is already set, and text after go belongs to the hotspot made
	 * for go. The closing anchor ends the link.
	 */
	private void dealTag_Anchor(Enumeration e, Tag tag) {
		Object obj;
		Tag t;
		String string;
		HotSpot hs = null;
		while (true) {
			obj = e.nextElement();
			curTagId++;
			// 只考虑文本内容，动画等部分暂时不进行处理。
			if (obj instanceof Tag) {
				t = (Tag) obj;
				if (t.getName().equals("anchor")
						&& t.getState() == 2) {
					inHyperlinks = false;
					return;
				} else if (t.getName().equals("go")
						&& t.getState() == 1) {
					String href = t.getParm("href");
					hs = new HotSpot();
					hs.elementId = elements.size();
					href = Tools.GetWapUrl(href, browser.urlBase);
					hs.url = href;
					addHotSpot(hs);
					inHyperlinks = true;
				}
			} else {
				string = (String) obj;
				if (inHyperlinks && hs != null)
					hs.type = 0;
				dealAncholText(string);
			}
		}
	}

	/**
	 * An opening style sets the current color and a closing one clears it, so closing a nested
	 * style does not bring back the outer color.
	 */
	private void dealTag_Style(Enumeration e, Tag tag) {
		if (tag.getName().equals("style")
				&& tag.getState() == 1) {
			color = tag.getParm("color");
		} else if (tag.getName().equals("style")
				&& tag.getState() == 2) {
			color = "";
		} else {
			dealBaseTag(e, tag);
		}
	}

	/**
	 * Takes queued image positions in layout order. Returns the src of the next image element and
	 * keeps its index in curImgElementId for setImgElement; returns null once the queue is empty.
	 */
	public String getNextImgUrl() {
		String url = null;
		if (imgElementPos.size() > 0) {
			String savepos = (String) imgElementPos.firstElement();
			ImageElement element = (ImageElement) elements
					.elementAt(Integer.parseInt(savepos) - 1);
			curImgElementId = Integer.parseInt(savepos) - 1;
			imgElementPos.removeElementAt(0);
			url = element.getSrc();
		}
		return url;
	}

	/**
	 * Puts the bitmap in the element chosen by the latest getNextImgUrl call, so the two calls
	 * must alternate in that order.
	 */
	public void setImgElement(Bitmap img) {
		ImageElement element = (ImageElement) elements
				.elementAt(curImgElementId);
		element.setImage(img);
	}

	private int curImgElementId;// 存入下载好的img的Bitmap,如何给他定位?

	private int pos; // 记录了当前屏幕的Label指针位置,将地址传递给上层可用此值的信息知道它将从第几个元素开始显示

	private int lastDrawElement; // 记录了最后一个可以显示的Label位置

	/**
	 * Draws from pos downward within height minus Globe.gameFontHeight. Positions come from
	 * element widths and lineIds, not from curRenderX and renderHeight. A new lineId sets dx to 0
	 * and moves dy down by the previous line's tallest element plus rowSpace; elements on the same
	 * line sit 2 pixels apart.
	 */
	public void render(Canvas g, boolean initated) {

		int dx = 0;
		int dy = 0;
		int lastRenderLine = -1;
		Element lastElement = null;
		int curRenderLine;
		int i = pos;
		int maxheight = 0;
		Element element;
		int tmpColor;
		int abledRenderHeight = height - Globe.gameFontHeight ;
		
		// With table property 1, the whole viewport is filled first. bgcolor is hex RGB with alpha
		// forced to opaque; with no bgcolor the fill color is 0.
		if (property != null && property.length() != 0
				&& Integer.parseInt(property) == 1) {
			tmpColor = 0;
			if (bgcolor != null && bgcolor.length() != 0) {
				tmpColor = Integer.parseInt(bgcolor, 16);
				tmpColor = (0xff << 24) | (tmpColor & 0x00ffffff);
			}
			BaseGraphicsFunction.fillRect(dx, dy, width, height, tmpColor, g);
		}
		
		// Example: height 320 and gameFontHeight 20 give 300. With 20-pixel lines, dy runs 0, 28,
		// ... 280; the next line would start at 308, so the loop stops after 11 lines.
		while (i < elementNum && dy <= abledRenderHeight) {
			element = (Element) elements.elementAt(i);
			curRenderLine = element.lineId;
			if (curRenderLine != lastRenderLine) {
				dx = 0;
				if (lastElement != null) {
					dy += (maxheight + rowSpace);
					if (dy > abledRenderHeight)
						break;
				}
				maxheight = 0;
			} else if (lastElement != null) {
				dx += lastElement.getWidth()+2;
			}

			// The rectangle is saved for touchDown's hit test, in the same coordinates used for
			// drawing.
			element.rect = new Rectangle(dx, dy, element.getWidth(), element
					.getHeight());
			element.draw(dx, dy, curHyperlinks, g);
			// 如果是有超级链接，那么就把他画一下
			if (initated) {
				if (element.hyperlinksId == curHyperlinks) {
					element.drawSelect(dx, dy, curHyperlinks, g);
				}
			}
			if (maxheight < element.getHeight()) {
				maxheight = element.getHeight();
			}
			lastRenderLine = curRenderLine;
			lastElement = element;
			i++;
		}
		// Index of the last element drawn, or pos - 1 when nothing was drawn; scrollDown and
		// touchDown treat it as the bottom of the screen.
		lastDrawElement = i - 1;
	}

	/**
	 * Returns the last element's lineId. The list must not be empty, because elementAt(-1) would
	 * throw, so check isEmpty first.
	 */
	public int getLineNum() {
		Element e = (Element) elements.elementAt(elementNum - 1);
		allLine = e.lineId;
		return allLine;
	}

	public boolean isEmpty() {
		if (elements.size() == 0)
			return true;
		else
			return false;
	}

}
