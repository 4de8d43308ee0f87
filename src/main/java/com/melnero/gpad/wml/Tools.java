/*
 * Provides string and URL helpers for WML browsing. They find a URL's site root, find the
 * directory of a page, and resolve "./" and "../" links against that directory.
 */
package com.melnero.gpad.wml;

/**
 * WML 浏览用的字符串与 URL 工具
 */
public class Tools {

	/** 把 src 中所有的 find 替换为 rep */
	public static String RepString(String src, String find, String rep) {
		return src.replace(find, rep);
	}

	/** 站点根: "http://host:port/" */
	public static String GetURLRoot(String url) {
		int p = url.indexOf("://");
		int s = url.indexOf('/', p == -1 ? 0 : p + 3);
		return s == -1 ? url + "/" : url.substring(0, s + 1);
	}

	/** 页面所在目录, 以 "/" 结尾(去掉参数) */
	public static String GetURLBase(String url) {
		if (url == null) {
			return null;
		}
		int q = url.indexOf('?');
		if (q != -1) {
			url = url.substring(0, q);
		}
		int p = url.indexOf("://");
		int s = url.lastIndexOf('/');
		if (s < (p == -1 ? 0 : p + 3)) {
			return url + "/";
		}
		return url.substring(0, s + 1);
	}

	/**
	 * 按页面目录 base 解析以 "./" 或 "../" 开头的链接; 其余链接原样返回,
	 * 由 Browser.getUrl 按根、目录补全.
	 */
	public static String GetWapUrl(String href, String base) {
		if (href == null || base == null || !(href.startsWith("./") || href.startsWith("../"))) {
			return href;
		}
		// The index just after "://". Without a scheme it is 2.
		int root = base.indexOf("://") + 3;
		while (true) {
			if (href.startsWith("./")) {
				href = href.substring(2);
			} else if (href.startsWith("../")) {
				href = href.substring(3);
				int s = base.lastIndexOf('/', base.length() - 2);
				if (s >= root) {
					base = base.substring(0, s + 1);
				}
			} else {
				return base + href;
			}
		}
	}
}
