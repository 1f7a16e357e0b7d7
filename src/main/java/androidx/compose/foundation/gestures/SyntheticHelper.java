/*
 * Declares an empty public class with no fields, methods or state.
 */
package androidx.compose.foundation.gestures;

public class SyntheticHelper {
}
