package alledex;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider whose values are physical lengths obtained by dividing a total
 * length into a whole number of equal subintervals.
 * <ul>
 *   <li>The minimum value of the model is always zero.</li>
 *   <li>The maximum value, the extent and tick snapping of the model can not
 *   be changed from outside; they are computed from the lengths used to
 *   configure the slider.</li>
 *   <li>The selected length is snapped to the nearest length that divides
 *   the total length evenly.</li>
 *   <li>The lengths can be read and written via public methods specific to
 *   JPartSlider.</li>
 * </ul>
 * As a consequence, ranges must be set in terms of physical lengths rather
 * than via the model data.
 */
@SuppressWarnings("serial")
public class JPartSlider extends JSlider
{
    // Small tolerance that keeps rounding errors from changing the result of
    // floor/ceil when computing the numbers of divisions.
    private static final double FUDGE_FACTOR = Math.pow(2d, -30d);

    /**
     * An action to move the slider by arrow keys and page keys. Arrow keys
     * move by one subdivision, while page keys move by five.
     */
    @SuppressWarnings("serial")
    private class KeyAdjustAction extends AbstractAction
    {
        private boolean isLeft;
        private boolean isBlock;

        /**
         * @param isLeft  true for the left (decreasing) direction, false
         *                otherwise; reversed if the slider is inverted
         * @param isBlock true to move by the larger page increment, false to
         *                move by a single subdivision
         */
        private KeyAdjustAction(boolean isLeft,boolean isBlock)
        {
            this.isLeft = isLeft;
            this.isBlock = isBlock;
        }

        public void actionPerformed(ActionEvent e)
        {
            int modDiv = -1;
            if(getInverted())
                modDiv = isLeft ? -1 : 1;
            else
                modDiv = isLeft ? 1 : -1;
            if(isBlock)
                modDiv *= 5; // Differentiate page increments from standard
            // Reading the value and writing the new length happen under the slider's lock so that
            // other code locking on the slider does not run in between.
            synchronized(JPartSlider.this) {
                double modelLength = minModelLength + modelFactor*JPartSlider.this.getValue();
                // Neighbouring lengths are found by shifting the division count rather than the
                // model value. More divisions give a shorter length, so a right step on a slider
                // that is not inverted subtracts divisions.
                long changedDiv = Math.round(totalLength/modelLength) + modDiv;
                // Fewer than minDivisions would give a length above the maximum, so the count
                // stops at the longest allowed length.
                if(changedDiv < minDivisions)
                    changedDiv = minDivisions;
                double changedLength = totalLength/changedDiv;
                // Past the last division the length would drop below the shortest length the model
                // can show; it is held at that length.
                if(changedLength < minModelLength)
                    changedLength = minModelLength;
                setSelectedLength(changedLength);
            }
        }
    }

    private double minimumLength;

    private double maximumLength;

    private double totalLength;

    private long minDivisions;

    private double minModelLength;

    private double modelFactor;

    private int updatingModel;

    private boolean firedStateChanged;

    /**
     * @see javax.swing.JSlider#JSlider()
     */
    public JPartSlider()
    {
        this(SwingConstants.HORIZONTAL,1d,.001d,.25d,.13d);
    }

    /**
     * @see javax.swing.JSlider#JSlider(int)
     */
    public JPartSlider(int orientation)
    {
        this(orientation,1d,.001d,.25d,.13d);
    }

    /**
     * Builds a horizontal slider using the provided data. The initial value
     * is the mean of the minimum and maximum lengths.
     * @param totalLength the total physical length covered by the slider
     * @param minimumLength the minimum physical length covered by the slider
     *        units
     * @param maximumLength the maximum physical length covered by the slider
     *        units
     */
    public JPartSlider(double totalLength,double minimumLength,double maximumLength)
    {
        this(
            SwingConstants.HORIZONTAL,totalLength,minimumLength,maximumLength,
            (minimumLength + maximumLength)/2
        );
    }

