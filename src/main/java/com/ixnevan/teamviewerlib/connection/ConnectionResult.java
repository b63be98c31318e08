/*
 * Plain mutable holder of a label, an item list, an index and an active flag.
 */
package com.ixnevan.teamviewerlib.connection;

import java.util.ArrayList;

public class ConnectionResult
{
  public String label = "";
  public ArrayList items = new ArrayList();
  public int index = 0;
  public boolean active = true;
}
