/*
 * Screen-update parameter keys with fixed byte ids. The ids are not contiguous, skipping 2 to 4
 * and 7, so match by id rather than by ordinal.
 */
package com.ixnevan.teamviewerlib;

public enum ScreenUpdateField
  implements ParameterKey
{
  Encoding(0),  Rect(1),  Data(5),  Number(6),  OldLeft(8), OldTop(9), UsedColors(10), ColorsPal(11), SameMarker(12), Line(13), DataCached(14), RequestRedrawLocalMonitor(15);
  
  private final byte value;
  
  private ScreenUpdateField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
