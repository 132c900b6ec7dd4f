package integration.mntcirc;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Handler for the accumulation and display of data pertinent to the dartboard integration
 * method.
 *
 */
public class Sampler
{
	/** Index of the former sample set */
	private static final byte FORMER= 0;
	/** Index of the current sample set */
	private static final byte CURRENT= 1;

	/** Ordinal for normal state, not in recovery mode */
	private static final byte NORMAL= 0;
	/** Ordinal for recovery mode, in which pixel maps are not recalculated */
	private static final byte RECOVERY_MODE= 1;
	/** State indicator, either NORMAL or RECOVERY_MODE */
	private byte state= NORMAL;

	/** Reference to field to display samples in */
	private GraphicsField gf;

	/** One Sample object is created for each sample that falls within the unit circle */
	private LinkedList [] hits;
	/** One Sample object is created for each sample that falls outside the unit circle */
	private LinkedList [] misses;
	/** byte array for each set of samples that defines each pixel displayed by GraphicsField as either
	 *  no sample, a sample within the circle, or a sample outside the circle */
	private byte[][][] pixelMaps;

	/** Area of the sampling square, used to scale the hit ratio into an estimate of pi */
	private double regionSize;
	/** The sum of all sample values that fall within the unit circle. A sample value for
	 *  the dartboard method is 1.0 if it is in the region and 0.0 if it is not */
	private double sampleValueSum;
	/** The amount of samples currently in sample dataset, used to calculate the expected
	 *  value (and thus an estimated value of pi) of the sampling method */
	private long numSamples;

	/**
	 * Data structure to store information regarding an individual sample
	 */
	private class Sample implements java.lang.Comparable
	{
		private double xVal, yVal;
		private long sampleNum;

		private Sample(double x, double y, long num)
		{
			xVal= x;
			yVal= y;
			sampleNum= num;
		}

		@Override
		public int compareTo(Object s)
		{
			if( ((Sample) s).xVal > xVal )
				return -1;
			if( ((Sample) s).xVal < xVal )
				return 1;
			if( ((Sample) s).yVal > yVal )
				return -1;
			if( ((Sample) s).yVal < yVal )
				return 1;
			return 0;
		}

		@Override
		public boolean equals(Object o)
		{
			if(o == null || !(o instanceof Sample))
				return false;

			if( ((Sample)o).xVal == xVal && ((Sample)o).yVal == yVal )
				return true;
			else
				return false;
		}
	}

	/**
	 * Implementation of Comparator to sort Sample by their yVals first
	 */
	private static class YFirstComparator
			implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			Sample s1= (Sample) o1;
			Sample s2= (Sample) o2;

			if(s2.yVal > s1.yVal)
				return -1;
			else if(s2.yVal < s1.yVal)
				return 1;
			else if(s2.xVal > s1.xVal)
				return -1;
			else if(s2.xVal < s1.xVal)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Creates one Sampler instance for one GraphicsField
	 * @param gField The GraphicsField instance that it is attached to and displays samples in
	 */
	Sampler(GraphicsField gField)
	{
		gf= gField;
		misses= new LinkedList[2];
		misses[FORMER]= new LinkedList();
		misses[CURRENT]= new LinkedList();

		hits= new LinkedList[2];
		hits[FORMER]= new LinkedList();
		hits[CURRENT]= new LinkedList();

		pixelMaps= new byte[2][0][0];

		regionSize= 4.0;
		sampleValueSum= 0.0;
		numSamples= 0;
	}

