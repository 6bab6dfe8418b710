/*
 * OkHttp interceptor that repeats a request while its response is unsuccessful, for up to
 * maxRetries extra attempts; with a value of 1, a request is sent at most twice.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetries;

    public RetryInterceptor(int retryCount) {
        this.maxRetries = retryCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = 0;
        System.out.println("retryNum=" + retryCount);
        Response response = chain.proceed(request);
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            System.out.println("retryNum=" + retryCount);
            // Closing the failed response frees its connection before the next attempt; an
            // IOException thrown by proceed is not retried and propagates to the caller.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
