/*
 * Stands in for com.bigkoo.convenientbanner.CBViewHolderCreator of the ConvenientBanner library,
 * which no Maven registry serves. Only what MyIntegralActivity uses: createHolder().
 */
package com.bigkoo.convenientbanner;

/**
 * Makes a new page holder for each page of a ConvenientBanner.
 */
public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
