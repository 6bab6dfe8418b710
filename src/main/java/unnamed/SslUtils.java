/*
 * Builds the TLS parts used by HttpClient2: the platform's default X509 trust manager, and a
 * socket factory from an SSLContext initialized with such a manager, so the factory and the
 * manager passed with it to OkHttp use the same trust store.
 */
package unnamed;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

	public static SSLSocketFactory createSocketFactory() {
		SSLContext sSLContext = null;
		try {
			sSLContext = SSLContext.getInstance("SSL");
			sSLContext.init(null, new X509TrustManager[] { createTrustManager() }, new SecureRandom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sSLContext.getSocketFactory();
	}

	// Validates server certificates against the platform's default trust store
	public static X509TrustManager createTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Returns the first X509 manager the factory offers; if there is none, or setup
			// throws, the method throws IllegalStateException instead of returning null.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new IllegalStateException("No default X509TrustManager available");
	}
}
