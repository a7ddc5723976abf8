package unnamed;

import java.io.IOException;

public interface Interceptor {
	/**
	 * NO_OP returns null without using chain, so callers must accept a null Response2.
	 */
	Interceptor NO_OP = new Interceptor() {
		@Override
		public Response2 intercept(Request request, Chain chain) {
			return null;
		}
	};

	Response2 intercept(Request request, Chain chain) throws IOException;
}
