/*
 * Holds two result callbacks together, fixed at construction as first and second.
 */
package com.ixnevan.teamviewerlib.buddylist;

class ListenerPair
{
  final ResultCallback first;
  final ResultCallback second;

  ListenerPair(ResultCallback first, ResultCallback second)
  {
    this.first = first;
    this.second = second;
  }
}
