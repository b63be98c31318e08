package com.ixnevan.resources;

/**
 * Declares no members, and being final it cannot be subclassed.
 */
public final class ResourceIndex
{
}
