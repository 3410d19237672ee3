/*
 * Holds one fixed message pattern, and a bundle whose only key, "Warning", maps to a pattern with
 * one {0} argument.
 */
package TorreRio;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The messages the engine logs.
 */
public class Messages {
	public static final String fetchError = "Reading the next rows failed: {0}";

	public static final ResourceBundle bundle = new ListResourceBundle() {
		@Override
		protected Object[][] getContents() {
			return new Object[][] { { "Warning", "Warning: {0}" } };
		}
	};
}
