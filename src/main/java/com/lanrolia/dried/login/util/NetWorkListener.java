/*
 * Callbacks a network loader can invoke: a load gate, progress, success, failure, last page and
 * completion.
 */
package com.lanrolia.dried.login.util;

public interface NetWorkListener<T> {

	public boolean CanLoad();
	
	public void onLoading();
	
	public void OnLastPage();
	
	public void onFailed(int errCode, String errMsg);
	
	public void onComplete();
	
	public void OnSucess(T data);
	
}
