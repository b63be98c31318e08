package com.ixnevan.teamviewerlib.gui;

/**
 * marker interface
 */
public interface MarkerInterface 
{
}
