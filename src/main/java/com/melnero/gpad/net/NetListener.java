package com.melnero.gpad.net;

public interface NetListener {

	/**
	 * 网络异常回调
	 * 
	 * @param exception
	 */
	public void netException(Exception exception);

}
