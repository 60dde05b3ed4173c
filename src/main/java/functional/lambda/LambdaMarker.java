/*
 * Marker interface that extends Lambda and adds no methods or constants.
 */
package functional.lambda;

import util.Lambda;

public interface LambdaMarker extends Lambda {
}
