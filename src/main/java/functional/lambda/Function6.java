/*
 * Lambda that takes six Object arguments and returns an Object.
 */
package functional.lambda;

import util.Lambda;

public interface Function6 extends Lambda {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6);
}
