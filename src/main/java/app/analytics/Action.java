/*
 * Callback with one no-argument method that runs work and returns nothing.
 */
package app.analytics;

public interface Action {
    void execute();
}
