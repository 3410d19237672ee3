/*
 * A two-method callback: getMaxLength gives the line limit, and init receives the first characters
 * written.
 */
package TorreRio;

/**
 * Where a LineLimitWriter's text goes: it sets the longest line, and is started with the first
 * characters written. The writer's caller implements it.
 */
public interface TextSource {

	int getMaxLength();

	void init(String text);
}
