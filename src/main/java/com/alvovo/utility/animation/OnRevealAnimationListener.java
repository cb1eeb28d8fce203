/*
 * Callbacks for the two ends of a reveal animation, hiding and showing.
 */
package com.alvovo.utility.animation;

/**
 * @class {@code .OnRevealAnimationListener}
 */
public interface OnRevealAnimationListener {

/////////////////////////////////////////// Methods ////////////////////////////////////////////////

    void onRevealHide();

    void onRevealShow();
}