	/**
	 * Merges samples from the current state into the former state, so the current state can then be cleared to hold a
	 * new set of samples
	 */
	private void archiveCurrentSamples()
	{
		// Both lists are sorted by x then y, so a single forward pass of the former iterator
		// places each current sample in order; a current sample never needs to look behind the
		// last insertion point.
		ListIterator itr= misses[FORMER].listIterator();
		ListIterator cItr= misses[CURRENT].listIterator();
		Sample cs, fs;
		boolean found;

		while(cItr.hasNext())
		{
			cs= (Sample) cItr.next();
			found= false;
			while(itr.hasNext())
			{
				fs= (Sample) itr.next();
				// Inserting before the first former sample that is not smaller keeps the former
				// list sorted; equal samples land ahead of their former twin.
				if(cs.compareTo(fs) <= 0)
				{
					found= true;
					// Stepping back one makes add() insert before fs rather than after it.
					itr.previous();
					itr.add(cs);
					break;
				}
			}
			// The iterator is at the end of the former list here, so the sample is appended after
			// everything already there.
			if(!found)
				itr.add(cs);
		}

		itr= hits[FORMER].listIterator();
		cItr= hits[CURRENT].listIterator();

		while(cItr.hasNext())
		{
			cs= (Sample) cItr.next();
			found= false;
			while(itr.hasNext())
			{
				fs= (Sample) itr.next();
				if(cs.compareTo(fs) <= 0)
				{
					found= true;
					itr.previous();
					itr.add(cs);
					break;
				}
			}
			if(!found)
				itr.add(cs);
		}

		// Only marked pixels of the current map overwrite the former map, so former marks survive
		// where the current set has no sample.
		for(int i= 0; i < pixelMaps[FORMER].length; i++)
			for(int j= 0; j < pixelMaps[FORMER][i].length; j++)
			{
				if(pixelMaps[CURRENT][i][j] > 0)
					pixelMaps[FORMER][i][j]= pixelMaps[CURRENT][i][j];
			}
	}


	/**
	 * Based on the current dataset, calculate which sample data are held in each pixel
	 * @param which Must be either FORMER or CURRENT (Sampler constants) to specify whether to calculate for former or
	 * current data sample sets.
	 */
	private void calculatePixelMap(int which)
	{
		if(state == RECOVERY_MODE)
			return;

		// Maps are indexed [x][y]; a zero width or height means the panel has not been sized yet,
		// and indexing [0] would fail.
		int width= pixelMaps[which].length;
		if(width == 0)
			return;
		int height= pixelMaps[which][0].length;
		if(height == 0)
			return;

		// These iterators run once across the whole x-sorted lists, one pixel column at a time, so
		// each list is scanned once in total.
		ListIterator xMItr= misses[which].listIterator();
		ListIterator xHItr= hits[which].listIterator();
		YFirstComparator yFirst= new YFirstComparator();
		double xBreakVal, yBreakVal;
		int xMFromIndex, xMToIndex, xHFromIndex, xHToIndex;
		long maxMiss, maxHit;
		int pXMin, pXMax, pYMin, pYMax; /* bounds of the cross marked around the current pixel */

		for(int i= 0; i < width; i++)
		{
			// Right edge of column i in data coordinates; every sample with x up to this value
			// belongs to this or an earlier column.
			xBreakVal= gf.xConvertToR(i + 1.0);

			xMFromIndex= xMItr.nextIndex();
			while( xMItr.hasNext() )
			{
				Sample xMiss= (Sample) xMItr.next();
				if(xMiss.xVal > xBreakVal)
				{
					xMItr.previous();
					break;
				}
			}
			xMToIndex= xMItr.nextIndex();

			xHFromIndex= xHItr.nextIndex();
			while( xHItr.hasNext() )
			{
				Sample xHit= (Sample) xHItr.next();
				if(xHit.xVal > xBreakVal)
				{
					xHItr.previous();
					break;
				}
			}
			xHToIndex= xHItr.nextIndex();

			// The column's samples are resorted by y in place, which breaks the x ordering of the
			// full list until the sort at the end of this method.
			List missesSubList= misses[which].subList(xMFromIndex, xMToIndex);
			List hitsSubList= hits[which].subList(xHFromIndex, xHToIndex);
			Collections.sort(missesSubList, yFirst);
			Collections.sort(hitsSubList, yFirst);
			ListIterator yMItr= missesSubList.listIterator();
			ListIterator yHItr= hitsSubList.listIterator();

			// Rows are walked from the bottom (largest j) upward, matching ascending y, so
			// yConvertToR is assumed to grow as j falls.
			for(int j= height - 1; j >= 0; j--)
			{
				yBreakVal= gf.yConvertToR(j);
				// -1 marks no sample in this pixel; sample numbers start at 0.
				maxMiss= -1;
				while( yMItr.hasNext() )
				{
					Sample yMiss= (Sample) yMItr.next();
					if(yMiss.yVal > yBreakVal)
					{
						yMItr.previous();
						break;
					}
					if(yMiss.sampleNum > maxMiss)
						maxMiss= yMiss.sampleNum;
				}
				maxHit= -1;
				while( yHItr.hasNext() )
				{
					Sample yHit= (Sample) yHItr.next();
					if(yHit.yVal > yBreakVal)
					{
						yHItr.previous();
						break;
					}
					if(yHit.sampleNum > maxHit)
						maxHit= yHit.sampleNum;
				}
				// The highest sample number decides the colour, so the most recently taken sample
				// wins when hits and misses share a pixel.
				if(maxMiss >= 0 || maxHit >= 0)
				{
					// Each sample is drawn as a cross reaching two pixels each way, clipped to the
					// map; for example i = 1 on a width of 100 spans x = 0 to 3.
					pXMin= Math.max(0, i - 2);
					pXMax= Math.min(width - 1, i + 2);
					pYMin= Math.max(0, j - 2);
					pYMax= Math.min(height - 1, j + 2);
					if(maxMiss > maxHit) /* later sample missed */
					{
						for(int x= pXMin; x <= pXMax; x++)
							pixelMaps[which][x][j]= 1;
						for(int y= pYMin; y <= pYMax; y++)
							pixelMaps[which][i][y]= 1;
					}
					else /* later sample hit */
					{
						for(int x= pXMin; x <= pXMax; x++)
							pixelMaps[which][x][j]= 2;
						for(int y= pYMin; y <= pYMax; y++)
							pixelMaps[which][i][y]= 2;
					}
				}
			}
		}
		// Restores the x-then-y order that archiveCurrentSamples and the next pass of this method
		// rely on.
		Collections.sort(misses[which]);
		Collections.sort(hits[which]);
	}