    /**
     * Builds a horizontal slider using the provided data.
     * @param totalLength the total physical length covered by the slider
     *        units
     * @param minimumLength the minimum physical length covered by the slider
     *        units
     * @param maximumLength the maximum physical length covered by the slider
     *        units
     * @param lengthValue the initial physical length for the slider
     */
    public JPartSlider(
        double totalLength,double minimumLength,double maximumLength,
        double lengthValue
    )
    {
        this(SwingConstants.HORIZONTAL,totalLength,minimumLength,maximumLength,lengthValue);
    }

    /**
     * Builds a slider using the provided data. The initial value of the slider
     * is the mean of minimumLength and maximumLength.
     * @param orientation an integer specifying SwingConstants.HORIZONTAL or
     *        SwingConstants.VERTICAL
     * @param totalLength the total physical length covered by the slider
     * @param minimumLength the minimum physical length covered by the slider
     *        units
     * @param maximumLength the maximum physical length covered by the slider
     *        units
     */
    public JPartSlider(
        int orientation,double totalLength,double minimumLength,double maximumLength
    )
    {
        this(
            orientation,totalLength,minimumLength,maximumLength,
            (minimumLength + maximumLength)/2
        );
    }

    /**
     * Builds a slider using the provided data.
     * @param orientation an integer specifying SwingConstants.HORIZONTAL or
     *        SwingConstants.VERTICAL
     * @param totalLength the total physical length covered by the slider
     * @param minimumLength the minimum physical length covered by the slider
     *        units
     * @param maximumLength the maximum physical length covered by the slider
     *        units
     * @param lengthValue the initial physical length for the slider
     */
    public JPartSlider(
        int orientation,double totalLength,double minimumLength,double maximumLength,
        double lengthValue
    )
    {
        super(orientation);
        // The minimum of the model is set through the superclass because setMinimum in this class
        // always throws.
        super.setMinimum(0);
        setLengths(totalLength,minimumLength,maximumLength,lengthValue);

        // Snap the value to a valid length once the user stops adjusting
        super.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                // Snapping waits until a drag is finished and skips changes made by this class
                // itself. The snap runs later on the event thread so that it does not change the
                // model while the model is still sending its own change event.
                if(!getValueIsAdjusting() && updatingModel <= 0)
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run()
                        {
                            setSelectedLength(getSelectedLength(false));
                        }
                    });
            }
        });

        // The existing arrow and page key bindings are looked up and their action names are given
        // to actions that move by whole divisions instead of by model steps.
        getActionMap().put(
            getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0)),
            new KeyAdjustAction(false,false)
        );
        getActionMap().put(
            getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0)),
            new KeyAdjustAction(false,true)
        );
        getActionMap().put(
            getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0)),
            new KeyAdjustAction(true,false)
        );
        getActionMap().put(
            getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0)),
            new KeyAdjustAction(true,true)
        );
    }

    @Override
    protected void fireStateChanged()
    {
        super.fireStateChanged();
        // The flag lets the length setters tell whether setting the value already sent an event,
        // so that they send one only when the value did not change.
        this.firedStateChanged = true;
    }

    /**
     * Returns the currently selected physical length.
     * @param known true to return only a length that divides the total length
     *        evenly, false to return the raw length of the slider position
     */
    public double getSelectedLength(boolean known)
    {
        int modelValue = super.getValue();
        double modelLength = minModelLength + modelFactor*modelValue;
        if(!known)
            return modelLength;
        // Rounding total/length gives the nearest division count in the reciprocal sense. The
        // length one division further away may still be closer, so both candidates are compared.
        long closestDiv = Math.round(totalLength/modelLength);
        double closestDivLength = totalLength/closestDiv;
        long otherDiv;
        if(closestDivLength > modelLength)
            otherDiv = closestDiv + 1;
        else
            otherDiv = closestDiv - 1;
        double otherDivLength = totalLength/otherDiv;
        if(Math.abs(closestDivLength - modelLength) <= Math.abs(otherDivLength - modelLength))
            return closestDivLength;
        else
            return otherDivLength;
    }

    /**
     * Returns the maximum allowable physical length.
     */
    public double getMaximumLength()
    {
        return maximumLength;
    }

    /**
     * Returns the minimum allowable physical length.
     */
    public double getMinimumLength()
    {
        return minimumLength;
    }

    /**
     * Returns the total length that is divided into subintervals for
     * snapping the slider.
     */
    public double getTotalLength()
    {
        return totalLength;
    }

    @Override
    public void setExtent(int extent)
    {
        throw new UnsupportedOperationException(
            "JPartSlider's data model may not be modified"
        );
    }

    /**
     * Sets the total physical length covered by the slider, the minimum
     * physical length, and the maximum physical length. The currently
     * selected physical length is kept as far as possible.
     * @param totalLength a new value for the total length (must be
     *        positive, non-infinite, non-NaN, and equal or exceed minimumLength)
     * @param minimumLength a new value for the minimum physical length (must
     *        be positive, non-infinite, non-NaN, and no greater than
     *        maximumLength)
     * @param maximumLength a new value for the maximum physical length (must
     *        be positive, non-infinite, non-NaN, and no less than
     *        minimumLength)
     */
    public void setLengths(double totalLength,double minimumLength,double maximumLength)
    {
        // The snapped current length is taken before any field changes, so it comes from the old
        // mapping.
        setLengths(totalLength,minimumLength,maximumLength,getSelectedLength(true));
    }

    /**
     * Sets the total physical length covered by the slider, the minimum
     * physical length, and the maximum physical length. The selected physical
     * length is also changed.
     * @param totalLength a new value for the total length (must be
     *        positive, non-infinite, non-NaN, and no less than minimumLength)
     * @param minimumLength a new value for the minimum physical length (must
     *        be positive, non-infinite, non-NaN, and no greater than
     *        maximumLength)
     * @param maximumLength a new value for the maximum physical length (must
     *        be positive, non-infinite, non-NaN, and no less than
     *        minimumLength)
     * @param lengthValue the new selected physical length
     */
    public void setLengths(
        double totalLength,double minimumLength,double maximumLength,double lengthValue
    )
    {
        if(
            Double.isNaN(totalLength) || Double.isNaN(minimumLength) || Double.isNaN(maximumLength)
        )
            throw new IllegalArgumentException(
                "Length arguments totalLen, minLen, and maxLen must be numbers"
            );
        if(
            Double.isInfinite(totalLength) || Double.isInfinite(minimumLength)
            || Double.isInfinite(maximumLength)
        )
            throw new IllegalArgumentException(
                "Length arguments totalLen, minLen, and maxLen may not be infinite"
            );
        if(totalLength <= 0 || minimumLength <= 0 || maximumLength <= 0)
            throw new IllegalArgumentException(
                "Length arguments totalLen, minLen, and maxLen must be positive"
            );
        if(minimumLength > maximumLength || minimumLength > totalLength)
            throw new IllegalArgumentException(
                "minLen must not be greater than either maxLen or totalLen"
            );

        ++updatingModel;
        this.totalLength = totalLength;
        // A maximum above the total cannot occur as a part, so it is capped at the total, which
        // keeps minDivisions at one or more.
        this.maximumLength = Math.min(maximumLength,this.totalLength);
        this.minimumLength = minimumLength;
        this.firedStateChanged = false;
        updateModel();
        // The selection is applied after updateModel because its mapping to a model value depends
        // on the new minModelLength and modelFactor.
        setSelectedLength(lengthValue);
        if(!firedStateChanged)
            fireStateChanged();
        --updatingModel;
    }

    @Override
    public void setMaximum(int maximum)
    {
        throw new UnsupportedOperationException(
            "JPartSlider's data model may not be modified"
        );
    }

    /**
     * Updates the maximum physical length. If it exceeds the total physical
     * length, the effective maximum is truncated to the total length.
     * @param maximumLength a new value for the maximum physical length over
     *        the subinterval (must be positive, non-infinite, non-NaN, and no
     *        less than the minimum length)
     */
    public void setMaximumLength(double maximumLength)
    {
        if(Double.isNaN(maximumLength))
            throw new IllegalArgumentException("maxLen must be a number");
        if(Double.isInfinite(maximumLength))
            throw new IllegalArgumentException("maxLen may not be infinite");
        if(maximumLength <= 0)
            throw new IllegalArgumentException("maxLen must be positive");
        if(maximumLength < this.minimumLength)
            throw new IllegalArgumentException(
                "maxLen must exceed or equal the minimum length"
            );
        // The length is read before the fields change, because afterwards the old model value
        // would map to a different length.
        double currentLength = getSelectedLength(true);
        ++updatingModel;
        this.maximumLength = Math.min(maximumLength,this.totalLength);
        this.firedStateChanged = false;
        updateModel();
        setSelectedLength(currentLength);
        if(!firedStateChanged)
            fireStateChanged();
        --updatingModel;
    }

    @Override
    public void setMinimum(int minimum)
    {
        throw new UnsupportedOperationException(
            "JPartSlider's data model may not be modified"
        );
    }

    /**
     * Updates the minimum physical length for the subinterval.
     * @param minimumLength a new value for the physical length of the
     *        subinterval (must be positive, non-infinite, non-NaN, and no
     *        greater than the maximum length)
     */
    public void setMinimumLength(double minimumLength)
    {
        if(Double.isNaN(minimumLength))
            throw new IllegalArgumentException("minLen must be a number");
        if(Double.isInfinite(minimumLength))
            throw new IllegalArgumentException("minLen may not be infinite");
        if(minimumLength <= 0)
            throw new IllegalArgumentException("minLen must be positive");
        if(minimumLength > this.maximumLength)
            throw new IllegalArgumentException(
                "minLen must not be greater than the maximum length"
            );
        double currentLength = getSelectedLength(true);
        ++updatingModel;
        this.minimumLength = minimumLength;
        this.firedStateChanged = false;
        updateModel();
        setSelectedLength(currentLength);
        if(!firedStateChanged)
            fireStateChanged();
        --updatingModel;
    }

    @Override
    public void setModel(BoundedRangeModel newModel)
    {
        super.setModel(newModel);
    }

    /**
     * Updates the slider to indicate the provided physical length, rounded to
     * the nearest length that divides the total length evenly:
     * <ol>
     * <li>Find the number of divisions closest to the total length divided by
     * the provided length.</li>
     * <li>Take the neighbouring number of divisions on the other side of the
     * provided length.</li>
     * <li>Select whichever of the two resulting lengths is nearer to the
     * provided length.</li>
     * </ol>
     * @param length a new physical length (must not be NaN; lengths below
     *        the range of the slider are raised to its minimum)
     */
    public void setSelectedLength(double length)
    {
        if(Double.isNaN(length))
            throw new IllegalArgumentException("lenValue must be a number");
        // Shorter lengths are raised to the shortest length the model can show. Longer lengths are
        // not capped here; they are handled by limiting the division count below.
        if(length < minModelLength)
            length = minModelLength;
        long closestDiv = Math.round(this.totalLength/length);
        // A count below minDivisions means the length is above the maximum, so it is moved to the
        // longest allowed length.
        if(closestDiv < minDivisions)
        {
            closestDiv = minDivisions;
            length = this.totalLength/closestDiv;
        }
        double closestDivLength = this.totalLength/closestDiv;
        long otherDiv;
        // Here otherDiv can become zero when closestDiv is one, giving an infinite length that is
        // never chosen over the closest one.
        if(closestDivLength > length)
            otherDiv = closestDiv + 1;
        else
            otherDiv = closestDiv - 1;
        double otherDivLength = this.totalLength/otherDiv;
        ++updatingModel;
        if(Math.abs(closestDivLength - length) <= Math.abs(otherDivLength - length))
            super.setValue(
                (int)Math.round((this.totalLength/closestDiv - minModelLength)/modelFactor)
            );
        else
            super.setValue(
                (int)Math.round((this.totalLength/otherDiv - minModelLength)/modelFactor)
            );
        --updatingModel;
    }

    @Override
    public void setSnapToTicks(boolean b)
    {
        throw new UnsupportedOperationException(
            "JPartSlider's data model may not be modified"
        );
    }

    /**
     * Sets the total physical length that is divided into subintervals.
     * @param totalLength a new value for the total length (must be
     *        positive, non-infinite, non-NaN, and no less than minimumLength)
     */
    public void setTotalLength(double totalLength)
    {
        if(Double.isNaN(totalLength))
            throw new IllegalArgumentException("totalLen must be a number");
        if(Double.isInfinite(totalLength))
            throw new IllegalArgumentException("totalLen may not be infinite");
        if(totalLength <= 0)
            throw new IllegalArgumentException("totalLen must be positive");
        if(totalLength < this.minimumLength)
            throw new IllegalArgumentException(
                "totalLen must exceed or equal the minimum length"
            );
        double currentLength = getSelectedLength(true);
        ++updatingModel;
        this.totalLength = totalLength;
        // Lowering the total may cut the maximum to the new total, but raising it does not restore
        // an earlier, larger maximum.
        this.maximumLength = Math.min(this.maximumLength,this.totalLength);
        this.firedStateChanged = false;
        updateModel();
        setSelectedLength(currentLength);
        if(!firedStateChanged)
            fireStateChanged();
        --updatingModel;
    }

    // Updates the model based on the slider lengths.
    private void updateModel()
    {
        // Raising the counter keeps the model listener from scheduling a snap while the maximum is
        // being changed here.
        ++updatingModel;
        // The small tolerance keeps a ratio that lands just below a whole number from dropping one
        // division, so with a total of 1 and a maximum of 0.25 the floor stays at 4 instead of 3.
        minDivisions = (long)Math.floor(this.totalLength/maximumLength + FUDGE_FACTOR);
        // The tolerance works the other way here: a ratio just above a whole number is not rounded
        // up, so a minimum that divides the total exactly gives exactly that many divisions.
        long maxDivisions = (long)Math.ceil(totalLength/minimumLength - FUDGE_FACTOR);
        if(minDivisions >= Long.MAX_VALUE)
            throw new IllegalArgumentException(
                "Overflow of maximum scale difference of subinterval length to total length"
            );

        // Map the range of lengths onto model values, using five model steps
        // between the two smallest lengths.
        // If the number of model values is not positive, use one more than
        // the minimum number of divisions and five steps over the whole range.
        // If it exceeds the integer range, reduce the maximum number of
        // divisions so that the model values fit into an int.
        double maxModelLength = totalLength/minDivisions;
        minModelLength = totalLength/maxDivisions;
        // With maxDivisions equal to 1 this divides by zero, which gives infinite lengths; the
        // non-positive branch below then rebuilds the mapping from minDivisions + 1.
        double nextLength = totalLength/(maxDivisions - 1);
        // Five model steps span the gap between the two shortest lengths. For the default total 1,
        // minimum .001 and maximum .25 there are 1000 divisions, lengths 0.001 and about 0.001001,
        // and a step of about 0.0000002.
        modelFactor = (nextLength - minModelLength)/5;
        // The number of model values runs from the shortest to the longest length with this step,
        // plus one for the starting value. A NaN or infinite quotient casts to zero or to
        // Long.MAX_VALUE, and the branches below handle both.
        long div = (long)(1 + Math.ceil((maxModelLength - minModelLength)/modelFactor));
        if(div <= 0)
        {
            maxDivisions = minDivisions + 1;
            minModelLength = totalLength/maxDivisions;
            modelFactor = (maxModelLength - minModelLength)/5;
            div = 6;
        }
        else if(div > Integer.MAX_VALUE)
        {
            // This solves a quadratic in the number of divisions so that the span from
            // totalLength/maxDivisions up to maxModelLength, at five steps for the first gap, fits
            // within Integer.MAX_VALUE model values.
            maxDivisions = (long)Math.floor((
                maxModelLength + totalLength + Math.pow(
                    Math.pow(maxModelLength + totalLength,2) - 4*maxModelLength*totalLength*-(Integer.MAX_VALUE - 6)/5,
                    .5
                )
            )/(2*maxModelLength));
            if(maxDivisions >= Long.MAX_VALUE)
                throw new IllegalArgumentException(
                    "Overflow of maximum scale difference of subinterval length to total length"
                );
            minModelLength = totalLength/maxDivisions;
            div = Integer.MAX_VALUE;
            // The step is recomputed over the whole span so that the last model value, div - 1,
            // lands on maxModelLength.
            modelFactor = (maxModelLength - minModelLength)/(div - 1);
        }
        else
            modelFactor = div > 1 ? (maxModelLength - minModelLength)/(div - 1) : 1d;
        // The model range is 0..div-1, so model value v stands for the length minModelLength +
        // modelFactor*v.
        super.setMaximum((int)(div-1));
        --updatingModel;
    }
}
