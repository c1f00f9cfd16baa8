/*
 * Three scroll directions a pager can be in, including idle.
 */
package com.elririo.cydarex20.custom.viewpager;

enum ScrollState {
    IDLE, GOING_LEFT, GOING_RIGHT
}
