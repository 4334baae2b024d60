/*
 * Activity subclass that adds no behaviour.
 */
package com.brasano.uibase.dialog;

import android.app.Activity;

public class BottomDialogActivity extends Activity {
}
