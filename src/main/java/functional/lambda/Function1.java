/*
 * Lambda that takes one Object argument and returns an Object.
 */
package functional.lambda;

import util.Lambda;

public interface Function1 extends Lambda {
    Object invoke(Object obj);
}
