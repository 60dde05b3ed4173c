/*
 * Pulls the readable message out of a Problem by testing each concrete subtype in turn and reading
 * getDetails().message from the first one that matches. Eight subtypes are handled.
 */
package expression.check;

import problem.Problem;

import util.UnknownProblemException;

public abstract class ErrorMessages {
    public static final String describe(Problem problem) {
        return extractMessage(problem);
    }

    /**
     * Each branch casts to the subtype it has just tested, so the matching getDetails is called.
     */
    private static final String extractMessage(Problem problem) {
        String str;
        if (problem instanceof Problem.MissingValue) {
            str = ((Problem.MissingValue)problem).getDetails().message;
        } else if (problem instanceof Problem.InvalidValue) {
            str = ((Problem.InvalidValue)problem).getDetails().message;
        } else if (problem instanceof Problem.TypeMismatch) {
            str = ((Problem.TypeMismatch)problem).getDetails().message;
        } else if (problem instanceof Problem.UnknownVariable) {
            str = ((Problem.UnknownVariable)problem).getDetails().message;
        } else if (problem instanceof Problem.ReservedName) {
            str = ((Problem.ReservedName)problem).getDetails().message;
        } else if (problem instanceof Problem.SyntaxError) {
            str = ((Problem.SyntaxError)problem).getDetails().message;
        } else if (problem instanceof Problem.OutOfRange) {
            str = ((Problem.OutOfRange)problem).getDetails().message;
        } else if (problem instanceof Problem.Generic) {
            str = ((Problem.Generic)problem).getDetails().message;
        } else {
            // A null problem also ends here, because instanceof is false for null, as does any
            // subtype not listed above.
            throw new UnknownProblemException();
        }
        return str;
    }
}
