/*
 * Three outcomes a bind prompt reports to its caller: bind, choose or jump.
 */
package com.ixtano.tsdk.common.callback;

public interface OBindCallBack {
    void onBind();

    void onChoose();

    void onJump();
}
