/*
 * Single-method callback that receives the position of a tab change.
 */
package com.lanrolia.dried.module.main.sample;

public interface TabChangeListener {

    void tabChange(int position);
}
