/*
 * Declares two no-argument callbacks, leftCLick and rightClick, for implementing classes.
 */
package com.almebex.src;

public  interface headerMenuCallback {
    public void leftCLick();
    public  void rightClick();

}
