/*
 * Lambda that takes two Object arguments and returns an Object.
 */
package functional.lambda;

import util.Lambda;

public interface Function2 extends Lambda {
    Object invoke(Object obj, Object obj2);
}
