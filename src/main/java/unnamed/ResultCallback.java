/*
 * Receives either a successful result or, from JsonResponseCallback, an ApiException when the
 * request fails.
 */
package unnamed;

public interface ResultCallback {
	void onSuccess(Object result);
	
	void onFailure(Object result);
}
