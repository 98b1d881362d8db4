/*
 * One-method callback that hands an int index to its implementer.
 */
package com.Ralbebex;

public interface FooterCallBack {
    void callFooterClick(int index);
}
