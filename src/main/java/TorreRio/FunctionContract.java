/*
 * Maps text values and text parameters to one text result, or throws ProcessingException.
 */
package TorreRio;

/**
 * A formula function that works on the text of its values and gives text back.
 */
public interface FunctionContract {

	String evaluate(String[] values, String[] parameters) throws ProcessingException;
}
