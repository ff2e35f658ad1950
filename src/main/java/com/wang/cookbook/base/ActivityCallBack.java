/*
 * Declares an empty class whose only constructor just calls Object's.
 */
package com.wang.cookbook.base;

public class ActivityCallBack {

    public ActivityCallBack() {
        super();
    }

}
