package util;

/**
 * Common base of the function types in functional.lambda.
 */
public interface Lambda {
}
