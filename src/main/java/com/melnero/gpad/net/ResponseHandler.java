/*
 * Single-method callback that receives a Response to process.
 */
package com.melnero.gpad.net;

public interface ResponseHandler {
	
	void handleResponse(Response response);
}
