/*
 * Treats a validation result as invalid when its error type is a missing variable, an invalid
 * value or a type mismatch. Any other error type yields false.
 */
package expression.check;

import validation.ValidationErrorType;
import validation.ValidationResult;

public abstract class ErrorChecks {
    public static final boolean isInvalid(ValidationResult result) {
        return checkInvalid(result);
    }

    private static final boolean checkInvalid(ValidationResult result) {
        return result.getErrorType() == ValidationErrorType.MISSING_VARIABLE || result.getErrorType() == ValidationErrorType.INVALID_VALUE || result.getErrorType() == ValidationErrorType.TYPE_MISMATCH;
    }
}
