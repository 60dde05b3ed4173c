/*
 * Lambda that takes five Object arguments and returns an Object.
 */
package functional.lambda;

import util.Lambda;

public interface Function5 extends Lambda {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5);
}
