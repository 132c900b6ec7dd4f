/*
 * Holds Line objects in insertion order within a graphics component, appending them and reading
 * them back by zero-based index.
 */
package NorreRa;

import NorreRa.GraphicsTools.GraphicsComponent;
import NorreRa.GraphicsTools.Line;

import java.util.ArrayList;

public class LineList extends GraphicsComponent
{
    
    //Fields
    ArrayList lines=new ArrayList();
    
    //Methods
    public void add(Line newLine)
    {
        lines.add(newLine);
    }
    
    public Line get(int lineIndex)
    {
        // An index outside zero to numLines() minus one throws IndexOutOfBoundsException.
        return (Line)lines.get(lineIndex);
    }
    
    public int numLines()
    {
        return lines.size();
    }
    
}
