package alledex;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 *	<p>
 *	 Title: Everything
 *	 </p>
 *	 <p>
 *	 Description: A ComboBoxModel which uses a range of integers [a, b] with a
 *	 stepping value u, where u != 0 and (u < n) is false when a and n are the
 *	 positions of two elements in the combo box, such that n is "past" b if a
 *	 pointer were to be moved u units at a time from position where a is at b.
 *	 </p>
 */
public class IntegerRangeComboBoxModel extends AbstractListModel implements ComboBoxModel {
	private int start;
	private int finish;
	private int step;
	private int numElements;
	/**
	 * This is 0 until setSelectedItem is called, so a new model reports its first element as
	 * selected.
	 */
	private int selectionIndex;



	/**
	 *	 Creates an IntegerRangeComboBoxModel, using the range [fromVal, toVal]
	 *	 with a step value u = +/-1.
	 *
	 * @param fromVal int One component of the range of the model
	 * @param toVal int One component of the range of the model
	 */
	public IntegerRangeComboBoxModel(int fromVal, int toVal) {

		// initialize data
		start = fromVal;
		finish = toVal;
		// For reversed bounds the step is -1, for example (5, 2) gives 5, 4, 3, 2 with numElements
		// 4.
		if (start > finish) {

			step = -1;
			// For very large ranges this subtraction can overflow int.
			numElements = (start - finish) + 1;

		} else {

			step = 1;
			numElements = (finish - start) + 1;
		}

	} // end constructor



	/**
	 *	 Creates an IntegerRangeComboBoxModel, using the range [fromVal, toVal']
	 *	 with a step value u.  The value [toVal'] is the largest value such
	 *	 that toVal' &le; toVal AND (toVal' &minus; fromVal) is divisible by
	 *	 (u).
	 *
	 * @param fromVal int One component of the range of the model
	 * @param toVal int Another component of the range of the model
	 * @param stepSize int The number to add to fromVal to get the second
	 *     element
	 * @throws IllegalArgumentException if the step does not continue in the
	 *     range stated (e.g. toVal = 5, fromVal = 7, stepSize = 4)
	 */
	public IntegerRangeComboBoxModel(int fromVal, int toVal, int stepSize) {

		// reject invalid steps
		if (Math.abs(fromVal + stepSize - toVal) >= Math.abs(fromVal - toVal)) {

			// This throws when the first step does not move toward toVal; it also throws when
			// fromVal equals toVal, and a step of 0 always throws.
			throw new IllegalArgumentException();
		}

		// initialize state
		start = fromVal;
		step = stepSize;
		// Integer division cuts off any remainder, for example (0, 10, 3) gives 4 elements and
		// finish 9.
		numElements = ( (toVal - fromVal) / step) + 1;
		finish = start + step * (numElements - 1);

	} // end constructor



	/**
	 *	 This method returns the element for a given index
	 *
	 * @param index int The index element to return
	 * @return Object The element at index (Integer)
	 */
	public Object getElementAt(int index) {

		// return the element at the given position
		return new Integer(start + step * index);

	} // end getElementAt(int)



	/**
	 *	 This method returns the selected item in the model, or null if there
	 *	 is no current selection
	 *
	 * @return Object The selected item, or null
	 */
	public Object getSelectedItem() {

		// deal with "none selected" case
		if (selectionIndex == -1) {

			return null;
		}

		// return the appropriate number
		return new Integer(start + step * selectionIndex);

	} // end getSelectedItem()



	/**
	 *	 This method returns the number of elements in this model
	 *
	 * @return int The number of elements in this model
	 */
	public int getSize() {

		return numElements;

	} // end getSize()



	/**
	 *	 This method sets the selected item within this model; if the given
	 *	 object is either null or fails to map to an element in the list, there
	 *	 is assumed to be no selection
	 *
	 * @param o Object An object (Integer) that is the currently selected
	 *     element not within a valid range should cause the model to have no
	 *     selection
	 */
	public void setSelectedItem(Object o) {

		// reject (nulls and) non-Integers as "no selection" cases
		if ( (o == null) || !(o instanceof Integer)) {

			selectionIndex = -1;

		} else {

			// map the Integer
			int i = ( (Integer) o).intValue();

			// verify it is present
			selectionIndex = (i - start) / step;
			// Integer division truncates toward zero, so a value between elements maps to a nearby
			// index and is selected, for example 5 with start 0 and step 3 selects 3.
			if ( (selectionIndex < 0) || (selectionIndex >= numElements)) {

				selectionIndex = -1;
			}
		}

		// update the model
		fireContentsChanged(this, 0, numElements - 1);

	} // end setSelectedItem(Object)


} // end class IntegerRangeComboBoxModel
