/*
 * Declares an empty class with no fields or methods.
 */
package com.rendario.punjabistatus;

public class MyVideoPlayer
{
}
