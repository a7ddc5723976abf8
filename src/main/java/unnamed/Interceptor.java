package unnamed;

import java.io.IOException;

import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

public interface Interceptor {
	/**
	 * NO_OP returns null without using chain, so callers must accept a null Response.
	 */
	Interceptor NO_OP = new Interceptor() {
		@Override
		public Response intercept(Request request, Chain chain) {
			return null;
		}
	};

	Response intercept(Request request, Chain chain) throws IOException;
}
