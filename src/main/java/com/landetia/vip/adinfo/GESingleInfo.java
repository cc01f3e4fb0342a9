/*
 * Declares an empty type that GEListener.onSingleInfo takes as its argument.
 */
package com.landetia.vip.adinfo;

public class GESingleInfo
{
}
