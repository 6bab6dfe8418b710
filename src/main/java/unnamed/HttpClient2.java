/*
 * Sends HTTP requests through one shared OkHttp client, which the static initializer configures
 * once. post builds a request from a path and parameters, pairs the result callback with an
 * optional response class, and enqueues the call. A JsonResponseCallback then parses the body and
 * reports the result on the main thread. reportStat takes the same path with no callback, so its
 * outcome is dropped.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient2 {
	private static OkHttpClient client; 
	
	private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
	static
	{
		// Every call gets 5-second connect, read and write timeouts, and one retry when a response
		// is unsuccessful.
		clientBuilder.connectTimeout(5, TimeUnit.SECONDS)
				.readTimeout(5, TimeUnit.SECONDS)
				.writeTimeout(5, TimeUnit.SECONDS)
				.addInterceptor(new RetryInterceptor(1))
				.followRedirects(true)
				.sslSocketFactory(SslUtils.createSocketFactory(),SslUtils.createTrustManager());

		client = clientBuilder.build();
	}

	public static Call enqueue(Request request, RequestCallback requestCallback)
	{
		Call call = client.newCall(request);
		
		JsonResponseCallback callback = new JsonResponseCallback(requestCallback);
		
		call.enqueue(callback);
		
		// The returned Call lets the caller cancel the request.
		return call;
	}
	
	public static void post(String path, RequestParams parms, ResultCallback callback)
	{
		post(path, parms, callback, null);
	}
	
	public static void post(String path, RequestParams parms, ResultCallback callback, Class<?> response)
	{
		Request request = RequestFactory.createRequest(path, parms);
		
		RequestCallback requestCallback = new RequestCallback(callback, response);
		
		enqueue(request, requestCallback);
	}

	public static void reportStat(RequestParams parms)
	{
		Request request = RequestFactory.createRequest(ServerConfig.statUrl, parms);
		RequestCallback requestCallback = new RequestCallback(null, null);
		enqueue(request, requestCallback);
	}
}
