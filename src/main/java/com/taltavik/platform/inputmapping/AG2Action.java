package com.taltavik.platform.inputmapping;

/**
 * Game actions a controller presses and releases. The input mapper turns them into the player's
 * flags and requests.
 */
public enum AG2Action {
    UP, DOWN, LEFT, RIGHT,
    JUMP, SHOOT,
    LEFT_DASH, RIGHT_DASH,
    DROP_DOWN, DROP_LEFT, DROP_RIGHT,
    JUMP_LEFT, JUMP_RIGHT
}
