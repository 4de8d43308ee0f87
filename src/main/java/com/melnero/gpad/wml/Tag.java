package com.melnero.gpad.wml;

import java.util.Hashtable;

/**
 * WML 标签. state: 1 开始标签, 2 结束标签; 形如 &lt;br/&gt; 的自闭合标签只有开始标签(empty 为 true).
 */
public class Tag {
	private String name;
	private int state;
	boolean empty;
	private Hashtable<String, String> parms = new Hashtable<String, String>();

	Tag(String name, int state) {
		this.name = name;
		this.state = state;
	}

	void setParm(String key, String value) {
		parms.put(key, value);
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	/** 属性值, 无此属性时为 null */
	public String getParm(String key) {
		return parms.get(key);
	}
}
