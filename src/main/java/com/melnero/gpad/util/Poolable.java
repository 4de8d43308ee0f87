/*
 * Lets pooled objects link to one another through a next reference, so they can be chained without
 * a separate container.
 */
package com.melnero.gpad.util;

public interface Poolable<T> {

	//获取下一个对象的引用
	public T getNextPoolable();
	//设置下一个对象的引用
	public void setNextPoolable(T next);
}
