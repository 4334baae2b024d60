// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// keys of the event bundles.
package com.kk.taurus.playerbase.event;

public interface EventKey {
    String INT_ARG1 = "int_arg1";
    String INT_ARG2 = "int_arg2";
    String INT_DATA = "int_data";
    String BOOL_DATA = "bool_data";
    String STRING_DATA = "string_data";
    String SERIALIZABLE_DATA = "serializable_data";
}
