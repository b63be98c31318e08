/*
 * Empty final class with no members, so it declares no ids.
 */
package com.ixnevan.incomingremotecontrollib;

final public class ReservedIds
{
}
