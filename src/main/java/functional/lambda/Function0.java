/*
 * Lambda that takes no arguments and returns an Object from invoke.
 */
package functional.lambda;

import util.Lambda;

public interface Function0 extends Lambda {
    Object invoke();
}
