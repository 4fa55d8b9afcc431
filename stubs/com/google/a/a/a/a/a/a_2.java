// Stand-in for the desugaring ThrowableExtension (not served): prints the stack trace.
package com.google.a.a.a.a.a;

public class a_2 {
    public static void a(Throwable t) { t.printStackTrace(); }
}
