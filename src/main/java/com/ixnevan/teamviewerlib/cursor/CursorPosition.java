/*
 * Keeps one PointF position in an Observable that observers can register with.
 */
package com.ixnevan.teamviewerlib.cursor;

import android.graphics.PointF;

import java.util.Observable;

public class CursorPosition extends Observable {
    private PointF position;

    /**
     * Returns the stored PointF object itself, not a copy.
     */
    public final PointF getPosition() {
        return this.position;
    }
}
