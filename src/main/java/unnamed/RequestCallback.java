/*
 * Pairs a result callback with the optional class that the response body should be parsed into.
 */
package unnamed;

public class RequestCallback {
	public ResultCallback callback;
	public Class<?> responseType;
	
	public RequestCallback(ResultCallback callback, Class<?> type)
	{
		this.callback = callback;
		this.responseType = type;
	}
}
