package app.kiosk.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Cached composable lambda for the cart's delete icon
public abstract class DeleteIconLambdaHolder {
	/**
	 * Created once when the class loads and shared by every use. The key must match the one traced
	 * in DeleteIconContent.
	 */
	public static final ComposableLambda deleteIconLambda = ComposableLambdaKt.composableLambdaInstance(
			-164316670, false, DeleteIconContent.INSTANCE);
}
