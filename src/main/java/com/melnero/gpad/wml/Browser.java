/*
 * Turns downloaded page bytes into rendered, navigable content by decoding them with the chosen
 * encoding, building a tag tree with Parser and handing it to WapRender, which owns layout,
 * scrolling, hot spots and image slots. Browser holds the current URL and the root and base
 * derived from it, and uses them to resolve the relative links and image URLs that the renderer
 * reports. setCurUrl must run before executeData, since the root and base are derived from curUrl
 * there. Paint, key and touch calls are passed to the renderer, and string helpers handle entity
 * decoding and line wrapping by pixel width.
 */
package com.melnero.gpad.wml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.MyLog;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class Browser {
    int x;
    int y;
    public int fontHeight;
    int width;
    int height;
    Bitmap noneImage;
    private WindowActivity application;
    private String curUrl;
    String urlRoot;
    String urlBase;
    private boolean isActive;
    private String encoding = "UTF-8";
    private byte loadStep;
    private boolean onEvent;
    private Hashtable onEventParaTable;
    private Parser parser;
    private WapRender wapRender;

    /**
     * Takes position, size and line height from the rectangle; the WindowActivity constructor
     * below leaves all four geometry fields at zero.
     */
    public Browser(Rectangle r) {
        x = r.getX();
        y = r.getY();
        width = r.getWidth();
        height = r.getHeight();
        fontHeight = Globe.gameFontHeight + 2;
        noneImage = Globe.non_img;
        parser = new Parser();
        wapRender = new WapRender(this);
        wapRender.setWindowsManager(application);
    }

    public Browser(WindowActivity wi) {
        parser = new Parser();
        wapRender = new WapRender(this);
        wapRender.setWindowsManager(wi);
    }

    public void setWindowsManager(WindowActivity wi) {
        application = wi;
        wapRender.setWindowsManager(wi);
    }

    public void setEncoding(String code) {
        encoding = code;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * Only stores the table; executeOnEvent later reads its "type" key and, for "onenterforward",
     * its "href" key.
     */
    public void onEvent(Hashtable paraTable) {
        onEvent = true;
        onEventParaTable = paraTable;
    }

    private void executeOnEvent() {
        String str = null;
        String type = (String) onEventParaTable.get("type");
        if ((type != null) && (!(type.equals("")))) {
            if (type.equals("onenterforward")) {
                str = (String) onEventParaTable.get("href");
            } else if (type.equals("onenterbackward")) {
            } else if (type.equals("ontimer")) {
            } else if (type.equals("onpick")) {
            }
        }
    }

    public int getLoadStep() {
        return loadStep;
    }

    public void setCurUrl(String url) {
        curUrl = url;
    }

    /**
     * curUrl must be set first: getUrlRootAndBase calls indexOf on it, so a null URL throws here.
     * Null data means the fetch failed, and a fallback page with a link back to curUrl is rendered
     * in place of content.
     */
    public void executeData(byte data[]) {
        getUrlRootAndBase(curUrl);
        String sTmp = null;
        if (data == null) {
            sTmp = "无法访问服务器<br>页面<a href=\"" + curUrl + "\">" + curUrl + "</a><br/>" + "没有找到\n" + "<br/>" + "请尝试使用cmnet连接.";
            sTmp += "<br/>";
            renderString(sTmp);
        } else {
            renderOnePage(data);
        }
        wapRender.setFirstShow();
    }

    public void executeImg(byte[] data) {
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (image != null) {
            wapRender.setImgElement(image);
        }
    }

    /**
     * Unlike executeData, null data is ignored silently and the URL root and base are not
     * recomputed.
     */
    public void executeData_2(byte data[]) {
        if (data != null) {
            renderOnePage(data);
        }
    }

    /**
     * Same as executeData_2, but it goes through the renderer's reset_2 and explainTag_2 path.
     */
    public void executeData_3(byte data[]) {
        if (data != null) {
            renderOnePage_2(data);
        }
    }

    public int getAllLine() {
        return wapRender.getLineNum();
    }

    /**
     * Returns null when the renderer has no more image URLs; otherwise the URL is resolved against
     * the current page and entity-decoded again.
     */
    public String getNextImgUrl() {
        String ss = wapRender.getNextImgUrl();
        if (ss != null) {
            ss = getUrl(ss);
            ss = Tools.RepString(ss, "&amp;", "&");
        }
        return ss;
    }

    public boolean touchDown(int x, int y) {
        return wapRender.touchDown(x, y);
    }

    public void renderString(String str) {
        renderOnePage(str.getBytes());
    }

    /**
     * Setting isReSet before parsing marks the renderer for a fresh layout.
     */
    public void renderOnePage(byte data[]) {
        MyLog.LogI("renderOnePage begin:" + data.length);
        wapRender.isReSet = true;
        byte buff[] = data;
        ByteArrayInputStream bais = new ByteArrayInputStream(buff, 0, buff.length);
        InputStreamReader isr;
        // An unsupported encoding name throws here, so the reader falls back to the platform
        // default charset, not UTF-8.
        try {
            isr = new InputStreamReader(bais, encoding);
        } catch (Exception ex) {
            ex.printStackTrace();
            isr = new InputStreamReader(bais);
        }
        Vector tmpVector = parser.toDocument(isr);
        Vector pendingRenderTag;
        try {
            pendingRenderTag = parser.tree(tmpVector);
        } catch (Exception ex1) {
            ex1.printStackTrace();
            wapRender.reset();
            wapRender.explainTag(tmpVector, null);
            return;
        }
        wapRender.reset();
        wapRender.explainTag(pendingRenderTag, null);
    }

    public void renderOnePage_2(byte data[]) {
        byte buff[] = data;
        ByteArrayInputStream bais = new ByteArrayInputStream(buff, 0, buff.length);
        InputStreamReader isr;
        try {
            isr = new InputStreamReader(bais, encoding);
        } catch (Exception ex) {
            ex.printStackTrace();
            isr = new InputStreamReader(bais);
        }
        Vector tmpVector = parser.toDocument(isr);
        Vector pendingRenderTag;
        try {
            pendingRenderTag = parser.tree(tmpVector);
        } catch (Exception ex1) {
            ex1.printStackTrace();
            wapRender.reset_2();
            wapRender.explainTag_2(tmpVector, null);
            return;
        }
        wapRender.reset_2();
        wapRender.explainTag_2(pendingRenderTag, null);
    }

    public void getUrlRootAndBase(String url) {
        String tempURL;
        int commaIndex;
        urlRoot = Tools.GetURLRoot(url);
        // 63 is the char code of '?', so the query string is cut off before the base is derived;
        // the root is taken from the full URL.
        commaIndex = url.indexOf(63);
        if (commaIndex != -1) {
            tempURL = url.substring(0, commaIndex);
        } else {
            tempURL = url;
        }
        urlBase = Tools.GetURLBase(tempURL);
    }

    public String getUrl(String s) {
        if (!s.startsWith("l=1024&")) {
            while (s.startsWith(" ")) {
                s = s.substring(1);
            }
            s = Tools.RepString(s, "&amp;", "&");
            if (s.startsWith("http://")) {
                return s;
            } else if (s.startsWith("#")) {
                return curUrl;
            } else if (s.startsWith("/") || s.startsWith("\\")) {
                s = s.substring(1);
                return (new StringBuilder(String.valueOf(urlRoot))).append(s).toString();
            } else {
                return (new StringBuilder(String.valueOf(urlBase))).append(s).toString();
            }
        }
        return s;
    }

    /**
     * Each "&#x...;" is rewritten into the "\\n" plus hex form that unicodeToString parses; a
     * "&#x" with no following ';' ends the loop and leaves the rest as it is. Example: "&#x4E2D;"
     * becomes "\\n4E2D", which decodes to the single char 0x4E2D.
     */
    public String convert(String str) {
        int k1;
        int k2;
        String str2;
        int j4;
        int j5;
        while ((k1 = str.indexOf("&#x")) != -1) {
            k2 = k1;
            j4 = str.length();
            for (j5 = k1; j5 < j4; j5++) {
                if (str.charAt(j5) == ';') {
                    k2 = j5;
                    break;
                }
            }
            if (k2 == k1) {
                break;
            }
            str2 = "\\n" + str.substring(k1 + 3, k2);
            str2 = unicodeToString(str2);
            str = str.substring(0, k1) + str2 + str.substring(k2 + 1);
        }
        return str;
    }

    /**
     * Order matters: "&amp;" is replaced before "&lt;", so "&amp;lt;" first becomes "&lt;" and
     * then "<".
     */
    public String replaceTagString(String str) {
        str = Tools.RepString(str, "&copy;", "(c)");
        str = Tools.RepString(str, "&amp;", "&");
        str = Tools.RepString(str, "&lt;", "<");
        str = Tools.RepString(str, "&gt;", ">");
        str = Tools.RepString(str, "&nbsp;", " ");
        str = Tools.RepString(str, "&apos;", "'");
        str = Tools.RepString(str, "&quot;", "\"");
        str = Tools.RepString(str, "&#039;", "'");
        str = Tools.RepString(str, "&#8226;", "▪");
        return str;
    }

    /**
     * On a backslash it skips that char and the next one, then any run of 'u', and reads exactly
     * four hex digits; if fewer than four chars remain, the backslash is copied as is. The i += 3
     * plus the loop's i++ moves past the four digits.
     */
    public String unicodeToString(String str) {
        if (str != null) {
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                int ch = str.charAt(i);
                if (ch == '\\') {
                    int tempI = i;
                    i += 2;
                    while (str.length() > i && str.charAt(i) == 'u') {
                        i++;
                    }
                    if (str.length() >= i + 4) {
                        String u = str.substring(i, i + 4);
                        ch = Integer.parseInt(u, 16);
                        i += 3;
                    } else {
                        i = tempI;
                    }
                }
                result.append((char) ch);
            }
            return result.toString();
        }
        return null;
    }

    /**
     * Returns one less than the first prefix length whose pixel width exceeds fitLineLen, or 0 if
     * every prefix fits. With 10 px chars and fitLineLen 25, the 3-char prefix (30) is the first
     * too wide, so it returns 2.
     */
    private int changLine(String infoStr, int fitLineLen, boolean multiLanguage) {
        int j;
        for (int i = 0; i < infoStr.length(); i++) {
            if (strWidth(infoStr.substring(0, i)) > fitLineLen) {
                j = i - 1;
                return j;
            }
        }
        j = 0;
        return j;
    }

    /**
     * A result of 0 from changLine ends the loop, so the remainder, or a string whose first char
     * is already too wide, becomes the last line. A '\n' right before the break is dropped from
     * the emitted line.
     */
    public Vector doLine(String tmpStr, int fitLineLen) {
        Vector dealedText = new Vector();
        try {
            while (true) {
                int tmpint = changLine(tmpStr, fitLineLen, false);
                if (tmpint == 0) {
                    dealedText.addElement(tmpStr);
                    return dealedText;
                }
                String stmpStr;
                if (tmpStr.charAt(tmpint - 1) == '\n') {
                    stmpStr = tmpStr.substring(0, tmpint - 1);
                } else {
                    stmpStr = tmpStr.substring(0, tmpint);
                }
                dealedText.addElement(stmpStr);
                tmpStr = tmpStr.substring(tmpint, tmpStr.length());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dealedText;
    }

    public Bitmap loadImage(String url) {
        try {
            Tools.RepString(url, "&amp;", "&");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noneImage;
    }

    public boolean onPressedKeyUp() {
        return wapRender.scrollUp();
    }

    public void onPressedKeyDown() {
        wapRender.scrollDown();
    }

    public void nextLine() {
        wapRender.nextLine();
    }

    public void lastLine() {
        wapRender.lastLine();
    }

    public int getCurLine() {
        return wapRender.getCurLine();
    }

    public String getNextUrl() {
        HotSpot hotSpot = wapRender.getHotSpot();
        if (hotSpot != null) {
            return getUrl(hotSpot.url);
        }
        return null;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public int strWidth(String s) {
        return BaseGraphicsFunction.stringWidth0(s);
    }

    public void setIsActive(boolean isA) {
        isActive = isA;
    }

    /**
     * The translate runs before save, so restore does not undo it; the closing negative translate
     * brings the canvas back to the caller's origin. Clipping keeps the page inside width by
     * height.
     */
    public void paint(Canvas g) {
        g.translate(x, y);
        g.save();
        g.clipRect(0, 0, width, height);
        wapRender.render(g, isActive);
        g.restore();
        g.translate(-x, -y);
    }

    public String getWapRenderSB() {
        return wapRender.getSB();
    }

    public String getWapRenderUITitle() {
        return wapRender.getUITitle();
    }

    public boolean isEmpty() {
        return wapRender.isEmpty();
    }

    /**
     * Nulls the renderer and parser, so this must be the last call; any later delegating method
     * would throw a NullPointerException.
     */
    public void destroy() {
        wapRender.destory();
        wapRender.destory();
        parser = null;
        noneImage = null;
        curUrl = null;
        wapRender = null;
    }
}
