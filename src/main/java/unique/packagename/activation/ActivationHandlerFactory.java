package unique.packagename.activation;

import android.content.Context;

/**
 * Hands out the activation handler for a token type ("operator_code" is the one the code uses).
 */
public final class ActivationHandlerFactory {
	public static ActivationHandler getHandler(Context context, String type) {
		return new ActivationHandler(context, type);
	}
}
