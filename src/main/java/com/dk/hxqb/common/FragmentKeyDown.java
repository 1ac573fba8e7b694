/*
 * Key-press hook for fragments, with the same parameters as onKeyDown.
 */
package com.dk.hxqb.common;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
