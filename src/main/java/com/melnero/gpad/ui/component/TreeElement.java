/*
 * A menu tree node holding an id, title, parent id, level and expanded flag, plus an optional url
 * and content. The two-argument constructor draws its id from a shared counter and takes the
 * parent's id, but the link that checkExpendedStatue walks must be set separately with
 * setDirectParent. A node counts as visible when every ancestor reached through that link is
 * expanded.
 */
package com.melnero.gpad.ui.component;

/**
 * 树形菜单的节点
 */
public class TreeElement {

	/**
	 * Shared by all instances; ids start at 1 and only grow, with synchronized nextId serializing
	 * the increments.
	 */
	private static int sNextId = 0;

	private String id;
	private String title;
	private boolean mhasParent;
	private boolean mhasChild;
	/** 父节点的id */
	private String parent;
	private int level;
	private boolean expanded;
	/** 直接父节点（解析菜单文件时设置） */
	private TreeElement directParent;
	private String url;
	private String content;

	public TreeElement(String id, String title, boolean mhasParent, boolean mhasChild, String parent, int level,
			boolean expanded) {
		this.id = id;
		this.title = title;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
	}

	/**
	 * 解析菜单文件时使用：自动生成id，父节点id取自parent
	 */
	public TreeElement(String title, TreeElement parent) {
		// In this form, level stays 0, expanded and mhasChild stay false, and directParent stays
		// unset until the setters are called.
		this.id = String.valueOf(nextId());
		this.title = title;
		if (parent != null) {
			this.parent = parent.getId();
			this.mhasParent = true;
		}
	}

	private static synchronized int nextId() {
		return ++sNextId;
	}

	/**
	 * 所有上级节点是否都已展开。
	 * 沿直接父节点向上检查，只看级别比自己低、且不是根元素（级别小于0）的节点。
	 */
	public boolean checkExpendedStatue() {
		TreeElement node = this;
		TreeElement p = directParent;
		// The walk stops at a missing parent, a parent with a negative level, or one whose level
		// is not lower than the current node's, and each such stop counts as expanded. Example:
		// with levels 2, 1, 0 and -1 up the chain, it checks the level-1 and level-0 parents and
		// stops at -1.
		while (p != null && p.getLevel() >= 0 && p.getLevel() < node.getLevel()) {
			if (!p.isExpanded()) {
				return false;
			}
			node = p;
			p = p.directParent;
		}
		return true;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setMhasParent(boolean mhasParent) {
		this.mhasParent = mhasParent;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public void setMhasChild(boolean mhasChild) {
		this.mhasChild = mhasChild;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setDirectParent(TreeElement directParent) {
		this.directParent = directParent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "TreeElement[" + id + "," + title + ",level=" + level + ",parent=" + parent + "]";
	}
}
