/*
 * Hooks for creating pooled instances and for acting on an instance when it is taken out of or
 * returned to a pool.
 */
package com.melnero.gpad.util;

public interface PoolableManager<T extends Poolable<T>> {

	//实例化新对象
	public T newInstance();
	//当被取出时动作
	public void onAcquired(T element);
	//当被放回时的动作
	public void onReleased(T element);	
}
