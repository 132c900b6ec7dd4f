package NorreRa;

import NonlinearParser.Function;

import java.util.ArrayList;
import java.util.Iterator;

/**
  FunctionList is a Collection class of Function objects that contains convenience methods
  for getting and manipulating the entire list.
*/
public class FunctionList
{
    //Fields
    ArrayList functions=new ArrayList();
    
    //Methods
    
    /**
       Adds a new function to the list.
    */
    public void add(Function function)
    {
        functions.add(function);
    }
    
    /**
     Gets the Function at the given index.
    */
    public Function get(int functionIndex)
    {
        return (Function)functions.get(functionIndex);
    }
    
    public void clear()
    {
        functions.clear();
    }
    
    public int size()
    {
        return functions.size();
    }
    
    public Iterator iterator()
    {
        return functions.iterator();
    }
    
    public Function[] toArray()
    {
        Function[] returnFunction=new Function[functions.size()];
        Iterator iter=functions.iterator();
        int i=0;
        while (iter.hasNext())
            returnFunction[i++]=(Function)iter.next();
        return returnFunction;
    }
    
    public void remove(Function function)
    {
        functions.remove(function);
    }
    
    //copies the list; the functions themselves are shared with the original
    public Object clone()
    {
        FunctionList returnFunctionList=new FunctionList();
        Iterator iter=functions.iterator();
        while(iter.hasNext())
        {
            returnFunctionList.add((Function)iter.next());
        }
        return returnFunctionList;
    }
}
