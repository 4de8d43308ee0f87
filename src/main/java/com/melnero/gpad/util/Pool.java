/*
 * Contract for an object pool: acquire hands out an instance and release takes it back for reuse.
 * Elements must be Poolable so free ones can be chained through their own links.
 */
package com.melnero.gpad.util;

public interface Pool < T extends Poolable<T>> {

	//从池中获取一个对象
	public T acquire();
	//将一个对象放回池中
	public void release(T object);
}