	/**
	 * Leaves recovery mode and returns to the normal state.
	 */
	void endRecovery()
	{
		state= NORMAL;
	}

	/**
	 * Accessor for numSamples
	 * @return numSamples The number of samples (sample size)
	 */
	public long getNumSamples()
	{
		return numSamples;
	}

	/**
	 * Returns the current estimation of the integral as calculated by the sampling method
	 */
	public double getIntegralEstimate()
	{
		// Avoids 0/0 before any sample is taken.
		if(numSamples == 0)
			return 0.0;
		else
			return regionSize * (sampleValueSum / numSamples);
	}


	/**
	 * Tells the Sampler to recalculate the pixel map if previous call failed due to OutOfMemory or size of panel has changed.
	 */
	public void recalculate()
	{
		if(state == RECOVERY_MODE)	// don't do anything and wait for the resume event
			return;

		int width= gf.getPWidth(), height= gf.getPHeight();
		// Returns when the panel has no area or the maps already match its size.
		if(width <= 0 || height <= 0 ||
				(width == pixelMaps[FORMER].length && height == pixelMaps[FORMER][0].length))
			return;	// no reason to recalculate

		// If allocation or calculation runs out of memory, the old maps are restored so rendering
		// keeps a consistent size, and the error is passed on to the caller.
		byte [][][]savedPixelMaps= pixelMaps;
		try
		{
			pixelMaps= new byte[2][width][height];
			calculatePixelMap(FORMER);
			calculatePixelMap(CURRENT);
		}
		catch(OutOfMemoryError memoryErr)
		{
			pixelMaps= savedPixelMaps;
			throw memoryErr;
		}
	}


	/**
	 * Renders current hits
	 * @param g
	 */
	void renderCurrentHits(Graphics2D g)
	{
		renderSamples(g, CURRENT, 2);
	}

	/**
	 * Renders current misses
	 * @param g
	 */
	void renderCurrentMisses(Graphics2D g)
	{
		renderSamples(g, CURRENT, 1);
	}

	/**
	 * Renders former hits
	 * @param g
	 */
	void renderFormerHits(Graphics2D g)
	{
		renderSamples(g, FORMER, 2);
	}

	/**
	 * Renders former misses
	 * @param g
	 */
	void renderFormerMisses(Graphics2D g)
	{
		renderSamples(g, FORMER, 1);
	}

