/*
 * Stand-in for the support library's Fragment, which is not served: empty, so that javac resolves
 * Glide 3.7.0's Glide.with overloads.
 */
package android.support.v4.app;

public class Fragment {
}
