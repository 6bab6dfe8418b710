/*
 * Callback a bridge method uses to return results; JavaScriptApi calls only complete(T).
 */
package com.dravitro.fl.web.bridge;

public interface CompletionHandler <T>{
	void complete(T value);
	void complete();
	void setProgressData(T newValue);
}