	/**
	 * Does the actual rendering, renders the sample data on the pixel map of the argument data type and type of sample
	 * @param g Graphics2D object to render samples on
	 * @param when Either FORMER or CURRENT (Sampler constants)
	 * @param which 2 for hits, 1 for misses, this matches up with their enumerated values in calculatePixelMap()
	 */
	private void renderSamples(Graphics2D g, byte when, int which)
	{
		boolean drawing= false;
		Rectangle2D.Double rect= new Rectangle2D.Double(0.0, 0.0, 1.0, 0.0);
		// Consecutive matching pixels in a column are merged into one rectangle, so a whole run is
		// filled with a single call.
		for(int i= 0; i < pixelMaps[when].length; i++)
		{
			drawing= false;
			rect.x= i;
			for(int j= 0; j < pixelMaps[when][i].length; j++)
			{
				if(pixelMaps[when][i][j] == which)
				{
					if(!drawing)
					{
						drawing= true;
						rect.y= j;
					}
				}
				else if(drawing)
				{
					drawing= false;
					// The small extra height keeps neighbouring runs from leaving a visible
					// hairline gap.
					rect.height= j - rect.y + 1e-6;
					g.fill(rect);
				}
			}
			if(drawing)
			{
				rect.height= pixelMaps[when][i].length - rect.y + 1e-6;
				g.fill(rect);
			}
		}
	}
	/**
	 * Removes all sample data and resets all pixels.
	 */
	public void reset()
	{
		misses[FORMER].clear();
		misses[CURRENT].clear();
		hits[FORMER].clear();
		hits[CURRENT].clear();
		for(int i= 0; i < 2; i++)
		{
			for(int j= 0; j < pixelMaps[i].length; j++)
			for(int k= 0; k < pixelMaps[i][j].length; k++)
				pixelMaps[i][j][k]= 0;
		}

		sampleValueSum= 0.0;
		numSamples= 0;
	}

	/**
	 * Clears all the current state's data.
	 */
	private void resetCurrentSamples()
	{
		misses[CURRENT].clear();
		hits[CURRENT].clear();
		for(int i= 0; i < pixelMaps[CURRENT].length; i++)
		for(int j= 0; j < pixelMaps[CURRENT][i].length; j++)
			pixelMaps[CURRENT][i][j]= 0;
	}

	/**
	 * Display former samples, delete all samples but remembering them for possible resumption
	 */
	void startRecovery()
	{
		// The former samples are dropped; only the current set is mapped, then its samples are
		// discarded as well, so its pixel map is what remains to be shown.
		misses[FORMER].clear();
		hits[FORMER].clear();

		// Mapping is done only when the current map already matches the panel size, since the map
		// is not resized here.
		if(pixelMaps[CURRENT].length > 0 && pixelMaps[CURRENT].length == gf.getPWidth() && pixelMaps[CURRENT][0].length == gf.getPHeight())
		{
			Collections.sort(hits[CURRENT]);
			Collections.sort(misses[CURRENT]);
			calculatePixelMap(CURRENT);
		}

		misses[CURRENT].clear();
		hits[CURRENT].clear();

		// Set after the mapping so that calculatePixelMap still runs above; once it is set, pixel
		// maps are left as they stand until endRecovery.
		state= RECOVERY_MODE;
		gf.repaint();
	}

	/**
	 * Generates n samples and adds them to current samples, also remembers the former samples. Right now there is no
	 * differentiation between adding samples and setting samples. 
	 * @param n The number of samples to take
	 */
	public void takeSamples(long n)
	{
		// The previous current set must be merged into the former set before it is cleared.
		archiveCurrentSamples();
		resetCurrentSamples();

		double sampleX, sampleY;
		for(long i= 0; i < n; i++)
		{
			sampleX= -1 + 2 * Math.random();
			sampleY= -1 + 2 * Math.random();
			// Points exactly on the circle count as misses.
			if(sampleX * sampleX + sampleY * sampleY < 1.0)
			{
				// numSamples gives each sample a running number that keeps rising across calls
				// until reset, so later samples always have larger numbers.
				hits[CURRENT].add(new Sample(sampleX, sampleY, numSamples));
				sampleValueSum += 1.0;
			}
			else
			{
				misses[CURRENT].add(new Sample(sampleX, sampleY, numSamples));
			}
			numSamples++;
		}

		Collections.sort(hits[CURRENT]);
		Collections.sort(misses[CURRENT]);

		// A full recalculation is needed only when the panel size no longer matches the maps;
		// otherwise just the current map is updated.
		if(gf.getPWidth() <= 0 || (gf.getPWidth() == pixelMaps[FORMER].length && gf.getPHeight() == pixelMaps[FORMER][0].length))
			calculatePixelMap(CURRENT);	// only calculate pixel map when needed
		else
			recalculate();	// if panel size has changed make sure pixelMaps are updated before being rendered
	}
}
