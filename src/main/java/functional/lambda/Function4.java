/*
 * Lambda that takes four Object arguments and returns an Object.
 */
package functional.lambda;

import util.Lambda;

public interface Function4 extends Lambda {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4);
}
