/*
 * Empty package-private class that declares no fields or methods.
 */
package com.ixnevan.teamviewerlib.connection;

class SwitchMaps
{

}
