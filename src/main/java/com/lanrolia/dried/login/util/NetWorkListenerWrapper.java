/*
 * No-op NetWorkListener for IRemoteData responses, so subclasses override only the callbacks they
 * need.
 */
package com.lanrolia.dried.login.util;

public class NetWorkListenerWrapper<T extends IRemoteData> implements NetWorkListener<T> {

	
	/**
	 * Always allows loading unless a subclass overrides this.
	 */
	public boolean CanLoad() {
		return true;
	}

	
	public void OnLastPage() {
		
	}

	
	public void OnSucess(T data) {
		
	}

	
	public void onComplete() {
		
	}

	
	public void onFailed(int errCode, String errMsg) {
		
	}

	
	public void onLoading() {
		
	}

}
