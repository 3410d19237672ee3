package TorreRio;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Runs a test class in UTC with Locale.US, restoring the machine's defaults after.
 */
class UtcUsDefaults implements BeforeAllCallback, AfterAllCallback {

	private TimeZone zone;
	private Locale locale;

	@Override
	public void beforeAll(ExtensionContext context) {
		zone = TimeZone.getDefault();
		locale = Locale.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Locale.setDefault(Locale.US);
	}

	@Override
	public void afterAll(ExtensionContext context) {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}
}
