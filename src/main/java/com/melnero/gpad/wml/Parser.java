package com.melnero.gpad.wml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WML 解析: toDocument 把页面切成 Tag 与文字(String)的顺序表, tree 补齐结束标签供 WapRender 逐项解释.
 */
public class Parser {

	/** 没有内容、也没有结束标签的元素 */
	private static final String VOID_TAGS = " br img input meta link postfield setvar timer noop access ";
	/**
	 * An attribute name is made of word characters, ':', '.' or '-'. Its value may be
	 * double-quoted, single-quoted or bare, or missing, in which case it is stored as "".
	 */
	private static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*(?:=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"']+)))?");
	/**
	 * Matches hex (&#x41;), decimal (&#65;) and named (&amp;) entity references.
	 */
	private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#\\d+|[a-zA-Z]+);");

	/** 读入页面, 返回 Tag 与 String 的顺序表(注释, &lt;?xml?&gt;, &lt;!DOCTYPE&gt; 略去) */
	public Vector toDocument(InputStreamReader reader) {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[1024];
		try {
			int n;
			// A read error is printed, and whatever was read up to that point is still parsed.
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String s = sb.toString();
		Vector items = new Vector();
		int i = 0;
		int len = s.length();
		while (i < len) {
			int lt = s.indexOf('<', i);
			if (lt == -1) {
				lt = len;
			}
			addText(items, s.substring(i, lt), true);
			if (lt == len) {
				break;
			}
			if (s.startsWith("<!--", lt)) {
				// A comment with no closing "-->" drops the rest of the page.
				int e = s.indexOf("-->", lt + 4);
				i = e == -1 ? len : e + 3;
				continue;
			}
			if (s.startsWith("<![CDATA[", lt)) {
				int e = s.indexOf("]]>", lt);
				e = e == -1 ? len : e;
				// CDATA text is added without whitespace collapsing or entity decoding.
				addText(items, s.substring(lt + 9, e), false);
				i = Math.min(e + 3, len);
				continue;
			}
			// 找标签结尾的 '>', 跳过引号内的内容
			int gt = lt + 1;
			// Tracks quotes so a '>' inside an attribute value, as in href="a>b", doesn't end the
			// tag.
			char quote = 0;
			for (; gt < len; gt++) {
				char c = s.charAt(gt);
				if (quote != 0) {
					if (c == quote) {
						quote = 0;
					}
				} else if (c == '"' || c == '\'') {
					quote = c;
				} else if (c == '>') {
					break;
				}
			}
			// With no '>' left, gt is the length, so the body runs to the end and the loop stops.
			i = gt + 1;
			String body = s.substring(lt + 1, Math.min(gt, len)).trim();
			// Bodies starting with '?' or '!' are the XML declaration or the doctype, and produce
			// no Tag.
			if (!body.startsWith("?") && !body.startsWith("!")) {
				Tag tag = parseTag(body);
				if (tag != null) {
					items.addElement(tag);
				}
			}
		}
		return items;
	}

	/**
	 * 补齐结束标签: 未闭合的标签在其父标签结束时(或文末)闭合, 自闭合的非空元素补上结束标签,
	 * 多余的结束标签和空元素的结束标签去掉.
	 */
	public Vector tree(Vector items) {
		Vector out = new Vector();
		Vector<String> open = new Vector<String>();
		for (int k = 0; k < items.size(); k++) {
			Object obj = items.elementAt(k);
			if (!(obj instanceof Tag)) {
				out.addElement(obj);
				continue;
			}
			Tag tag = (Tag) obj;
			String name = tag.getName();
			// Padding the name with spaces prevents partial matches, so "im" doesn't match "img".
			boolean isVoid = VOID_TAGS.indexOf(" " + name + " ") != -1;
			if (tag.getState() == 1) {
				out.addElement(tag);
				// A self-closed element that isn't void, such as <p/>, gets a made-up end tag.
				// Void tags are never opened, and their end tags are dropped by the else branch
				// below.
				if (!isVoid && tag.empty) {
					out.addElement(new Tag(name, 2));
				} else if (!isVoid) {
					open.addElement(name);
				}
			} else if (!isVoid) {
				// Closes the nearest open tag of this name, after closing any tags opened inside
				// it. With [card,p,b] open, </p> emits </b> then </p> and leaves [card]. An end
				// tag with no open match is dropped.
				int at = open.lastIndexOf(name);
				if (at != -1) {
					while (open.size() > at + 1) {
						out.addElement(new Tag(open.remove(open.size() - 1), 2));
					}
					open.remove(at);
					out.addElement(tag);
				}
			}
		}
		// Tags still open at the end are closed innermost first.
		while (open.size() > 0) {
			out.addElement(new Tag(open.remove(open.size() - 1), 2));
		}
		return out;
	}

	private static Tag parseTag(String body) {
		int state = 1;
		if (body.startsWith("/")) {
			state = 2;
			body = body.substring(1).trim();
		}
		// A trailing slash marks a self-closing tag and is removed, so "br/" becomes "br".
		boolean empty = body.endsWith("/");
		if (empty) {
			body = body.substring(0, body.length() - 1);
		}
		int sp = 0;
		while (sp < body.length() && !Character.isWhitespace(body.charAt(sp))) {
			sp++;
		}
		// A body with no name, such as "<>" or "</>", yields null and is dropped.
		if (sp == 0) {
			return null;
		}
		// Tag names and attribute keys are lower-cased, while attribute values keep their case.
		Tag tag = new Tag(body.substring(0, sp).toLowerCase(), state);
		tag.empty = empty;
		Matcher m = ATTR.matcher(body.substring(sp));
		while (m.find()) {
			String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			tag.setParm(m.group(1).toLowerCase(), v == null ? "" : unescape(v));
		}
		return tag;
	}

	/** 文字: 空白合并为一个空格并去掉首尾, 解出字符实体; 全是空白的不要 */
	private static void addText(Vector items, String text, boolean decode) {
		if (decode) {
			// Whitespace is collapsed before decoding, so "a&nbsp;&nbsp;b" still keeps its two
			// spaces.
			text = text.replaceAll("\\s+", " ").trim();
			text = unescape(text);
		}
		if (text.length() > 0) {
			items.addElement(text);
		}
	}

	private static String unescape(String text) {
		Matcher m = ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String e = m.group(1);
			String r;
			if (e.startsWith("#x") || e.startsWith("#X")) {
				// Numeric references become the code point they name: "&#x41;" and "&#65;" both
				// give "A".
				r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
			} else if (e.startsWith("#")) {
				r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			} else if (e.equals("lt")) {
				r = "<";
			} else if (e.equals("gt")) {
				r = ">";
			} else if (e.equals("amp")) {
				r = "&";
			} else if (e.equals("quot")) {
				r = "\"";
			} else if (e.equals("apos")) {
				r = "'";
			} else if (e.equals("nbsp")) {
				r = " ";
			} else {
				// An unknown named entity is left exactly as written.
				r = m.group();
			}
			// quoteReplacement keeps '$' and '\' in decoded text from being read as group
			// references.
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
