/*
 * Declares an empty class that holds no state and has no methods.
 */
package de.galdebex.app.android.pregnancy.task;

public class AsyncDrawableTask {
}
