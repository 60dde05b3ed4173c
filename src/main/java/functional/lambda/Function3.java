/*
 * Lambda that takes three Object arguments and returns an Object.
 */
package functional.lambda;

import util.Lambda;

public interface Function3 extends Lambda {
    Object invoke(Object obj, Object obj2, Object obj3);
}
