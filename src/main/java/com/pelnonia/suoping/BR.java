/*
 * Binding variable ids; NAMES turns an id back into its name, with null at 3 and 4.
 */
package com.pelnonia.suoping;

/** Binding variable ids. */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int page = 2;
    public static final int viewModel = 5;
    static final String[] NAMES = {"_all", "item", "page", null, null, "viewModel"};
}
