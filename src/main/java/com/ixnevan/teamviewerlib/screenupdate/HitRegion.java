/*
 * The areas a point can fall into, as reported by the sender's hitTest.
 */
package com.ixnevan.teamviewerlib.screenupdate;

public enum HitRegion
{
  Unknown, Screen, ButtonBack, ButtonHome, ButtonMenu, ButtonSearch, ButtonVolUp,
  ButtonVolDown, ButtonPower
}
