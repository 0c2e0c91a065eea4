/*
 * Stand-in for the support library's FragmentActivity, which is not served: an empty Activity, so
 * that javac resolves Glide 3.7.0's Glide.with overloads and its bytecode verifies.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
